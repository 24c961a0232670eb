/*
 * Builds an ad request, sends it over HTTP, and turns the reply into either an ad-received or an
 * ad-failed message posted through HtmlHandler to the caller's listener. startRequestAd checks the
 * network, copies a shared base JSON, adds unit, time and caller parameters in packAdData, encodes
 * the bytes and posts them. The reply comes back to mHttpRequestListener, which hands the text to
 * parseResponseData. Failures at any stage become MIGUAdError values sent through the same
 * handler, except the no-network case, which calls the listener directly.
 */
package com.zendarel.bussiness.html;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUHtmlAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.RequestData;
import com.zendarel.param.ResponseData;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.net.HttpRequest;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * html ad class, connect server and receive ad info
 */
public class HtmlAd{
    /**
     * When non-empty and MIGUAdKeys.IS_DEBUG is set, this replaces the body of every server reply,
     * so responses can be exercised without changing the server.
     */
    public static String testData = "";
    /**
     * Static, so it is built once on the first request and shared by every instance; each request
     * packs a copy of it.
     */
    private static JSONObject requestJson;
    protected Context mContext;
    protected AdParam mParams;
    private ResponseData mResponseData;
    private HtmlHandler muihandler;
    private MIGUHtmlAdListener mlistener;
    private String mAdUnitId = "";

