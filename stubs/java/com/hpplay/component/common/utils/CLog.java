/*
 * Stand-in for com.hpplay.component.common.utils.CLog (the Lelink SDK's log helper), which the
 * registry does not serve: writes to the Android log.
 */
package com.hpplay.component.common.utils;

import android.util.Log;

public final class CLog {

    private CLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }
}
