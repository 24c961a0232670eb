/*
 * Routes SDK log lines to logcat, to an app-private file, or to both, according to the two SdkUtil
 * switches, which are read again on every call. The three public entry points differ only in the
 * tag they pass to log, so lines in the file can be told apart by their tag.
 */
package com.valrerex.analitics.control.core;

import android.content.Context;
import android.util.Log;

import com.valrerex.analitics.common.SdkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SDK日志：SdkUtil.DEBUG 打开时输出到logcat，SdkUtil.LOG_SAVE 打开时追加到应用文件目录下的日志文件
 */
public class Logcat {
    private static final String TAG = "MGAnalitics";
    private static final String TAG_SESSION = "MGAnalitics_session";
    private static final String TAG_CUSTOM = "MGAnalitics_custom";
    private static final String LOG_FILE = "mg_analitics_log.txt";

    public static void loge(String msg) {
        log(TAG, msg);
    }

    /** 会话、生命周期相关日志 */
    public static void logSession(String msg) {
        log(TAG_SESSION, msg);
    }

    /** 事件内容相关日志 */
    public static void logCustom(String msg) {
        log(TAG_CUSTOM, msg);
    }

    private static void log(String tag, String msg) {
        if (SdkUtil.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
        if (SdkUtil.LOG_SAVE) {
            save(tag, msg);
        }
    }

    /**
     * Synchronized so that lines from different threads are never interleaved in the file. The
     * file is opened in append mode and closed again for every line, so nothing stays open between
     * calls. Lines are dropped silently until SdkUtil.applicationContext is set.
     */
    private static synchronized void save(String tag, String msg) {
        Context context = SdkUtil.applicationContext;
        if (context == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), LOG_FILE), true);
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + tag + ": " + msg + "\n";
            out.write(line.getBytes("UTF-8"));
        } catch (Exception e) {
            // A write failure goes only to logcat and never back through log, so a broken file
            // cannot start a loop of failing saves.
            Log.e(TAG, "save log fail: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, "close log fail: " + e.getMessage());
                }
            }
        }
    }
}