    /**
     * Every outcome here is reported through muihandler, never by calling mlistener directly.
     */
    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {

        @Override
        public void onResult(byte[] result) {
            try {
                if (result != null) {
                    String jsonData = EncodingUtils.getString(result, "utf-8");
                    // The test data only replaces a reply that arrived; a null result is just
                    // logged and the listener is never told.
                    if (!TextUtils.isEmpty(testData) && MIGUAdKeys.IS_DEBUG) {
                        jsonData = testData;
                    }
                    parseResponseData(jsonData);
                } else {
                    Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
                }
            } catch (MIGUAdError adException) {
                muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, adException);
            } catch (Exception exception) {
                MIGUAdError adException = new MIGUAdError(71003);
                muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, adException);
                exception.printStackTrace();
            }
        }

        @Override
        public void onBufferReceive(byte[] result) {
        }

        @Override
        public void onError(Exception error, int statusCode) {
            // The HTTP status code is passed through unchanged as the error code.
            MIGUAdError adException = new MIGUAdError(statusCode);
            muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, adException);
        }
    };

    /**
     * set extra parameter
     * 
     * @param key
     *            parameter key
     * @param value
     *            parameter value
     */
    public void setParameter(String key, String value) {
        mParams.setParameter(key, value);
    }

    /**
     * HtmlAd constructor
     * 
     * @param mContext
     *            Activity content
     * @param adUnitId
     *            ad unit id
     * @param listener
     *            a call back interface receive result
     */
    public HtmlAd(Context mContext, String adUnitId, MIGUHtmlAdListener listener) {
        // Parameters are always built with the BANNER type.
        mParams = new AdParam(mContext, AdEnum.AdType.BANNER, adUnitId);
        this.mContext = mContext;
        mlistener = listener;
        mAdUnitId = adUnitId;
        mResponseData = new ResponseData(mContext);
        muihandler = new HtmlHandler();
        muihandler.setOutListener(mlistener);
    }

    /**
     * pack ad info to json data
     * 
     * @param jsonData
     *            json data to be packed
     * @return packed json data
     * @throws Exception
     */
    private JSONObject packAdData(JSONObject jsonData) throws Exception {
        AdParam params = mParams;
        jsonData.put("adunitid", params.getAdUnitId());
        // Width and height are always sent as empty strings.
        jsonData.put("adw", "");
        jsonData.put("adh", "");
        jsonData.put("isboot", params.getIsBoot());
        jsonData.put("ts", getTS());
        jsonData.put("ext", params.getParameter("ext"));
        jsonData.put("js_call_native", "1");
        String geo = params.getParameter("geo");
        if (!TextUtils.isEmpty(geo)) {
            jsonData.put("geo", geo);
        }
        String context = params.getParameter("context");
        if (!TextUtils.isEmpty(context)) {
            jsonData.put("context", context);
        }
        String stbid = params.getParameter("stbid");
        if (!TextUtils.isEmpty(stbid)) {
            jsonData.put("stbid", stbid);
        }
        String usergroup = params.getParameter("usergroup");
        if (!TextUtils.isEmpty(usergroup)) {
            jsonData.put("usergroup", usergroup);
        }
        String appid = params.getParameter("appid");
        // A caller-set appid wins; otherwise RequestData.getAppid is used, and if both are empty
        // the 71005 error thrown below reaches the catch in startRequestAd.
        if (TextUtils.isEmpty(appid)) {
            appid = RequestData.getAppid(mContext);
        }
        if (TextUtils.isEmpty(appid)) {
            Logger.e_dev("Ad_Android_SDK", "invalid appid!");
            throw new MIGUAdError(71005);
        }
        jsonData.put("appid", appid);
        return jsonData;
    }

    /**
     * send request
     */
    public synchronized void startRequestAd() {
    	// This failure skips the handler, so the listener is called on the calling thread before
    	// startRequestAd returns.
    	if (!NetworkUtil.isNetworkAvailable(mContext)) {
    		mlistener.onAdFailed(new MIGUAdError(71003));
    		return;
    	}
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.BANNER + ", " + (mParams.getAdUnitId()));
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.BANNER + " is requesting" + this.toString());
        if (null == requestJson) {
            requestJson = RequestData.packData();
        }

        // packages ad data and sends request
        try {
            // Round-tripping through toString gives a fresh object, so the fields packAdData adds
            // never land in the shared requestJson.
            JSONObject jsonData = packAdData(new JSONObject(requestJson.toString()));
            jsonData.put("batch_cnt", 1 + "");
            Logger.i("Ad_Android_SDK", "send:" + jsonData.toString());
            Logger.writeLog(mContext, jsonData.toString(), 2);
            // compresses json data
            byte[] zippedData = Encrypter
                    .zip5xEncode(jsonData.toString().getBytes());
            HttpRequest request = new HttpRequest();
            request.setConnectType(HttpRequest.CONNECT_POST);
            // Preview mode posts with no query string; otherwise the query carries the unit id, so
            // unit "A1" sends "cid=A1".
            if (MIGUAdKeys.IS_PREVIEW) {
                request.setRequest(Constants.PREVIEW_URL_SERVER , null , zippedData);
            } else {
                String param = "cid=" + mAdUnitId;
                request.setRequest(Config.URL_SERVER, param, zippedData);
            }
            request.startRequest(mHttpRequestListener);
        } catch (Exception e) {
            // A MIGUAdError from packAdData keeps its own code, such as 71005 for a missing appid;
            // any other exception becomes 71003.
            muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, e instanceof MIGUAdError ? (MIGUAdError) e : new MIGUAdError(71003));
        }
    }

    /**
     * parse response data
     * 
     * @param responseJsonData
     *            json data to be parsed
     * @throws MIGUAdError
     */
    private void parseResponseData(String responseJsonData)
            throws MIGUAdError {
        mResponseData.parseData(responseJsonData, mParams.getAdUnitId());
        // Only rc 70200 produces HtmlData and a receive message; any other rc is sent on as the
        // error code itself.
        if (70200 == mResponseData.rc) {
            HtmlData adData = new HtmlData(mResponseData, mContext, mParams);
            muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_RECEIVE, adData);
        } else {
            muihandler.sendMsg(HtmlHandler.MSG_OUT_AD_FAILED, new MIGUAdError(mResponseData.rc));
        }
    }

    /**
     * get ts value of request data
     * 
     * @return current time in seconds
     */
    private String getTS() {
        // Integer division drops the milliseconds, so 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
