/*
 * Builds a native-ad request from the AdParam settings, sends it by POST after
 * Encrypter.zip5xEncode, and turns the server's JSON reply into MIGUNativeAdDataRef objects, which
 * reach the listener through NatvieHandler messages. startRequestAd packs and sends the request,
 * and mHttpRequestListener passes the reply text to parseResponseData. That method stores the
 * unit's event list and event materials, then builds ads from batch_ma. startRequestEventAd and
 * startRequestLinkAd first try materials saved by earlier calls and fall back to startRequestAd.
 * Per-event counts and period ends are kept in SPUtil keys built from the ad unit id and the event
 * name; parseResponseData resets them, and isBeyondNum and periodCalculate read them.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.BaseAd;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.NativeResponse;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.DateUtil;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.FileUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.cache.CacheManager;
import com.zendarel.utils.net.HttpRequest;
import com.zendarel.utils.net.NetStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准广告请求类
 */

public class NativeAd extends BaseAd {
    // 测试数据
    public static String testData = "";
    /**
     * One response object is reused for every request; parseData refills it, and getTimeslots and
     * cacheFile read what the last reply left in it.
     */
    private NativeResponse mResponseData;
    private MIGUNativeAdListener mlistener;
    /**
     * Carries MSG_OUT_AD_RECEIVE and MSG_OUT_AD_FAILED messages to the listener given to the
     * constructor.
     */
    public NatvieHandler muihandler;
    private Map<String, int[]> mArrayParams = null;
    private ArrayMap<String, String[]> mStrArrayParams = null;
    private CacheManager mCacheManager = null;
    /**
     * Rebuilt from the last response on each getTimeslots call.
     */
    public String[] timeslots;

