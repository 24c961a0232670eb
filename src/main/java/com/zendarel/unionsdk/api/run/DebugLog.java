package com.zendarel.unionsdk.api.run;

import android.util.Log;

/**
 * Log of the union SDK; a forced message is written even while logging is off.
 */
public class DebugLog {
    public static boolean sEnabled = false;

    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String tag, String msg, boolean force) {
        if (sEnabled || force) {
            // String.valueOf keeps a null message from reaching Log.d; it logs as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
