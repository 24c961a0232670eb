// Stand-in for the MiPush SDK's logger (com.xiaomi.channel.commonutils.logger.b), which is not
// served: a(Throwable) and c(String) write to logcat.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b_2 {
    private static final String TAG = "MiPush";

    public static void a(Throwable t) {
        Log.w(TAG, t);
    }

    public static void c(String msg) {
        Log.w(TAG, msg);
    }
}
