package com.zendarel.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK log: d/i/w/e always go to logcat, the *_dev variants only while debug logging is on
 * (the "debug_mode" ad parameter), and writeLog keeps a short trace of the request steps.
 */
public class Logger {
    /**
     * Static and unsynchronized: one switch for the whole process, off by default.
     */
    private static boolean sDebugLogging = false;

    public static void setDebugLogging(boolean debug) {
        sDebugLogging = debug;
    }

    public static boolean isDebugLogging() {
        return sDebugLogging;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never gets null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * The dev variants print nothing until setDebugLogging(true) has been called.
     */
    public static void d_dev(String tag, String msg) {
        if (sDebugLogging) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i_dev(String tag, String msg) {
        if (sDebugLogging) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w_dev(String tag, String msg) {
        if (sDebugLogging) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e_dev(String tag, String msg) {
        if (sDebugLogging) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Step trace of a request; level 1 error, 2 info. Written to logcat while debug logging is on.
     */
    public static void writeLog(Context context, String msg, int level) {
        // Nothing is written unless debug logging is on, whatever the level.
        if (!sDebugLogging) {
            return;
        }
        // Every level other than 1 logs as info, not only 2.
        if (level == 1) {
            Log.e("Ad_Android_SDK", String.valueOf(msg));
        } else {
            Log.i("Ad_Android_SDK", String.valueOf(msg));
        }
    }
}
