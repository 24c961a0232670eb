/*
 * A single shared instance that handles member login data. requestMemberPhone stores the context
 * and, only when the token is empty, reads the source id from manifest meta-data. checkToken
 * builds a JSON body from a device id, the token and the time in seconds, RSA-signs its MD5 digest
 * and POSTs it with header fields. On success it stores the response's userInfo.mobile once, in
 * shared preferences and the player resource. checkToken reads the context that requestMemberPhone
 * sets, so requestMemberPhone must be called first.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.components.widgets.util.MD5Util;
import com.zendarel.video.components.widgets.util.RSA;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class MGSVGetAccessToken {

    /**
     * Filled from the SOURCE_ID meta-data with single quotes removed; checkToken uses its own
     * sourceId parameter instead of this field.
     */
    private String sourceId = "";
    /**
     * Replaced on every requestMemberPhone call; read for the terminal id and inside the success
     * callback.
     */
    private Context mcontext;

    private MGSVGetAccessToken() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * gives every caller the same instance.
     */
    public static MGSVGetAccessToken getInstance() {
        return MGSVGetAccessToken.Inner.instance;
    }


    private static class Inner {
        private static final MGSVGetAccessToken instance = new MGSVGetAccessToken();
    }

    public void requestMemberPhone(Context context, String token) {
        try {
            Log.i("MGSV_SDK", "开始 requestMemberPhone");
            // Stored before the token check, so the context is kept even when the method returns
            // early.
            mcontext = context;
            if (!TextUtils.isEmpty(token)) {
                //不为空时不走此逻辑
                return;
            } else {
                ApplicationInfo appInfo = null;
                try {
                    appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                if (appInfo != null && appInfo.metaData != null) {
                    String APP_ID = appInfo.metaData.getString("APP_ID");
                    String APP_KEY = appInfo.metaData.getString("APP_KEY");
                    // A missing key returns null, and the replaceAll below then throws into the
                    // outer catch.
                    sourceId = appInfo.metaData.getString("SOURCE_ID");
                    // Strips single quotes, e.g. "'abc'" becomes "abc".
                    sourceId = sourceId.replaceAll("'", "");
                    APP_ID = APP_ID.replaceAll("'", "");
                    APP_KEY = APP_KEY.replaceAll("'", "");
                    // APP_ID and APP_KEY stay local and are only logged.
                    if (!TextUtils.isEmpty(APP_ID) && !TextUtils.isEmpty(APP_KEY)) {
                        Log.i("MGSV_SDK", "appID=" + APP_ID);
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
    }

    // 检查token是否有效
    public void checkToken(String token, String sourceId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", "1148833902");
            jsonObject.put("miguToken", token);
            // Whole seconds, e.g. 5000 ms becomes 5.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
            String suc = jsonObject.toString();
            String sign = null;
            try {
                // If digesting or encrypting fails, sign stays null and the request still goes
                // out.
                sign = RSA.encrypt(Objects.requireNonNull(MD5Util.getStringMD5(suc)));
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("sign", sign);
            paramsMap.put("signType", "RSA");
            // The base address comes from the magicbox.backend system property, with a built-in
            // default; the signature is appended as a query parameter.
            String getUrl = System.getProperty("magicbox.backend", "https://api.video-platform.example/") + "login/tokenforall?clientId=YOUR_CLIENT_ID&sign=" + sign + "&signType=RSA";
            MGSVHeader headers = new MGSVHeader();
            headers.setContentType("application/json");
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("sourceId", sourceId);
            headerParams.put("appType", "4");
            headerParams.put("appId", MGSVConfig.APP_ID);
            headerParams.put("terminalId", ManifestUtils.Companion.getTerminalID(mcontext));
            headers.setHeaderParams(headerParams);
            HashMap<String, String> paramsMaps = new HashMap<>();
            // The body is the same JSON string that was digested and signed, so the signature
            // covers exactly what is sent.
            MGSVHttpRequest request = new MGSVHttpRequest(getUrl, "POST", headers, paramsMaps, suc);
            MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A stored number is never overwritten, so only the first successful
                        // response sets it; a response without userInfo throws and is logged.
                        String memberNumber = MGSVSharedPreferUtil.read(mcontext, "MEMBER_NUMBER");
                        if (TextUtils.isEmpty(memberNumber)) {
                            memberNumber = jsonObject.optJSONObject("userInfo").optString("mobile");
                            MGSVSharedPreferUtil.write(mcontext, "MEMBER_NUMBER", memberNumber);
                            MGSVPlayerResource.setPhoneNumber(mcontext, memberNumber);
                        }
                    } catch (Exception e) {
                        MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFail(String result) {
                }
            });

        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
    }

}
