package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.bussiness.render.RenderAd;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;

/**
 * load ad
 * */
public class MIGURenderAd {

	private RenderAd renderAd;

	/**
	 * interface that developers use to send AD request
	 * 
	 * @param context
	 * @param adUnitId
	 * @param MIGUListener
	 */
	public MIGURenderAd(Context context, String adUnitId, MIGURenderAdListener MIGUListener) {
		// An empty adUnitId is rejected like null, logging first and then throwing
		// NullPointerException.
		if(context==null || TextUtils.isEmpty(adUnitId)){
			CatchLog.sendLog(2, "Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null", adUnitId);
			throw new NullPointerException("Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null");
		}
		RequestData.setContext(context);
		renderAd = new RenderAd(context, adUnitId, MIGUListener);
	}

	/**
	 * @param adNum 广告数量（1~30）
	 */
	public void loadAd(int adNum) {
		// Forces materialstyles to 0 on every load, overwriting any value set earlier through
		// setParameter.
		setParameter("materialstyles", new int[]{0});
		// Clamps to 1..30. For example, -3 becomes 1 and 100 becomes 30.
		if (adNum > 30) {
			adNum = 30;
		}
		if (adNum < 1) {
			adNum = 1;
		}
		renderAd.startRequestAd( adNum);
	}

	/**
	 * @param parameterName 属性名
	 * @param parameterValue 属性值
	 */
	public void setParameter(String parameterName, String parameterValue) {
		if (renderAd != null) {
			renderAd.setParameter(parameterName, parameterValue);
		}
	}

	/**
	 * @param  parameterName 属性名
	 *
	 */
	public void removeParameter(String parameterName) {
		if (renderAd != null) {
			renderAd.removeParameter(parameterName);
		}

	}

	/**
	 * @param  parameterName 属性名
	 * @param  parameterValue 属性值
	 *
	 */
	public void setParameter(String parameterName, int... parameterValue) {
		if (renderAd != null) {
			renderAd.setParameter(parameterName, parameterValue);
		}

	}

	/**
	 * @param  timeOut 超时时间
	 *
	 */
	public void setTimeOut(int timeOut) {
		if (renderAd != null) {
			renderAd.setTimeout(timeOut);
		}

	}

	/**
	 * @param parameterName 属性名
	 * @param parameterValue 属性值
	 *
	 */
	public void setParameter(String parameterName, String... parameterValue) {
		if (renderAd != null) {
			renderAd.setParameter(parameterName, parameterValue);
		}

	}
}
