package com.zalritix.common.util;

import android.util.Log;

public class YstLogUtils {
    private static final String TAG = "YstLog";
    /**
     * Starts false, so the gated methods log nothing until setDebug(true).
     */
    private static boolean isDebug;

    private YstLogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * Log打印开关设置
     */
    public static void setDebug(boolean isDebug) {
        YstLogUtils.isDebug = isDebug;
    }

    /**
     * Send a INFO log message for default tag
     *@param msg The message you would like logged.
     */
    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Send a DEBUG log message for default tag
     *@param msg The message you would like logged.
     */
    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Send an ERROR log message for default tag
     * @param msg The message you would like logged.
     */
    public static void e(String msg) {
        Log.e(TAG, "ssssssse: " + isDebug);
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Send an VERBOSE log message for default tag
     *@param msg The message you would like logged.
     */
    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }


    /**
     * Send a INFO log message for default tag, prefixed with tag
     *@param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if (isDebug) {
            // The logcat tag is always "YstLog"; the tag argument is only prepended to the
            // message.
            Log.i(TAG, tag + msg);
        }
    }

    /**
     * Send a DEBUG log message for default tag, prefixed with tag
     *@param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(TAG, tag + msg);
        }
    }

    /**
     * Send an ERROR log message for default tag, prefixed with tag
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(TAG, tag + msg);
        }
    }

    /**
     * Send an VERBOSE log message for default tag, prefixed with tag
     *@param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(TAG, tag + msg);
        }
    }

    /**
     * 解决字符串过长展示不全问题
     *@param msg The message you would like logged.
     */
    public  static  void longD(String tag, String msg) {
        // Nothing is logged for a null or empty tag or message. Logging goes through d, so it is
        // also gated.
        if (!isDebug) {
            return;
        }
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;
        // Worked example: a 2500-char message prints as 1024, 1024 and 452 chars.
        long segmentSize = 1024; //每段展示1024个字符
        long length = msg.length();
        if (length <= segmentSize ) {// 长度小于等于限制直接打印
            d(tag, msg);
        }else {
            while (msg.length() > segmentSize ) {// 循环分段打印日志
                String logContent = msg.substring(0, (int) segmentSize);
                msg = msg.substring((int) segmentSize);
                d(tag, logContent);
            }
            d(tag, msg);
        }

    }


}
