/*
 * Obtains a network token for the SDK after a local licence check. On first use, the singleton
 * Base64-decodes the stored appKey, RSA-decrypts it with an embedded public key, and splits the
 * plain text into comma-separated fields. requestToken runs the cached licence check, then
 * throttles and deduplicates callers under a lock. It then posts a signed JSON body over HTTP
 * outside the lock. A "SUCCESS" response stores the token that getToken returns.
 */
package com.valrerex.analitics.control.helper;

import android.content.Context;

import com.valrerex.analitics.common.BASE64Decoder;
import com.valrerex.analitics.common.HttpUtil;
import com.valrerex.analitics.common.RSAUtil;
import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.common.SignUtils;
import com.valrerex.analitics.control.core.Logcat;

import java.util.Date;

import org.json.JSONObject;

/**
 * 该类用于获取联网token
 */
public class MGTokenHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MGTokenHelper instance;
    /**
     * Start time of the request in flight, or 0 when none is running. requestToken resets it in
     * its finally block, so the 60 000 ms window only rejects calls made while an earlier request
     * is still under way.
     */
    private long lastTime = 0;
    private final long MAX_REQUEST_TIME = 1000 * 60;// 两次请求间隔时间
    /**
     * Once set to 1 or 2, isGetLicensed does not repeat the check for the life of this instance.
     */
    private int licenseStatus = 0;//0：未校验 1：校验成功 2：校验失败
    private Context context;
    /**
     * pName, type and appSign come from the first three decrypted fields. They stay null if
     * initData fails.
     */
    private String pName;//校验功能
    private String type;//校验功能
    private String appSign;//校验功能
    private String token;//token值
    private String appKey;//sdk本地初始化密钥
    /**
     * Fourth decrypted field, with every space stripped.
     */
    private String PUB_KEY_1;//解密key

    public MGTokenHelper() {
        Logcat.loge("Create MGTokenHelper obj");
        // initData reads shared preferences through this context, so it must be assigned first.
        context = MGRuntimeInfoHelper.getApplicationContext();
        initData();
    }

    public static MGTokenHelper getInstance() {
        if (instance == null) {
            instance = new MGTokenHelper();
        }
        return instance;
    }

    /**
     * Example: decrypted text "pkg,AD,sig,k e y" gives pName "pkg", type "AD", appSign "sig" and
     * PUB_KEY_1 "key". Any exception, including fewer than four fields, is caught and logged.
     * Unset fields then make the licence check fail, because the package name never equals a null
     * pName.
     */
    private void initData() {
        try {
            String apiKey = getAppKey();

            BASE64Decoder decoder = new BASE64Decoder();

            RSAUtil rsa = new RSAUtil();
            rsa.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6yLYId+pBjzVS30tfby7/3wkt\r" +
                    "Wkrns1pvZZo7y/302wJ9LQpEIhQM7UO/eM+BlAXNR6WMtPkWFM6WJF8CyiwXHGbR\r" +
                    "U2EiQv3A0mjSnPQ1hMI4YtVGQpI2SKkE+qRxvm4UBAjxMUCWTcn1h/vpIo24lVw7\r" +
                    SdkUtil.LOCAL_API_GBS);
            byte[] de = RSAUtil.decrypt(rsa.getPublicKey(), decoder.decodeBuffer(apiKey));
            String arrs[] = new String(de).split(",");
            Logcat.loge(" ------decodeApikey------ " + arrs.toString());
            pName = arrs[0];
            type = arrs[1];
            appSign = arrs[2];
            PUB_KEY_1 = arrs[3].replaceAll(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("MGTokenHelper initData fail，错误原因：" + e.getMessage());
        }
    }

    public String getAppSign() {
        return appSign;
    }

    public String getToken() {
        return token;
    }

    /**
     * Mode 0 is private mode. Only a non-empty value is cached, so an empty stored key is read
     * again on every call.
     */
    private String getAppKey() {
        if (appKey == null || appKey.length() == 0) {
            appKey = context.getSharedPreferences(
                    "commonConfigure",
                    0).getString("appKey", "");
        }
        return appKey;
    }

    /**
     * The configured SP_COMMON_CONFIG_PNAME wins over the real package name. The name must equal
     * the decrypted pName, and the decrypted type must be "AD". Any exception counts as a failed
     * check.
     */
    private boolean isGetLicensed() {
        boolean isLicensed = false;
        try {
                if (licenseStatus == 0) {
                String name = context.getSharedPreferences("commonConfigure", 0).getString("SP_COMMON_CONFIG_PNAME", "");
                if (name == null || name.length() == 0) {
                    name = context.getPackageName();
                }
                if (!name.equals(pName) || !"AD".equals(type)) {
                    Logcat.loge("信息不匹配，本地校验失败 " + name + ";" + pName + ";" + type + ";" + "AD");
                    licenseStatus = 2;
                } else {
                    Logcat.loge(" --信息匹配，执行获取token操作-- ");
                    licenseStatus = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("信息匹配异常，错误原因：" + e.getMessage());
            licenseStatus = 2;
        }

        if (licenseStatus == 1) {
            isLicensed = true;
        }
        return isLicensed;
    }

    /**
     * oldToken is the token the caller already holds. Example: the caller passes "A" while this
     * helper already holds "B", so another caller has refreshed it and false is returned without a
     * request.
     */
    public boolean requestToken(String oldToken) {
        boolean success = false;
        String resultCode = null;

        synchronized (this) {
            if (!isGetLicensed()) return false;
            long currentTime = new Date().getTime();
            if (currentTime - lastTime < MAX_REQUEST_TIME) {
                Logcat.loge("获取token失败，错误原因 : token正在获取中");
                return false;
            }
            if (oldToken != null && oldToken.length() > 0 && token != null && token.length() > 0) {
                if (!oldToken.equals(token)) {
                    Logcat.loge("获取token失败，错误原因 : token已更新");
                    return false;
                }
            }
            Logcat.loge("开始获取token，判断依据 : currentTime(" + currentTime + ") - lastTime(" + lastTime + ") >= " + MAX_REQUEST_TIME + " & "
                    + "oldToken(" + oldToken + ") <===> currentToken(" + token + ") in " + MGTokenHelper.this);
            // Marks a request as in flight so that concurrent callers return false. Clearing the
            // token makes getToken return null until a request succeeds.
            lastTime = currentTime;
            token = null;
        }
        // The network call runs outside the lock, so other callers are rejected quickly instead of
        // waiting on it.
        try {
            JSONObject body = new JSONObject();
            body.put("appKey", appSign);
            String packageName = pName;

            // info is the MD5 of "pName,type", for example "pkg,AD".
            body.put("info", SignUtils.MD5(new StringBuilder().append(packageName).append(",").append(type).toString()));
            body.put("timestamp", new Date().getTime());
            Logcat.loge("get token params " + body.toString() + " and lastTime is " + lastTime);
            String result = HttpUtil.doURLConnection(body, 0, "");
            // Only a body that starts with "{" is parsed. A missing resultCode or token key
            // throws, which is caught and reported as failure.
            if (result != null && result.length() > 0 && result.trim().startsWith("{")) {
                JSONObject json = new JSONObject(result);
                resultCode = json.getString("resultCode");
                if (resultCode.equals("SUCCESS")) {
                    token = json.getString("token");
                    success = true;
                    Logcat.loge("getToken ----- ------获取token成功------");
                }
            }
            if (!success) {
                if (resultCode == null || !resultCode.equals("SUCCESS")) {
                    Logcat.loge("获取token失败，错误原因 : " + result);
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            Logcat.loge("获取token失败，错误原因e : " + e.getMessage());
        } finally {
            // Runs on success, failure and exception alike, which ends the throttling window as
            // soon as the request finishes.
            lastTime = 0;
            Logcat.loge("getToken ----- lastTime重置为0");
        }
        return success;
    }
}
