/*
 * Reformats a time string parsed by TimeUtil.str2Date into display patterns in the default locale.
 * When parsing yields null, the original string is returned, or an empty string for null input.
 */
package com.zendarel.video.components.widgets.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TeamsBallTimeUtils {

    /**
     * 赛事开始时间（yyyy-MM-dd HH:mm:ss）显示为 MM月dd日 HH:mm
     */
    public static String str2Day(String time) {
        return format(time, "MM月dd日 HH:mm");
    }

    /**
     * 有效期时间显示为 yyyy年MM月dd日
     */
    public static String str2YearDay(String time) {
        return format(time, "yyyy年MM月dd日");
    }

    private static String format(String time, String pattern) {
        Date date = TimeUtil.str2Date(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // A new formatter is built on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
