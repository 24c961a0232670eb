/*
 * Sends a play-state sync to the screen manager on a repeating main-thread timer while a link is
 * up. startProgressTask schedules the first tick after PROGRESS_TIMER / 30, which is 1000 ms. Each
 * tick then reschedules itself 30000 ms later. stopProgressTask and release remove the pending
 * tick, and release also drops the handler so the loop cannot restart.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalritix.tvinteraction.util.YstTvLogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 播放状态同步，定时发送同步播放状态消息。
 */

public class YstTvSyncProgressTask {
    private static final String TAG = "YstTvSyncProgressTask";
    /**
     * 30 seconds in milliseconds; also divided by 30 to give the one-second first delay.
     */
    private static final long PROGRESS_TIMER = 30 * 1000;
    private static final int TIME_TYPE = 100;
    private final AtomicBoolean startTask = new AtomicBoolean(false);
    private TimerHandler mHandler;
    private Context mContext;

    public YstTvSyncProgressTask(Context context) {
        mContext = context;
        mHandler = new TimerHandler(this, Looper.getMainLooper());
    }

    public void startProgressTask() {
        if (startTask.get()) {
            return;
        }

        if (mHandler != null) {
            YstTvLogUtils.iTag(TAG, "同步进度---定时器开启");
            mHandler.removeMessages(TIME_TYPE);
            mHandler.sendEmptyMessageDelayed(TIME_TYPE, PROGRESS_TIMER / 30);
            startTask.set(true);
        }
    }

    public void stopProgressTask() {
        if (mHandler != null) {
            YstTvLogUtils.iTag(TAG, "同步进度---停止定时器");
            startTask.set(false);
            mHandler.removeMessages(TIME_TYPE);
        }
    }

    /**
     * Returns true while the timer is started and false after stop or release.
     */
    public boolean isStopTask() {
        return startTask.get();
    }

    public void release() {
        YstTvLogUtils.iTag(TAG, "同步进度---release");
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mContext = null;
        startTask.set(false);
    }


    /**
     * Holds the task weakly so pending ticks do not keep it alive; once it is collected, ticks
     * return without rescheduling.
     */
    static class TimerHandler extends Handler {
        WeakReference<YstTvSyncProgressTask> taskRef;

        TimerHandler(YstTvSyncProgressTask task, Looper looper) {
            super(looper);
            taskRef = new WeakReference<>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (taskRef == null || taskRef.get() == null) {
                return;
            }
            if (msg.what == TIME_TYPE) {
                // Skips the sync when no context is held or the task is not started; the
                // reschedule below still runs.
                if (taskRef.get().mContext != null && taskRef.get().startTask.get()) {
                    if (YstScreenManager.getInstance(taskRef.get().mContext).isLinkState()) {
                        YstTvLogUtils.iTag(TAG, "同步进度---发送同步播放状态消息");
                        YstScreenManager.getInstance(taskRef.get().mContext).syncPlayState();
                    }
                }
                // Null only after release, which ends the loop.
                if (taskRef.get().mHandler != null) {
                    taskRef.get().mHandler.sendEmptyMessageDelayed(TIME_TYPE, PROGRESS_TIMER);
                }
            }
        }
    }
}
