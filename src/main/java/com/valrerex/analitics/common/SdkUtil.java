/*
 * Holds process-wide static state for the analytics SDK, namely switches, the current user and
 * session values, clock gaps and events cached before init, together with helpers that read
 * SharedPreferences. Most helpers depend on applicationContext and, while it is null, return "" or
 * keep their old values. The device id is built from ANDROID_ID, or a random UUID when there is
 * none, hashed with toMD5 and persisted. The promotion and preloaded channel id are loaded lazily,
 * and updateCurrentParams reloads them along with the user values.
 */
package com.valrerex.analitics.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.valrerex.analitics.domain.CacheEventInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * SDK的全局状态（开关、当前用户与会话参数、时间差）和公用方法（udid、版本、MD5、推广信息）
 */
public class SdkUtil {

    /**
     * The tail of the public key that unwraps the app key in MGTokenHelper. It is not in the
     * source this SDK came with, so the key stays incomplete and no app key can be unwrapped.
     */
    public static final String LOCAL_API_GBS = "";

    /**
     * Until this is set, generateUdid returns "", and updateCurrentParams and the refresh methods
     * change nothing.
     */
    public static Context applicationContext;

    /** 本地初始化完成（initAPI已执行） */
    public static volatile boolean isSDKInited = false;

    /** 打印日志 */
    public static boolean DEBUG = false;
    /** 日志写入文件 */
    public static boolean LOG_SAVE = false;
    /** 调试模式：有数据即上报 */
    public static boolean UPLOAD_DEBUG = false;
    /** 上报是否走系统代理 */
    public static boolean OPEN_PROXY = false;
    /** 安全模式：Android ID 等设备标识加密后上报 */
    public static boolean isEncryptSerialAndAndroid = false;
    /** 运行环境，Mode 的名称 */
    public static String PRODUCT_MODE = Mode.pro.name();

    /** 终端时间被修改的差值（毫秒） */
    public static long T_GAP_CC = 0;
    /** 终端与服务端的时间差（毫秒） */
    public static long T_GAP_CS = 0;

    public static String sessionId;
    public static long lastSuspendTime = 0;
    public static String lastSuspendSessionId;
    /** 上次上报的 sdkSessionInfo 快照 */
    public static String flagOfSDKSessionInfo;

    public static String userId = "";
    public static String accountName = "";
    public static String accountType = "";
    public static String imei = "";
    public static String picIP;

    /** 初始化前（尚无Context时）记录的事件 */
    public static final List<CacheEventInfo> mCacheEventList = new ArrayList<CacheEventInfo>();

    /**
     * These cache stored values. A null promotion or channel id means not yet loaded, and an empty
     * udid counts as unset.
     */
    private static String udid;
    private static String promotion;
    private static String preloadedChannelId;

