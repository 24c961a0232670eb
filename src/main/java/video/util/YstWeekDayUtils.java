/*
 * Date and weekday helpers built on Calendar and SimpleDateFormat in the default locale and time
 * zone. Day lists, today and tomorrow checks, and reformatting all pass dates around as strings in
 * a caller-chosen pattern, with yyyy-MM-dd used when the pattern is empty. Timestamp helpers take
 * seconds and multiply by 1000, and parse failures are printed and turned into a fallback result
 * instead of being thrown.
 */
package video.util;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期、星期相关工具类
 * pattern:日期样式，如果为空，默认为yyyy-MM-dd
 */
public class YstWeekDayUtils {

    public static final String FORMATTER_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String FORMATTER_HH_MM = "HH:mm";
    public static final String FORMATTER_MM_DD = "MM-dd";
    public static final String FORMATTER_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String FORMATTER_YYYYMMDD = "yyyyMMdd";

    /**
     * Source-retention annotation used only as a holder for the constants returned by
     * getPlayStateByDateTime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LivePlayState {
        /**
         * 未播出
         */
        int unPlay = 1;
        /**
         * 播出中
         */
        int playing = 0;
        /**
         * 已播放
         */
        int playEnd = -1;
    }

    /**
     * 获取从今天起 day天
     *
     * @param day
     * @param pattern
     * @return
     */
    public static List<String> getDaysBetween(int day, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = FORMATTER_YYYY_MM_DD;
        }
        List<String> dayList = new ArrayList<>();
        // Counts down, so day = 2 gives three entries ordered two days ago, yesterday, today; a
        // negative day gives an empty list.
        while (day >= 0) {
            dayList.add(getPastDate(day, pattern));
            day--;
        }
        return dayList;
    }


    /**
     * 获取未来day天（不含今天）
     *
     * @param day
     * @param pattern
     * @return
     */
    public static List<String> getDaysFuture(int day, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = FORMATTER_YYYY_MM_DD;
        }
        List<String> dayList = new ArrayList<>();
        int i = 1;
        // Starts at 1 so today is excluded: day = 2 gives tomorrow then the day after; zero or
        // negative gives an empty list.
        while (i <= day) {
            dayList.add(i-1, getFutureDate(i, pattern));
            i++;
        }
        return dayList;
    }


    /**
     * 往前 day天获取时间
     *
     * @param past    当前时间往前的天数
     * @param pattern
     * @return
     */
    private static String getPastDate(int past, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day of year below 1 rolls back into the previous
        // year instead of failing.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(today);
    }

    /**
     * 往后day天获取时间
     *
     * @param future  往后day天
     * @param pattern
     * @return
     */
    private static String getFutureDate(int future, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Likewise, a day of year past the year's end rolls into the next year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + future);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(today);
    }

    /**
     * 日期转星期
     *
     * @param date
     * @param pattern
     * @return
     */
    public static String dateToWeek(String date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = FORMATTER_YYYY_MM_DD;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, cal keeps the current time and the weekday of today is returned.
            Date d = format.parse(date);
            if (d != null) {
                cal.setTime(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 indexes weekDays from
        // 周日 at 0 to 周六 at 6.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * Unlike the other helpers, the formatter gets no default, so it must not be empty.
     */
    public static String getToady(String formatter) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter, Locale.getDefault());
        Date date = calendar.getTime();
        return simpleDateFormat.format(date);
    }

    /**
     * 传参数是否是今天
     *
     * @param timeStr 格式为pattern的日期字符串
     * @return
     */
    public static boolean isToday(String timeStr, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = FORMATTER_YYYY_MM_DD;
        }
        boolean isToday = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Today is formatted and re-parsed with the same pattern, so both sides lose whatever the
        // pattern omits; with yyyy-MM-dd any time of day compares equal.
        String str = getToady(pattern);
        try {
            Date today = simpleDateFormat.parse(str);
            Date otherDay = simpleDateFormat.parse(timeStr);
            if (otherDay != null && today != null) {
                if (otherDay.getTime() == today.getTime()) {
                    isToday = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isToday;
    }

    /**
     * 判断某天是否是明天
     *
     * @param date 日期
     * @return 是否是明天
     */
    public static boolean isTomorrow(String date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = FORMATTER_YYYY_MM_DD;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar scalar = Calendar.getInstance();
        scalar.set(Calendar.DAY_OF_YEAR, scalar.get(Calendar.DAY_OF_YEAR) + 1);// 取出后一天的串
        String otherStr = formatter.format(scalar.getTime());
        // Compares strings exactly, so the input must match the pattern's formatting, including
        // zero padding, to count as tomorrow.
        return TextUtils.equals(otherStr, date);
    }

    /**
     * 判断某天是否是昨天
     *
     * @param date 日期
     * @return 是否是昨天
     */
    public static boolean isYesterday(String date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = FORMATTER_YYYY_MM_DD;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar scalar = Calendar.getInstance();
        scalar.set(Calendar.DAY_OF_YEAR, scalar.get(Calendar.DAY_OF_YEAR) - 1);// 取出前一天的串
        String otherStr = formatter.format(scalar.getTime());
        // Same exact string comparison as isTomorrow, one day back.
        return TextUtils.equals(otherStr, date);
    }

    /**
     * 返回两个时间戳（秒）的时分范围是否包括当前时间
     *
     * @param startSeconds 开始时间戳（秒）
     * @param endSeconds 结束时间戳（秒）
     * @return
     */
    public static boolean isIncludeCurrentTime(long startSeconds, long endSeconds) {
        boolean isConnTime = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMATTER_YYYY_MM_DD_HH_MM, Locale.getDefault());//设置日期格式
            SimpleDateFormat timeFormat = new SimpleDateFormat(FORMATTER_HH_MM, Locale.getDefault());//设置日期格式

            // substring(11) strips the leading yyyy-MM-dd and the space, leaving HH:mm.
            String stTime = simpleDateFormat.format(new Date(startSeconds * 1000L)).substring(11);
            String etTime = simpleDateFormat.format(new Date(endSeconds * 1000L)).substring(11);

            long startPointTime = timeFormat.parse(stTime).getTime();
            long endPointTime = timeFormat.parse(etTime).getTime();
            // All three values are parsed from HH:mm alone, so they fall on the same epoch day and
            // only the time of day is compared; the dates of the timestamps play no part.
            long currentTime = timeFormat.parse(YstWeekDayUtils.getToady(FORMATTER_YYYY_MM_DD_HH_MM).substring(11)).getTime();//获取当前时间

            //包含开始时间，不包含结束时间
            if ((currentTime > startPointTime && currentTime < endPointTime) || (startPointTime == currentTime)) {
                isConnTime = true;
            }
        } catch (Exception e) {
            // Any failure in formatting or parsing leaves the result false.
            e.printStackTrace();
        }
        return isConnTime;
    }


    /**
     * 格式化时间
     *
     * @param dateStr       格式为oldPattern的日期字符串
     * @param oldPattern    原格式
     * @param futurePattern 新格式
     * @return 时间格式
     */
    public static String formatDateTime(String dateStr, String oldPattern, String futurePattern) {
        if (TextUtils.isEmpty(oldPattern)) {
            oldPattern = FORMATTER_YYYY_MM_DD;
        }
        if (TextUtils.isEmpty(futurePattern)) {
            futurePattern = FORMATTER_MM_DD;
        }
        SimpleDateFormat oldDateFormat = new SimpleDateFormat(oldPattern, Locale.getDefault());
        SimpleDateFormat futureDateFormat = new SimpleDateFormat(futurePattern, Locale.getDefault());
        try {
            Date date = oldDateFormat.parse(dateStr);
            if (date != null) {
                return futureDateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure or a null result, the input string is returned unchanged.
        return dateStr;
    }

    /**
     * 根据当前时间判断开始 结束播放状态
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static int getPlayStateByDateTime(long startTime, long endTime) {
        // Inputs are seconds; both are converted to milliseconds before comparing.
        Date st = new Date();
        st.setTime(startTime * 1000L);
        Date et = new Date();
        et.setTime(endTime * 1000L);
        Calendar c = Calendar.getInstance(); //获取一个Calendar对象
        Date now = new Date();
        c.setTime(now);                   //设置当前时间
        Calendar cst = Calendar.getInstance();
        cst.setTime(st);                  //设置开始时间
        Calendar cet = Calendar.getInstance();
        cet.setTime(et);                  //设置结束时间
        int state;
        // before and after are strict, so a now equal to the start or the end still counts as
        // playing.
        if (c.before(cst)) {
            state = LivePlayState.unPlay;
        } else if (c.after(cet)) {
            state = LivePlayState.playEnd;
        } else {
            state = LivePlayState.playing;
        }
        return state;

    }

    public static String getCurrentHour() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);//时
        // Zero-padded to two digits, so 9 o'clock gives "09".
        return String.format(Locale.getDefault(), "%02d", hour);
    }

    public static String getSmallerCurrentMinute() {
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);//分
        // Rounds the current minute down to the half hour: minute 14 gives "00", minute 45 gives
        // "30".
        return minute < 30 ? "00" : "30";
    }


}
