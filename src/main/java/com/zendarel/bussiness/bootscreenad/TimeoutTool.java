/*
 * Counts down in 100 ms ticks on a Handler and calls the listener when the count reaches zero.
 * start posts the first tick, and stop cancels the pending tick and blocks any later runs.
 */
package com.zendarel.bussiness.bootscreenad;

import android.os.Handler;

public class TimeoutTool {

    public static interface TimeoutToolListener {
        public void onTimeout();
    }

    private static final int DEFAULT_DELAYED = 100;

    private boolean isStop = false;
    /**
     * The count is in ticks, not seconds; the default of 6 ends after about 600 ms.
     */
    private long mSecLeft = 6;
    private TimeoutToolListener mListener = null;
    private Handler mHandler = new Handler();
    /**
     * 每隔100毫秒计数减一，计数到0且设置了监听时回调超时。
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isStop) {
                try {
                    mSecLeft--;
                    // If the count reaches zero with no listener set, it keeps decreasing below
                    // zero and never fires.
                    if (0 == mSecLeft && null != mListener) {
                        mListener.onTimeout();
                        return;
                    }
                    mHandler.postDelayed(this, DEFAULT_DELAYED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public long getSecLeft() {
        return mSecLeft;
    }

    public void setSecLeft(long mSecLeft) {
        this.mSecLeft = mSecLeft;
    }

    public TimeoutToolListener getListener() {
        return mListener;
    }

    public void setListener(TimeoutToolListener listener) {
        mListener = listener;
    }

    public void start() {
        mHandler.postDelayed(mRunnable, DEFAULT_DELAYED);
    }

    /**
     * Once isStop is set, a later start() still posts the runnable, but it returns at once, so
     * this instance cannot be restarted.
     */
    public void stop() {
        mHandler.removeCallbacks(mRunnable);
        isStop = true;
    }
}
