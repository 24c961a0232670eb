/*
 * Turns a millisecond time stamp given as text into a short relative label, or a date once it is
 * two days old or more.
 */
package com.zalritix.tvinteraction.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Comment times: a millisecond time stamp (as text) shown relative to now.
 */
public class YstTimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getRecentTimeSpanByNow(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            // Text that is not a number is shown as it is.
            return millis;
        }
        // A time stamp in the future gives a negative span and falls into the first branch.
        long span = System.currentTimeMillis() - time;
        if (span < MINUTE) {
            return "刚刚";
        } else if (span < HOUR) {
            // Integer division rounds down: a span of 119 seconds shows as 1 minute.
            return span / MINUTE + "分钟前";
        } else if (span < DAY) {
            return span / HOUR + "小时前";
        } else if (span < 2 * DAY) {
            return "昨天";
        }
        // A new formatter is built on each call and is used only for spans of two days or more.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
