/*
 * Gives null-tolerant string checks and a concatenation helper that skips null parts.
 */
package com.zalritix.common.util;

/**
 * 字符串工具
 */
public class YstStringUtils {

    private YstStringUtils() {
    }

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** 两个字符串内容相同（都为 null 也算相同） */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        // Different lengths fail fast before any character comparison.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        // Compares character by character, so a String and a StringBuilder with the same text are
        // equal.
        return a.toString().contentEquals(b);
    }

    /**
     * 依次拼接各参数，跳过 null
     */
    public static String jointString(Object... parts) {
        // jointString("a", null, 1) returns "a1", and a null array returns "".
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }
}
