/*
 * Chooses the maximum ad length, in seconds, for a video ad request. Live streams are rated by the
 * device's current hour and everything else by video length in seconds. In the evening slot for
 * live, or for other videos of 30 minutes or more, the content level raises the cap to 120 for S
 * or 60 for A and A+.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgad;

import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告播放时间限制工具类
 */

public class MGSVAdDurationUtil {

    /**
     * 内容等级
     */
    private static final String LEVEL_S = "S";
    private static final String LEVEL_A = "A";
    private static final String LEVEL_A_PLUS = "A+";
    private static final String LEVEL_B_PLUS = "B+";
    private static final String LEVEL_B = "B";
    private static final String LEVEL_C = "C";

    /**
     * 视频时长30分钟（秒）
     */
    private static final int MINUTE_30 = 30 * 60;

    /**
     * 视频时长7分钟（秒）
     */
    private static final int MINUTE_7 = 7 * 60;

    /**
     * 视频时长3分钟（秒），不足此时长不播放广告
     */
    private static final int MINUTE_3 = 3 * 60;

    private static final int HOUR_7 = 7;

    private static final int HOUR_12 = 12;

    private static final int HOUR_14 = 14;

    private static final int HOUR_19 = 19;

    private static final int HOUR_22 = 22;

    private static final int HOUR_24 = 24;

    /**
     * A null or empty level becomes an empty string, so the level checks fail and the slot's
     * default applies.
     */
    public static int getAdDuration(String videoType, String level, long duration) {
        if (TextUtils.isEmpty(level)) {
            level = "";
        }

        if ("LIVE".equals(videoType)) {
            return getAdDuration(level);
        } else {
            return getAdDuration(level, duration);
        }

    }

    /**
     * Example: 1500 seconds is at least 420 and under 1800, so it falls to the default 30; 2000
     * seconds at level B also gets 30, since only S, A and A+ raise the cap.
     */
    private static int getAdDuration(String level, long duration) {
        if (duration < MINUTE_3) {
            return 0;
        } else if (duration < MINUTE_7) {
            return 15;
        } else if (duration >= MINUTE_30) {
            if (LEVEL_S.equals(level)) {
                return 120;
            } else if (LEVEL_A.equals(level) || LEVEL_A_PLUS.equals(level)) {
                return 60;
            }
        }

        return 30;
    }

    private static int getAdDuration(String level) {
        // HH yields the hour from 00 to 23 in the device's default time zone, so the slot follows
        // local clock time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        int hour = NumberUtils.str2Int(simpleDateFormat.format(new Date()));
        if (hour < HOUR_7) {
            // 0--7点 15
            return 15;
        } else if (hour >= HOUR_12) {
           if (hour < HOUR_14) {
                // 12--14点 45
                return 45;
            } else if (hour < HOUR_19) {
                // 14--19点 30
                return 30;
            } else if (hour < HOUR_22) {
                // 19--22点 S级120，A/A+级60，其余45
                if (LEVEL_S.equals(level)) {
                    return 120;
                } else if (LEVEL_A.equals(level) || LEVEL_A_PLUS.equals(level)) {
                    return 60;
                }
            }
            // 22--24点 45
            return 45;
        }
        // 7--12点 30
        return 30;
    }

}
