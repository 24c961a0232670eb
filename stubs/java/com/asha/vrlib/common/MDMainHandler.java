// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.common;

import android.os.Handler;
import android.os.Looper;

public class MDMainHandler {
    private static Handler handler;

    private MDMainHandler() {
    }

    /** A handler of the main thread. */
    public static synchronized Handler sharedHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
