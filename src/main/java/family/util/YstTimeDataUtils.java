package family.util;

import android.text.TextUtils;

import family.bean.YstAlbumTimeDataBean;
import family.bean.YstQueryPhotoBean;
import family.bean.YstQueryResourceBean;
import family.bean.YstTimeDataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Times of the album screens: "how long ago" labels and resources grouped by the day they were
 * added ("yyyy-MM-dd" groups, in the order the days first occur in the list).
 */
public class YstTimeDataUtils {
    /**
     * SimpleDateFormat is not thread-safe, so every call builds its own rather than sharing a
     * static one.
     */
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String YMD = "yyyy-MM-dd";

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getFormatDateYMDHMS() {
        return new SimpleDateFormat(YMDHMS, Locale.getDefault()).format(new Date());
    }

    /**
     * How long before now the time was: 刚刚, N分钟前, N小时前, N天前 within a week, else its day.
     * A time that cannot be read is shown as it is.
     */
    public static String getFormatTimeData(String now, String time) {
        Date nowDate = parse(now);
        Date date = parse(time);
        if (nowDate == null || date == null) {
            // A null time gives an empty label; any other unreadable time comes back unchanged.
            return time == null ? "" : time;
        }
        // Whole minutes, rounded down: 59 s is 刚刚, 90 min is 1小时前, 47 h is 1天前. A time after now
        // gives a negative count and also reads 刚刚.
        long minutes = (nowDate.getTime() - date.getTime()) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat(YMD, Locale.getDefault()).format(date);
    }

    /**
     * Stream resources grouped by day; never null.
     */
    public static List<YstTimeDataBean> getQueryData(List<YstQueryPhotoBean.ResourceListDTO> list) {
        List<YstTimeDataBean> result = new ArrayList<>();
        for (Map.Entry<String, List<YstQueryPhotoBean.ResourceListDTO>> e : group(list).entrySet()) {
            YstTimeDataBean bean = new YstTimeDataBean();
            bean.setTime(e.getKey());
            bean.setResourceList(e.getValue());
            result.add(bean);
        }
        return result;
    }

    /**
     * An album's resources grouped by day; never null.
     */
    public static List<YstAlbumTimeDataBean> getQueryResourceData(List<YstQueryResourceBean.DataDTO> list) {
        List<YstAlbumTimeDataBean> result = new ArrayList<>();
        for (Map.Entry<String, List<YstQueryResourceBean.DataDTO>> e : group(list).entrySet()) {
            YstAlbumTimeDataBean bean = new YstAlbumTimeDataBean();
            bean.setTime(e.getKey());
            bean.setDataDTOS(e.getValue());
            result.add(bean);
        }
        return result;
    }

    /**
     * LinkedHashMap keeps days in the order they first appear, so a list sorted newest first gives
     * the newest day first. An item from a day seen earlier joins that earlier group.
     */
    private static <T extends YstQueryPhotoBean.ResourceListDTO> Map<String, List<T>> group(List<T> list) {
        Map<String, List<T>> groups = new LinkedHashMap<>();
        if (list == null) {
            return groups;
        }
        SimpleDateFormat day = new SimpleDateFormat(YMD, Locale.getDefault());
        for (T item : list) {
            if (item == null) {
                continue;
            }
            Date date = parse(item.getCreateTime());
            // An item with no readable time is filed under today instead of being dropped.
            String key = day.format(date == null ? new Date() : date);
            List<T> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        return groups;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or milliseconds; null when it is none of them.
     */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Digits only means epoch milliseconds. A number beyond Long.MAX_VALUE makes parseLong
        // throw NumberFormatException out of this method.
        if (TextUtils.isDigitsOnly(time)) {
            return new Date(Long.parseLong(time));
        }
        // The full pattern goes first. parse reads only a leading match, so "yyyy-MM-dd" tried
        // first would also accept a full time and lose the clock.
        for (String pattern : new String[]{YMDHMS, YMD}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
