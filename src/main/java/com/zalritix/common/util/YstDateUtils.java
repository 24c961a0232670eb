/*
 * Formats millisecond timestamps as date strings in the device's default locale and time zone,
 * with yyyy-MM-dd HH:mm:ss used when no pattern is given.
 */
package com.zalritix.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具
 */
public class YstDateUtils {

    private static final String PATTERN_DAY = "yyyy-MM-dd";
    private static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";

    private YstDateUtils() {
    }

    /**
     * 当前时间，格式 yyyyMMddHHmmss（也用作文件名和请求时间戳）
     */
    public static String getFormatDateFileName() {
        return format(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDateTime() {
        return format(System.currentTimeMillis(), PATTERN_TIME);
    }

    /**
     * 毫秒时间戳转日期，格式 yyyy-MM-dd
     */
    public static String getFormatLongToStr(long timeMillis) {
        return format(timeMillis, PATTERN_DAY);
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String getFormatLongToStr(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }

    /**
     * 字符串形式的毫秒时间戳按 pattern 格式化；空或不是数字时为 ""
     */
    public static String formatTimestampToStr(String timeMillis, String pattern) {
        if (TextUtils.isEmpty(timeMillis)) {
            return "";
        }
        try {
            // The text is trimmed before parsing, so " 1000 " is read as 1000, while "12a" throws
            // NumberFormatException and yields "".
            return format(Long.parseLong(timeMillis.trim()), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Every public method ends here; a null or empty pattern falls back to PATTERN_TIME, while a
     * non-empty invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is
     * not caught.
     */
    private static String format(long timeMillis, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = PATTERN_TIME;
        }
        // A new SimpleDateFormat per call means no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
