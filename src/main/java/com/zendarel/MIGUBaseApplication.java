/*
 * Static entry points that hand user-agent, app version and OAID values to RequestData. Each call
 * first overwrites the shared mContext with context.getApplicationContext() and then uses that
 * context.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.RequestData;

public class MIGUBaseApplication {
	private static Context mContext;
	
	/**
	 * init user ua
	 */
	public static final void initUserAgent(Context context) {
		// RequestData.initUserAgent runs when no user agent is stored or when the stored one
		// differs from RequestData's default. If the stored value already equals the default,
		// nothing is rewritten.
		mContext = context.getApplicationContext();
		if (mContext != null ) {
			String ua = RequestData.getUserAgent(mContext);
			if (TextUtils.isEmpty(ua)){
				RequestData.initUserAgent(mContext);//提供默认
			} else if (!ua.equals(RequestData.getDefaultUserAgent(mContext))) {
				RequestData.initUserAgent(mContext);
			}
		}
	}

	/**
	 * get user ua
	 */
	public static final String getUa(Context context) {
		return RequestData.getUserAgent(context);
	}

	/**
	 * set user ua
	 */
	public static final void setUserAgent(Context context, String ua) {
		mContext = context.getApplicationContext();
		if (mContext != null) {
			String oldua = RequestData.getUserAgent(mContext);
			// Requires getUserAgent to return non-null, since equals is called on it; a value
			// equal to the stored one is not written again.
			if (!oldua.equals(ua))
			{
				RequestData.setUserAgent(mContext, ua);
			}
		}
	}

	/**
	 * init user ua and app version
	 */
	public static final void initUserAgent(Context context, String version) {
		mContext = context.getApplicationContext();
		if (mContext != null) {
			// Unlike the one-argument overload, an existing non-default agent is left as it is;
			// only an empty one is initialized before the version is recorded.
			if (TextUtils.isEmpty(RequestData.getUserAgent(mContext)))
				RequestData.initUserAgent(mContext);//提供默认
			RequestData.initUserAppVer(mContext,version);
		}
	}
	
	/**
	 * 初始化应用版本
	 * @param context
	 * @param appver
	 */
	public static final void initAppVer(Context context, String appver) {
		mContext = context.getApplicationContext();
		if (mContext != null) {
			RequestData.initUserAppVer(mContext,appver);
		}
	}
	
	/**
	 * 初始化oaid
	 * @param context
	 * @param oaid
	 */
	public static final void initOAID(Context context, String oaid) {
		mContext = context.getApplicationContext();
		if (mContext != null) {
			RequestData.initOAID(mContext,oaid);
		}
	}

}
