/*
 * Delivers redirect results to a RedirectListener on the main thread. A FINSH message carries the
 * resolved and original URLs in its data Bundle and is passed to onBack. An ERROR message carries
 * its text in obj and is passed to onError. Any other message code is reported to onError as an
 * unknown state.
 */
package com.zendarel.utils.redirect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RedirectHandler extends Handler {
	public static final int FINSH = 0x1110;
	public static final int ERROR = 0x1111;
	
	public static final String REDIRECT_URL = "redirect_url";
	public static final String OLD_URL = "old_url";
	
	public static final int STATE_DEEPLINK = 1;
	public static final int STATE_URL = 2;

	private RedirectListener mRedirectListener;
	
	public RedirectHandler(RedirectListener mRedirectListener) {
		// The main looper means listener callbacks run on the UI thread, even when messages are
		// sent from a worker thread.
		super(Looper.getMainLooper());
		this.mRedirectListener = mRedirectListener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// With no listener, every message is dropped.
		if (mRedirectListener == null) {
			return;
		}
		
		String redirectUrl = null;
		Bundle bundle = null;
		String oldUrl = null;
		
		switch (msg.what) {
			case FINSH:
				bundle = msg.getData();
				if (bundle != null) {
					// A missing key yields an empty string, not null.
					redirectUrl = bundle.getString(REDIRECT_URL, "");
					oldUrl = bundle.getString(OLD_URL, "");
					
					mRedirectListener.onBack(redirectUrl, oldUrl);
				}
				else {
					mRedirectListener.onError("No Redirect Path");
				}
				break;
			case ERROR:
				// obj is expected to hold a String and may be null, for example when an exception
				// had no message.
				String errorMessage = (String) msg.obj;
				mRedirectListener.onError(errorMessage);
				break;
			default:
				mRedirectListener.onError("unknown state");
		}
	}

}
