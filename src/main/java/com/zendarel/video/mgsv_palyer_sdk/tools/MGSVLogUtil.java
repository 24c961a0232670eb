/*
 * Wraps android.util.Log behind one process-wide switch that starts off, so every level drops its
 * message until setLogManual(true) is called.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.util.Log;

/**
 * MGSV SDK 日志工具：默认关闭，关闭时不输出。
 * 开关由 MGSVSDK.enableLog -> setLogManual 控制。
 */
public class MGSVLogUtil {

    /**
     * The flag is static, so one call to setLogManual affects every caller.
     */
    private static boolean isLogEnable = false;

    public static void setLogManual(boolean enable) {
        isLogEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (isLogEnable) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isLogEnable) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLogEnable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
