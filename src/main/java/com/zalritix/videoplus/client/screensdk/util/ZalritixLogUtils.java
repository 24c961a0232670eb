/*
 * Wraps android.util.Log behind one static switch. Every method logs only while isDebug is true: i
 * uses the fixed TAG, while iTag, dTag and eTag take the caller's tag.
 */
package com.zalritix.videoplus.client.screensdk.util;

import android.util.Log;

/**
 * 屏幕SDK日志统一类。Off until setIsDebug(true), errors included, like YstMqttLog.
 */
public class ZalritixLogUtils {
    private static final String TAG = "zalritix_screen_sdk";
    private static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        ZalritixLogUtils.isDebug = isDebug;
    }

    public static void i(String msg) {
        iTag(TAG, msg);
    }

    public static void iTag(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" rather than handing Log a
            // null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void dTag(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void eTag(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
