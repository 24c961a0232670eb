/*
 * Turns system close-dialog broadcasts into Home, recent-apps and recent-apps-gesture callbacks.
 * setOnHomePressedListener has to run before startWatch, because it creates the receiver that
 * startWatch registers. stopWatch unregisters that receiver and only logs the error raised when it
 * was not registered. The reason extra of each broadcast picks the callback, and any other reason
 * is ignored.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键与最近任务键（系统关闭对话框广播）。startWatch 注册，stopWatch 注销。
 */
public class MGSVHomeWatcher {

    private static final String TAG = "MGSVHomeWatcher";
    /**
     * Key of the extra that carries the reason. The three values below are compared with it, and a
     * missing or unmatched value triggers no callback.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_RECENT_BACK = "fs_gesture";

    private final Context mContext;
    private final IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentKeyPressed();

        void onRecentKeyGoBack();
    }

    public MGSVHomeWatcher(Context context) {
        mContext = context;
        // The filter matches only ACTION_CLOSE_SYSTEM_DIALOGS.
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // The receiver is created here, so startWatch and stopWatch do nothing until a listener
        // has been set.
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            // The receiver is registered on the stored context, so the same watcher's stopWatch
            // has to be used to unregister it.
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // Calling stopWatch twice, or without startWatch, therefore only logs a warning.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                MGSVLogUtil.w(TAG, "stopWatch e=" + e);
            }
        }
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, and broadcasts arriving while no listener is set are
            // dropped.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onRecentKeyPressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_BACK.equals(reason)) {
                mListener.onRecentKeyGoBack();
            }
        }
    }
}
