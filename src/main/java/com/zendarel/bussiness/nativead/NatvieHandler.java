/*
 * Relays native ad results from any sending thread to a listener on the main thread, passing on
 * either a failure error or a loaded ad list according to the message code.
 */
package com.zendarel.bussiness.nativead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUNativeAdListener;

import java.util.List;

public class NatvieHandler extends Handler {
	public static final int MSG_OUT_AD_FAILED = 1;//adsource回调异常
	public static final int MSG_OUT_AD_RECEIVE = 0;//adsource回调成功
	public static final int MSG_OUT_AD_DOWNPRECENT = 2;//下载进度百分比
	private MIGUNativeAdListener mOutListener;

	public NatvieHandler() {
		// Binding to the main looper makes handleMessage run on the UI thread, whatever thread
		// sends.
		super(Looper.getMainLooper());
	}

	/**
	 * Must be set before a failed or received message is handled, because handleMessage calls it
	 * without a null check.
	 */
	public void setOutListener(MIGUNativeAdListener outListener) {
		this.mOutListener = outListener;
	}

	public void sendMsg(int what) {
		sendMessage(obtainMessage(what));
	}

	public void sendMsg(int what, Object obj) {
		sendMessage(obtainMessage(what, obj));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_OUT_AD_FAILED:
				mOutListener.onAdFailed((MIGUAdError) msg.obj);
				break;
			case MSG_OUT_AD_RECEIVE:
				mOutListener.onAdLoaded((List) msg.obj);
				break;
			default:
				break;
		}
	}
}
