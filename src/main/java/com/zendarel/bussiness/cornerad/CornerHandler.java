/*
 * Relays ad results from any thread to a MIGUCornerAdListener on the main thread, choosing the
 * callback by message code. The sender must pair each code with the object type its case casts to.
 */
package com.zendarel.bussiness.cornerad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUCornerAdListener;

import java.util.List;

import org.json.JSONArray;

public class CornerHandler extends Handler {

	public static final int MSG_OUT_AD_RECEIVE = 0;

	public static final int MSG_OUT_AD_FAILED = 1;

	public static final int MSG_OUT_AD_TIMESLOATS = 2;

	private MIGUCornerAdListener mOutListener;

	public CornerHandler() {
		// Binding to the main looper makes every listener callback run on the UI thread, whatever
		// thread posts.
		super(Looper.getMainLooper());
	}

	public void setOutListener(MIGUCornerAdListener listener) {
		this.mOutListener = listener;
	}

	public void sendMsg(int what) {
		this.sendMessage(this.obtainMessage(what));
	}

	public void sendMsg(int what, Object obj) {
		this.sendMessage(this.obtainMessage(what, obj));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// mOutListener must be set before a message is handled; a MSG_OUT_AD_RECEIVE object must
		// be a List of MIGUCornerAdDataRef, MSG_OUT_AD_FAILED a MIGUAdError, and
		// MSG_OUT_AD_TIMESLOATS a JSONArray.
		switch (msg.what) {
			case MSG_OUT_AD_RECEIVE:
				mOutListener.onAdLoaded((List<MIGUCornerAdDataRef>) msg.obj);
				break;
			case MSG_OUT_AD_FAILED:
				MIGUAdError e = (MIGUAdError) msg.obj;
				mOutListener.onAdFailed(e);
				break;
			case MSG_OUT_AD_TIMESLOATS:
				mOutListener.onAdLoadedTimeslots((JSONArray) msg.obj);

			default:
				break;
		}
	}
}
