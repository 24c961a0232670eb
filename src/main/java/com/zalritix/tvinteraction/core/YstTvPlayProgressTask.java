/*
 * Drives a once-per-second progress counter on the main thread for an active cast. A handler
 * message fires every second and adds one to the stored position while the screen manager reports
 * a link and a cast in play. It then clamps the position to the total and hands it to the
 * listener. Callers push real positions through checkProgress or seek, start the loop with
 * startProgressTask and pause it with stopProgressTask. After release the handler is gone, so the
 * instance cannot be restarted.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalritix.tvinteraction.util.YstTvLogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class YstTvPlayProgressTask {
    private static final String TAG = "YstTvPlayProgressTask";

    /**
     * Tick period in milliseconds; because each tick adds one, progress grows by one per second
     * while playing.
     */
    private static final long PROGRESS_TIMER = 1000;
    private static final int PROGRESS_TYPE = 101;


    private YstTvProgressListener mListener;
    private Context mContext;

    private ProgressHandler mHandler;

    /**
     * Guards startProgressTask so a second start does not queue a second message chain; stop and
     * release clear it.
     */
    private final AtomicBoolean startTask = new AtomicBoolean(false);
    private final AtomicLong playProgress = new AtomicLong(0);
    /**
     * Set by checkProgress and read by the handler on each tick; a value of zero makes every tick
     * reset progress to 0, and a negative value disables the clamp.
     */
    private long totalProgress;

    public YstTvPlayProgressTask(Context context, YstTvProgressListener listener) {
        mListener = listener;
        mContext = context;
        mHandler = new ProgressHandler(this, Looper.getMainLooper());
    }

    public void seek(int progress) {
        playProgress.set(progress);
    }

    public void checkProgress(long progress, long pgTotalTime) {
        YstTvLogUtils.iTag(TAG, "播放进度---checkProgress:" + progress + ",totalProgress:" + pgTotalTime);
        playProgress.set(progress);
        totalProgress = pgTotalTime;
    }

    /**
     * Seeds the position and schedules the first tick one second out; does nothing if already
     * started, or after release because the handler is then null.
     */
    public void startProgressTask(long progress) {
        if (startTask.get()) {
            return;
        }

        if (mHandler != null) {
            YstTvLogUtils.iTag(TAG, "播放进度---定时器开启");
            mHandler.removeMessages(PROGRESS_TYPE);
            playProgress.set(progress);
            mHandler.sendEmptyMessageDelayed(PROGRESS_TYPE, PROGRESS_TIMER);
            startTask.set(true);
        }
    }

    public void stopProgressTask() {
        if (mHandler != null) {
            YstTvLogUtils.iTag(TAG, "播放进度---停止定时器");
            startTask.set(false);
            mHandler.removeMessages(PROGRESS_TYPE);
        }
    }

    /**
     * Removes every pending message and drops the handler, so a tick already running sees a null
     * handler and does not reschedule.
     */
    public void release() {
        YstTvLogUtils.iTag(TAG, "播放进度---release");
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mListener = null;
        mContext = null;
        playProgress.set(0);
        startTask.set(false);
    }

    /**
     * Holds the task weakly so queued messages do not keep it alive; once the task is collected,
     * ticks return without rescheduling.
     */
    static class ProgressHandler extends Handler {
        WeakReference<YstTvPlayProgressTask> taskRef;
        boolean isChecked = false;

        ProgressHandler(YstTvPlayProgressTask task, Looper looper) {
            super(looper);
            taskRef = new WeakReference<>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (taskRef == null || taskRef.get() == null) {
                return;
            }
            YstTvPlayProgressTask task = taskRef.get();
            if (msg.what == PROGRESS_TYPE) {
                if (YstScreenManager.getInstance(task.mContext).isLinkState()) {
                    if (YstScreenManager.getInstance(task.mContext).isMiracastPlay()) {
                        task.playProgress.set(task.playProgress.get() + 1);
                        // Example: with total 120, progress 120 becomes 121 above and is clamped
                        // back to 120 here; for non-live content a play-state sync is also
                        // requested.
                        if (task.playProgress.get() > task.totalProgress && task.totalProgress > 0) {
                            YstTvLogUtils.eTag(TAG, "当前播放进度大于总时长，以总时长为当前播放时长");
                            if (TextUtils.equals(YstScreenManager.getInstance(task.mContext).getType(), "live")) {
                                //直播
                                task.playProgress.set(task.totalProgress);
                            } else {
                                task.playProgress.set(task.totalProgress);
                                if (!isChecked) {
                                    isChecked = true;
                                    YstScreenManager.getInstance(task.mContext).syncPlayState();
                                }
                            }

                        }

                        // Runs after the clamp, so with a total of 0 the listener always receives
                        // 0.
                        if (task.totalProgress == 0) {
                            YstTvLogUtils.eTag(TAG, "播放总时长为0，异常数据，播放进度置0！");
                            task.playProgress.set(0);
                        }
                        isChecked = false;
                        if (task.mListener != null) {
                            task.mListener.onProgress(task.playProgress.get());
                        }
                    } else {
                        YstTvLogUtils.dTag(TAG, "progress don't increase，because current state:" + YstScreenManager.getInstance(task.mContext).getCurrentStatus());
                    }
                }
                // Reschedules even when the link or play checks failed, so polling continues until
                // stop or release removes the message.
                if (task.mHandler != null) {
                    task.mHandler.sendEmptyMessageDelayed(PROGRESS_TYPE, PROGRESS_TIMER);
                }
            }

        }
    }
}
