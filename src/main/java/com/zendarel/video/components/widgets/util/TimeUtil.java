/*
 * Parses date-time text into Date objects, returning null instead of throwing when the input is
 * null or cannot be parsed.
 */
package com.zendarel.video.components.widgets.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按 yyyy-MM-dd HH:mm:ss 解析，失败返回 null
     */
    public static Date str2Date(String str) {
        return str2Date(str, DEFAULT_FORMAT);
    }

    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * threads. Any exception from a bad pattern or bad text gives null, and the default locale
     * decides month and day names in patterns that use them.
     */
    public static Date str2Date(String str, String format) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
        } catch (Exception e) {
            return null;
        }
    }
}
