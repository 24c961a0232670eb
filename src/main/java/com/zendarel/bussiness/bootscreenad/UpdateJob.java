/*
 * Runs a periodic job: a Timer fires every mPeriod ms (default one hour), and its task sends a
 * message to a Handler. The Handler passes the shared parameter map to the listener on the thread
 * that created it. cancel drops the timer and task so that start can create them again.
 */
package com.zendarel.bussiness.bootscreenad;

import android.os.Handler;
import android.os.Message;

import com.zendarel.utils.HashParam;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateJob {

    public static interface UpdateJobListener {
        public void onUpdate(HashParam params);
    }

    private UpdateJobListener mListener = null;
    private Timer mTimer = null;
    private TimerTask mTask = null;
    private Handler mHandler = null;
    private HashParam mParams = null;
    /**
     * 3,600,000 ms is one hour, and it is used both as the first delay and as the interval.
     */
    private long mPeriod = 3600000;

    public UpdateJob() {
        mParams = new HashParam();
    }

    public void setListener(UpdateJobListener listener) {
        this.mListener = listener;
    }

    public void setParameter(String key, String value) {
        mParams.putParam(key, value);
    }

    public String getParameter(String key) {
        return mParams.getString(key);
    }

    public long getPeriod() {
        return mPeriod;
    }

    public void setPeriod(long period) {
        this.mPeriod = period;
    }

    /**
     * The first update comes one full period after start, not at once. Calling start twice without
     * cancel schedules the same TimerTask again, which java.util.Timer rejects with
     * IllegalStateException.
     */
    public void start() {
        if (null == mTimer) {
            mTimer = new Timer();
        }
        if (null == mTask) {
            mTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0x1;
                    mHandler.sendMessage(message);
                }
            };
        }

        if (null == mHandler) {
            // A Handler made with no Looper argument binds to the calling thread's Looper, so
            // start must run on a thread that has one; the listener then runs on that thread.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (null != mListener) {
                        mListener.onUpdate(mParams);
                    }
                    super.handleMessage(msg);
                }
            };
        }

        mTimer.schedule(mTask, mPeriod, mPeriod);
    }

    /**
     * mHandler and any message already sent are kept, so one update may still arrive after cancel.
     */
    public void cancel() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTask) {
            mTask.cancel();
            mTask = null;
        }
    }
}
