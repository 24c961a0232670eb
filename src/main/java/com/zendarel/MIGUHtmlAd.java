/*
 * Thin public front for HtmlAd: the constructor validates its input, registers the context with
 * RequestData and builds the HtmlAd that loadAd and setParameter forward to.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.bussiness.html.HtmlAd;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;

public class MIGUHtmlAd {
	/**
	 * Assigned only in the constructor, which throws before assignment on bad input.
	 */
	private HtmlAd htmlAd;


	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param adUnitId
	 * @param onMIGUHtmlAdListener
	 *
	 */
	public MIGUHtmlAd(Context context, String adUnitId,  MIGUHtmlAdListener onMIGUHtmlAdListener) {
		// Null context or empty adUnitId is logged, then an exception is thrown.
		if(context==null || TextUtils.isEmpty(adUnitId)){
			CatchLog.sendLog(2, "Ad_Android_SDK MIGUHtmlAd context is null or adUnitId is null", adUnitId);
			throw new NullPointerException("Ad_Android_SDK MIGUHtmlAd context is null or adUnitId is null");
		}
		RequestData.setContext(context);		
		htmlAd = new HtmlAd(context, adUnitId, onMIGUHtmlAdListener);
		
	}
	
	
	/**
	 * 加载广告
	 */
	public void loadAd() {
		// No null check is needed, since a constructed object always holds an HtmlAd.
		htmlAd.startRequestAd();
	}

	/**
	 * 请求广告参数
	 * 
	 * @param parameterName
	 * @param parameterValue
	 */
	public void setParameter(String parameterName, String parameterValue) {
		if (htmlAd != null)
			htmlAd.setParameter(parameterName, parameterValue);
	}
}
