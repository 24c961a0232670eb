/*
 * Collects analytics data for the process in one shared instance and hands it out for upload.
 * Session and event beans pass into a FormatJson buffer, and initDeviceInfo fills the device,
 * SDK-session and client fields from system services and a stored installation id. An upload takes
 * the buffered data through getJsonData and getCusJsonData, passing this object as the listener
 * whose upload and cusUpload methods send the JSON through HttpUtil or save it. Records being sent
 * are held in maps keyed by creation time, and each custom record is paired with its fork key
 * until it is removed or cleared.
 */
package com.valrerex.analitics.control.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valrerex.analitics.common.HttpUtil;
import com.valrerex.analitics.common.SdkComParams;
import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.control.helper.ExecutorServicePoolHelper;
import com.valrerex.analitics.control.helper.MGForkHelper;
import com.valrerex.analitics.control.helper.MGSDKConfigHelper;
import com.valrerex.analitics.control.listener.UploadJsonListener;
import com.valrerex.analitics.domain.BufferSessionData;
import com.valrerex.analitics.domain.ClientData;
import com.valrerex.analitics.domain.DeviceData;
import com.valrerex.analitics.domain.MapData;
import com.valrerex.analitics.domain.SDKSessionInfo;
import com.valrerex.analitics.domain.SessionEndBean;
import com.valrerex.analitics.domain.SessionStartBean;
import com.valrerex.analitics.sdk.MGAnalitics;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 统计引擎：持有FormatJson中的待上报数据，记录会话与事件，组包并交给HttpUtil上报；
 * 发送中的数据记在临时表里，发送成功后删除，失败或退出时写入本地文件等下次补报。
 */
public class SessionTime implements UploadJsonListener, UploadJsonListener.CustomeJsonListener {

    /**
     * Sent both as deviceInfo "sdkversion" and as sdkSessionInfo "sdkVersion".
     */
    private static final String SDK_VERSION = "4.2.1.17.202204281200";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SessionTime instance;

    /**
     * Holds the application context so the singleton keeps no Activity alive. It stays null when
     * the first caller passed null, until a later getInstance call supplies a context.
     */
    private Context context;
    /**
     * Buffer for all pending data; every add method and both upload paths go through it.
     */
    private final FormatJson json;
    /** 正在发送的通用数据，key为创建时间 */
    private final Map<Long, JSONObject> tempRecordMap = new ConcurrentHashMap<Long, JSONObject>();
    /** 正在发送的自定义事件数据及其分流key */
    private final Map<Long, JSONObject> tempCusRecordMap = new ConcurrentHashMap<Long, JSONObject>();
    /**
     * Uses the same time keys as tempCusRecordMap. addTempCusRecord, removeTempCusRecord and
     * clearTempCusRecord change both maps together.
     */
    private final Map<Long, String> tempCusForkKeyMap = new ConcurrentHashMap<Long, String>();
    /** 一次只发一个配置请求 */
    private final AtomicBoolean configRequesting = new AtomicBoolean(false);
    /**
     * Starts as "1" (foreground) until setIsBack is called.
     */
    private String isBack = "1";

    private SessionTime(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        json = new FormatJson();
        // The common and custom buffers are set up before any data can arrive.
        json.init();
        json.initCusEvent();
        // the config stored by an earlier run applies until a new one is fetched
        MGSDKConfigHelper.getInstance().refreshSDKConfig();
    }

    /**
     * Synchronized, so two threads on first use get one instance. A later call only fills in a
     * missing context and never replaces an existing one.
     */
    public static synchronized SessionTime getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTime(context);
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public FormatJson getJson() {
        return json;
    }

    /**
     * For example "session_1481183091494".
     */
    public String generateSessionId() {
        // Two calls in the same millisecond give the same id.
        return "session_" + System.currentTimeMillis();
    }

