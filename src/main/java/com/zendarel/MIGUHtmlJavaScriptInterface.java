/*
 * Bridges page script in a WebView to the ad data reference: the methods marked
 * @JavascriptInterface forward exposure and click events to MIGUHtmlAdDataRef and are ignored when
 * it is null.
 */
package com.zendarel;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 在htmlWebview中加载html时，可以通过执行html中的js与sdk交互，比如广告曝光与点击
 * 
 *
 */
public class MIGUHtmlJavaScriptInterface {

	/**
	 * 加载js之前需要关联的广告信息
	 */
	private MIGUHtmlAdDataRef mMiguHtmlAdDataRef;

	public MIGUHtmlJavaScriptInterface(MIGUHtmlAdDataRef miguHtmlAdDataRef) {
		mMiguHtmlAdDataRef = miguHtmlAdDataRef;
	}

	/**
	 * 曝光, 通知sdk
	 */
	@JavascriptInterface
	public void onExposured() {
		Log.v("migu", "onExposured");
		if (mMiguHtmlAdDataRef != null) {
			mMiguHtmlAdDataRef.onExposured();
		}
	}
	/**
	 * 点击广告
	 */
	@JavascriptInterface
	public void onClicked() {
		if (mMiguHtmlAdDataRef != null) {
			mMiguHtmlAdDataRef.onClicked();
		}

	}
}
