/*
 * Wraps android.util.Log so that a line is written only while the static isDebug flag is true,
 * with every tag prefixed by a common app tag.
 */
package com.zalritix.tvinteraction.util;

import android.util.Log;

public class YstTvLogUtils {

    private static final String APP_TAG = "YST_TV ";
    /**
     * Off by default, so nothing is logged until setIsDebug(true) is called or the field is
     * assigned directly.
     */
    public static boolean isDebug = false;

    public static void setIsDebug(boolean bool){
        YstTvLogUtils.isDebug = bool;
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(APP_TAG, msg);
        }
    }
    public static void i(String msg) {
        if (isDebug) {
            Log.i(APP_TAG, msg);
        }
    }
    /**
     * The final tag is the app tag joined to the caller's tag, e.g. "YST_TV YstTvParseUtil".
     */
    public static void dTag(String tag, String msg) {
        if (isDebug) {
            Log.d(APP_TAG + tag, msg);
        }
    }
    public static void iTag(String tag, String msg) {
        if (isDebug) {
            Log.i(APP_TAG + tag, msg);
        }
    }
    public static void eTag(String tag, String msg) {
        if (isDebug) {
            Log.e(APP_TAG + tag, msg);
        }
    }
    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(APP_TAG + tag, msg);
        }
    }
}
