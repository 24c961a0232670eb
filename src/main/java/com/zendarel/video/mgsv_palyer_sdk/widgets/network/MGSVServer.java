/*
 * Wraps the player's content, search, TV and play-history HTTP calls behind one shared instance
 * obtained from getMGSVServer. Each request builds its URL from an MGSVResource base plus caller
 * values, takes a freshly built header from getHeader and hands the raw response string to the
 * caller's MGSVNetHandler without parsing it. Both callbacks are skipped when the handler is null.
 * addPlayHistory is the exception: it signs and encrypts a JSON body, posts it, then decrypts the
 * reply and only logs it.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import android.content.Context;
import android.text.TextUtils;

import com.valrerex.analitics.common.SdkUtil;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.shareDish.net.LogUtil;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVErrorManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPermissionUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPhoneTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MGSVServer {
    private static final String TAG = "MGSVServer";
    private static MGSVServer mMGSVServer;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds.
     */
    private static final long TIME_24_HOUR = 24 * 60 * 60 * 1000;
    /**
     * Holds the application context, so the process-wide singleton does not keep the Activity or
     * Service that first called getMGSVServer.
     */
    private Context mContext;
    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * creating two instances. Only the first caller's context is used; later contexts are ignored.
     */
    public static MGSVServer getMGSVServer(Context context) {
        if (mMGSVServer == null) {
            synchronized (MGSVServer.class) {
                if (mMGSVServer == null) {
                    mMGSVServer = new MGSVServer(context);
                }
            }
        }
        return mMGSVServer;
    }
    private MGSVServer(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    public void getPlayTime(List<String> compId, final MGSVNetHandler callback) {
        // An empty list is rejected here because the trailing-comma trim below assumes at least
        // one id was appended; without an id it would cut the last character of the base URL.
        if (compId == null || compId.size() < 1) {
            if (callback != null) {
                callback.onFail("compId不可为空");
            }
            return;
        }
        // The ids are joined onto the end of the base URL with commas, and the final comma is then
        // cut off. For example, ["a","b"] gives base + "a,b,", trimmed to base + "a,b". A null
        // element is appended as the text "null".
        StringBuffer stringBuilder = new StringBuffer(MGSVResource.getPlayTime(mContext));
        for (int i = 0; i < compId.size(); i++) {
            stringBuilder.append(compId.get(i));
            stringBuilder.append(",");
        }
        String url = stringBuilder.substring(0, stringBuilder.length() - 1);
        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();
        // The ids travel in the path, so the parameter map stays empty.
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    /**
     * Wraps the single id in a one-element list. A null id therefore passes the emptiness check
     * and is sent as "null".
     */
    public void getPlayTime(String compId, final MGSVNetHandler callback) {
        List<String> compIds = new ArrayList<>();
        compIds.add(compId);
        getPlayTime(compIds, callback);
    }

    /**
     * Same comma-joined path scheme as getPlayTime, built on the live-stream base URL instead.
     */
    public void getPlayTimeLive(List<String> compId, final MGSVNetHandler callback) {
        if (compId == null || compId.size() < 1) {
            if (callback != null) {
                callback.onFail("compId不可为空");
            }
            return;
        }
        StringBuffer stringBuilder = new StringBuffer(MGSVResource.getPlayTimeLive(mContext));
        for (int i = 0; i < compId.size(); i++) {
            stringBuilder.append(compId.get(i));
            stringBuilder.append(",");
        }
        String url = stringBuilder.substring(0, stringBuilder.length() - 1);
        MGSVHeader header = getHeader();
        Map<String, String> params = new HashMap<>();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                if (callback != null)
                    callback.onSuccess(data);
            }

            @Override
            public void onFail(String data) {
                if (callback != null)
                    callback.onFail(data);
            }
        });
    }

    public void getContentDetail(String contentId, final MGSVNetHandler callback) {

        Map<String, String> params = new HashMap<String, String>();
        // contentId is concatenated without URL encoding, so the caller must pass a path-safe
        // value.
        String requestUrl = MGSVResource.getContentDetail(mContext) + contentId;
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(requestUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    public void getSubContentInfo(String contId, String pageNumber, String pageSize, final MGSVNetHandler callback) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);
        params.put("pageNumber", pageNumber);
        // pageSize falls back to "30" when it is null or empty. contId and pageNumber are passed
        // through as given.
        params.put("pageSize", TextUtils.isEmpty(pageSize) ? "30" : pageSize);
        String requestUrl = MGSVResource.getSubContentInfo(mContext);
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(requestUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    /**
     * The caller's query map is modified in place: packId and sid are added to it, replacing any
     * values it already had. A null map is replaced by a new one.
     */
    public void openSearch(String key, Map<String, String> query, final MGSVNetHandler callback) {
        // The session id is the current time in milliseconds, so two calls made in the same
        // millisecond share it.
        String sid = System.currentTimeMillis() + "";
        if (query == null) {
            query = new HashMap<>();
        }
        String packid = "1002581,1002601,1003861,1003862,1003863,1003864,1003865,1003866,1004041,1004121,1004261,1004262,1004281,1004321,1004262,1004281,1004322,1004261,1004421,1004422,1002781,1004301,1004641,1004761,1005061";
        query.put("packId", packid);
        query.put("sid", sid);
        // String.valueOf turns a null key into the text "null" before encoding.
        String encodedKey = String.valueOf(key);
        try {
            // URLEncoder uses form encoding, which writes a space as "+". Replacing that with
            // "%20" makes the key valid in a path segment, so "a b" becomes "a%20b". A literal "+"
            // in the key was already encoded as "%2B" and is left alone. If encoding fails, the
            // raw key is used.
            encodedKey = URLEncoder.encode(encodedKey, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }
        // The final path is base + encoded key + "/1".
        String applist = MGSVResource.getOpenSearch() + encodedKey + "/" + "1";
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(applist, "GET", header, query, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onFail(String value) {
                if (callback != null) {
                    callback.onFail(value);
                }
            }
        });
    }

    public void getTVProgramsData(String channelId, final MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<String, String>();
        String requestUrl = MGSVResource.getTVPorgramData(mContext) + channelId;
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(requestUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    public void getTVData(String channelId, final MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The page number is fixed at 1 and written into the URL query string, so the parameter
        // map stays empty.
        String requestUrl = MGSVResource.getTVData(mContext) + channelId + "?page=" + 1;
        MGSVHeader header = getHeader();
        MGSVHttpRequest request = new MGSVHttpRequest(requestUrl, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    /**
     * 处理网络请求错误
     * <p>
     * url 请求url
     * params 请求参数
     * errorCode 接口错误码
     * errorMessage 接口错误描述
     */
    private void handleRequestFail(String url, String params, String errorCode, String errorMessage) {
        MGSVErrorManager.setError(errorCode, errorMessage, params, url);
    }

    /**
     * Reports a failed or non-200 response body to MGSVErrorManager. Text that is not valid JSON
     * is logged and reported as "net_err".
     */
    private void handleErrorCode(String result, String requestUrl) {
        int errorCode;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(result);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }
        if (jsonObj == null) {
            MGSVErrorManager.setError("net_err", "网络错误", requestUrl, result);
        } else {
            // optInt returns 0 when "code" is missing or not numeric, so such a body counts as an
            // error and is reported with code "0".
            errorCode = jsonObj.optInt("code");
            String errorMsg = "";
            if (errorCode != 200) {
                errorMsg = jsonObj.optString("message");
                MGSVErrorManager.setError(String.valueOf(errorCode), errorMsg, requestUrl, result);
            }
        }
    }

    /**
     * 获取网络请求时的最新Header
     */
    private MGSVHeader getHeader() {

        // The map is rebuilt on every call, so values that can change at runtime (phone number,
        // device id, udid) are read fresh for each request.
        Map<String, String> header = new HashMap<String, String>();
        header.put("User-Agent", System.getProperty("http.agent"));
        // Both manifest lookups share one try block, so an exception from the channel-id lookup
        // also skips the client id.
        try {
            String cid = ManifestUtils.Companion.getMidChannelID(mContext);
            if (!TextUtils.isEmpty(cid))
                header.put("X-UP-CLIENT-CHANNEL-ID", cid);

            String sdkceid = ManifestUtils.Companion.getClientID(mContext);
            if (!TextUtils.isEmpty(sdkceid))
                header.put("SDKCEId", sdkceid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设备id
        try {
            String imei = MGSVPhoneTool.getIMEI(mContext);
            if (!TextUtils.isEmpty(imei)) {
                header.put("imei", imei);
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }

        String udid = SdkUtil.generateUdid(mContext);
        if (!TextUtils.isEmpty(udid))
            header.put("clientId", udid);

        // The same version id is sent under two header names.
        header.put("APP-VERSION-CODE", MGSVConfig.getVersionId());
        header.put("appVersion", MGSVConfig.getVersionId());

        header.put("channel", "0126");
        if (!TextUtils.isEmpty(MGSVPlayerResource.getPhoneNumber(mContext)))
            header.put("mobile", MGSVPlayerResource.getPhoneNumber(mContext));

        header.put("appId", MGSVConfig.APP_ID);
        // terminalId is added even when empty, unlike the conditional entries above.
        header.put("terminalId", ManifestUtils.Companion.getTerminalID(mContext));

        MGSVHeader mHeader = new MGSVHeader();
        mHeader.setHeaderParams(header);

        return mHeader;
    }

    /**
     * Records a play position for the signed-in user. The call is dropped silently, with no
     * callback, when not logged in, when the bean is null, or when getCurrTime() is below 5.
     */
    public void addPlayHistory(MGSVVideoBean videoBean, String accessId, String userIdentity, String pageId) {
        if (!MGSVSharedPreferUtil.readB(mContext, "isLogin"))
            return;
        if(videoBean == null){
            return;
        }
        if (videoBean.getCurrTime() < 5) {
            return;
        }

        String url = MGSVResource.getAddPlayHistoryUrl(mContext);
        long timeStamp = System.currentTimeMillis();
        String assessId = ManifestUtils.Companion.getChannelID(mContext);
        // The map returned by getHeaderParams is extended in place, and the extra entries are
        // added on top of the common header from getHeader.
        MGSVHeader header = getHeader();
        Map<String, String> headParams = header.getHeaderParams();
        Map<String, String> params = new HashMap<>();
        JSONObject body = new JSONObject();
        JSONObject userInfo = new JSONObject();
        // If any put in this block throws, the request is still sent with whatever body, headers
        // and params were filled in before the failure.
        try {
            body.put("mId", videoBean.getAssetId());
            body.put("contentId", videoBean.getContId());
            body.put("sourceType", videoBean.getSourceType());
            // The body carries currTime divided by 1000, while the params map further down carries
            // the unscaled getCurrTime() value.
            body.put("currTime", videoBean.getCurrTime() / 1000 + "");
            body.put("nodeId", videoBean.getNodeId());
            body.put("channelId", ManifestUtils.Companion.getChannelID(mContext));

            JSONObject extension = new JSONObject();
            extension.put("pageId", pageId);
            body.put("extension", extension);

            userInfo.put("userId", MGSVSharedPreferUtil.read(mContext, "userId"));
            userInfo.put("userToken", MGSVSharedPreferUtil.read(mContext, "userToken"));
            userInfo.put("expierdOn", MGSVSharedPreferUtil.read(mContext, "expireOn"));

            header.setContentType("application/json");
            // userInfo is JSON, so it is URL-encoded to fit in a single header value.
            headParams.put("userInfo", URLEncoder.encode(userInfo.toString(), "UTF-8"));
            headParams.put("sign", MGSVSharedPreferUtil.read(mContext, "sign"));
            headParams.put("Content-Type", "application/json");
            // The userToken header takes the accessId argument, while the accessId header takes
            // the manifest channel id held in assessId.
            headParams.put("userToken", accessId);
            headParams.put("clientType", "VIDEO");
            headParams.put("userIdentity", userIdentity);
            headParams.put("userIdentityType", "USERID");

            // Overwrites the clientId that getHeader set from the generated udid with the manifest
            // client id.
            headParams.put("clientId", ManifestUtils.Companion.getClientID(mContext));
            headParams.put("realpath", "/social-center/playHistory/addPlayHistory");
            headParams.put("accessId", assessId);
            headParams.put("codeVersion", "V2.0");
            headParams.put("timestamp", timeStamp + "");
            headParams.put("permissionSign", MGSVPermissionUtil.MD5(assessId + MGSVConfig.APP_ID + ManifestUtils.Companion.getTerminalID(mContext) + timeStamp + body.toString()));
            header.setHeaderParams(headParams);
            params.put("mId", videoBean.getAssetId());
            params.put("contentId", videoBean.getContId());
            params.put("sourceType", videoBean.getSourceType());
            params.put("currTime", videoBean.getCurrTime() + "");
            params.put("nodeId", videoBean.getNodeId());
            params.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
        } catch (JSONException | UnsupportedEncodingException e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }
        // The JSON body is encrypted with the manifest encrypt id and sent as the raw POST
        // payload, while the same fields also go out as plain params.
        String encrypt = MGSVPermissionUtil.encrypt(body.toString(), ManifestUtils.Companion.getEncryptID(mContext));
        MGSVHttpRequest request = new MGSVHttpRequest(url, "POST", header, params, encrypt);
        // This request goes through MGSVHttp rather than MGSVHttpConnectionUtil, which the other
        // methods use.
        MGSVHttp.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The reply is decrypted with the same encrypt id used for the request and
                    // only logged. A decryption error is caught and logged.
                    String result = MGSVPermissionUtil.desEncrypt(data, ManifestUtils.Companion.getEncryptID(mContext));
                    LogUtil.info(result);
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
                }
            }

            // Failures are ignored, and the caller gets no notice either way.
            @Override
            public void onFail(String data) {
            }
        });
    }

}
