/*
 * Passes log messages to android.util.Log only while a shared static debug switch is on, and drops
 * them otherwise; the variants without a tag use the fixed tag "yst_mqtt".
 */
package com.zalritix.banana.engine;

import android.util.Log;

/**
 * 日志统一类
 */
public class YstMqttLog {
    private static final String TAG = "yst_mqtt";
    /**
     * Starts as false, so nothing is logged until setIsDebug(true); the switch is static and
     * shared by all callers.
     */
    private static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        YstMqttLog.isDebug = isDebug;
    }

    public static void iTag(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        iTag(TAG, msg);
    }

    public static void dTag(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        dTag(TAG, msg);
    }

    public static void wTag(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void w(String msg) {
        wTag(TAG, msg);
    }

    public static void eTag(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        eTag(TAG, msg);
    }

}
