/*
 * Background code calls sendMsg with one of the three message codes. The handler is bound to the
 * main looper, so handleMessage, and with it every listener callback, runs on the main thread no
 * matter which thread sent the message.
 */
package com.zendarel.bussiness.videoad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUVideoAdListener;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Delivers video ad results on the main thread: 0 the ads, 1 an error, 2 the time slots.
 */
public class VideoHandler extends Handler {
    public static final int MSG_OUT_AD_RECEIVE = 0;
    public static final int MSG_OUT_AD_FAILED = 1;
    public static final int MSG_OUT_AD_TIMESLOTS = 2;

    private MIGUVideoAdListener mOutListener;

    public VideoHandler() {
        super(Looper.getMainLooper());
    }

    public void setOutListener(MIGUVideoAdListener listener) {
        mOutListener = listener;
    }

    public void sendMsg(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // With no listener set, messages are dropped, not kept for a later listener.
        if (mOutListener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_OUT_AD_RECEIVE:
                // The list is cast without checking its elements, so the sender must put an
                // ArrayList in obj.
                mOutListener.onAdLoaded((ArrayList) msg.obj);
                break;
            case MSG_OUT_AD_FAILED:
                // Anything other than a MIGUAdError in obj, null included, is reported as error
                // 70500.
                mOutListener.onAdFailed(msg.obj instanceof MIGUAdError ? (MIGUAdError) msg.obj : new MIGUAdError(70500));
                break;
            case MSG_OUT_AD_TIMESLOTS:
                mOutListener.onAdLoadedTimeslots((JSONArray) msg.obj);
                break;
            default:
                break;
        }
    }
}
