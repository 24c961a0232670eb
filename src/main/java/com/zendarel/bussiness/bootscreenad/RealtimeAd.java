/*
 * Builds a boot-screen ad request from the AdParam values, encodes it and POSTs it through
 * HttpRequest. The response is parsed by NativeResponse, turned into BootScreenData items, and its
 * asset list may be queued for caching. The result or error is delivered once, either straight to
 * the outer listener (when asyn_return is "true") or as a BootScreenHandler message. Delivery
 * happens only while the handler still holds MSG_WAITING; a result arriving after that is logged
 * and dropped. The setters (timeout, class name, listener, bundle, cache type) must run before
 * startRequestAd, because the request builder and the response callbacks read those fields.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.MIGUBootScreenAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.BaseAd;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.NativeResponse;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.FileUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.cache.CacheManager;
import com.zendarel.utils.cache.FileCacheUtil;
import com.zendarel.utils.net.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeAd extends BaseAd {
    /**
     * When this is non-empty and debug mode is on, onResult parses this string in place of the
     * real response body.
     */
    public static String testData = "";
    private static final String TAG = "RealtimeAd";
    private String mClassName = null;
    private Bundle mActivityBundle = null;
    private MIGUBootScreenAdListener mOutListener;
    // 图片缓存类型，0表示图片缓存，1表示不缓存，-1外部没有设置。
    private int image_cache_type = -1;
    private boolean cacheable = false;
    private CacheManager mCacheManager = null;
    private BootScreenHandler mUiHandler;
    private NativeResponse mResponseData;
    /**
     * Chooses the delivery path: true calls mOutListener directly, false posts MSG_LOADED or
     * MSG_FAILED to mUiHandler.
     */
    private boolean aysnReturn = false;
    /**
     * 发起网络请求的时间,毫秒
     */
    private long startLoadTime;

    /**
     * 调接口的开始时间,用于统计请求耗时
     */
    private long requestStartTime;
    /**
     * 各个阶段 的耗时 记录
     */
    private HashMap<String, String> timeslot = new HashMap<String, String>();

    /**
     * 开始请求广告的时间,毫秒
     */
    private long initAdTime;
    /**
     * 接受服务端返回数据时间 ，毫秒
     */
    private long receiveResposeTime;
    /**
     * 服务端返回后Sdk解析 数据返回给 应用层时间,毫秒
     */
    private long returnResposeTime;
    /**
     * 服务端返回的 sessionid
     */
    private String sessionid;

    public RealtimeAd(Context context, AdParam params, BootScreenHandler uiHandler) {
        super(context, params.getAdUnitId());
        mParams = params;
        mContext = context;
        // String.equals is case-sensitive, so only the exact value "true" switches to direct
        // delivery; "TRUE" keeps handler delivery.
        if (!TextUtils.isEmpty(params.getParameter("asyn_return")) && params.getParameter("asyn_return").equals("true")) {
            aysnReturn = true;
        }
        // Boolean.parseBoolean ignores case and returns false for null, so a missing debug_mode
        // turns debug logging off.
        if (Boolean.parseBoolean(mParams.getParameter("debug_mode"))) {
            Logger.setDebugLogging(true);
        } else {
            Logger.setDebugLogging(false);
        }
        mResponseData = new NativeResponse(context);
        mUiHandler = uiHandler;
        mCacheManager = CacheManager.getInstance(mContext);
    }

    /**
     * The value becomes the HttpRequest timeout (cast to int) and is also reported in the timeout
     * log in onError.
     */
    public void setTimeout(long timeout) {
        mTimeout = timeout;
        if (MIGUAdKeys.IS_DEBUG) {
            Toast.makeText(mContext, "请求超时时间：" + mTimeout, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getDefaultTime() {
        return 1500;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public void setOutListener(MIGUBootScreenAdListener listener) {
        this.mOutListener = listener;
    }

    public void setActivityBundle(Bundle bundle) {
        this.mActivityBundle = bundle;
    }

    /**
     * If "ext" is present it is parsed as JSON; otherwise an empty object is used. The pnumber
     * value is stored in SPUtil only while none is stored yet. The ext object is then added as a
     * string, not as a nested object. Malformed ext JSON is logged and reported, and no "ext" key
     * is added.
     */
    private void packExtInfo(JSONObject json) {
        JSONObject temp;
        try {
            if (null != mParams && null != mParams.getParameter("ext")) {
                temp = new JSONObject(mParams.getParameter("ext"));
            } else {
                temp = new JSONObject();
            }
            String pnumber = (String) SPUtil.get(mContext, "pnumber", "");
            // An empty stored value is overwritten with ext's pnumber, which may itself be "", so
            // the check repeats on each request until ext carries a number.
            if (TextUtils.isEmpty(pnumber)) {
                pnumber = temp.optString("pnumber");
                SPUtil.put(mContext, "pnumber", pnumber);

            }

            json.put("ext", temp.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
        }
    }

    /**
     * Fills the shared request JSON. adw and adh are always empty. Optional fields are added only
     * when non-empty, except playersource, which falls back to "". appid comes from the params
     * first and then from RequestData. If neither has one, error 71005 is thrown, and
     * startRequestAd's catch only logs it.
     */
    private JSONObject packAdData(JSONObject requetJson) throws Exception {
        final AdParam params = mParams;
        requetJson.put("adunitid", params.getAdUnitId());
        requetJson.put("adw", "");
        requetJson.put("adh", "");
        requetJson.put("isboot", params.getIsBoot());
        requetJson.put("ts", getTS());
        //检测是否设置了 图片缓存方式，否则去服务端 默认 缓存
        if (image_cache_type == 0 || image_cache_type == 1) {
            requetJson.put("image_cache_type", image_cache_type);
        }
        String platform = params.getParameter("adsize");
        requetJson.put("adsize", platform);
        packExtInfo(requetJson);

        packArrayParams(requetJson);
        packStrArrayParams(requetJson);

        String keyword = params.getParameter("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            JSONArray keywordArray = new JSONArray();
            // A single keyword is sent as a one-element array.
            keywordArray.put(keyword);
            requetJson.put("keyword", keywordArray);
        }

        String context = params.getParameter("context");
        if (!TextUtils.isEmpty(context)) {
            requetJson.put("context", context);
        }

        String stbId = params.getParameter("stbid");
        if (!TextUtils.isEmpty(stbId)) {
            requetJson.put("stbid", stbId);
        }

        String userGroup = params.getParameter("usergroup");
        if (!TextUtils.isEmpty(userGroup)) {
            requetJson.put("usergroup", userGroup);
        }

        String geo = params.getParameter("geo");
        if (!TextUtils.isEmpty(geo)) {
            requetJson.put("geo", geo);
        }

        String playerSource = params.getParameter("playersource");
        if (!TextUtils.isEmpty(playerSource)) {
            requetJson.put("playersource", playerSource);
        } else {
            requetJson.put("playersource", "");
        }

        String appId = params.getParameter("appid");
        // 先从params中拿appId
        if (TextUtils.isEmpty(appId)) {
            appId = RequestData.getAppid(mContext);
        }

        if (TextUtils.isEmpty(appId)) {
            Logger.e_dev("Ad_Android_SDK", "invalid appid!");
            CatchLog.sendLog(2, "RealtimeAd invalid appid!", mAdUnitId);
            throw new MIGUAdError(71005);
        } else {
            requetJson.put("appid", appId);
        }

        return requetJson;
    }

    /**
     * requestCount is sent as the string "batch_cnt". initAdTime marks the start of the
     * "initAdTime" interval recorded in timeslot.
     */
    public synchronized void startRequestAd(int requestCount) {
        initAdTime = System.currentTimeMillis();
        // 网络不可用
        if (!NetworkUtil.isNetworkAvailable(mContext)) {

            MIGUAdError error = new MIGUAdError(71003);
            if (!isTimeOut()) {
                if (aysnReturn) {
                    if (null != mOutListener) {
                        mOutListener.onAdFailed(error);
                    }
                } else {
                    mUiHandler.sendMsg(BootScreenHandler.MSG_FAILED, error);
                }
                mUiHandler.removeMessages(BootScreenHandler.MSG_WAITING);
            }
            return;
        }

        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE + ", " + mParams.getAdUnitId());
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE + " is requesting" + this.toString());

        // requestJson is kept between calls and packAdData adds to the same object, so an optional
        // key set by an earlier call (e.g. keyword) stays when a later call has no value for it.
        if (null == requestJson) {
            requestJson = RequestData.packData();
        }

        try {
            JSONObject dataJ = packAdData(requestJson);

            dataJ.put("batch_cnt", requestCount + "");
            Logger.i_dev("Ad_Android_SDK", "send:" + dataJ.toString());
            byte[] d = dataJ.toString().getBytes();

            d = Encrypter.zip5xEncode(d);

            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setConnectType(HttpRequest.CONNECT_POST);
            // server url
            if (MIGUAdKeys.IS_PREVIEW) {
                httpRequest.setRequest(Constants.PREVIEW_URL_SERVER, null, d);
            } else {

                String urlParams = "cid=" + mAdUnitId;
                Logger.d_dev("Ad_Android_SDK", "Constants.URL_SERVER==" + Config.URL_SERVER);
                httpRequest.setRequest(Config.URL_SERVER, urlParams, d);
            }
            // set timeout
            httpRequest.setTimeOut((int) mTimeout);
            startLoadTime = System.currentTimeMillis();

            // Records the time spent building the request, e.g. initAdTime 1000 and startLoadTime
            // 1012 give "12".
            timeslot.put("initAdTime", String.valueOf(startLoadTime - initAdTime));

            // start Request
            httpRequest.startRequest(mHttpRequestListener);

            requestData = dataJ;

            requestStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            // Any failure here, including the missing-appid error, is only reported to CatchLog;
            // no failure callback or message is sent.
            CatchLog.sendLog(1, "RealtimeAd" + e.getMessage(), mAdUnitId);
        }

    }

    /**
     * 返回结果回调
     */
    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {
        @Override
        public void onResult(byte[] result) {
            Logger.d_dev("Ad_Android_SDK", "开始parseResponseData");
            receiveResposeTime = System.currentTimeMillis();
            // Records the network time: a send at 1012 and a reply at 1300 give "288".
            timeslot.put("receiveResposeTime", String.valueOf(receiveResposeTime - startLoadTime));
            try {
                if (null != result) {
                    String responseResult = EncodingUtils.getString(result, "utf-8");
                    // 调试模式下使用测试数据
                    if (!TextUtils.isEmpty(testData) && MIGUAdKeys.IS_DEBUG) {
                        responseResult = testData;
                    }
                    // True for image_cache_type -1 (unset) and 0; only 1 makes it false, which
                    // skips building the ad items in parseResponseData.
                    boolean isSigleRequest = image_cache_type != 1;
                    parseResponseData(responseResult, isSigleRequest);
                } else { // empty
                    // A null body is reported as error 70500.
                    MIGUAdError adError = new MIGUAdError(70500);
                    if (!isTimeOut()) {
                        returnResposeTime = System.currentTimeMillis();
                        timeslot.put("returnResposeTime", String.valueOf(returnResposeTime - receiveResposeTime));
                        mUiHandler.removeMessages(BootScreenHandler.MSG_WAITING);
                        if (aysnReturn) {
                            if (null != mOutListener) {
                                mOutListener.onAdFailed(adError);
                            }
                        } else {
                            mUiHandler.sendMsg(BootScreenHandler.MSG_FAILED, adError);
                        }
                    }
                    // The "_link_ma" cache data for this ad unit is cleared on the null-body,
                    // exception and onError paths.
                    String linkMaFaID = mAdUnitId + "_link_ma";
                    FileUtil.cleanData(mContext, linkMaFaID);
                    Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
                }
                // The request duration is logged after a null body or a parse that returns
                // normally; a throw from parseResponseData skips it.
                long requestTime = System.currentTimeMillis() - requestStartTime;
                CatchLog.sendRequestLog(requestTime, requestData);
            } catch (Exception e) {

                String linkMaFaID = mAdUnitId + "_link_ma";
                FileUtil.cleanData(mContext, linkMaFaID);
                MIGUAdError adException = new MIGUAdError(71001);
                if (!isTimeOut()) {
                    mUiHandler.removeMessages(BootScreenHandler.MSG_WAITING);
                    if (aysnReturn) {
                        if (null != mOutListener) {
                            mOutListener.onAdFailed(adException);
                        }
                    } else {
                        mUiHandler.sendMsg(BootScreenHandler.MSG_FAILED, adException);
                    }
                }
                e.printStackTrace();
                CatchLog.sendLog(1, "RealtimeAd" + e.getMessage(), mAdUnitId);
            }
        }

        @Override
        public void onBufferReceive(byte[] buffer) {

        }

        @Override
        public void onError(Exception e, int responseCode) {
            // The HTTP response code from HttpRequest is used directly as the error code.
            String linkMaFaID = mAdUnitId + "_link_ma";
            FileUtil.cleanData(mContext, linkMaFaID);
            CatchLog.sendTimeoutLog(mTimeout, requestData, "RealtimeAd" + e.getMessage());

            MIGUAdError adException = new MIGUAdError(responseCode);
            if (!isTimeOut()) {
                mUiHandler.removeMessages(BootScreenHandler.MSG_WAITING);
                if (aysnReturn) {
                    if (null != mOutListener) {
                        mOutListener.onAdFailed(adException);
                    }
                } else {
                    mUiHandler.sendMsg(BootScreenHandler.MSG_FAILED, adException);
                }
            }
            return;
        }
    };

    /**
     * An rc of 70200 is the only success branch. Any other rc is delivered as an error with that
     * same code. A JSONException while building the items is delivered as error 7. Every delivery
     * is gated by isTimeOut, and each branch records "returnResposeTime" except the JSONException
     * branch when the wait has already ended.
     */
    private void parseResponseData(String responseData, boolean isSingle) throws MIGUAdError {
        mResponseData.parseData(responseData, mAdUnitId, isSingle);
        timeslot.put("sessionid", mResponseData.sessionid);
        if (70200 == mResponseData.rc) {

            BootScreenData adData = new BootScreenData();
            List<MIGUBootScreenAdDataItemRef> nativeData = new ArrayList<MIGUBootScreenAdDataItemRef>();
            try {
                // When isSingle is false, bootScreenAdDataItems is not set here, and adData is
                // delivered without items built from batch_ma.
                if (isSingle) {
                    for (int i = 0; i < mResponseData.batch_ma.length(); i++) {
                        nativeData.add(BootScreenAdDataFactory.createNativeAdData(mResponseData.batch_ma.getJSONObject(i), mContext, mParams, mClassName,
                                mActivityBundle, mAdUnitId));
                    }
                    adData.bootScreenAdDataItems = nativeData;
                }
                String cacheString = mParams.getParameter("cacheable");
                // 是否缓存图片 文件
                boolean isCacheable = (!TextUtils.isEmpty(cacheString)) ? Boolean.parseBoolean(cacheString) : true;
                if (isCacheable) {
                    // Caching is queued before the timeout check, so assets are still cached when
                    // the result itself is dropped.
                    cacheFile(mResponseData.image_cache);
                }
                if (!isTimeOut()) {
                    mUiHandler.removeMessages(BootScreenHandler.MSG_WAITING);
                    returnResposeTime = System.currentTimeMillis();
                    timeslot.put("returnResposeTime", String.valueOf(returnResposeTime - receiveResposeTime));
                    if (aysnReturn) {
                        if (null != mOutListener) {
                            mOutListener.onAdLoaded(adData);
                        }
                    } else {
                        mUiHandler.sendMsg(BootScreenHandler.MSG_LOADED, adData);
                    }
                } else {
                    returnResposeTime = System.currentTimeMillis();
                    timeslot.put("returnResposeTime", String.valueOf(returnResposeTime - receiveResposeTime));
                    Logger.d_dev("Ad_Android_SDK", "请求超时，丢弃数据");
                }

            } catch (JSONException e) {

                e.printStackTrace();
                MIGUAdError rendError = new MIGUAdError(7);
                if (!isTimeOut()) {
                    returnResposeTime = System.currentTimeMillis();
                    timeslot.put("returnResposeTime", String.valueOf(returnResposeTime - receiveResposeTime));
                    mUiHandler.removeMessages(BootScreenHandler.MSG_WAITING);
                    if (aysnReturn) {
                        if (null != mOutListener) {
                            mOutListener.onAdFailed(rendError);
                        }
                    } else {
                        mUiHandler.sendMsg(BootScreenHandler.MSG_FAILED, rendError);
                    }
                }

            }
        } else {
            returnResposeTime = System.currentTimeMillis();
            timeslot.put("returnResposeTime", String.valueOf(returnResposeTime - receiveResposeTime));
            MIGUAdError error = new MIGUAdError(mResponseData.rc);
            if (!isTimeOut()) {
                mUiHandler.removeMessages(BootScreenHandler.MSG_WAITING);
                if (aysnReturn) {
                    if (null != mOutListener) {
                        mOutListener.onAdFailed(error);
                    }
                } else {
                    mUiHandler.sendMsg(BootScreenHandler.MSG_FAILED, error);
                }
            }

        }


    }

    /**
     * 缓存服务端返回的图片、视频和压缩包文件
     */
    private void cacheFile(JSONArray image_cache_array) {
        String cache4G = mParams.getParameter("AD_CACHEABLE_4G");
        boolean isc4G = Boolean.parseBoolean(cache4G);
        boolean isCacheable = FileCacheUtil.theNetworkCanCache(mContext);
        boolean isCacheable4G = FileCacheUtil.theNetworkCanCache(mContext, isc4G);

        if (null != image_cache_array && image_cache_array.length() > 0) {
            int len = image_cache_array.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject imgObj = image_cache_array.getJSONObject(i);
                    String md5 = imgObj.optString("md5");
                    String url = null;
                    Logger.d_dev("Ad_Android_SDK", "开始缓存图片 是否缓存网络" + isCacheable4G + " md5" + md5);
                    if (imgObj.has("imgUrl") && isCacheable4G) {
                        url = imgObj.optString("imgUrl");
                        mCacheManager.setFileUrl(url, md5);
                    }
                    Logger.d_dev("Ad_Android_SDK", "开始缓存视频 是否缓存网络" + isCacheable + " md5" + md5);
                    if (imgObj.has("videoUrl") && isCacheable) {
                        url = imgObj.optString("videoUrl");
                        mCacheManager.setFileUrl(url, md5);
                    }
                    // 缓存包缓存
                    if (imgObj.has("zipUrl")) {
                        url = imgObj.optString("zipUrl");
                        mCacheManager.setFileUrl(url, md5);
                    }

                } catch (JSONException e) {
                    Logger.e_dev("Ad_Android_SDK", e.getMessage());
                }
            }
            mCacheManager.startCache();
        }
    }

    /**
     * Reports true when there is no outer listener, so neither delivery path fires in that case.
     * Otherwise it reports true once MSG_WAITING is no longer pending. Each delivery removes
     * MSG_WAITING, so any later callback sees true and delivers nothing.
     */
    private boolean isTimeOut() {
        boolean isTimeout = false;

        if (null == mOutListener) {
            isTimeout = true;
        } else {
            isTimeout = !mUiHandler.hasMessages(BootScreenHandler.MSG_WAITING);
        }

        return isTimeout;
    }

    /**
     * Returns the live map, so later requests on this instance keep changing what the caller
     * holds.
     */
    public HashMap<String, String> getTimeslot() {
        return timeslot;
    }

    /**
     * 设置图片缓存类型
     *
     * @param image_cache_type 0表示缓存,1表示不缓存
     */
    public void setImage_cache_type(int image_cache_type) {
        this.image_cache_type = image_cache_type;
    }

    public int getImage_cache_type() {
        return image_cache_type;
    }
}
