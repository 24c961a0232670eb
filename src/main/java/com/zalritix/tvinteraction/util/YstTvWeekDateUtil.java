/*
 * Returns the seven dates of the Monday-to-Sunday week containing now, formatted as yyyyMMdd. It
 * reads today's short weekday name, steps back that many days to Monday, and then adds one day at
 * a time.
 */
package com.zalritix.tvinteraction.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YstTvWeekDateUtil {

    public static List<String> GetCurrentWeekAllDate() {
        long millis = System.currentTimeMillis();
        return getAllWeekDayDateByMillis(millis);
    }

    private static String getWhatDaySomeday(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat format = new SimpleDateFormat("E", Locale.getDefault());
        String dayOfWeek = null;
        try {
            dayOfWeek = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayOfWeek;
    }

    /**
     * Matches weekday names in the form the case labels use. If the default locale's "E" output
     * takes another form, every day falls to 0, and the week starts today.
     */
    private static int getHowManyDayFromMonday(String dayOfWeek) {
        switch (dayOfWeek) {
            case "周二":
                return 1;
            case "周三":
                return 2;
            case "周四":
                return 3;
            case "周五":
                return 4;
            case "周六":
                return 5;
            case "周日":
                return 6;
            case "周一":
            default:
                return 0;
        }
    }

    private static List<String> getAllWeekDayDateByMillis(long currentMillis) {
        List<String> currentWeekDays = new ArrayList<>();
        long t = 24 * 3600000L;
        String today = getWhatDaySomeday(currentMillis);
        int firstDay = getHowManyDayFromMonday(today);
        // For Thursday the offset is 3, so the start moves back 3 × 86,400,000 ms. The loop then
        // adds exactly 24-hour steps seven times, ending at Sunday.
        long firstDayMillis = currentMillis - firstDay * t;
        for (long i = firstDayMillis; i < firstDayMillis + 7 * t; i = i + t) {
            Date date1 = new Date(i);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String curData = formatter.format(date1);
            currentWeekDays.add(curData);
        }
        return currentWeekDays;
    }

}
