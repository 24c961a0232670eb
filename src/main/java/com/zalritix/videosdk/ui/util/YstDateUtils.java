/*
 * Formats the current date or a millisecond timestamp as text. Each method builds its own Calendar
 * or formatter, so no state is shared between calls.
 */
package com.zalritix.videosdk.ui.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期转换工具
 */
public class YstDateUtils {

    /**
     * 获取系统当前时间（东八区），时间格式yyyyMMdd
     *
     * @return 时间
     */
    public static String getDateYyyyMMdd() {
        // The zone is set before any field is read, so year, month and day are taken in GMT+8
        // whatever the device zone is.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar months run 0 to 11, hence the +1, and %02d pads to two digits, so month 0
        // becomes "01".
        String month = String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1);
        String day = String.format(Locale.US, "%02d", cal.get(Calendar.DATE));
        return new StringBuffer().append(year).append(month).append(day).toString();
    }

    public static String getDateYMMdd(){
        // Uses the device default time zone, unlike getDateYyyyMMdd, so the two results can differ
        // near midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTimeInMillis());
    }


    /**
     *
     *  时间戳转换成日期字符串
     * @param timestampMis  时间戳
     * @param pattern  格式化模版，为空时使用 "yyyy-MM-dd HH:mm:ss"
     * @return 格式化后的日期字符串
     */
    public static String timeStamp2Date(long timestampMis, String pattern) {
        // A null or empty pattern falls back to the default; formatting uses the default locale
        // and time zone.
        if (pattern == null || pattern.isEmpty())
            pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(timestampMis));
    }


}
