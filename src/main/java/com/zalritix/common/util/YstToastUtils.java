/*
 * Shows short toasts from any thread, posting to the main looper when called off it, unless
 * showing has been turned off through setDebug.
 */
package com.zalritix.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalritix.common.base.YstBaseApp;

/**
 * Toast 工具；setDebug(false) 后不再弹出
 */
public class YstToastUtils {

    /**
     * Shared switch for the whole process; setDebug(false) mutes every later call.
     */
    private static boolean isShow = true;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private YstToastUtils() {
    }

    /** 是否输出 toast */
    public static void setDebug(boolean show) {
        isShow = show;
    }

    public static void showShort(String message) {
        showShort(YstBaseApp.getApp(), message);
    }

    /**
     * 可在任意线程调用，toast 在主线程弹出
     */
    public static void showShort(Context context, String message) {
        // A null context or an empty message is skipped silently.
        if (!isShow || context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context is used so the toast, and any posted lambda, does not hold on to
        // an activity.
        final Context app = context.getApplicationContext();
        // On the main thread the toast is shown at once; elsewhere it is queued on the main
        // Handler because Toast must be created on a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
        }
    }
}
