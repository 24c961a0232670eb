/*
 * Builds a JSON ad request for one ad unit, sends it encoded over HTTP, and turns the reply into a
 * list of MIGUCornerAdDataRef objects or an error for the caller's listener. Callers set key/value
 * and array parameters first, then call startRequestAd. That call merges the parameters into the
 * common body from RequestData through packAdData, packExtInfo and the two array packers. The HTTP
 * listener parses the reply with NativeResponse, and results reach the listener through a
 * CornerHandler so callbacks run on the main thread. The send time and the sent body are kept in
 * fields so the reply and error callbacks can log latency and the request.
 */
package com.zendarel.bussiness.cornerad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUCornerAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.NativeResponse;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CornerAd {

    protected Context mContext;

    protected AdParam mParams;
    /**
     * Last full body sent by startRequestAd; the HTTP callbacks pass it to CatchLog with the
     * latency or timeout.
     */
    private JSONObject requestData = null;
    // 保存需要传递给服务端的请求数据
    private Map<String, int[]> mArrayParams = null;
    /**
     * Per-key string arrays, created on first use and sent as JSON arrays by packStrArrayParams.
     */
    private ArrayMap<String, String[]> mStrArrayParams = null;
    /**
     * Milliseconds, default 3000; in this class it is reported to CatchLog.sendTimeoutLog when a
     * request fails.
     */
    private int mTimeout = 3000;
    private String mAdUnitId = "";
    /**
     * Set just before the request starts so onResult can compute the round-trip interval.
     */
    private long requestStartDate;

    /**
     * One instance is reused for every reply, so each parse overwrites the fields read by
     * parseResponseData.
     */
    private NativeResponse mResponseData;
    private static JSONObject requestJson;

    //模拟数据
    public static String testData = "";

    private MIGUCornerAdListener mlistener;
    /**
     * Bound to the main looper, so every result posted through it reaches the listener on the UI
     * thread.
     */
    public CornerHandler muihandler;

    /**
     * @param context      上下文句柄
     * @param transctionId 广告位 ID
     * @param listener 监听器
     */
    public CornerAd(Context context, String transctionId,
					MIGUCornerAdListener listener) {
        // 创建全局参数类

        mParams = new AdParam(context, AdEnum.AdType.NATIVE, transctionId);
        this.mContext = context;
        this.mlistener = listener;
        this.mAdUnitId = transctionId;
        mResponseData = new NativeResponse(mContext);
        muihandler = new CornerHandler();

        // 初始化异步回调主线程
        muihandler.setOutListener(mlistener);
    }

    /**
     * 添加键值对
     */
    public void setParameter(String key, String value) {
        // A call with exactly one string value resolves to this overload rather than the String
        // varargs one, so it lands in mParams instead of the array map.
        mParams.setParameter(key, value);
    }

    public void removeParameter(String key) {
        mParams.removeParameter(key);
    }

    public void setParameter(String key, int... value) {
        // A null or empty array is ignored and leaves any earlier value for the key; a repeated
        // key replaces the earlier array.
        if (value == null || value.length <= 0) {
            return;
        }

        if (mArrayParams == null) {
            mArrayParams = new ArrayMap<String, int[]>();
        }
        mArrayParams.put(key, value);
    }

    public void setParameter(String key, String... value) {
        if (value == null || value.length <= 0) {
            return;
        }

        if (mStrArrayParams == null) {
            mStrArrayParams = new ArrayMap<String, String[]>();
        }
        mStrArrayParams.put(key, value);
    }

    /**
     * 设置超时时间
     * @param timeout
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
        if (MIGUAdKeys.IS_DEBUG) {
            // Shows the new value only when MIGUAdKeys.IS_DEBUG is set.
            Toast.makeText(mContext, "请求超时时间：" + mTimeout, Toast.LENGTH_SHORT).show();
        }
    }

    private void packExtInfo(JSONObject jsonObj) {
        try {
            JSONObject extobj = null;
            // The "ext" parameter must be JSON object text; malformed text throws JSONException,
            // which is caught below, so the body goes out without "ext".
            if (mParams != null && mParams.getParameter("ext") != null) {
                String str = mParams.getParameter("ext");
                extobj = new JSONObject(str);
            } else {
                extobj = new JSONObject();
            }

            // A stored pnumber wins: the one in ext is copied into SPUtil only while the stored
            // value is empty, and an absent one is stored as "".
            String sPnumber = (String) SPUtil.get(mContext, "pnumber", "");
            if (TextUtils.isEmpty(sPnumber)) {
                sPnumber = extobj.optString("pnumber");
                SPUtil.put(mContext, "pnumber", sPnumber);
            }
            // ext is sent as a string holding JSON, not as a nested object.
            jsonObj.put("ext", extobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            CatchLog.sendLog(1,
                    e.getMessage(), mAdUnitId);
        }
    }


    /**
     * 打包数据
     *
     * @param body
     * @return
     */
    private JSONObject packAdData(JSONObject body) throws Exception {
        AdParam params = mParams;
        // Only a value that parseBoolean reads as true, such as "TRUE", turns debug logging on; an
        // absent or other value turns it off globally.
        if (Boolean.parseBoolean(params.getParameter("debug_mode"))) {
            Logger.setDebugLogging(true);
        } else {
            Logger.setDebugLogging(false);
        }

        body.put("adunitid", params.getAdUnitId());
        body.put("adw", "");
        body.put("adh", "");
        body.put("isboot", params.getIsBoot());
        // Seconds, not milliseconds; see getTS.
        body.put("ts", getTS());
        body.put("adsize", params.getParameter("adsize"));

        // Order matters: array parameters can overwrite any key already put, and the optional
        // fields below overwrite an array with the same key, e.g. setParameter("geo", "a", "b")
        // plus a "geo" parameter "x" sends geo "x".
        packExtInfo(body);
        packArrayParams(body);
        packStrArrayParams(body);

        String keyword = params.getParameter("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // A single keyword is still sent as a one-element JSON array.
            JSONArray jsonarray = new JSONArray();
            jsonarray.put(keyword);
            body.put("keyword", jsonarray);
        }
        String geo = params.getParameter("geo");
        if (!TextUtils.isEmpty(geo)) {
            body.put("geo", geo);
        }
        String context = params.getParameter("context");
        if (!TextUtils.isEmpty(context)) {
            body.put("context", context);
        }
        String contentId = params.getParameter("contentId");
        if (!TextUtils.isEmpty(contentId)) {
            body.put("contentId", contentId);
        }
        String stbid = params.getParameter("stbid");
        if (!TextUtils.isEmpty(stbid)) {
            body.put("stbid", stbid);
        }
        String usergroup = params.getParameter("usergroup");
        if (!TextUtils.isEmpty(usergroup)) {
            body.put("usergroup", usergroup);
        }
        String playersource = params.getParameter("playersource");
        if (!TextUtils.isEmpty(playersource)) {
            body.put("playersource", playersource);
        } else {
            // playersource is always present, as an empty string when unset.
            body.put("playersource", "");
        }

        String appid = params.getParameter("appid");
        if (TextUtils.isEmpty(appid)) {
            // android本地获取
            appid = RequestData.getAppid(mContext);
        }
        // With no appid from the parameters or the device, error 71005 is thrown; startRequestAd
        // catches it and posts it as the failure.
        if (TextUtils.isEmpty(appid)) {
            Logger.e_dev("Ad_Android_SDK", "invalid appid!");
            CatchLog.sendLog(2,
                    "NativeAd invalid appid!", mAdUnitId);
            // 生成异常抛出
            throw new MIGUAdError(71005);
        } else {
            body.put("appid", appid);
        }

        String timeslots = params.getParameter("timeslot");
        if (!TextUtils.isEmpty(timeslots)) {
            body.put("timeslot", timeslots);
        }
        return body;
    }

    /**
     * 开始向服务器拉取广告
     */
    public synchronized void startRequestAd(int batchCount) {
        mParams.getParameter("ad_event");

        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            // Reported straight to the listener on the caller's thread, not through muihandler.
            mlistener.onAdFailed(new MIGUAdError(71003));
            return;
        }

        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE
                + ", " + mParams.getAdUnitId());
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE
                + " is requesting" + toString());

        // Common fields come from RequestData.packData; the same object is also kept in the static
        // requestJson.
        JSONObject body = RequestData.packData();

        requestJson = body;
        try {
            body = packAdData(body);
            // Sent as a decimal string, e.g. 3 becomes "3".
            body.put("batch_cnt", batchCount + "");
            requestData = body;
            Logger.i_dev("Ad_Android_SDK", "send:" + body.toString());

            // The UTF-8 bytes of the JSON pass through Encrypter.zip5xEncode before being posted.
            byte[] zipBaseEnc = Encrypter.zip5xEncode(body.toString().getBytes("UTF-8"));

            HttpRequest request = new HttpRequest();
            request.setConnectType(HttpRequest.CONNECT_POST);
            // Preview mode posts to PREVIEW_URL_SERVER without the "cid" query that normal
            // requests carry.
            if (MIGUAdKeys.IS_PREVIEW) {
                request.setRequest(Constants.PREVIEW_URL_SERVER, null, zipBaseEnc);
            } else {
                String param = "cid=" + mAdUnitId;
                request.setRequest(Config.URL_SERVER, param, zipBaseEnc);
            }
            requestStartDate = System.currentTimeMillis();
            request.startRequest(mHttpRequestListener);

        } catch (Exception e) {
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            // A MIGUAdError keeps its own code; any other exception is reported as 71003.
            muihandler.sendMsg(CornerHandler.MSG_OUT_AD_FAILED, e instanceof MIGUAdError ? (MIGUAdError) e : new MIGUAdError(71003));
        }
    }

    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {
        @Override
        public void onBufferReceive(byte[] buffer) {

        }

        @Override
        public void onResult(byte[] buffer) {
            try {
                // A null buffer is only logged, so the listener gets no callback for that request.
                if (null != buffer) {
                    String responseText = EncodingUtils.getString(buffer, "utf-8");
                    // In debug builds a non-empty testData replaces the real reply text.
                    if (!TextUtils.isEmpty(testData) && MIGUAdKeys.IS_DEBUG) {
                        responseText = testData;
                    }

                    long interval = System.currentTimeMillis()
                            - requestStartDate;
                    CatchLog.sendRequestLog(interval, requestData);
                    parseResponseData(responseText);
                } else {
                    // buffer 为空
                    Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
                }
            } catch (MIGUAdError e) {
                // Errors thrown by parseResponseData reach the listener with their own code.
                muihandler.sendMsg(CornerHandler.MSG_OUT_AD_FAILED, e);

                CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
            } catch (Exception e) {
                // Any other failure while handling the reply is reported as 71003.
                MIGUAdError ea = new MIGUAdError(71003);
                muihandler.sendMsg(CornerHandler.MSG_OUT_AD_FAILED, ea);
                e.printStackTrace();
                CatchLog.sendLog(1,
                        e.getMessage(), mAdUnitId);
            }

        }

        @Override
        public void onError(Exception e, int errorCode) {
            // The HttpRequest error code becomes the listener's error code, and the timeout log
            // gets mTimeout and the last sent body.
            MIGUAdError ea = new MIGUAdError(errorCode);
            muihandler.sendMsg(CornerHandler.MSG_OUT_AD_FAILED, ea);
            // 发送超时打点
            CatchLog.sendTimeoutLog(mTimeout, requestData, e.getMessage());
        }
    };

    private void parseResponseData(String buffer) throws MIGUAdError {
        mResponseData.parseData(buffer, mAdUnitId);

        // A non-empty timeslots array takes priority and is delivered even if rc would signal a
        // failure.
        if (null != mResponseData.timeslots
                && mResponseData.timeslots.length() > 0) {
            // return time slots
            muihandler.sendMsg(CornerHandler.MSG_OUT_AD_TIMESLOATS,
                    mResponseData.timeslots);

        } else if (70200 == mResponseData.rc) {
            List<MIGUCornerAdDataRef> items = new ArrayList<>();
            try {
                // Only rc 70200 builds items: each batch_ma entry becomes one MIGUCornerAdDataRef,
                // null entries are skipped, and an empty list is still delivered as loaded.
                int count = mResponseData.batch_ma.length();

                for (int index = 0; index < count; index++) {
                    JSONObject data = mResponseData.batch_ma
                            .getJSONObject(index);
                    if (null == data) {
                        continue;
                    }
                    MIGUCornerAdDataRef ref = null;
                    ref = new MIGUCornerAdDataRef(data, mContext, mParams, mAdUnitId);

                    items.add(ref);
                }
                muihandler.sendMsg(CornerHandler.MSG_OUT_AD_RECEIVE, items);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
                // A malformed batch_ma entry fails the whole batch with 70500, and no partial list
                // is sent.
                muihandler.sendMsg(CornerHandler.MSG_OUT_AD_FAILED,
                        new MIGUAdError(70500));
            }
        } else {
            // Any other rc is forwarded to the listener as the error code.
            MIGUAdError ea = new MIGUAdError(mResponseData.rc);
            muihandler.sendMsg(CornerHandler.MSG_OUT_AD_FAILED, ea);

        }
    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    private String getTS() {
        // Integer division drops milliseconds, e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private void packArrayParams(JSONObject body) {
        if (mArrayParams == null || mArrayParams.size() <= 0) {
            return;
        }

        // Each key becomes one JSON array, e.g. {1, 2} gives [1,2]; a put that fails is logged and
        // skipped, and the remaining keys are still packed.
        for (String key : mArrayParams.keySet()) {
            int[] value = mArrayParams.get(key);
            if (value == null || value.length <= 0) {
                continue;
            }

            int len = value.length;
            JSONArray array = new JSONArray();
            for (int i = 0; i < len; i++) {
                array.put(value[i]);
            }
            try {
                body.put(key, array);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e_dev("Ad_Android_SDK", e.getMessage());
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
    }

    private void packStrArrayParams(JSONObject body) {
        if (mStrArrayParams == null || mStrArrayParams.size() <= 0) {
            return;
        }

        for (String key : mStrArrayParams.keySet()) {
            String[] value = mStrArrayParams.get(key);
            if (value == null || value.length <= 0) {
                continue;
            }

            int len = value.length;
            JSONArray array = new JSONArray();
            for (int i = 0; i < len; i++) {
                array.put(value[i]);
            }
            try {
                body.put(key, array);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e_dev("Ad_Android_SDK", e.getMessage());
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
    }
}