    /**
     * Copies the last response's timeslots array into a new String array, or returns an empty
     * array when the response had none; any index whose read throws stays null.
     */
    public String[] getTimeslots() {
        int size = 0;
        if (mResponseData.timeslots != null)
            size = mResponseData.timeslots.length();
        timeslots = new String[size];
        for (int i = 0; i < size; i++) {
            try {
                timeslots[i] = mResponseData.timeslots.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this.timeslots;
    }

    /**
     * Creates a native-type AdParam for this unit and hands the same listener to the handler, so
     * replies passed through the handler and the direct offline call in startRequestAd reach one
     * listener.
     */
    public NativeAd(Context context, String adUnitId, MIGUNativeAdListener listener) {
        super(context, adUnitId);
        mParams = new AdParam(context, AdEnum.AdType.NATIVE, adUnitId);
        this.mlistener = listener;
        mResponseData = new NativeResponse(context);
        muihandler = new NatvieHandler();
        muihandler.setOutListener(mlistener);
        mCacheManager = CacheManager.getInstance(mContext);
    }

    /**
     * Fills the base request JSON in place and returns the same object. keyword, geo, context,
     * contentId, stbid, usergroup and timeslot are added only when non-empty, while playersource
     * is always present, as an empty string when unset. A keyword such as "news" goes out as the
     * one-element array ["news"].
     */
    private JSONObject packAdData(JSONObject request_json) throws Exception {
        AdParam adParam = mParams;
        // 设置广告调试日志
        boolean debugable = Boolean.parseBoolean(adParam.getParameter("debug_mode"));
        if (debugable) {
            Logger.setDebugLogging(true);
        } else {
            Logger.setDebugLogging(false);
        }
        // 填充必要广告信息，必须
        request_json.put("adunitid", adParam.getAdUnitId());
        request_json.put("adw", "");
        request_json.put("adh", "");
        request_json.put("isboot", adParam.getIsBoot());
        request_json.put("ts", getTS());
        request_json.put("adsize", adParam.getParameter("adsize"));
        // The ext, int-array and string-array parameters are packed before the optional single
        // fields; the two array helpers come from BaseAd.
        packExtInfo(request_json);
        packArrayParams(request_json);
        packStrArrayParams(request_json);

        String ad_keyword = adParam.getParameter("keyword");
        if (!TextUtils.isEmpty(ad_keyword)) {
            JSONArray keyArr = new JSONArray();
            keyArr.put(ad_keyword);
            request_json.put("keyword", keyArr);
        }

        String ad_geo = adParam.getParameter("geo");
        if (!TextUtils.isEmpty(ad_geo))
            request_json.put("geo", ad_geo);

        String ad_context = adParam.getParameter("context");
        if (!TextUtils.isEmpty(ad_context))
            request_json.put("context", ad_context);

        String ad_contentId = adParam.getParameter("contentId");
        if (!TextUtils.isEmpty(ad_contentId))
            request_json.put("contentId", ad_contentId);

        String ad_stbid = adParam.getParameter("stbid");
        if (!TextUtils.isEmpty(ad_stbid))
            request_json.put("stbid", ad_stbid);

        String ad_usergroup = adParam.getParameter("usergroup");
        if (!TextUtils.isEmpty(ad_usergroup))
            request_json.put("usergroup", ad_usergroup);

        String ad_playersource = adParam.getParameter("playersource");
        if (!TextUtils.isEmpty(ad_playersource))
            request_json.put("playersource", ad_playersource);
        else
            request_json.put("playersource", "");

        // 校验appid是否合法
        String ad_appid = mParams.getParameter("appid");
        // Falls back to RequestData's appid. If both are empty, the MIGUAdError thrown here ends
        // the request inside startRequestAd's catch and reaches the handler unchanged.
        if (TextUtils.isEmpty(ad_appid))
            ad_appid = RequestData.getAppid(mContext);
        if (TextUtils.isEmpty(ad_appid)) {
            Logger.e_dev("Ad_Android_SDK", "invalid appid!");
            CatchLog.sendLog(2, "NativeAd invalid appid!", mAdUnitId);
            throw new MIGUAdError(71005);
        } else {
            request_json.put("appid", ad_appid);
        }

        String ad_timeslot = adParam.getParameter("timeslot");
        if (!TextUtils.isEmpty(ad_timeslot)) {
            request_json.put("timeslot", ad_timeslot);
        }

        return request_json;
    }

    /**
     * Sends the ext parameter as a JSON string nested in the request, or "{}" when it is unset. It
     * copies pnumber from ext into SPUtil only while the stored value is empty. Malformed ext JSON
     * is logged and the ext field is left out without failing the request.
     */
    private void packExtInfo(JSONObject request_json) {// 封装扩展信息
        JSONObject ext_json = null;
        try {
            if (mParams != null && mParams.getParameter("ext") != null) {
                String p = mParams.getParameter("ext");
                ext_json = new JSONObject(p);
            } else {
                ext_json = new JSONObject();
            }

            String pnumber = (String) SPUtil.get(mContext, "pnumber", "");
            if (TextUtils.isEmpty(pnumber)) {
                pnumber = ext_json.optString("pnumber");
                SPUtil.put(mContext, "pnumber", pnumber);
            }

            request_json.put("ext", ext_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
        }
    }

    /**
     * Each failure path below resets the unit's stored ad_event_list to an empty string before it
     * logs or reports.
     */
    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {

        @Override
        public void onResult(byte[] arg0) {
            try {
                if (null != arg0) {
                    String str = EncodingUtils.getString(arg0, "utf-8");
                    // With IS_DEBUG on and testData non-empty, the real body is replaced by
                    // testData.
                    if (!TextUtils.isEmpty(testData) && MIGUAdKeys.IS_DEBUG)
                        str = testData;
                    // The duration is measured from requestStartDate, which startRequestAd sets
                    // just before sending.
                    CatchLog.sendRequestLog(System.currentTimeMillis() - requestStartDate, requestData);
                    parseResponseData(str);
                } else {
                    // A null body only logs and clears the list; no message goes to the handler.
                    Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
                    String adEventKey = mAdUnitId + "_ad_event_list";
                    SPUtil.put(mContext, adEventKey, "");
                }
            } catch (MIGUAdError e) {
                String adEventKey = mAdUnitId + "_ad_event_list";
                SPUtil.put(mContext, adEventKey, "");
                muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, e);
                CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
            } catch (Exception e) {
                String adEventKey = mAdUnitId + "_ad_event_list";
                SPUtil.put(mContext, adEventKey, "");
                MIGUAdError migErr = new MIGUAdError(71003);
                muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, migErr);
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }

        }

        @Override
        public void onBufferReceive(byte[] arg0) {

        }

        // errCode from HttpRequest is wrapped as the MIGUAdError, and the failure is logged as a
        // timeout using mTimeout.
        @Override
        public void onError(Exception exception, int errCode) {
            String adEventKey = mAdUnitId + "_ad_event_list";
            SPUtil.put(mContext, adEventKey, "");
            MIGUAdError mErr = new MIGUAdError(errCode);
            muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, mErr);
            CatchLog.sendTimeoutLog(mTimeout, requestData, exception.getMessage());
        }
    };

