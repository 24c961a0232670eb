/*
 * Sends tracking requests: each URL in a JSON array is fired as a GET through HttpRequest with no
 * listener, so responses are not handled.
 */
package com.zendarel.utils;

import android.content.Context;

import com.zendarel.utils.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class MonitorUtil {

	private static final String TAG = "MonitorUtil";
	public static void sendMonitor(Context context, JSONArray monitor, final String event) {

		try {
			if(monitor != null) {
				
				int length = monitor.length();
				for(int i=0;i<length;i++) {
					
					// A JSONException here skips the remaining URLs and is reported with event as
					// context.
					String url = monitor.getString(i);
					startMonitorRequest(url, null);
					Logger.d_dev("Ad_Android_SDK", "MonitorUtil: " + url);
				}
			}
			else {
				
				Logger.d("Ad_Android_SDK", "monitor: no valid url");
			}
		} catch (JSONException e) {
			CatchLog.sendLog(1, e.getMessage(), event);
			Logger.w("Ad_Android_SDK",  "MonitorUtil::sendMonitor() error");
		}
	}
	/**
	 * A null listener means the request's outcome is not reported back.
	 */
	public static void startMonitorRequest(String url, HttpRequest.HttpRequestListener listener) {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setConnectType(HttpRequest.CONNECT_GET);
		httpRequest.setRequest(url, null, null);
		httpRequest.startRequest(listener);
	}
}
