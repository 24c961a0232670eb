/*
 * Builds flat JSON records that describe timeouts, request durations and caught exceptions. Every
 * record goes through the private sendLog(String), which writes it to the developer log through
 * Logger.e_dev and then passes its UTF-8 bytes to sendCatchMonitor. The log_type value tells the
 * record kinds apart: 1 for timeouts, 2 for request timing and 3 for caught exceptions. Most
 * numeric values are stored as decimal strings.
 */
package com.zendarel.utils;

import android.text.TextUtils;

import com.zendarel.param.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Send the catch log
 */

public class CatchLog {
    private static final String TAG = "CatchLog ";
    public final static String LOG_TYPE = "log_type";
    public final static String ERROR_LOG = "error_log";
    public final static String REQUEST_TIME_CONSUMING = "request_time_consuming";
    public final static int TIMEOUT_TYPE = 1;
    public final static int REQUEST_TYPE = 2;
    public final static int TRYCACHE_TYPE = 3;
    public final static String CACHE_TYPE = "cache_type";
    public final static int SYSTEM_CATCH = 1;
    public final static int CUSTOM_CATCH = 2;
    public final static String REQUEST_TIMEOUT = "timeout";

    private static void sendCatchMonitor(byte[] data) {

    }

    /**
     * Send the request log
     */
    public static void sendRequestLog(long requestTimeConsuming, JSONObject requestData) {
        // A null payload is replaced by an empty object. A non-null payload is changed in place,
        // so the caller's object keeps the keys added here.
        if (requestData == null) {
            requestData = new JSONObject();
        }
        try {
            requestData.put(REQUEST_TIME_CONSUMING, "" + requestTimeConsuming);
            requestData.put(LOG_TYPE, REQUEST_TYPE + "");
            sendLog(requestData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendTimeoutLog(long requestTimeOut, JSONObject jsonObject, String errorMsg) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(REQUEST_TIMEOUT, "" + requestTimeOut);
            // Timeout records always carry SYSTEM_CATCH as their cache type, whatever caused the
            // timeout.
            jsonObject.put(CACHE_TYPE, SYSTEM_CATCH + "");
            jsonObject.put(LOG_TYPE, TIMEOUT_TYPE + "");
            jsonObject.put(ERROR_LOG, errorMsg);
            sendLog(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendDeviceInfoCatch(String errorMsg, int cacheType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CACHE_TYPE, cacheType + "");
            jsonObject.put(ERROR_LOG, errorMsg);
            jsonObject.put(LOG_TYPE, TRYCACHE_TYPE + "");
            sendLog(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static void sendLog(int cacheType, String errorMsg, String adUnitId) {
        // Starts from the shared request payload returned by RequestData.packData and falls back
        // to an empty object when that returns null.
        JSONObject jsonObject = RequestData.packData();
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(CACHE_TYPE, cacheType + "");
            jsonObject.put(ERROR_LOG, errorMsg);
            jsonObject.put(LOG_TYPE, TRYCACHE_TYPE);
            // The ad unit key is added only when the id is neither null nor empty.
            if (!TextUtils.isEmpty(adUnitId)) {
                jsonObject.put("adunitid", adUnitId);
            }
            sendLog(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private static void sendLog(String s) {
        try {
            Logger.e_dev("Ad_Android_SDK", TAG + s);
            sendCatchMonitor(s.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e_dev("Ad_Android_SDK", TAG+e.getMessage());
        }
    }
}
