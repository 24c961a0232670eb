/*
 * Delivers ad load results to a MIGUHtmlAdListener on the main thread: sendMsg may be called from
 * any thread and handleMessage runs on the main looper. setOutListener must be called before a
 * message is handled, because handleMessage calls the listener without a null check.
 */
package com.zendarel.bussiness.html;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUHtmlAdDataRef;
import com.zendarel.MIGUHtmlAdListener;

public class HtmlHandler extends Handler {
	
	public static final int MSG_OUT_AD_RECEIVE = 0x0;
	
	public static final int MSG_OUT_AD_FAILED = 0x1;
	
	private MIGUHtmlAdListener mOutListener;
	
	public HtmlHandler(){
		super(Looper.getMainLooper());
	}
	
	public void setOutListener(MIGUHtmlAdListener outListener){
		mOutListener = outListener;
	}

	
	public void sendMsg(int msg) {
		sendMessage(obtainMessage(msg));
	}
	
	public void sendMsg(int msg, Object obj){
        sendMessage(obtainMessage(msg, obj));
    }
	
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		// obj must be a MIGUHtmlAdDataRef for this code and a MIGUAdError for the failure code;
		// other codes are ignored.
		case MSG_OUT_AD_RECEIVE:
			mOutListener.onAdLoaded((MIGUHtmlAdDataRef)msg.obj);
			break;
		case MSG_OUT_AD_FAILED:
			mOutListener.onAdFailed((MIGUAdError)msg.obj);
			break;
		default:
			break;
		}
	}
}
