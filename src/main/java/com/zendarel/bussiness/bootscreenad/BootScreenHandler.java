package com.zendarel.bussiness.bootscreenad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUBootScreenAdListener;

/**
 * Main-thread side of a boot-screen request: 0 loaded (obj: BootScreenData), 2 failed (obj:
 * MIGUAdError). Message 1 is pending while the app still waits for the ad; when it fires the wait
 * is over and the app is told the request timed out (71008).
 */
public class BootScreenHandler extends Handler {
    public static final int MSG_LOADED = 0;
    public static final int MSG_WAITING = 1;
    public static final int MSG_FAILED = 2;

    private MIGUBootScreenAdListener mOutListener;

    public BootScreenHandler() {
        // On the main looper, so the app's listener always runs on the main thread.
        super(Looper.getMainLooper());
    }

    public void setOutListener(MIGUBootScreenAdListener listener) {
        mOutListener = listener;
    }

    public void sendMsg(int what, Object obj) {
        // obj must match what: BootScreenData for 0 and MIGUAdError for 2, or the cast in
        // handleMessage fails.
        sendMessage(obtainMessage(what, obj));
    }

    /** Starts the wait: the app gets a result only within timeoutMillis. */
    public void startWaiting(long timeoutMillis) {
        // A second start replaces the pending wait, so only the last timeout fires.
        removeMessages(MSG_WAITING);
        sendEmptyMessageDelayed(MSG_WAITING, timeoutMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a listener every message is dropped, the timeout included.
        if (mOutListener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_LOADED:
                mOutListener.onAdLoaded((BootScreenData) msg.obj);
                break;
            case MSG_WAITING:
                mOutListener.onAdFailed(new MIGUAdError(71008));
                break;
            case MSG_FAILED:
                mOutListener.onAdFailed((MIGUAdError) msg.obj);
                break;
            default:
                break;
        }
    }
}
