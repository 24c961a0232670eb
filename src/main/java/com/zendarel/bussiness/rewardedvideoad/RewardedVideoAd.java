/*
 * Requests one rewarded video ad from the ad server and reports the outcome to a listener on the
 * main thread. The constructor builds the ad parameters, and the setters adjust them before
 * startRequestAd runs. startRequestAd merges a shared base JSON with per-ad fields, encodes the
 * body and posts it through HttpRequest. The response listener parses the reply, turns the first
 * entry of batch_ma into a RewardVideoAdNativeData, hands its video URL to the cache and then
 * delivers it. Every result and failure is passed through RewardedVideoAdHandler.
 */
package com.zendarel.bussiness.rewardedvideoad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.videoad.VideoAdNativeResponse;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.RequestData;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.cache.CacheManager;
import com.zendarel.utils.net.HttpRequest;
import com.zendarel.utils.net.NetStateUtil;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoAd {

    private String mAdUnitId = "";
    protected Context mContext = null;
    protected AdParam mParams = null;
    /**
     * Base request JSON from RequestData.packData, built on the first startRequestAd and reused by
     * every later request on this instance.
     */
    private JSONObject requestJson = null;
    /**
     * Holds the last request body that was sent; this class only writes it.
     */
    private JSONObject requestData = null;
    /**
     * Created lazily by the varargs setParameter; each entry becomes a JSON array under its key in
     * every later request.
     */
    private ArrayMap<String, String[]> mStrArrayParams = null;
    private CacheManager mCacheManager = null;
    private VideoAdNativeResponse mResponseData;
    private RewardedVideoAdHandler mOutHandler;
    private RewardedVideoAdListener rewardedVideoAdListener;
    /**
     * Passed to each new HttpRequest; stays 2000 unless setTimeOut changes it.
     */
    public int mTimeOut = 2000;

    public RewardedVideoAd(Context context, String adUnitId, RewardedVideoAdListener rewardedVideoAdListener) {
        this.mParams = new AdParam(context, AdEnum.AdType.VIDEO, adUnitId);
        this.mContext = context;
        this.rewardedVideoAdListener = rewardedVideoAdListener;
        this.mAdUnitId = adUnitId;
        // The check runs after AdParam has already been built, and an empty adUnitId is rejected
        // with the same NullPointerException as a null context.
        if (this.mContext == null || TextUtils.isEmpty(adUnitId)) {
            throw new NullPointerException("Ad_Android_SDK RewardedVideoAd context is null or adUnitId is null");
        }

        mCacheManager = CacheManager.getInstance(mContext);
        // Default extra parameters for every request from this instance.
        this.mParams.setParameter("shareable", "false");
        this.mParams.setParameter("download_alert", "true");
        RequestData.setContext(this.mContext);
        mResponseData = new VideoAdNativeResponse(this.mContext);
        // The handler runs on the main looper, so the listener is called on the UI thread
        // whichever thread the HTTP callback uses.
        mOutHandler = new RewardedVideoAdHandler();
        mOutHandler.setOutListener(this.rewardedVideoAdListener);
    }

    public void setParameter(String key, String value) {
        this.mParams.setParameter(key, value);
    }

    public void removeParameter(String key) {
        this.mParams.removeParameter(key);
    }

    /**
     * Java picks the fixed-arity overload first, so setParameter("tags", "a") goes to mParams,
     * while setParameter("tags", "a", "b") is stored here as ["a","b"]. A null or empty array is
     * ignored, and repeating a key replaces its array.
     */
    public void setParameter(String key, String... value) {
        if (value != null && value.length > 0) {
            if (this.mStrArrayParams == null) {
                mStrArrayParams = new ArrayMap<String, String[]>();
            }
            mStrArrayParams.put(key, value);
        }
    }

    public void setTimeOut(int timeOut) {
        this.mTimeOut = timeOut;
        if (MIGUAdKeys.IS_DEBUG) {
            // The toast appears only when the debug flag is set.
            Toast.makeText(mContext, "请求超时时间：" + mTimeOut, Toast.LENGTH_SHORT).show();
        }
    }

    public void setAdSize(int adw, int adh) {
        // Both sides must be positive; otherwise only an error is logged and the previously set
        // size stays in use.
        if (adw > 0 && adh > 0) {
            this.mParams.setAdWidth(adw);
            this.mParams.setAdHeight(adh);
        } else {
            Logger.e_dev("Ad_Android_SDK", "Incorrect ad size, please reset！");
        }
    }

    private void packExtInfo(JSONObject jo) {
        try {
            JSONObject extObj = null;
            // The "ext" parameter is expected to hold a JSON object string; if it does not parse,
            // the JSONException skips the rest of this method and no "ext" key is added.
            if (this.mParams != null && this.mParams.getParameter("ext") != null) {
                extObj = new JSONObject(this.mParams.getParameter("ext"));
            } else {
                extObj = new JSONObject();
            }
            // The pnumber from ext is stored only while none is saved yet, so the first value
            // saved is kept; optString yields an empty string when ext has no pnumber.
            if (TextUtils.isEmpty((String) SPUtil.get(mContext, "pnumber", ""))) {
                String pnumber = extObj.optString("pnumber");
                SPUtil.put(mContext, "pnumber", pnumber);
            }
            // ext is sent as a string holding the JSON, not as a nested object.
            jo.put("ext", extObj.toString());

        } catch (JSONException e) {
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
        }
    }

    /**
     * Packaging of request data
     */
    private JSONObject packAdData(JSONObject jo) throws Exception {
        AdParam params = this.mParams;
        // Debug logging is switched for the whole logger on every request; parseBoolean is true
        // only for "true" in any case, and a missing parameter gives false.
        if (Boolean.parseBoolean(params.getParameter("debug_mode"))) {
            Logger.setDebugLogging(true);
        } else {
            Logger.setDebugLogging(false);
        }

        jo.put("adunitid", params.getAdUnitId());
        jo.put("adw", params.getAdWidth());
        jo.put("adh", params.getAdHeight());
        jo.put("isboot", params.getIsBoot());
        jo.put("ts", getTS());

        // The array parameters are put before geo, context and contentId, so a single-string value
        // under one of those keys replaces an array stored under the same key.
        packExtInfo(jo);
        packStrArrayParams(jo);
        String value = params.getParameter("geo");
        if (!TextUtils.isEmpty(value)) {
            jo.put("geo", value);
        }

        value = params.getParameter("context");
        if (!TextUtils.isEmpty(value)) {
            jo.put("context", value);
        }

        value = params.getParameter("contentId");
        if (!TextUtils.isEmpty(value)) {
            jo.put("contentId", value);
        }

        String appid = params.getParameter("appid");
        // The appid parameter wins; RequestData supplies the fallback, and if both are empty an
        // error is thrown before any network call is made.
        if (TextUtils.isEmpty(appid)) {
            appid = RequestData.getAppid(mContext);
        }
        if (TextUtils.isEmpty(appid)) {
            Logger.e_dev("Ad_Android_SDK", "invalid appid!");
            throw new MIGUAdError(71005);
        }
        jo.put("appid", appid);

        return jo;
    }

    /**
     * synchronized so that overlapping calls cannot both build requestJson or interleave their
     * writes to requestData.
     */
    public synchronized void startRequestAd(int batchCount) {
        // With no network, a failure is posted at once and no request is built.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_FAILED, new MIGUAdError(71003));
            return;
        }
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.VIDEO + ", " + this.mParams.getAdUnitId());
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.VIDEO + " is requesting" + this.toString());

        // Built once and then reused. packAdData writes into a fresh copy of this object, so an
        // optional key such as geo that was sent earlier is not kept after its parameter is
        // removed.
        if (requestJson == null) {
            requestJson = RequestData.packData();
        }

        try {
            JSONObject jData = packAdData(new JSONObject(requestJson.toString()));
            // batch_cnt is sent as a string, yet parseResponseData delivers only the first entry
            // of batch_ma whatever this count is.
            jData.put("batch_cnt", "" + batchCount);

            Logger.i_dev("Ad_Android_SDK", "send:" + jData.toString());
            Logger.writeLog(mContext, jData.toString(), 2);
            requestData = jData;
            // The body is the UTF-8 JSON text, encoded with Encrypter.zip5xEncode before posting.
            byte[] data = Encrypter.zip5xEncode(jData.toString().getBytes());
            HttpRequest request = new HttpRequest();
            request.setConnectType(HttpRequest.CONNECT_POST);
            request.setTimeOut(mTimeOut);

            // Preview mode posts to the preview server with no query string; otherwise the ad unit
            // id goes in the query as cid.
            if (MIGUAdKeys.IS_PREVIEW) {
                request.setRequest(Constants.PREVIEW_URL_SERVER, null, data);
            } else {
                String params = "cid=" + mAdUnitId;
                Log.d("sdkdebug", Config.URL_SERVER);
                request.setRequest(Config.URL_SERVER, params, data);
            }
            // The outcome arrives through mHttpRequestListener; any exception while building the
            // request above is reported as error 71001.
            request.startRequest(mHttpRequestListener);
        } catch (Exception e) {
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_FAILED, new MIGUAdError(71001));
        }
    }

    /**
     * Http request callback
     */
    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {
        @Override
        public void onResult(byte[] data) {
            try {
                if (data != null) {
                    // The reply is decoded as UTF-8 before parsing; an error object thrown during
                    // parsing is forwarded unchanged, and any other exception becomes error 71003.
                    String str = EncodingUtils.getString(data, "utf-8");
                    parseResponseData(str);
                } else {
                    Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
                }
            } catch (MIGUAdError e) {
                mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_FAILED, e);
            } catch (Exception e) {
                mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_FAILED, new MIGUAdError(71003));
                e.printStackTrace();
            }
        }

        @Override
        public void onBufferReceive(byte[] buffer) {

        }

        @Override
        public void onError(Exception e, int errorCode) {
            // The code from HttpRequest is wrapped in the error object as it is.
            mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_FAILED, new MIGUAdError(errorCode));
        }
    };

    /**
     * Response data parsing
     *
     * @param jResponse
     * @throws MIGUAdError
     */
    private void parseResponseData(String jResponse) throws MIGUAdError {
        // parseData fills rc and batch_ma; only rc 70200 goes on to build an ad, and any other rc
        // is reported back as the error code itself.
        mResponseData.parseData(jResponse);
        ArrayList<RewardVideoAdNativeData> list = new ArrayList<RewardVideoAdNativeData>();
        if (70200 == mResponseData.rc) {
            try {
                // A batch_ma without an object at index 0 throws JSONException, reported as 70500;
                // a null batch_ma throws outside this try and ends in onResult's 71003 branch.
                JSONObject jObj = mResponseData.batch_ma.getJSONObject(0);
                if (jObj != null) {
                    RewardVideoAdNativeData nativeData = new RewardVideoAdNativeData(jObj, mContext, mParams);

                    // Cache video files
                    cacheFile(nativeData);
                    list.add(nativeData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MIGUAdError error = new MIGUAdError(70500);
                mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_FAILED, error);
            }
            if (list.size() > 0) {
                mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_RECEIVE, list);
            } else {
                mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_FAILED, new MIGUAdError(mResponseData.rc));
            }
        } else {
            mOutHandler.sendMsg(RewardedVideoAdHandler.MSG_OUT_AD_FAILED, new MIGUAdError(mResponseData.rc));
        }
    }

    private String getTS() {
        // Seconds since the epoch; integer division drops the milliseconds, so 5,999 ms gives "5".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Data in ArrayMap format is packaged into JSONObject
     *
     * @param jObj
     */
    private void packStrArrayParams(JSONObject jObj) {
        if (this.mStrArrayParams != null && this.mStrArrayParams.size() > 0) {
            for (String key : mStrArrayParams.keySet()) {
                String[] array = mStrArrayParams.get(key);
                if (array != null && array.length > 0) {
                    int len = array.length;
                    JSONArray ja = new JSONArray();
                    // Elements keep their varargs order in the JSON array.
                    for (int i = 0; i < len; i++) {
                        ja.put(array[i]);
                    }
                    try {
                        jObj.put(key, ja);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.e_dev("Ad_Android_SDK", e.getMessage());
                    }
                }
            }
        }
    }

    private void cacheFile(RewardVideoAdNativeData nativeData) {
        Logger.d_dev("Ad_Android_SDK", "开始缓存");
        NetStateUtil.getNetWorkState(mContext);
        String md5 = nativeData.getMd5();
        String url = nativeData.video_url;
        Logger.d_dev("Ad_Android_SDK", "开始缓存 md5==" + md5);
        Logger.d_dev("Ad_Android_SDK", "开始缓存 url==" + url);
        // With an empty video URL nothing is cached; otherwise the URL and its md5 are given to
        // the CacheManager before startCache is called.
        if (!TextUtils.isEmpty(url)) {
            mCacheManager.setFileUrl(url, md5);
            mCacheManager.startCache();
        }
    }
}