    /**
     * A random id made once per installation and kept in "loadInfoConfigure".
     */
    public String generateInstallationId(Context ctx) {
        // The id survives restarts through SharedPreferences. commit writes synchronously, so the
        // new id is stored before it is returned.
        SharedPreferences sp = ctx.getSharedPreferences(SdkComParams.SP_NAME_LOAD_INFO_CONFIG, Context.MODE_PRIVATE);
        String id = sp.getString(SdkComParams.SP_LOAD_INFO_CONFIG_INSTALLATION_ID, "");
        // A missing or empty stored id makes a new random UUID.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(SdkComParams.SP_LOAD_INFO_CONFIG_INSTALLATION_ID, id).commit();
        }
        return id;
    }

    public void addSessionStart(SessionStartBean bean) {
        json.combineJson(bean);
    }

    public void addSessionEnd(SessionEndBean bean) {
        json.combineJson(bean);
    }

    public void addRuntimeData(BufferSessionData data) {
        json.combineJson(data);
    }

    /**
     * 质量事件：进入通用数据的customInfo
     */
    public void addClientData(MapData data) {
        json.combineJson(data);
    }

    /**
     * 自定义事件：按分流规则决定写入哪个上报地址的缓存。命中分流规则的事件只上报到分流地址。
     */
    public void addClientData(String eventName, MapData data, int du, String forkKey) {
        // Starts from the caller's key. It is replaced only when a fork rule matches and its
        // address maps to a non-empty key, so an exception in the rule lookup leaves the caller's
        // key in place.
        String key = forkKey;
        try {
            String forkAddr = MGForkHelper.getInstance().judgeForkUpload(eventName, data);
            if (!TextUtils.isEmpty(forkAddr)) {
                String forkAddrKey = MGForkHelper.getInstance().getForkKey(forkAddr);
                if (!TextUtils.isEmpty(forkAddrKey)) {
                    key = forkAddrKey;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        json.combineCusJson(eventName, data, du, key);
    }

    public void updateClient(ClientData data) {
        try {
            json.updateClientInfo(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDevice(DeviceData data) {
        try {
            json.updateDeviceInfo(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "1" in the foreground, "2" once the app went to the background; carried in clientInfo.
     */
    public void setIsBack(String isBack) {
        this.isBack = isBack;
        // Keeps the field and the clientInfo value in step.
        updateClient(new ClientData("isBack", isBack));
    }

    public String getIsBack() {
        return isBack;
    }

    /**
     * Fills the fixed fields of deviceInfo, sdkSessionInfo and clientInfo. "appVersion" in
     * deviceInfo and sdkSessionInfo marks them as filled.
     */
    public void initDeviceInfo(Context ctx) {
        try {
            // A null ctx falls back to the stored application context. If both are null,
            // getPackageName throws and the catch below logs it before any field is written.
            if (ctx == null) {
                ctx = context;
            }
            SdkUtil.updateCurrentParams();
            String appVersion = "";
            // A failed version lookup leaves appVersion as "" but still writes the key, and that
            // key is what getRealTimeSdkSessionInfoStr checks.
            try {
                appVersion = SdkUtil.getAppVersion(ctx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String pkg = ctx.getPackageName();
            String udid = SdkUtil.generateUdid(ctx);
            String channelId = MGAnalitics.getChannelId();
            String clientId = MGAnalitics.getClientId();
            // Read once and written to both sdkSessionInfo and clientInfo, so the two agree.
            String networkType = getCurrentNetworkType();

            json.updateDeviceInfo(new DeviceData("appchannel", channelId));
            json.updateDeviceInfo(new DeviceData("phoneMode", Build.MODEL));
            json.updateDeviceInfo(new DeviceData("phoneBrand", Build.BRAND));
            json.updateDeviceInfo(new DeviceData("os", "AD"));
            json.updateDeviceInfo(new DeviceData("userId", SdkUtil.userId));
            json.updateDeviceInfo(new DeviceData("imei", SdkUtil.imei));
            json.updateDeviceInfo(new DeviceData("udid", udid));
            json.updateDeviceInfo(new DeviceData("apppkg", pkg));
            json.updateDeviceInfo(new DeviceData("osversion", Build.VERSION.RELEASE));
            json.updateDeviceInfo(new DeviceData("sdkversion", SDK_VERSION));
            json.updateDeviceInfo(new DeviceData("macId", getMacId(ctx)));
            json.updateDeviceInfo(new DeviceData("androidId", getAndroidId(ctx)));
            json.updateDeviceInfo(new DeviceData("appVersion", appVersion));

            json.updateSDKSessionInfo(new SDKSessionInfo("apppkg", pkg));
            json.updateSDKSessionInfo(new SDKSessionInfo("clientId", clientId));
            json.updateSDKSessionInfo(new SDKSessionInfo("channelId", channelId));
            json.updateSDKSessionInfo(new SDKSessionInfo("udid", udid));
            json.updateSDKSessionInfo(new SDKSessionInfo("os", "AD"));
            json.updateSDKSessionInfo(new SDKSessionInfo("sdkVersion", SDK_VERSION));
            json.updateSDKSessionInfo(new SDKSessionInfo("imei", SdkUtil.imei));
            json.updateSDKSessionInfo(new SDKSessionInfo("networkType", networkType));
            json.updateSDKSessionInfo(new SDKSessionInfo("sessionId", SdkUtil.sessionId));
            // Written last in sdkSessionInfo. If an update above throws, the key is missing and
            // the next getRealTimeSdkSessionInfoStr call runs initDeviceInfo again.
            json.updateSDKSessionInfo(new SDKSessionInfo("appVersion", appVersion));

            json.updateClientInfo(new ClientData("clientId", clientId));
            json.updateClientInfo(new ClientData("channelId", channelId));
            json.updateClientInfo(new ClientData("installationId", generateInstallationId(ctx)));
            json.updateClientInfo(new ClientData("networkType", networkType));
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("initDeviceInfo fail: " + e.getMessage());
        }
    }

    /**
     * The current sdkSessionInfo with its live fields refreshed.
     */
    public String getRealTimeSdkSessionInfoStr() {
        try {
            // Fills the fixed fields lazily, for example when initDeviceInfo was never called.
            if (!new JSONObject(FormatJson.getSdkSessionInfo()).has("appVersion")) {
                initDeviceInfo(context);
            }
            json.updateSDKSessionInfo(new SDKSessionInfo("networkType", getCurrentNetworkType()));
            json.updateSDKSessionInfo(new SDKSessionInfo("sessionId", SdkUtil.sessionId));
            // The current millis plus SdkUtil.T_GAP_CS and SdkUtil.T_GAP_CC.
            json.updateSDKSessionInfo(new SDKSessionInfo("uploadTs",
                    String.valueOf(System.currentTimeMillis() + SdkUtil.T_GAP_CS + SdkUtil.T_GAP_CC)));
            return FormatJson.getSdkSessionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string when parsing or updating fails, so callers never get null.
        return "";
    }

    /**
     * "WIFI", "ETHERNET", "2G" to "5G" (or "MOBILE"), "NONE" without a connection.
     */
    public String getCurrentNetworkType() {
        try {
            // A null context throws here and ends in "NONE" through the catch.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one not connected, counts as "NONE".
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return "ETHERNET";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    default:
                        // Mobile subtypes not listed above, such as an unknown one, give "MOBILE".
                        return "MOBILE";
                }
            }
            // Other connection types give the system's own type name.
            return info.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NONE";
    }

    private String getMacId(Context ctx) {
        try {
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Returns "" when the Wi-Fi service, its connection info or the address is missing.
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * In the safe mode (SdkUtil.isEncryptSerialAndAndroid) only the MD5 of ANDROID_ID is sent.
     */
    private String getAndroidId(Context ctx) {
        try {
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing ANDROID_ID gives "" rather than the MD5 of an empty string.
            if (TextUtils.isEmpty(androidId)) {
                return "";
            }
            return SdkUtil.isEncryptSerialAndAndroid ? SdkUtil.toMD5(androidId) : androidId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Empties the pending common data after it has been taken for an upload.
     */
    public void resetJsonData() {
        // Calls only init, not initCusEvent, so custom events still pending are kept.
        json.init();
    }

    /**
     * 上报：先在后台确认SDK配置仍在有效期（否则向配置中心重新获取），再把待上报的通用数据和各分流的自定义事件取出发送。
     */
    public void sdkUploadJson() {
        // Runs on the pool so the config request and the send stay off the calling thread. The
        // config check runs first so the upload uses a refreshed config.
        ExecutorServicePoolHelper.getInstance().submitTmpTask(new Runnable() {
            @Override
            public void run() {
                refreshConfigIfInvalid();
                getUploadJson(true, false);
            }
        });
    }

    /**
     * On pause: the pending data is taken and sent at once, without the config check.
     */
    public void sdkUploadJsonActivityPaused() {
        // Runs on the calling thread, unlike sdkUploadJson.
        json.getJsonData(this, context, true, false, true);
        json.getCusJsonData(this, context, true, false);
    }

    /**
     * @param isExit the data taken is removed from the pending buffers
     * @param isSave the data is written to the local files instead of sent
     */
    public void getUploadJson(boolean isExit, boolean isSave) {
        // Common data first, then the custom events of each fork.
        json.getJsonData(this, context, isExit, isSave);
        json.getCusJsonData(this, context, isExit, isSave);
    }

    private void refreshConfigIfInvalid() {
        // Returns at once when the config is valid or another thread already holds the flag.
        // compareAndSet lets only one thread request at a time.
        if (MGSDKConfigHelper.getInstance().isValidConfig() || !configRequesting.compareAndSet(false, true)) {
            return;
        }
        try {
            Logcat.loge("SDK配置已过期或不存在，重新获取: " + MGSDKConfigHelper.getInstance().requestSDKConfig());
        } finally {
            // Runs even if the request throws, so later calls can try again.
            configRequesting.set(false);
        }
    }

    @Override
    public void upload(String data, boolean isSave, boolean isPause) {
        try {
            // Invalid JSON is logged and dropped, neither sent nor saved.
            JSONObject obj = new JSONObject(data);
            if (isSave) {
                HttpUtil.saveReportedData(obj);
            } else {
                HttpUtil.getInstance().sendDataByPost(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("upload fail: " + e.getMessage());
        }
    }

    @Override
    public void cusUpload(String data, boolean isSave, String forkKey) {
        try {
            // The fork key goes along on both paths, so a saved record keeps the address it was
            // meant for.
            JSONObject obj = new JSONObject(data);
            if (isSave) {
                HttpUtil.saveCusReportedData(obj, forkKey);
            } else {
                HttpUtil.getInstance().sendCusDataByPost(obj, forkKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("cusUpload fail: " + e.getMessage());
        }
    }

    public void addTempRecord(Long time, JSONObject record) {
        // Keyed by creation time, so two records from the same millisecond share a key and the
        // later put replaces the earlier.
        tempRecordMap.put(time, record);
    }

    public JSONObject getTempRecord(Long time) {
        return tempRecordMap.get(time);
    }

    public void removeTempRecord(Long time) {
        tempRecordMap.remove(time);
    }

    public Map<Long, JSONObject> getTempRecordMap() {
        // Returns the live map, not a copy. Iterating it while other threads add records does not
        // throw ConcurrentModificationException.
        return tempRecordMap;
    }

    public boolean hasTempRecord() {
        return !tempRecordMap.isEmpty();
    }

    public void clearTempRecord() {
        tempRecordMap.clear();
    }

    public void addTempCusRecord(Long time, JSONObject record, String forkKey) {
        // forkKey must not be null, because ConcurrentHashMap rejects null values.
        tempCusRecordMap.put(time, record);
        tempCusForkKeyMap.put(time, forkKey);
    }

    public JSONObject getTempCusRecord(Long time) {
        return tempCusRecordMap.get(time);
    }

    public void removeTempCusRecord(Long time) {
        tempCusRecordMap.remove(time);
        tempCusForkKeyMap.remove(time);
    }

    public Map<Long, JSONObject> getTempCusRecordMap() {
        return tempCusRecordMap;
    }

    public boolean hasTempCusRecord() {
        return !tempCusRecordMap.isEmpty();
    }

    public void clearTempCusRecord() {
        tempCusRecordMap.clear();
        tempCusForkKeyMap.clear();
    }

    /**
     * The fork key a custom record was sent under.
     */
    public String getForkKey(Long time) {
        // Gives null when no record exists for the time or it was already removed.
        return tempCusForkKeyMap.get(time);
    }
}
