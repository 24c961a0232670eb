/*
 * Prepares each request before passing it to MGSVHttpConnectionUtil: it adds a timestamp to the
 * JSON payload, signs the result with RSA into a sign header, and merges headers. A GET carries
 * its JSON URL-encoded in the request parameter, while other methods carry it in the body. All
 * headers live in one static map shared by every instance and every request. The constructor puts
 * Content-Type into that map, setDefaultHeaders and addDefaultHeader change it, and each
 * startRequest writes sign and the request's own headers into it before attaching it to the
 * request.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import android.text.TextUtils;

import com.zendarel.mgsv.sign.RSAUtil;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MGSVHttp {

    private static final String TAG = "MGSVLogUtil";
    private static MGSVHttp http;
    private static Map<String, String> defaultHeaders = new HashMap<>();
    /**
     * Read on every startRequest, so initPrivateKey affects only requests started after it is
     * called.
     */
    private static String privateKey = "YOUR_RSA_PRIVATE_KEY";

    public MGSVHttp() {
        generateDefaultHeader();
    }

    public static MGSVHttp getHttp() {
        if (http == null) {
            http = new MGSVHttp();
        }
        return http;
    }

    public void startRequest(MGSVHttpRequest request, MGSVHttpResponseCallback callback) {
        if ("GET".equalsIgnoreCase(request.getMethod())) {
            Map<String, String> params = request.getParams();
            String param = params.get("request");
            if (!TextUtils.isEmpty(param)) {
                try {
                    // Decoded before parsing because the parameter is held URL-encoded; it is
                    // encoded again after the timestamp is added.
                    String decodedString = URLDecoder.decode(param, "UTF-8");
                    JSONObject jsonObject = new JSONObject(decodedString);
                    jsonObject.put("timestamp", System.currentTimeMillis());
                    String requestString = jsonObject.toString();
                    // 设置加密信息
                    defaultHeaders.put("sign", getSign4RSA(requestString, privateKey));
                    String encodedString = URLEncoder.encode(requestString, "UTF-8");
                    params.put("request", encodedString);
                } catch (UnsupportedEncodingException | JSONException e) {
                    MGSVLogUtil.e(TAG, e.getLocalizedMessage());
                }
            }
            request.setParams(params);
        } else {
            String body = request.getBody();
            try {
                // 加入时间戳
                JSONObject jsonObject = new JSONObject(body);
                jsonObject.put("timestamp", System.currentTimeMillis());
                body = jsonObject.toString();
            } catch (JSONException e) {
                MGSVLogUtil.e(TAG, e.getLocalizedMessage());
            }
            // 设置加密信息
            defaultHeaders.put("sign", getSign4RSA(body, privateKey));
            request.setBody(body);
        }
        // 设置默认header信息
        MGSVHeader header = request.getHeader();
        if (header == null) {
            header = new MGSVHeader();
        } else {
            Map<String, String> headerParams = header.getHeaderParams();
            Set<String> headerKeys = headerParams.keySet();
            // Request headers are copied after sign has been set, so a request header with the
            // same key, sign included, replaces the computed value. The copied keys also stay in
            // the shared map for later requests.
            for (String key : headerKeys) {
                defaultHeaders.put(key, headerParams.get(key));
            }
        }
        // Passes the shared map itself to the header, not a copy of it.
        header.setHeaderParams(defaultHeaders);
        request.setHeader(header);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, callback);
    }

    /**
     * 初始化默认请求头（验签）
     */
    public static void setDefaultHeaders(Map<String, String> defaultHeaders) {
        // Clearing also removes the Content-Type the constructor added, unless the new map
        // supplies it again.
        MGSVHttp.defaultHeaders.clear();
        MGSVHttp.defaultHeaders.putAll(defaultHeaders);
    }

    /**
     * 添加请求头参数（验签）
     *
     * @param key   header key
     * @param value header value
     */
    public static void addDefaultHeader(String key, String value) {
        MGSVHttp.defaultHeaders.put(key, value);
    }

    /**
     * 初始化私钥
     */
    public static void initPrivateKey(String privateKey) {
        MGSVHttp.privateKey = privateKey;
    }

    private String getSign4RSA(String data, String key) {
        // Returns an empty sign when there is no key or no data, and also when RSAUtil.encrypt
        // throws, so a failure shows up as an empty sign header rather than an exception.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return "";
        }

        try {
            return RSAUtil.encrypt(data, key);
        } catch (Exception e) {
            MGSVLogUtil.e(TAG, e.getLocalizedMessage());
        }

        return "";
    }

    private void generateDefaultHeader() {
        defaultHeaders.put("Content-Type", "application/json");
    }
}
