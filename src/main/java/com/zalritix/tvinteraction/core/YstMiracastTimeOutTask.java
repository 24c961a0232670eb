/*
 * Runs a 15-second timeout on the main looper for a cast attempt. startMiracastTimer() schedules
 * one message, replacing any pending one, and stopTimer() cancels it. If the message fires, the
 * handler exits casting, triggers the screen manager's state callback, shows a failure toast and
 * clears the flag that isStartTask() reports. The handler holds the task weakly and does nothing
 * once release() has cleared the context.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class YstMiracastTimeOutTask {

    private static final String TAG = "YstMiracastTimeOutTask";

    private Context mContext;
    private Handler timeHandler;
    /**
     * Message code for the timeout; the handler ignores messages with any other code.
     */
    private static final int MIRACAST_MSG = 0x96;

    /**
     * Set to true when the timer starts, and to false by stopTimer() or when the timeout fires.
     */
    private final AtomicBoolean startTask = new AtomicBoolean(false);

    public YstMiracastTimeOutTask(Context context) {
        this.mContext = context;
        timeHandler = new TimeHandler(this, Looper.getMainLooper());
    }

    /**
     * 同屏投射超时任务
     */
    public void startMiracastTimer() {
        YstTvLogUtils.iTag(TAG, "startMiracastTimer");
        if (timeHandler != null) {
            // Removing first restarts the 15 000 ms countdown instead of queueing a second
            // timeout.
            timeHandler.removeMessages(MIRACAST_MSG);
            timeHandler.sendEmptyMessageDelayed(MIRACAST_MSG, 15 * 1000);
            startTask.set(true);
        }
    }

    /**
     * 停止轮询
     */
    public void stopTimer() {
        YstTvLogUtils.iTag(TAG, "stopTimer");
        startTask.set(false);
        if (timeHandler != null) {
            timeHandler.removeMessages(MIRACAST_MSG);
        }
    }

    public boolean isStartTask() {
        return startTask.get();
    }

    /**
     * Removes every pending message and sets the handler and context to null. Later start and stop
     * calls skip the handler because of their null checks.
     */
    public void release() {
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        this.timeHandler = null;
        this.mContext = null;
    }

    private static class TimeHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the task alive.
         */
        WeakReference<YstMiracastTimeOutTask> taskRef;

        public TimeHandler(YstMiracastTimeOutTask task, Looper looper) {
            super(looper);
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message if the task has been collected or has already been released.
            if (taskRef == null || taskRef.get() == null) {
                return;
            }
            Context context = taskRef.get().mContext;
            if (context == null) {
                return;
            }
            if (msg.what == MIRACAST_MSG) {
                YstTvLogUtils.eTag(TAG, "miracast time out!!!");
                // On timeout, casting is exited first, then the state callback runs, so listeners
                // see the exited state before the toast appears.
                YstScreenManager.getInstance(context).exitMiracast();
                YstScreenManager.getInstance(context).callBackState();
                YstTvToastUtil.showShortToast(context, context.getResources().getString(R.string.yst_tv_operate_fail));
                taskRef.get().startTask.set(false);
            }
        }
    }
}
