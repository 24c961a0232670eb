/*
 * Delivers an ad view's results on the main looper. A failure message hands its MIGUAdError to the
 * app's listener, and a close message asks the internal listener to tear the ad down. If the
 * listener a message needs is unset, that message is dropped.
 */
package com.zendarel.bussiness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdListener;

/**
 * Main-thread side of an ad view: 1 tells the app the request failed (obj: MIGUAdError), 4 closes
 * the ad after obj milliseconds (the full-screen show time).
 */
public class AdUiHandler extends Handler {
    public static final int MSG_FAILED = 1;
    public static final int MSG_CLOSE = 4;

    private MIGUAdListener mOutListener;
    private InternalListener mInternalListener;

    public AdUiHandler() {
        super(Looper.getMainLooper());
    }

    public void setOutListener(MIGUAdListener listener) {
        mOutListener = listener;
    }

    public void setInternalListener(InternalListener listener) {
        mInternalListener = listener;
    }

    public void sendMsg(int what) {
        sendMessage(obtainMessage(what));
    }

    public void sendMsg(int what, Object obj) {
        // Only an Integer obj schedules a close, and any pending close is removed first. Example:
        // sending 5000 and then 3000 closes once, 3000 ms after the second call. Other close sends
        // go out at once, and their obj is ignored by handleMessage.
        if (what == MSG_CLOSE && obj instanceof Integer) {
            removeMessages(MSG_CLOSE);
            sendMessageDelayed(obtainMessage(MSG_CLOSE), (Integer) obj);
        } else {
            sendMessage(obtainMessage(what, obj));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FAILED:
                if (mOutListener != null) {
                    mOutListener.onAdFailed((MIGUAdError) msg.obj);
                }
                break;
            case MSG_CLOSE:
                if (mInternalListener != null) {
                    mInternalListener.onAdDestroy();
                }
                break;
            default:
                break;
        }
    }
}
