/*
 * Static helpers that start a one-shot or patterned vibration and can cancel it later. Each start
 * keeps the system Vibrator in a static field so stop can reach it; stop does nothing before the
 * first start.
 */
package com.zalritix.multiscreen.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrator 工具类.
 */
public class YstVibrateUtil {

    private static Vibrator vibrator;

    /**
     * 简单震动.
     */
    public static void vSimple(Context context, int effect) {
        if (context == null) {
            return;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // effect is widened to long and used as the duration in milliseconds.
        vibrator.vibrate(effect);
    }

    /**
     * 复杂震动.
     */
    public static void vComplicated(Context context, long[] pattern, int repeat) {
        if (context == null) {
            return;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // repeat is the index in pattern to loop from; -1 plays the pattern once.
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * 关闭震动.
     */
    public static void stop() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