    // 解析服务器返回json信息
    private void parseResponseData(String info) throws MIGUAdError {

        // parseData may throw MIGUAdError, which mHttpRequestListener reports as it stands.
        mResponseData.parseData(info, mAdUnitId);
        String adEventKey = mAdUnitId + "_ad_event_list";
        JSONArray adEventList = mResponseData.ad_event_list;
        if (adEventList != null) {
            SPUtil.put(mContext, adEventKey, adEventList.toString());
        } else {
            SPUtil.put(mContext, adEventKey, "");
        }
        // event_ma is written to a file that startRequestEventAd reads. For each named event the
        // stored count is set to period_left_num and the period end is cleared, so periodCalculate
        // starts a fresh period. For example, {"event":"pause","period_left_num":3} on unit U sets
        // U_pause_current_num to 3.
        JSONArray eventMa = mResponseData.event_ma;
        String key = mAdUnitId + "_event_ma";
        if (eventMa != null) {
            FileUtil.saveDataToFile(mContext, key, eventMa.toString());
            for (int i = 0; i < eventMa.length(); i++) {
                JSONObject event;
                try {
                    event = eventMa.getJSONObject(i);
                    if (null != event) {
                        int period_left_num = event.optInt("period_left_num");
                        String adEventName = event.optString("event");
                        if (!TextUtils.isEmpty(adEventName)) {
                            String currentNumkey = mAdUnitId + "_" + adEventName + "_current_num";
                            String expiredKey = mAdUnitId + "_" + adEventName + "_expired_time";
                            SPUtil.put(mContext, currentNumkey, period_left_num);
                            SPUtil.put(mContext, expiredKey, "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            FileUtil.saveDataToFile(mContext, key, "");
        }
        // Only rc 70200 leads to building ads; any other rc is reported as a MIGUAdError with that
        // code.
        if (70200 == mResponseData.rc) {
            List<MIGUNativeAdDataRef> liveadbeanlist = new ArrayList<MIGUNativeAdDataRef>();
            try {// 设置中转数据
                final int length = mResponseData.batch_ma.length();
                for (int i = 0; i < length; i++) {
                    // The factory returns null for a material_style it does not match, and that
                    // null is added to the list as is.
                    MIGUNativeAdDataRef nativedata = NativeAdDataFactory.createNativeAdData(mResponseData.batch_ma.getJSONObject(i), mContext, mParams, mAdUnitId);
                    liveadbeanlist.add(nativedata);
                    // cacheable defaults to true when unset. cacheFile gets the whole image_cache
                    // array and is called once per batch entry.
                    String cacheable=mParams.getParameter("cacheable");
                    boolean isCache=false;
                    if(!TextUtils.isEmpty(cacheable)){
                        isCache=Boolean.parseBoolean(cacheable);
                    }else{
                        isCache=true;
                    }
                    if(isCache)
                        cacheFile(mResponseData.image_cache);
                }
                muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_RECEIVE, liveadbeanlist);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
                MIGUAdError migErr = new MIGUAdError(70500);
                muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, migErr);
            }
        } else {
            MIGUAdError migErr = new MIGUAdError(mResponseData.rc);
            muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, migErr);
        }

    }

    /**
     * Synchronized on this instance, like the other two request methods, so one NativeAd packs
     * only one request at a time; the reply is handled by mHttpRequestListener.
     */
    public synchronized void startRequestAd(int batch_ma_num) {
        String adEvent = mParams
                .getParameter("ad_event");
        // 无网络时通知失败
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            // The offline failure calls the listener directly on the caller's thread instead of
            // going through the handler.
            mlistener.onAdFailed(new MIGUAdError(71003));
            return;
        }
        // 开始请求广告物料
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE + ", " + mParams.getAdUnitId());
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE + " is requesting" + toString());
        // batch_ma_num goes out as the string field "batch_cnt". An exception while building or
        // sending is logged and reported to the listener as a failure.
        requestJson = RequestData.packData();
        try {
            JSONObject request_json = packAdData(requestJson);
            request_json.put("batch_cnt", batch_ma_num + "");
            // requestData points to the same object, so the ad_event added after this line is also
            // part of what the request logs record.
            requestData = request_json;
            if (!TextUtils.isEmpty(adEvent))
                request_json.put("ad_event", adEvent);
            Logger.i_dev("Ad_Android_SDK", "send:" + request_json.toString());
            byte[] dataload = Encrypter.zip5xEncode(request_json.toString().getBytes("UTF-8"));
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setConnectType(HttpRequest.CONNECT_POST);
            // Preview mode posts to the preview server without query parameters; otherwise the
            // unit id goes out as cid.
            if (MIGUAdKeys.IS_PREVIEW) {
                httpRequest.setRequest(Constants.PREVIEW_URL_SERVER, null, dataload);
            } else {
                String params = "cid=" + mAdUnitId;
                httpRequest.setRequest(Config.URL_SERVER, params, dataload);
            }
            // Set just before sending, so the logged duration covers only the network call and
            // parsing.
            requestStartDate = System.currentTimeMillis();
            httpRequest.startRequest(mHttpRequestListener);
        } catch (Exception e) {
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, e instanceof MIGUAdError ? (MIGUAdError) e : new MIGUAdError(71003));
        }

    }

    // 请求广告事件
    public synchronized void startRequestEventAd(int batch_ma_num) {
        // When ad_event is set, tries to serve the event from the event_ma file saved by
        // parseResponseData instead of the network. If no array can be loaded, 70204 is reported
        // and no request is made.
        String adEvent = mParams
                .getParameter("ad_event");
        // Becomes true once any saved entry's event equals ad_event; the result is then final,
        // either ads or 70204. The network is used only when ad_event is null or no entry matches.
        // For example, with saved events "pause" and "seek", ad_event "seek" and a count at 0,
        // 70204 is reported.
        boolean ad_req = false;
        if (adEvent != null) {
            String key = mAdUnitId + "_event_ma";
            String eventString = FileUtil.loadDataFromFile(mContext, key);
            JSONArray ja = null;
            if (!TextUtils.isEmpty(eventString)) {
                try {
                    ja = new JSONArray(eventString);
                } catch (JSONException e) {
                    // The JSONException itself is sent as the message payload, and the null-array
                    // check below then also sends 70204.
                    muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, e);
                    CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
                }
            }

            JSONObject event;
            if (ja == null) {
                MIGUAdError migErr = new MIGUAdError(70204);
                muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, migErr);
                return;
            }
            List<MIGUNativeAdDataRef> liveadbeanlist = new ArrayList<MIGUNativeAdDataRef>();
            for (int i = 0; i < ja.length(); i++) {
                try {
                    event = ja.getJSONObject(i);
                } catch (JSONException e) {
                    event = null;
                    e.printStackTrace();
                }
                if (event == null)
                    continue;
                String adEventName = event.optString("event");
                if (adEventName != null) {
                    if (adEventName.equals(adEvent)) {
                        ad_req = true;
                        // Entries over their period limit, or outside their run dates, are
                        // skipped.
                        if (!isBeyondNum(event))
                            liveadbeanlist.add(NativeAdDataFactory.createNativeAdData(event, mContext, mParams, mAdUnitId));
                    }
                }
            }
            if (ad_req) {
                if (!liveadbeanlist.isEmpty())
                    muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_RECEIVE, liveadbeanlist);
                else {
                    MIGUAdError migErr = new MIGUAdError(70204);
                    muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, migErr);
                }
                return;
            }

        }
        startRequestAd(batch_ma_num);
    }

    // 请求联动广告
    public synchronized void startRequestLinkAd(int batch_ma_num) {
        // Serves a link material saved under the unit's _link_ma file at most once: the file is
        // emptied before parsing, so even a parse failure consumes it. With no saved text, or no
        // linkMa object in it, this falls back to startRequestAd.
        String key = mAdUnitId + "_link_ma";
        String linkMaString = FileUtil.loadDataFromFile(mContext, key);
        if (!TextUtils.isEmpty(linkMaString)) {
            FileUtil.saveDataToFile(mContext, key, "");
            try {
                JSONObject json = new JSONObject(linkMaString);
                JSONObject linkMa = json.optJSONObject("linkMa");
                if (linkMa != null) {
                    List<MIGUNativeAdDataRef> liveadbeanlist = new ArrayList<MIGUNativeAdDataRef>();
                    liveadbeanlist.add(NativeAdDataFactory.createNativeAdData(linkMa, mContext, mParams, mAdUnitId));
                    if (!liveadbeanlist.isEmpty())
                        muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_RECEIVE, liveadbeanlist);
                    else {
                        MIGUAdError migErr = new MIGUAdError(70204);
                        muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, migErr);
                    }
                } else {
                    startRequestAd(batch_ma_num);
                }
            } catch (JSONException e) {
                muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED, e);
                CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
            }
        } else {
            startRequestAd(batch_ma_num);
        }
    }

    // 判断event类型是否超过次数限制
    private boolean isBeyondNum(JSONObject event) {
        // Returns true, which blocks the event, for a null event or when the current time is
        // outside period_start_time to mediabuy_end_time. Both bounds are compared as longs with
        // DateUtil.ms2STimestamp of now. Types "1" to "5" pick a period end date from DateUtil for
        // periodCalculate; for example "3" uses getDateByDay(0).
        if (event != null) {
            String period_type = event.optString("period_type");
            int period_num = event.optInt("period_num");
            int period_left_num = event.optInt("period_left_num");
            String period_start_time = event.optString("period_start_time");
            String mediabuy_end_time = event.optString("mediabuy_end_time");
            long currentTime = DateUtil.ms2STimestamp(System
                    .currentTimeMillis());
            String period_start_date = null;
            // 当前时间在投放周期内才放行
            if (currentTime <= Long.parseLong(mediabuy_end_time) && currentTime >= Long.parseLong(period_start_time)) {
                switch (period_type) {
                    case "0": {// 仅按剩余次数判断
                        // The count key uses the ad_event parameter rather than this entry's name.
                        // They agree because startRequestEventAd only passes entries whose event
                        // equals ad_event.
                        String currentNumkey = mAdUnitId + "_" + mParams.getParameter("ad_event") + "_current_num";
                        return (Integer) SPUtil.get(mContext, currentNumkey, period_left_num) <= 0;
                    }
                    case "1":
                        period_start_date = DateUtil.getCurrentSunday();
                        break;
                    case "2":
                        period_start_date = DateUtil.getCurrentMonthLastDay();
                        break;
                    case "3":
                        period_start_date = DateUtil.getDateByDay(0);
                        break;
                    case "4":
                        period_start_date = DateUtil.getDateByDay(6);
                        break;
                    case "5":
                        period_start_date = DateUtil.getDateByDay(29);
                        break;
                    case "6":// 不限制
                        return false;
                    // Unknown types leave the date null, so periodCalculate checks only the stored
                    // count.
                    default:
                        break;
                }
                return periodCalculate(period_start_date, period_num, period_left_num);
            }
        }
        return true;
    }

    // 根据周期截止时间判断event类型是否超过次数限制
    private boolean periodCalculate(String period_start_date, int period_num,
                                    int period_left_num) {
        // Keeps a period end in the event's _expired_time key and a remaining count in its
        // _current_num key, which defaults to period_left_num. If no end is stored, the given date
        // becomes the end; with a null date only the count is checked. Until the end, the event is
        // blocked only when the count is 0 or less. Past the end, the count resets to period_num,
        // a new end is stored and the event passes.
        long currentTime = System.currentTimeMillis();
        String adEvent = mParams
                .getParameter("ad_event");
        String expiredKey = mAdUnitId + "_" + adEvent + "_expired_time";
        String expired_time = (String) SPUtil.get(mContext, expiredKey, "");
        if (TextUtils.isEmpty(expired_time)) {
            if (period_start_date == null)
                return (Integer) SPUtil.get(mContext, mAdUnitId + "_" + adEvent + "_current_num", period_left_num) <= 0;
            SPUtil.put(mContext, expiredKey, period_start_date);
            expired_time = period_start_date;
        }
        String currentNumkey = mAdUnitId + "_" + adEvent + "_current_num";
        int current_num = (Integer) SPUtil.get(mContext, currentNumkey, period_left_num);
        // String.compareTo orders the times by characters, so long2String and the stored dates
        // need a matching fixed-width format.
        if (DateUtil.long2String(currentTime).compareTo(expired_time) <= 0) {
            if (current_num <= 0)
                return true;
        } else {
            SPUtil.put(mContext, currentNumkey, period_num);
            SPUtil.put(mContext, expiredKey, period_start_date);
            return false;
        }
        return false;
    }

    /**
     * Queues files from image_cache into the shared CacheManager and starts it. zipUrl entries are
     * always queued, and videoUrl entries only on Wi-Fi or Ethernet, each keyed by the entry's
     * md5.
     */
    private void cacheFile(JSONArray imageArray) {
        Logger.d_dev("Ad_Android_SDK", "开始缓存");
        int networkStatus = NetStateUtil.getNetWorkState(mContext);
        boolean canCacheVideo = false;
        if (networkStatus == NetStateUtil.WIFI || networkStatus == NetStateUtil.ETHERNET) {
            canCacheVideo = true;
        }
        if (imageArray != null) {
            // A null or empty array leaves the cache manager unstarted.
            if (imageArray.length() > 0) {
                for (int i = 0, length = imageArray.length(); i < length; i++) {
                    try {
                        JSONObject object = imageArray.getJSONObject(i);
                        String md5 = object.optString("md5");
                        if (object.has("videoUrl")) {
                            if (canCacheVideo) {
                                String fileUrl = object.optString("videoUrl");
                                mCacheManager.setFileUrl(fileUrl, md5);
                            }
                        }
                        if (object.has("zipUrl")) {
                            String fileUrl = object.optString("zipUrl");
                            mCacheManager.setFileUrl(fileUrl, md5);
                        }
                    } catch (JSONException e) {
                        // A malformed entry is logged and skipped, and the rest are still queued.
                        Logger.e_dev("Ad_Android_SDK", e.getMessage());
                    }
                }
                mCacheManager.startCache();
            }
        }

    }
}
