/*
 * Moves request outcomes onto the main thread and passes them to the listener: MSG_OUT_AD_RECEIVE
 * carries a list of RewardVideoAdNativeData for onAdLoaded, and MSG_OUT_AD_FAILED carries an error
 * object for onAdFailed.
 */
package com.zendarel.bussiness.rewardedvideoad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;

import java.util.ArrayList;

public class RewardedVideoAdHandler extends Handler {

    public static final int MSG_OUT_AD_RECEIVE = 0;
    public static final int MSG_OUT_AD_FAILED = 1;


    public RewardedVideoAdListener mOutAdListener = null;

    public RewardedVideoAdHandler() {
        super(Looper.getMainLooper());
    }

    public void setOutListener(RewardedVideoAdListener l) {
        mOutAdListener = l;
    }

    public void sendMsg(int what) {
        sendMessage(obtainMessage(what));
    }

    public void sendMsg(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        // setOutListener must have been called before a message is handled; a what value other
        // than the two constants is ignored.
        switch (msg.what) {
            case MSG_OUT_AD_RECEIVE:
                ArrayList<RewardVideoAdNativeData> adData = (ArrayList<RewardVideoAdNativeData>) msg.obj;
                mOutAdListener.onAdLoaded((ArrayList) adData);
                break;
            case MSG_OUT_AD_FAILED:
                MIGUAdError error = (MIGUAdError) msg.obj;
                mOutAdListener.onAdFailed(error);
                break;
        }
    }
}