    /**
     * The device id: one set through MGAnalitics.setUdid, else the one stored in
     * "loadInfoConfigure", else a new one made from ANDROID_ID (a random UUID when there is none)
     * and stored.
     */
    public static synchronized String generateUdid(Context context) {
        // A cached id is returned at once, whether it was generated or set through setUdid.
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }
        if (context == null) {
            context = applicationContext;
        }
        // With no context at all, "" is returned without caching it, so a later call tries again.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(SdkComParams.SP_NAME_LOAD_INFO_CONFIG, Context.MODE_PRIVATE);
        String stored = sp.getString(SdkComParams.SP_LOAD_INFO_CONFIG_GE_UDID, "");
        // A stored id from an earlier run is reused, which keeps the id stable across launches.
        if (TextUtils.isEmpty(stored)) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When ANDROID_ID is missing, a fresh random UUID is hashed instead, and storing it
            // below keeps that random id fixed from then on.
            stored = toMD5(TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
            // commit writes synchronously, so the id is on disk before the method returns.
            sp.edit().putString(SdkComParams.SP_LOAD_INFO_CONFIG_GE_UDID, stored).commit();
        }
        udid = stored;
        return udid;
    }

    /**
     * Replaces the device id; a context, when there is one, stores it for later runs.
     */
    public static synchronized void setUdid(String newUdid) {
        // Even an empty value replaces the cache; generateUdid then treats it as unset and falls
        // back to the stored id.
        udid = newUdid;
        if (applicationContext != null && !TextUtils.isEmpty(newUdid)) {
            applicationContext.getSharedPreferences(SdkComParams.SP_NAME_LOAD_INFO_CONFIG, Context.MODE_PRIVATE).edit()
                    .putString(SdkComParams.SP_LOAD_INFO_CONFIG_GE_UDID, newUdid).commit();
        }
    }

    /**
     * The versionName, "" when the package has none.
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        return version == null ? "" : version;
    }

    public static String getAppVersion() {
        try {
            // A null applicationContext makes the lookup throw, which is caught, so "" is
            // returned.
            return getAppVersion(applicationContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 32 lowercase hex digits; "" on failure.
     */
    public static String toMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Encoding as UTF-8 gives the same hash on every device. A null text throws, which is
            // caught, giving "".
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // For example, byte 0xA3 is -93 as a signed byte. b >> 4 sign-extends, so & 0x0f
                // is needed to keep 10, giving 'a', and b & 0x0f is 3, giving '3', so the pair is
                // "a3". forDigit yields lowercase letters.
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reloads the user, account and imei values that the payloads carry, as they are stored.
     */
    public static void updateCurrentParams() {
        Context context = applicationContext;
        if (context == null) {
            return;
        }
        SharedPreferences user = context.getSharedPreferences(SdkComParams.SP_NAME_USER_INFO, Context.MODE_PRIVATE);
        // Missing keys read as "", so the payload values are never null after this.
        userId = user.getString(SdkComParams.SP_USER_INFO_USER_ID, "");
        accountName = user.getString(SdkComParams.SP_USER_INFO_ACCOUNT_NAME, "");
        accountType = user.getString(SdkComParams.SP_USER_INFO_ACCOUNT_TYPE, "");
        imei = context.getSharedPreferences(SdkComParams.SP_NAME_DEVICE_CONFIG, Context.MODE_PRIVATE)
                .getString(SdkComParams.SP_DEVICE_CONFIG_IMEI, "");
        refreshPromotion();
        refreshPreloadedChannelId();
    }

    /**
     * The stored form of a promotion: line breaks and tabs written as JSON escapes, so the text
     * stays on one line.
     */
    public static String getJsonEscapeLineBreaks(String text) {
        if (text == null) {
            return "";
        }
        // For example, a newline becomes the two characters backslash and n, so a multi-line
        // promotion is stored as a single line.
        return text.replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
    }

    /**
     * The reported form: backslashes and quotes escaped, the form that MGAnalitics'
     * event check turns back into JSON.
     */
    public static String getJsonEscapeQuotes(String text) {
        if (text == null) {
            return "";
        }
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled; He said "hi" becomes He said \"hi\", while the reverse order would give
        // \\"hi\\".
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static String getPromotion() {
        // null means never loaded, and "" means loaded but empty; without a context the value
        // stays null and the next call tries again.
        if (promotion == null) {
            refreshPromotion();
        }
        return promotion == null ? "" : promotion;
    }

    public static void refreshPromotion() {
        if (applicationContext != null) {
            // Without a context the previous value is kept.
            promotion = applicationContext.getSharedPreferences(SdkComParams.SP_NAME_COMMON_CONFIG, Context.MODE_PRIVATE)
                    .getString(SdkComParams.SP_COMMON_CONFIG_PROMOTION, "");
        }
    }

    public static String getPreloadedChannelId() {
        if (preloadedChannelId == null) {
            refreshPreloadedChannelId();
        }
        return preloadedChannelId == null ? "" : preloadedChannelId;
    }

    public static void refreshPreloadedChannelId() {
        if (applicationContext != null) {
            // This key is a literal string inside the common config file, not a SdkComParams
            // constant.
            preloadedChannelId = applicationContext.getSharedPreferences(SdkComParams.SP_NAME_COMMON_CONFIG, Context.MODE_PRIVATE)
                    .getString("SP_NAME_PRELOADEDCHANNELID", "");
        }
    }
}
