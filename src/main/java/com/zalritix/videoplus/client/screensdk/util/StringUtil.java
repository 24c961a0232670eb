package com.zalritix.videoplus.client.screensdk.util;

public class StringUtil {

    /**
     * Null, "" and the text "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        // No trimming: " " is not empty, "null" is. TextUtils.isEmpty, by contrast, treats "null"
        // as text.
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
