/*
 * Loads live-TV categories and channel lists, and builds an authorised play URL for a channel. The
 * two list methods send a URL-encoded ability string from YstConstants and relay raw string
 * responses. getLiveUrlByHwAuth first sends a JSON authorisation request. It then passes the
 * returned auth code and the caller's exchange URL to decryptChannelUrl, which rewrites the host
 * and appends user query parameters. All network work is subscribed on the IO scheduler and
 * reported to a BaseCallBack on the Android main thread.
 */
package com.zalritix.videoplus.client.screensdk.model;

import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.YstHwAuth;
import com.zalritix.videoplus.client.screensdk.migu.BaseCallBack;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IHwAuthApi;
import com.zalritix.videoplus.client.screensdk.retrofit.ILiveApi;
import com.zalritix.videoplus.client.screensdk.util.YstConstants;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class YstLiveModel {

    private static final String TAG = "YstLiveModel";
    /**
     * decryptChannelUrl writes this literal host over the "XXX.XXX.XXX.XXX:80" token in exchange
     * URLs; the port is dropped together with the token.
     */
    private static final String REPLACE_HOST = "203.0.113.71";

    public void getLiveAssortList(final BaseCallBack callBack){
        // This stays null if encoding fails, and the request below is still made with that null.
        String encodeAbilityStr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run in practice.
            encodeAbilityStr = URLEncoder.encode(YstConstants.LIVE_MOBILE_ABILITYSTR, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            ZalritixLogUtils.eTag(TAG, "abilityString encode error:" + e.getMessage());
        }
        // The encoded ability string is the only argument, and the response body is relayed as a
        // raw string.
        ApiManager.getInstance().apiLive().getLiveAssortList(encodeAbilityStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(ILiveApi.LiveCode.liveAssort) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        ZalritixLogUtils.iTag(TAG, "getLiveAssortList success:" + result);
                        if (callBack != null) {
                            callBack.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.iTag(TAG, "getLiveAssortList error:" + e.getMessage());
                        if (callBack != null) {
                            callBack.onFailure(e.toString());
                        }
                    }
                });
    }

    public void getLiveChannelList(int assortId, String type, final BaseCallBack callBack){
        // The values are of mixed types: assortId stays an int and isShowNewProgram a boolean, so
        // the API layer decides how they are turned into parameters.
        Map<String, Object> options = new HashMap<>(4);
        options.put("assortId", assortId);
        options.put("actionType", type);
        options.put("isShowNewProgram", true);
        try {
            String encodeAbilityStr = URLEncoder.encode(YstConstants.LIVE_MOBILE_ABILITYSTR, "UTF-8");
            // abilityString is added only when encoding succeeds; otherwise the request leaves the
            // key out entirely.
            options.put("abilityString", encodeAbilityStr);
        } catch (Exception e) {
            e.printStackTrace();
            ZalritixLogUtils.eTag(TAG, "abilityString encode error:" + e.getMessage());
        }
        ApiManager.getInstance().apiLive().getLiveChannelList(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(ILiveApi.LiveCode.liveChannel) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        ZalritixLogUtils.iTag(TAG, "getLiveChannelList success:" + result);
                        if (callBack != null) {
                            callBack.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.iTag(TAG, "getLiveChannelList error:" + e.getMessage());
                        if (callBack != null) {
                            callBack.onFailure(e.toString());
                        }
                    }
                });
    }

    public void getLiveUrlByHwAuth(String contentId, final String exchangeUrl, final BaseCallBack callBack){
        // In the request body for the auth call, ContentID and UserID carry real values. MAC and
        // OTTUserToken are sent empty, and SPAuthResult is fixed at "0".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ContentID", contentId);
            jsonObject.put("MAC", "");
            jsonObject.put("OTTUserToken", "");
            jsonObject.put("SPAuthResult", "0");
            jsonObject.put("UserID", NetWorkApp.getUserInfoBean().getUid() + "");

            // The JSON is sent as a raw application/json body rather than as form fields.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            ApiManager.getInstance().apiHwAuth().getAuth(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ZalritixBaseSubscriber<YstHwAuth>(IHwAuthApi.AuthCode.hwAuth) {
                        @Override
                        public void onNext(YstHwAuth auth) {
                            super.onNext(auth);
                            ZalritixLogUtils.iTag(TAG, "getLiveUrlByHwAuth success:" + auth);
                            // Only a non-null auth object leads to a play URL. The auth code
                            // inside it may still be empty, in which case decryptChannelUrl adds
                            // no auth part.
                            if (auth != null) {
                                String authCode = auth.getAuthCode();
                                // exchangeUrl is final so the subscriber can use it once the auth
                                // reply arrives.
                                String playUrl = decryptChannelUrl(exchangeUrl, authCode);
                                if (callBack != null) {
                                    callBack.onResponse(playUrl);
                                }
                            } else {
                                if (callBack != null) {
                                    // A null auth object is reported with the fixed message
                                    // "HwAuth failure".
                                    callBack.onFailure("HwAuth failure");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ZalritixLogUtils.iTag(TAG, "getLiveUrlByHwAuth error:" + e.getMessage());
                            if (callBack != null) {
                                callBack.onFailure(e.toString());
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            ZalritixLogUtils.eTag(TAG, "getLiveUrlByHwAuth encode error:" + e.getMessage());
        }
    }

    /**
     * 拼接播放地址
     */
    private String decryptChannelUrl(String playInfo, String authCode) {
        // Null or empty input is returned unchanged, with no parameters appended.
        if (!TextUtils.isEmpty(playInfo)) {
            // Every occurrence of the exact token "XXX.XXX.XXX.XXX:80" is replaced; a URL without
            // that token keeps its original host.
            playInfo = playInfo.replace("XXX.XXX.XXX.XXX:80", REPLACE_HOST);
            StringBuilder authen = new StringBuilder();
            authen.append("?");
            authen.append("OTTUserToken=");
            authen.append("");
            authen.append("&");
            authen.append("UserName=");
            // UserName carries the current user's uid, so NetWorkApp.getUserInfoBean() must hold a
            // user here.
            authen.append(NetWorkApp.getUserInfoBean().getUid() + "");
            authen.append("&");
            authen.append("MAC=");
            authen.append("");
            // The auth code is appended verbatim after "&", with no key of its own.
            if (!TextUtils.isEmpty(authCode)) {
                authen.append("&");
                authen.append(authCode);
            }
            playInfo += authen.toString();
        }
        return playInfo;
    }
}
