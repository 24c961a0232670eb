/*
 * Requests video ads from the ad server for one ad unit and hands every result to a
 * MIGUVideoAdListener through a VideoHandler. A request starts in startRequestAd, loadTimeslotAd
 * or startRequestLinkAd, which first tries a stored link ad. It copies the shared base request
 * JSON, fills it in packAdData, encodes it and posts it. The HTTP listener decodes the reply, and
 * parseResponseData builds data objects, totals their durations in mDurations, optionally caches
 * video files and posts a receive, timeslot or failure message.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.BaseAd;
import com.zendarel.bussiness.videoad.VideoAdBannerData;
import com.zendarel.bussiness.videoad.VideoAdDataRef;
import com.zendarel.bussiness.videoad.VideoAdNativeData;
import com.zendarel.bussiness.videoad.VideoAdNativeResponse;
import com.zendarel.bussiness.videoad.VideoHandler;
import com.zendarel.bussiness.videoad.VideoHighLightData;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.FileUtil;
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

public class MIGUVideoAd extends BaseAd {

    private static final String TAG = " MIGUVideoAd ";
    private MIGUVideoAdListener mListener;
    /**
     * One response holder parses every reply; parseResponseData reads its timeslots, rc, batch_ma
     * and image_cache right after parseData.
     */
    private VideoAdNativeResponse mResponseData;
    /**
     * In this class results reach the caller only through this handler's messages, never by
     * calling mListener directly.
     */
    private VideoHandler mOutHandler;
    /**
     * Sum of the durations of the ads in the last built list, reset to 0 before each list; for
     * example, items of 15 and 30 give 45.
     */
    public int mDurations = 0;
    private long currentTime;  //上次请求的时间
    private ArrayList<VideoAdConfigPatameter> mVideoAdConfigPatameters;

    /**
     * 构造方法
     */
    public MIGUVideoAd(Context context, String adUnitId, MIGUVideoAdListener listener) {
        // mParams and the cache manager are set up before the argument check, so the check comes
        // only after they are built; it then logs and throws NullPointerException, and no handler
        // is created.
        super(context, adUnitId);
        mParams = new AdParam(context, AdEnum.AdType.VIDEO, adUnitId);
        mListener = listener;
        mDurations = 0;
        mCacheManager = CacheManager.getInstance(mContext);
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            CatchLog.sendLog(2, "Ad_Android_SDK MIGUVideoAd context is null or adUnitId is null", adUnitId);
            throw new NullPointerException("Ad_Android_SDK MIGUVideoAd context is null or adUnitId is null");
        }
        RequestData.setContext(context);
        mResponseData = new VideoAdNativeResponse(context);
        mOutHandler = new VideoHandler();
        mOutHandler.setOutListener(mListener);
    }


    public int getDurations() {
        return mDurations;
    }

    /**
     * Field initializers run right after super() and before the rest of the constructor body, so
     * this null is overwritten by the constructor's getInstance call.
     */
    private CacheManager mCacheManager = null;
    /**
     * 设置请求广告的超时时间
     */
    public void setTimeOut(int timeOut) {
        // Read in startRequestAd, where it is narrowed to int for the HTTP request; it affects
        // only requests started after this call.
        mTimeout = timeOut;
        if (MIGUAdKeys.IS_DEBUG)
            Toast.makeText(mContext, "请求超时时间：" + mTimeout, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置广告的宽高
     */
    public void setAdSize(int width, int height) {
        // Both sides must be positive; otherwise the previous size stays in mParams and only a log
        // entry is written.
        if (width > 0 && height > 0) {
            mParams.setAdWidth(width);
            mParams.setAdHeight(height);
        } else {
            Logger.e_dev("Ad_Android_SDK", "Incorrect ad size, please reset！");
        }
    }


    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {
        @Override
        public void onResult(byte[] data) {
            String responseData = null;
            try {
                if (data != null) {
                    String response = EncodingUtils.getString(data, "utf-8");
                    // When the debug flag is on and testData is non-empty, that string replaces
                    // the server body.
                    if (!TextUtils.isEmpty(testData) && MIGUAdKeys.IS_DEBUG)
                        responseData = testData;
                    else
                        responseData = response;
                    parseResponseData(responseData);
                } else {
                    Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
                }
                // The request log is sent even when data was null, but not when parsing threw,
                // since the catch blocks skip this line.
                CatchLog.sendRequestLog(System.currentTimeMillis() - currentTime, requestData);
            } catch (MIGUAdError mugd) {
                CatchLog.sendLog(2, TAG + mugd.getMessage(), mAdUnitId);
                mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, mugd);
            } catch (Exception e) {
                CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
                mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, new MIGUAdError(71003));
                e.printStackTrace();
            }
        }

        @Override
        public void onBufferReceive(byte[] data) {

        }

        @Override
        public void onError(Exception e, int errorType) {
            // The HTTP error type becomes the MIGUAdError code unchanged.
            mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, new MIGUAdError(errorType));
        }
    };

    /**
     * Copies the ext parameter, parsed as JSON, into the request as a string. While no pnumber is
     * stored, the ext pnumber value is saved to preferences; if ext lacks one, an empty string is
     * saved and the check repeats on the next request. Invalid ext JSON is logged and the request
     * goes on without ext.
     */
    private void packExtInfo(JSONObject requestData) {
        try {
            JSONObject extView;
            if (mParams != null && mParams.getParameter("ext") != null) {
                extView = new JSONObject(mParams.getParameter("ext"));
            } else {
                extView = new JSONObject();
            }
            String number = (String) SPUtil.get(mContext, "pnumber", "");
            if (TextUtils.isEmpty(number)) {
                number = extView.optString("pnumber");
                SPUtil.put(mContext, "pnumber", number);
            }
            requestData.put("ext", extView.toString());
        } catch (JSONException e) {
            CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
        }

    }

    /**
     * 打包视频广告请求参数
     */
    private JSONObject packAdData(JSONObject requestData) throws Exception {
        // Fills and returns a fresh copy of requestJson. Optional keys are put only when
        // non-empty, so a removed parameter is not sent again.
        AdParam params = mParams;

        // 调试日志开关
        if (Boolean.parseBoolean(params.getParameter("debug_mode"))) {
            // parseBoolean is false for null or any text other than true, ignoring case, so
            // logging is off unless debug_mode is true; the setting is applied anew on every
            // request.
            Logger.setDebugLogging(true);
        } else {
            Logger.setDebugLogging(false);
        }
        requestData.put("adunitid", params.getAdUnitId());
        requestData.put("adw", params.getAdWidth());
        requestData.put("adh", params.getAdHeight());
        requestData.put("isboot", params.getIsBoot());
        requestData.put("ts", getTS());
        packExtInfo(requestData);

        packArrayParams(requestData);
        packStrArrayParams(requestData);

        String kws = params.getParameter("keyword");
        if (!TextUtils.isEmpty(kws)) {
            // A single keyword string is sent as a one-element JSON array.
            JSONArray mArray = new JSONArray();
            mArray.put(kws);
            requestData.put("keyword", mArray);
        }

        String geo = params.getParameter("geo");
        if (!TextUtils.isEmpty(geo))
            requestData.put("geo", geo);

        String context = params.getParameter("context");
        if (!TextUtils.isEmpty(context))
            requestData.put("context", context);

        String stbid = params.getParameter("stbid");
        if (!TextUtils.isEmpty(stbid))
            requestData.put("stbid", stbid);

        String userGroup = params.getParameter("usergroup");
        if (!TextUtils.isEmpty(userGroup))
            requestData.put("usergroup", userGroup);
        // playersource is always sent, as an empty string when unset.
        String playerSource = params.getParameter("playersource");
        if (!TextUtils.isEmpty(playerSource))
            requestData.put("playersource", playerSource);
        else
            requestData.put("playersource", "");

        // Durations default to 5 and 30 when unset and are sent as strings; given values pass
        // through unchecked.
        String minDuration = params.getParameter("minduration");
        if (!TextUtils.isEmpty(minDuration))
            requestData.put("minduration", minDuration);
        else
            requestData.put("minduration", "5");

        String maxDuration = params.getParameter("maxduration");
        if (!TextUtils.isEmpty(maxDuration)) {
            Logger.e_dev("Ad_Android_SDK", "maxDuration=" + maxDuration);
            requestData.put("maxduration", maxDuration);
        } else
            requestData.put("maxduration", "30");

        String albumId = params.getParameter("contentId");
        if (!TextUtils.isEmpty(albumId))
            requestData.put("contentId", albumId);

        // remove makes sure no timeslot key survives from the copied base JSON when none is set.
        String timeslot = params.getParameter("timeslot");
        if (!TextUtils.isEmpty(timeslot))
            requestData.put("timeslot", timeslot);
        else
            requestData.remove("timeslot");

        // appid comes from the parameters first, then from RequestData; if both are empty,
        // MIGUAdError 71005 is thrown and nothing is sent.
        String appid = params.getParameter("appid");
        if (TextUtils.isEmpty(appid)) {
            appid = RequestData.getAppid(mContext);
        }
        if (TextUtils.isEmpty(appid)) {
            Logger.e_dev("Ad_Android_SDK", "invalid appid!");
            CatchLog.sendLog(2, TAG + " invalid appid!", mAdUnitId);
            throw new MIGUAdError(71005);
        } else
            requestData.put("appid", appid);
        return requestData;
    }

    /**
     * Requests one ad for the timeslot. The parameter is removed again once the request is sent.
     */
    public void loadTimeslotAd(String timeslot) {
        setParameter("timeslot", timeslot);
        startRequestAd(1);
        // The body is packed synchronously inside startRequestAd, so removing the parameter now
        // keeps it out of later requests without affecting this one, even when startRequestAd
        // returned early.
        removeParameter("timeslot");
    }

    /**
     * Delivers a link ad stored in a file under adUnitId + "_link_ma" if one exists, otherwise
     * requests batch_cnt ads from the server. The file is cleared before parsing, so a stored link
     * ad is offered at most once even if its JSON is bad. The nested startRequestAd call takes the
     * same monitor, which Java allows because the lock is reentrant.
     */
    public synchronized void startRequestLinkAd(int batch_cnt) {
        // Clears any timeslot first, so neither the link ad path nor the fallback request carries
        // one.
        removeParameter("timeslot");

        String linkKey = mAdUnitId + "_link_ma";
        String data = FileUtil.loadDataFromFile(mContext, linkKey);
        if (!TextUtils.isEmpty(data)) {
            FileUtil.saveDataToFile(mContext, linkKey, "");
            try {
                JSONObject linkMa = new JSONObject(data).optJSONObject("linkMa");
                if (linkMa != null) {
                    // 只有单条时也以列表回调
                    ArrayList<VideoAdDataRef> list = new ArrayList<VideoAdDataRef>();
                    mDurations = 0;

                    int materialStyle = 2;
                    if (linkMa.has("material_style_2"))
                        materialStyle = linkMa.optInt("material_style_2");
                    // Styles 2, 0 and 12 build VideoAdNativeData, VideoAdBannerData and
                    // VideoHighLightData; any other style adds nothing, and the empty list is
                    // still posted as received.
                    switch (materialStyle) {
                        case 2:
                            VideoAdNativeData videoAdNativeData = new VideoAdNativeData(linkMa, mContext, mParams);
                            list.add(videoAdNativeData);
                            // The duration must be a numeric string. A non-numeric one is
                            // reported as message 1.
                            int duration = Integer.valueOf(videoAdNativeData.getDuration());
                            mDurations += duration;
                            break;
                        case 0:
                            VideoAdBannerData videoAdBannerData = new VideoAdBannerData(
                                    linkMa, mContext, mParams);
                            list.add(videoAdBannerData);
                            duration = Integer.valueOf(videoAdBannerData.getDuration());
                            mDurations += duration;
                            break;
                        case 12:
                            VideoHighLightData videoHighLightData = new VideoHighLightData(linkMa,mContext,mParams);
                            list.add(videoHighLightData);
                            duration = Integer.valueOf(videoHighLightData.getDuration());
                            mDurations += duration;
                            break;
                        default:
                            break;
                    }
                    mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_RECEIVE, list);
                } else {
                    startRequestAd(batch_cnt);
                }
            } catch (JSONException e) {
                mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, e);
                CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
            } catch (NumberFormatException e) {
                mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, e);
                CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
            }
        } else {
            startRequestAd(batch_cnt);
        }

    }

    /**
     * Packs and posts one request for adCount ads. requestJson is built once and then reused as a
     * template; each call works on a fresh copy made through toString, so fields that packAdData
     * sets or removes never leak into later requests.
     */
    public synchronized void startRequestAd(int adCount) {
        // The start time is taken before the network check and is later used to log the request
        // and server response times.
        currentTime = System.currentTimeMillis();
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, new MIGUAdError(71003));
            return;
        }
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.VIDEO + ", " + mParams.getAdUnitId());
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.VIDEO + " is requesting" + toString());
        if (requestJson == null) {
            requestJson = RequestData.packData();
        }
        try {
            JSONObject requestData = packAdData(new JSONObject(requestJson.toString()));
            // batch_cnt is sent as a string, for example 3 becomes "3".
            requestData.put("batch_cnt", adCount + "");

            Logger.i_dev("Ad_Android_SDK", "send:" + requestData.toString());
            Logger.writeLog(mContext, requestData.toString(), 2);

            this.requestData = requestData;
            // 使用压缩加密传输数据
            byte[] sendData = Encrypter.zip5xEncode(requestData.toString().getBytes());
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setConnectType(HttpRequest.CONNECT_POST);
            httpRequest.setTimeOut((int) mTimeout);
            // Preview mode posts to the preview URL with no query string; otherwise the ad unit is
            // added as cid=<adUnitId>.
            if (MIGUAdKeys.IS_PREVIEW) {
                httpRequest.setRequest(Constants.PREVIEW_URL_SERVER, null, sendData);
            } else {
                String paramSelf = "cid=" + mAdUnitId;
                httpRequest.setRequest(Config.URL_SERVER, paramSelf, sendData);
            }
            httpRequest.startRequest(mHttpRequestListener);

        } catch (Exception e) {
            // Exceptions thrown while packing or sending are logged and reported to the listener
            // as 71001.
            CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, new MIGUAdError(71001));
        }
    }

    /**
     * 解析视频广告返回的数据并加载数据
     */
    private void parseResponseData(String jsonStr) throws MIGUAdError {
        // A non-empty timeslots array takes precedence: it is posted on its own and batch_ma is
        // ignored even when rc is 70200. Only rc 70200 builds an ad list; any other rc is posted
        // as a failure with rc as the error code.
        mResponseData.parseData(jsonStr);
        JSONArray mTimeslots = mResponseData.timeslots;
        if (mTimeslots != null && mTimeslots.length() > 0) {
            mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_TIMESLOTS, mTimeslots);
        } else if (70200 == mResponseData.rc) {
            ArrayList<VideoAdDataRef> list = new ArrayList<VideoAdDataRef>();
            int length = mResponseData.batch_ma.length();
            mDurations = 0;
            // For each item, material_style_2 defaults to 2: 12 builds VideoHighLightData, 2
            // builds VideoAdNativeData, 1 and 0 build VideoAdBannerData, and anything else is
            // skipped. A non-numeric duration throws NumberFormatException out of this method, so
            // no list is posted and onResult reports 71003.
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject batchMa = mResponseData.batch_ma
                            .getJSONObject(i);
                    if (batchMa != null) {
                        int materialStyle2 = 2;
                        if (batchMa.has("material_style_2"))
                            materialStyle2 = batchMa.optInt("material_style_2");
                        switch (materialStyle2) {
                            case 12:
                                VideoHighLightData videoHighLightData = new VideoHighLightData(
                                        mResponseData.batch_ma
                                                .optJSONObject(i), mContext, mParams);
                                list.add(videoHighLightData);
                                int duration = Integer.valueOf(videoHighLightData.getDuration());
                                mDurations += duration;
                                break;

                            case 2:
                                VideoAdNativeData videoAdData = new VideoAdNativeData(
                                        mResponseData.batch_ma
                                                .optJSONObject(i), mContext, mParams);
                                list.add(videoAdData);
                                duration = Integer.valueOf(videoAdData.getDuration());
                                mDurations += duration;
                                break;

                            case 1:
                                VideoAdBannerData videoAdBannerData = new VideoAdBannerData(mResponseData.batch_ma
                                        .optJSONObject(i), mContext, mParams);
                                list.add(videoAdBannerData);
                                duration = Integer.valueOf(videoAdBannerData.getDuration());
                                mDurations += duration;
                                break;
                            case 0:
                                VideoAdBannerData videoBanner = new VideoAdBannerData(
                                        mResponseData.batch_ma.optJSONObject(i), mContext, mParams);
                                list.add(videoBanner);
                                duration = Integer.valueOf(videoBanner.getDuration());
                                mDurations += duration;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A non-object item posts a 70500 failure and stops the loop, yet the items
                    // built so far are still cached and posted as received below, so the listener
                    // can see both messages.
                    e.printStackTrace();
                    CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
                    MIGUAdError mugd = new MIGUAdError(70500);
                    mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, mugd);
                    break;
                }
            }
            String cacheable = mParams.getParameter("cacheable");
            boolean cacheAble;
            // An unset cacheable turns caching on; a set value counts only when it reads true in
            // any case, so for example "yes" turns caching off.
            cacheAble = TextUtils.isEmpty(cacheable) ? true : Boolean.parseBoolean(cacheable);

            if (cacheAble)
                cacheFile(mResponseData.image_cache);

            mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_RECEIVE, list);
            Logger.e_dev("服务器响应时间", "" + (System.currentTimeMillis() - currentTime));
        } else {
            mOutHandler.sendMsg(VideoHandler.MSG_OUT_AD_FAILED, new MIGUAdError(mResponseData.rc));
        }
    }

    /**
     * Queues each entry's videoUrl under its md5, which is empty when absent, only on Wi-Fi or
     * Ethernet. Entries without videoUrl are skipped, and on other networks every entry is
     * skipped. startCache still runs whenever the array is non-empty, even if nothing was queued,
     * and a malformed entry is logged and skipped.
     */
    private void cacheFile(JSONArray image_chache) {
        Logger.d_dev("Ad_Android_SDK", "开始缓存");
        int networkState = NetStateUtil.getNetWorkState(mContext);
        boolean canCacheVideo = networkState == NetStateUtil.WIFI || networkState == NetStateUtil.ETHERNET;
        if (image_chache != null && image_chache.length() > 0) {
            for (int i = 0, size = image_chache.length(); i < size; i++) {
                try {
                    JSONObject jsonObject = image_chache.getJSONObject(i);
                    String md5_image = jsonObject.optString("md5");
                    if (jsonObject.has("videoUrl") && canCacheVideo) {
                        String imgUrl = jsonObject.optString("videoUrl");
                        mCacheManager.setFileUrl(imgUrl, md5_image);
                    }
                } catch (JSONException e) {
                    Logger.e_dev("Ad_Android_SDK", e.getMessage());
                }
            }
            mCacheManager.startCache();
        }
    }

}
