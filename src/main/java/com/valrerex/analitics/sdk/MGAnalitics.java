/*
 * Collects analytics events for an Android app and delivers them through a shared SessionTime. The
 * init overloads store keys, device id and optional host overrides in SharedPreferences, then,
 * only in the process named after the package, create the session, set SdkUtil.isSDKInited and
 * request a token on a background pool. A main-looper handler drives what follows: once the token
 * request returns it logs a first-launch event and replays events cached before initialization,
 * then after a random 0–30 s delay posts data persisted on disk and starts a repeating upload.
 * logCustomEvent and logQualityEvent validate parameters, consult blacklists and hand events to
 * the session; before initialization they cache events in memory or in a serialized file.
 * onAppExit closes the session and writes unsent records to disk for the next launch.
 */
package com.valrerex.analitics.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valrerex.analitics.common.HttpUtil;
import com.valrerex.analitics.common.Mode;
import com.valrerex.analitics.common.MySdkActivityLifecycleCallbacks;
import com.valrerex.analitics.common.SdkComParams;
import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.common.SharedRSAEncrypt;
import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.core.SessionTime;
import com.valrerex.analitics.control.helper.MGForkHelper;
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;
import com.valrerex.analitics.control.helper.MGSDKConfigHelper;
import com.valrerex.analitics.control.helper.MGTokenHelper;
import com.valrerex.analitics.control.listener.ActivityStartListener;
import com.valrerex.analitics.domain.BufferSessionData;
import com.valrerex.analitics.domain.CacheEventInfo;
import com.valrerex.analitics.domain.DeviceData;
import com.valrerex.analitics.domain.MapData;
import com.valrerex.analitics.domain.SessionData;
import com.valrerex.analitics.domain.SessionEndBean;
import com.valrerex.analitics.exception.CrashNewHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MGAnalitics {

    /**
     * Set on the first call to the private init() and never cleared, so isInit() reports whether
     * it is non-null. It is also the Application used to register the lifecycle callbacks and the
     * broadcast receivers.
     */
    private static Application app;
    private static NetChangedReceiver netChangedReceiver;
    /**
     * An instance field because TimeChangedReceiver is a non-static inner class, so both live on
     * an MGAnalitics instance rather than on the class.
     */
    private TimeChangedReceiver timeChangedReceiver;
    /**
     * The shared SessionTime obtained in initAPI and null until then; every path that sends events
     * or builds invalid-data reports checks it first.
     */
    private static SessionTime session;
    /**
     * Assigned only below API 14, where the lifecycle callbacks used from 14 on are not available.
     */
    private static ActivityStartListener watch;
    /**
     * Application context set in initAPI and taken again in onAppExit; initCrashHandler and
     * appIsOnBack depend on it being set.
     */
    private static Context mContext;
    /**
     * Wall-clock time refreshed every second by MSG_CURRENTTIME, so it is at most about one second
     * old; TimeChangedReceiver compares it with the clock after a change.
     */
    private static long currentTime;
    /**
     * Two threads for the token request; the cache file reads and writes use their own single
     * thread, so appends to the one object stream never overlap.
     */
    private static ExecutorService service = Executors.newFixedThreadPool(2);
    private static ExecutorService mCacheDataService = Executors.newFixedThreadPool(1);

    public static void setOpenProxy(boolean openProxy) {
        SdkUtil.OPEN_PROXY = openProxy;
    }

    /**
     * Network type last seen from the session, seeded in registerNetChangedReceiver and replaced
     * by NetChangedReceiver when a broadcast shows a different type. It starts empty, so any
     * non-empty first reading counts as a change.
     */
    private static String currentNetworkType = "";


    private static final int MSG_CURRENTTIME = 1;// 刷新当前时间
    private static final int MSG_REPEAT_TIME = 2;// 定时上报时间
    /**
     * Posted from the token task once requestToken returns; handleMessage turns it into the
     * first-launch event, the cache replay and the delayed first flush.
     */
    private static final int MSG_INIT_FINISHED = 3;
    private static final int MSG_SEND_INIT_REPORT = 4;

    /**
     * Bound to the main looper, so every case in handleMessage, including sendLastDataToServer and
     * sendFirstLaunch, runs on the UI thread.
     */
    private static MGHandler handler = new MGHandler(Looper.getMainLooper());

    /**
     * A static nested class, so it holds no reference to an MGAnalitics instance and reaches the
     * outer state only through static members.
     */
    public static class MGHandler extends Handler {
        public MGHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Runs once per initialization: posts data persisted by earlier runs, then starts
                // the periodic upload after one full upload interval.
                case MSG_SEND_INIT_REPORT:
                    sendLastDataToServer();
                    handler.sendEmptyMessageDelayed(MSG_REPEAT_TIME, MGSDKConfigHelper.getInstance().getUploadIntervalTime());
                    break;
                case MSG_INIT_FINISHED:
                    // nextInt(31) yields 0 to 30, so the first flush is posted 0 to 30 seconds
                    // later; a draw of 12 gives 12 * 1000 = 12000 ms.
                    int delay = new Random().nextInt(31);
                    handler.sendEmptyMessageDelayed(MSG_SEND_INIT_REPORT, delay * 1000);
                    // isSDKInited is already true when this message arrives, so the first-launch
                    // event and the replayed cache events go straight to the session instead of
                    // back into the cache.
                    MGAnalitics.sendFirstLaunch();
                    sendCacheEventInfo();
                    break;
                case MSG_REPEAT_TIME:
                    Logcat.loge("定时上报时间:" + MGSDKConfigHelper.getInstance().getUploadIntervalTime());
                    // The message being handled has already left the queue, so hasMessages is true
                    // only when another REPEAT_TIME is pending; the check keeps a single repeating
                    // chain.
                    if (!handler.hasMessages(MSG_REPEAT_TIME)) {
                        handler.sendEmptyMessageDelayed(MSG_REPEAT_TIME, MGSDKConfigHelper.getInstance().getUploadIntervalTime());
                    }
                    // Asks the shared SessionTime for mContext to upload the data it has collected
                    // since the last run.
                    SessionTime.getInstance(mContext).sdkUploadJson();
                    break;
                case MSG_CURRENTTIME:
                    // Each tick schedules the next one a second later; registerTimeChangedReceiver
                    // checks hasMessages before starting it, so only one chain runs.
                    currentTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(MSG_CURRENTTIME, 1000);
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * All members but the time receiver are static, so no instance is created from outside the
     * class.
     */
    private MGAnalitics() {

    }


    /**
     * Turns true as soon as the private init() has passed its cast, even when the process check
     * then skips initAPI.
     */
    public static boolean isInit() {
        return app == null ? false : true;
    }

    public static synchronized void logQualityEvent(Map<String, String> eventParams) {
        // Delegates with a null name; quality events are keyed by their required type parameter,
        // not by a name.
        logQualityEvent(null, eventParams);
    }

    // 质量事件上报
    public static synchronized void logQualityEvent(String eventName, Map<String, String> eventParams) {
        try {
            // A map without a type key is dropped at once, because the type is the key checked
            // against the quality blacklist below.
            if (eventParams == null || !eventParams.containsKey("type")) {
                Logcat.logCustom("----logQualityEvent----eventParams---->>数据为空，或者无type字段");
                return;
            }
            // Validation may rewrite escaped JSON values in the caller's map. If a value still
            // fails, the pair is posted as an invalid-data report, but only when a session exists
            // and gives a non-empty session info string; otherwise the event is dropped without a
            // report.
            if (!isValidUploadEventParams(eventParams)) {
                if (session != null) {
                    String sdkSessionInfoStr = session.getRealTimeSdkSessionInfoStr();
                    if (!TextUtils.isEmpty(sdkSessionInfoStr)) {
                        String invalidDataString = getUploadEventParamsString(sdkSessionInfoStr, eventParams);
                        HttpUtil.getInstance().sendInvalidDataByPost(invalidDataString);
                    }
                }
                return;
            }




            // Before initialization the event is cached with du 0; sendCacheEventInfo later
            // replays it through this same method once MSG_INIT_FINISHED arrives.
            if (!SdkUtil.isSDKInited) {
                // 未初始化，所有的事件都进入缓存队列
                Logcat.logCustom("----logQualityEvent----未初始化");
                recordEventInfo("event_quality", eventName, eventParams, 0);
                return;
            }

            String type = eventParams.get("type");

            //读取sdk配置，上报请求黑名单中的，不允许上报数据
            boolean judgeInQualityBlackList = MGSDKConfigHelper.getInstance().judgeInQualityBlacklist(type);
            if (judgeInQualityBlackList) {
                Logcat.logCustom("----logQualityEvent----读取SDK配置，在黑名单中，质量事件不上报");
                return;
            }
            // Copied entry by entry into a new MapData, so adding or removing keys in the caller's
            // map afterwards does not change the queued record.
            MapData clientData = new MapData();
            for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                clientData.put(entry.getKey(), entry.getValue());
            }

            // Goes to the one-argument addClientData, which passes no name, duration or fork key,
            // unlike the custom-event path.
            addClientData(clientData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    //上报自定义事件
    public static synchronized void logCustomEvent(String eventName, Map<String, String> eventParams, int du) {
        try {
            // Null, empty or whitespace-only names are rejected; the name is both the blacklist
            // key and the first value handed to the session.
            if (eventName == null || eventName.trim().equals("")) {
                Logcat.loge("----eventName---->>  null or size=0");
                return;
            }

            // Only null is refused here; an empty map passes validation, since it has no value to
            // fail, and is sent as an event with no params.
            if (eventParams == null) {
                Logcat.logCustom("----logCustomEvent---->>; eventParams: null");
                return;
            }

            if (!isValidUploadEventParams(eventParams)) {
                if (session != null) {
                    String sdkSessionInfoStr = session.getRealTimeSdkSessionInfoStr();
                    if (!TextUtils.isEmpty(sdkSessionInfoStr)) {
                        String invalidDataString = getUploadEventParamsString(sdkSessionInfoStr, eventParams);
                        HttpUtil.getInstance().sendInvalidDataByPost(invalidDataString);
                    }
                }
                return;
            }

            // The duration travels with the cached record and comes back unchanged on replay.
            if (!SdkUtil.isSDKInited) {
                // 未校验,所有的事件都进入缓存队列
                recordEventInfo("event_custom", eventName, eventParams, du);
                return;
            }

            Logcat.logCustom("----logCustomEvent---->>" + "eventName: " + eventName + "; eventParams: "
                    + eventParams.toString() + "; du: " + du);

            //sdk配置
            boolean judgeInCustomBlacklist = MGSDKConfigHelper.getInstance().judgeInCustomBlacklist(eventName);
            if (judgeInCustomBlacklist) {
                Logcat.logCustom("----logCustomEvent----读取SDK配置，在黑名单中，自定义事件不上报");
                return;
            }

            MapData clientData = new MapData();
            for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                clientData.put(entry.getKey(), entry.getValue());
            }


            // The fork key is looked up with a fixed service path; when the helper returns null or
            // an empty string the event is dropped after passing every other check, with no log
            // line.
            String forkKey = MGForkHelper.getInstance().getForkKey("legacy/shm_video_interface/dataEventService");
            if (forkKey == null || forkKey.length() <= 0) {
                return;
            }
            addClientData(eventName, clientData, du, forkKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily reads channelId from the commonConfigure preferences and caches it in the static
     * field. An empty cached value is read again on each call, so a value committed later by init
     * is picked up; if the context lookup throws before anything was cached, the result is null.
     */
    public static String getChannelId() {
        try {
            if (channelId == null || channelId.length() == 0) {
                Context context = MGRuntimeInfoHelper.getApplicationContext();
                channelId = context.getSharedPreferences("commonConfigure", Context.MODE_PRIVATE).getString("channelId", "");
            }
        } catch (Exception e) {
            Logcat.loge("error when getChannelId : " + e.getMessage());
        }
        return channelId;
    }

    private static String channelId;

    /**
     * Same lazy pattern as getChannelId for the clientId key; a failure prints a stack trace and
     * returns whatever is cached, possibly null.
     */
    public static String getClientId() {
        try {
            if (clientId == null || clientId.length() == 0) {
                Context context = MGRuntimeInfoHelper.getApplicationContext();
                SharedPreferences sp = context.getSharedPreferences("commonConfigure", Context.MODE_PRIVATE);
                clientId = sp.getString("clientId", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientId;
    }

    private static String clientId;

    /**
     * Base overload that every other init and initForSDK variant ends in. The three keys are
     * committed synchronously before init() so the getters can read them from preferences right
     * away. The parameters shadow the static channelId and clientId caches, which this method
     * leaves unchanged.
     */
    public static void init(Context context, String appKey, final String channelId, final String clientId) {
        try {
            MGRuntimeInfoHelper.setApplicationContext(context);
            SharedPreferences.Editor editor = context.getSharedPreferences("commonConfigure",
                    Context.MODE_PRIVATE).edit();
            editor.putString("appKey", appKey);
            editor.putString("channelId", channelId);
            editor.putString("clientId", clientId);
            editor.commit();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the device id, applies host overrides from hashMap to SdkComParams, then calls the
     * base overload. A null hashMap throws at the first get; the exception is caught here, so the
     * base init never runs although the device id is already stored.
     */
    public static void init(final Context context, final String appKey, final String channelId, final String clientId, String imei, HashMap<String, String> hashMap) {
        try {
            MGRuntimeInfoHelper.setApplicationContext(context);
            SharedPreferences.Editor editor = context.getSharedPreferences("deviceConfigure",
                    Context.MODE_PRIVATE).edit();
            // An empty id is stored as given, null or empty and unencrypted; a non-empty one is
            // stored only in its encrypted form from SharedRSAEncrypt.RSAPublicEncrypt.
            if (TextUtils.isEmpty(imei)) {
                editor.putString("imei", imei).commit();
            } else {
                String imeiAfterEncrypt = SharedRSAEncrypt.RSAPublicEncrypt(imei);
                editor.putString("imei", imeiAfterEncrypt).commit();
            }
            String defaultUploadHost = hashMap.get("defaultUploadHost");
            String defaultConfigInfoHost = hashMap.get("defaultConfigInfoHost");
            String defaultAgreement = hashMap.get("defaultAgreement");
            // Each override applies only when its entry is non-empty; a missing key leaves the
            // SdkComParams default. defaultAgreement sets the custom-method flag and both method
            // fields.
            if (!TextUtils.isEmpty(defaultAgreement)) {
                SdkComParams.isCustomMethod = true;
                SdkComParams.HTTP_URL_CUSTOM_METHOD = defaultAgreement;
                SdkComParams.HTTP_URL_METHOD =defaultAgreement;
            }
            if (!TextUtils.isEmpty(defaultUploadHost)) {
                SdkComParams.isCustomUrl = true;
                SdkComParams.HTTP_URL_CUSTOM_PREFIX = defaultUploadHost;
            }
            // Unlike the upload host, the config host sets only its prefix and no flag.
            if (!TextUtils.isEmpty(defaultConfigInfoHost)) {
                SdkComParams.HTTP_URL_CUSTOM_CONFIG_PREFIX = defaultConfigInfoHost;
            }
            init(context, appKey, channelId, clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same device-id handling as the previous overload, without host overrides.
     */
    public static void init(final Context context, final String appKey, final String channelId, final String clientId, String imei) {
        try {
            MGRuntimeInfoHelper.setApplicationContext(context);
            SharedPreferences.Editor editor = context.getSharedPreferences("deviceConfigure",
                    Context.MODE_PRIVATE).edit();
            if (TextUtils.isEmpty(imei)) {
                editor.putString("imei", imei).commit();
            } else {
                String imeiAfterEncrypt = SharedRSAEncrypt.RSAPublicEncrypt(imei);
                editor.putString("imei", imeiAfterEncrypt).commit();
            }
            init(context, appKey, channelId, clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Commits pname under SP_COMMON_CONFIG_PNAME before delegating, so it is stored even when the
     * process check later skips initialization.
     */
    public static void initForSDK(final Context context, final String appKey, final String channelId, final String clientId, String pname) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("commonConfigure",
                    Context.MODE_PRIVATE).edit();
            editor.putString("SP_COMMON_CONFIG_PNAME", pname);
            editor.commit();
            init(context, appKey, channelId, clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores pname, then delegates to the overload that also takes the device id and host
     * overrides.
     */
    public static void initForSDK(final Context context, final String appKey, final String channelId, final String clientId, String imei, String pname,HashMap<String, String> hashMap) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("commonConfigure",
                    Context.MODE_PRIVATE).edit();
            editor.putString("SP_COMMON_CONFIG_PNAME", pname);
            editor.commit();
            init(context, appKey, channelId, clientId,imei,hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores pname, then delegates to the overload that takes the device id but no host overrides.
     */
    public static void initForSDK(final Context context, final String appKey, final String channelId, final String clientId, String imei, String pname) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("commonConfigure",
                    Context.MODE_PRIVATE).edit();
            editor.putString("SP_COMMON_CONFIG_PNAME", pname);
            editor.commit();
            init(context, appKey, channelId, clientId,imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes at most once per process, and only in the process whose name equals the package
     * name. The cast needs the stored context to be the Application itself; if it is not, the cast
     * throws before app is assigned, so app stays null and a later call can try again.
     */
    private static void init() {

        try {
            if (isInit()) {
                return;
            }

            // app is assigned before the process check, so from here on isInit() is true and later
            // calls return early even if this process does not match and initAPI never runs.
            app = (Application) MGRuntimeInfoHelper.getApplicationContext();
            String processName = app.getPackageName();

            int myPid = android.os.Process.myPid();

            ActivityManager mActivityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);


            // The entry for this pid must also carry the package name; a process whose name
            // differs from the package name does not run initAPI.
            for (ActivityManager.RunningAppProcessInfo info : mActivityManager.getRunningAppProcesses()) {
                if (info.pid == myPid && info.processName.equals(processName)) {
                    initAPI();
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the session and marks the SDK initialized, then requests the token off the main
     * thread. Guarded by SdkUtil.isSDKInited, so a second entry only logs.
     */
    private static void initAPI() {
        try {
            if (SdkUtil.isSDKInited) {
                Logcat.loge("----本地初始化成功，进行初始化保护---->>");
            } else {
                Context context = MGRuntimeInfoHelper.getApplicationContext();

                Log.d("filter_sdk", "---------Acme Statistic SDK Version=" + "4.2.1.17.202204281200" + "------------------");

                Context appContext = context.getApplicationContext();
                // This exception, like any other in the block, is caught below and leaves
                // isSDKInited false, so a later init attempt starts again.
                if (appContext == null) {
                    throw new Exception("inputed Context is null, please check!");
                }
                mContext = context.getApplicationContext();

                session = SessionTime.getInstance(mContext);

                // Below API 14 the listener singleton is used instead of the Application lifecycle
                // callbacks, which are registered below for API 14 and above.
                if (Build.VERSION.SDK_INT < 14) {
                    watch = ActivityStartListener.getInstance();
                }

                Logcat.loge(" ------appSign------ " + MGTokenHelper.getInstance().getAppSign());
                // The flag turns true before the token arrives, so events logged from now on go
                // straight to the session; only events logged earlier are replayed from the cache.
                SdkUtil.isSDKInited = true;

                if (Build.VERSION.SDK_INT >= 14) {
                    app.registerActivityLifecycleCallbacks(new MySdkActivityLifecycleCallbacks());
                }

                //请求token
                service.submit(new Runnable() {
                    @Override
                    public void run() {
                        String s = "----本地校验+获取token---->>" + MGTokenHelper.getInstance().requestToken(null);
                        Logcat.loge(s);
                        // Hands the follow-up work back to the main-looper handler whatever
                        // requestToken returned; if requestToken throws instead, the task ends
                        // inside the executor, this message is not sent, and neither the cache
                        // replay nor the upload timer starts.
                        handler.sendEmptyMessage(MSG_INIT_FINISHED);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setEnvMode(Mode mode) {
        // Stores the enum constant's name, so getEnvMode returns that name as a string.
        SdkUtil.PRODUCT_MODE = mode.name();
    }

    public static String getEnvMode() {
        return SdkUtil.PRODUCT_MODE;
    }

    public static void setLogEnabled(boolean enabled) {
        SdkUtil.DEBUG = enabled;
    }

    public static void setDebugMode(boolean enabled) {
        SdkUtil.UPLOAD_DEBUG = enabled;
    }

    public static void setLogSaved(boolean enabled) {
        SdkUtil.LOG_SAVE = enabled;
    }

    /**
     * Posts records persisted on disk: first the main report data, then the data kept for each
     * fork key, each split on ###boarderline### into JSON objects posted one at a time.
     */
    private static void sendLastDataToServer() {
        try {
            String data = HttpUtil.readReportedData();
            if (!TextUtils.isEmpty(data)) {
                // The stored data is deleted before any record is posted, so a chunk that fails to
                // parse throws out of the loop and the chunks after it are not posted from this
                // copy. One try covers both parts, so such an exception also skips the fork-key
                // data.
                HttpUtil.reportedFileDelete();
                String[] datas = data.split("###boarderline###");
                JSONObject object = null;
                int size = datas.length;
                // For data {"a":1}###boarderline###{"b":2} the split yields two chunks, each
                // parsed and posted in turn.
                for (int i = 0; i < size; i++) {
                    object = new JSONObject(datas[i]);
                    HttpUtil.getInstance().sendDataByPost(object);
                }
            } else {
                Logcat.loge("file is null");
            }

            // Custom records are kept per fork key and posted with the same key they were saved
            // under.
            String[] forkKeys = MGForkHelper.getInstance().getForkKeys();
            if (forkKeys != null && forkKeys.length > 0) {
                int forkKeySize = forkKeys.length;
                for (int j = 0; j < forkKeySize; j++) {
                    String key = forkKeys[j];
                    String cusData = HttpUtil.readCusInfoData(key);
                    if (!TextUtils.isEmpty(cusData)) {
                        HttpUtil.deleteCusInfoData(key);
                        String[] cusDatas = cusData.split("###boarderline###");
                        JSONObject cusObject = null;
                        int cusSize = cusDatas.length;
                        for (int i = 0; i < cusSize; i++) {
                            cusObject = new JSONObject(cusDatas[i]);
                            HttpUtil.getInstance().sendCusDataByPost(cusObject, key);
                        }
                    } else {
                        Logcat.loge("custom file is null with forkKey: " + key);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("error when sendLastDataToServer : " + e.getMessage());
        }
    }

    /**
     * Sends a firstLaunch custom event when the stored app version is empty or differs from the
     * current one: stored 1.0 and current 1.1 sends oldAppVersion 1.0 and appVersion 1.1 and
     * stores 1.1, after which a launch on 1.1 sends nothing. The very first launch sends an empty
     * oldAppVersion.
     */
    private static void sendFirstLaunch() {

        try {
            SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences(
                    "deviceConfigure", Context.MODE_PRIVATE);
            String oldAppVersion = sp.getString("SP_DEVICE_CONFIG_APP_VERSION", "");
            String newAppVersion = SdkUtil.getAppVersion();

            if (oldAppVersion == null || oldAppVersion.length() <= 0 || !oldAppVersion.equals(newAppVersion)) {
                SharedPreferences.Editor edit = sp.edit();
                // The new version is committed before the event is logged, so if logCustomEvent
                // drops the event through the blacklist or a missing fork key, it is not retried
                // for this version.
                edit.putString("SP_DEVICE_CONFIG_APP_VERSION", newAppVersion);
                edit.commit();

                //不管之前有没有，直接上报
                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("time", "" + new Date().getTime());
                eventParams.put("oldAppVersion", oldAppVersion == null ? "" : oldAppVersion);
                eventParams.put("appVersion", newAppVersion);

                logCustomEvent("firstLaunch", eventParams, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("sendFirstLaunch fail and exception is: " + e.getMessage());
        }
    }

    /**
     * Quality-event sink. A null session is turned into an exception only so its stack trace is
     * printed; the event is lost.
     */
    private static synchronized void addClientData(MapData clientData) {
        try {
            if (session == null) {
                throw new Exception("SDK's SessionTime maybe not inited!");
            }
            session.addClientData(clientData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Custom-event sink; passes name, params, duration and fork key to the session, with the same
     * null guard as the quality path.
     */
    private static synchronized void addClientData(String eventName, MapData clientData, int du, String forkKey) {
        try {
            if (session == null) {
                throw new Exception("SDK's SessionTime maybe not inited!");
            }
            session.addClientData(eventName, clientData, du, forkKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the promotion with line breaks escaped, refreshes SdkUtil's copy, then logs a
     * createPromotion event with the quote-escaped value and a millisecond timestamp. Before
     * initialization that event is cached like any other; if no application context is set yet,
     * the lookup throws and nothing is stored or sent.
     */
    public static void setPromotion(String promotion) {
        try {
            Logcat.loge("setPromotion start and promotion is " + promotion);
            SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences(
                    "commonConfigure", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("SP_NAME_PROMOTION", SdkUtil.getJsonEscapeLineBreaks(promotion));
            edit.commit();

            SdkUtil.refreshPromotion();
            Logcat.loge("setPromotion finished and current promotion is " + SdkUtil.getPromotion());

            Map<String, String> value = new HashMap<String, String>();
            value.put("timestamp", "" + new Date().getTime());
            value.put("promotion", SdkUtil.getJsonEscapeQuotes(promotion));
            logCustomEvent("createPromotion", value, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("setPromotion exception and msg is " + e.getMessage());
        }
    }

    /**
     * Removes the stored promotion and refreshes SdkUtil's copy; unlike setPromotion it logs no
     * event.
     */
    public static void clearPromotion() {
        try {
            Logcat.loge("clearPromotion start and current promotion is " + SdkUtil.getPromotion());
            SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences(
                    "commonConfigure", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.remove("SP_NAME_PROMOTION");
            edit.commit();

            SdkUtil.refreshPromotion();
            Logcat.loge("clearPromotion finished and current promotion is " + SdkUtil.getPromotion());
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("clearPromotion exception and msg is " + e.getMessage());
        }
    }

    /**
     * Stores the preloaded channel id in commonConfigure and refreshes SdkUtil's copy; no event is
     * logged.
     */
    public static void setPreloadedChannelId(String preloadedChannelId) {
        try {
            Logcat.loge("setPreloadedChannelId start and preloadedChannelId is " + preloadedChannelId);

            SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences(
                    "commonConfigure", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("SP_NAME_PRELOADEDCHANNELID", preloadedChannelId);
            edit.commit();

            SdkUtil.refreshPreloadedChannelId();
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("setPreloadedChannelId exception and msg is " + e.getMessage());
        }
    }

    /**
     * Writes all seven fields to the SP_NAME_BOX_INFO preferences file in one commit; null
     * arguments are stored as given.
     */
    public static void setBoxInfo(
            String stbId,
            String stbModel,
            String memberPhoneNumber,
            String adminPhoneNumber,
            String networkType,
            String mac,
            String wifiMac) {
        try {
            Logcat.loge("setBoxInfo start and stbId is " + stbId
                    + " and stbModel is " + stbModel
                    + " and memberPhoneNumber is " + memberPhoneNumber
                    + " and adminPhoneNumber is " + adminPhoneNumber
                    + " and networkType is " + networkType
                    + " and mac is " + mac
                    + " and wifiMac is " + wifiMac);

            SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences(
                    "SP_NAME_BOX_INFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("SP_BOX_INFO_STB_ID", stbId);
            edit.putString("SP_BOX_INFO_STB_MODEL", stbModel);
            edit.putString("SP_BOX_INFO_MEMBER_PHONE_NUMBER", memberPhoneNumber);
            edit.putString("SP_BOX_INFO_ADMIN_PHONE_NUMBER", adminPhoneNumber);
            edit.putString("SP_BOX_INFO_NETWORK_TYPE", networkType);
            edit.putString("SP_BOX_INFO_MAC", mac);
            edit.putString("SP_BOX_INFO_WIFI_MAC", wifiMac);
            edit.commit();

            Logcat.loge("setBoxInfo finished");
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge("setBoxInfo exception and msg is " + e.getMessage());
        }
    }

    /**
     * True only when an active network exists and the ping check succeeds; no active network, or
     * any exception such as app still being null before init, gives false.
     */
    private static boolean isNetCanUsed() {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null) {
                Logcat.logSession("网络连接OK ？ =" + isPing());
                return isPing();
            } else {
                Logcat.logSession("网络连接OK ？ =false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Runs the system ping command with 3 echo requests and a 100-second deadline, blocking the
     * calling thread until it finishes, and returns true only on exit status 0. Both catch
     * branches give false; result serves only the log line.
     */
    private static boolean isPing() {

        String result = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次

            // 读取ping的内容，可不加。
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is read to its end before waitFor, so the child process cannot stall on a
            // full output pipe while this thread waits for it.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Logcat.logSession("------ping-----result content : " + stringBuffer.toString());

            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } catch (Exception e) {
            result = "InterruptedException";
        } finally {
            Logcat.logSession("----result---->>" + result);
        }
        return false;
    }

    /**
     * Records the current network type before registering, so the first broadcast is compared
     * against a real reading rather than the empty default.
     */
    private static void registerNetChangedReceiver() {
        try {
            if (session != null) {
                currentNetworkType = session.getCurrentNetworkType();
            }

            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            netChangedReceiver = new NetChangedReceiver();
            app.registerReceiver(netChangedReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An instance method because TimeChangedReceiver is an inner class. Starts the one-second tick
     * only if one is not already queued, which keeps currentTime fresh for the receiver.
     */
    private void registerTimeChangedReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeChangedReceiver = new TimeChangedReceiver();
            app.registerReceiver(timeChangedReceiver, intentFilter);
            if (!handler.hasMessages(MSG_CURRENTTIME)) {
                handler.sendEmptyMessage(MSG_CURRENTTIME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用退出的时候调用，保存会话结束信息和未上报的数据
     */
    public static void onAppExit() {
        // Without a session there is nothing to close; the else branch below only prints a stack
        // trace.
        if (session != null) {
            try {
                // Takes the context again from MGRuntimeInfoHelper instead of relying on the value
                // stored in initAPI.
                mContext = MGRuntimeInfoHelper.getApplicationContext();
                Context context = mContext;
                SessionTime older = SessionTime.getInstance(context);
                SessionData startData = SessionData.getInstance();

                Logcat.loge("----sessionData---->>" + startData.toString());
                BufferSessionData bufferSessionData = new BufferSessionData();
                bufferSessionData.setApppkg(context.getPackageName());
                String appVersion = "";
                try {
                    appVersion = SdkUtil.getAppVersion(context);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                bufferSessionData.setAppVersion(appVersion);

                //退出的时间 start
                bufferSessionData.setStartTime(startData.getStartTime());
                long endTime = System.currentTimeMillis();
                bufferSessionData.setEndTime(String.valueOf(endTime));
                // Duration is the end time minus the start recorded in SessionData; a null or
                // non-numeric start throws here, the outer catch ends the method, and none of the
                // records below are saved.
                bufferSessionData.setDuration(String.valueOf(Long.valueOf(bufferSessionData.getEndTime()) - Long.parseLong(startData.getStartTime())));
                SessionEndBean sessionEndBean = new SessionEndBean(bufferSessionData.getEndTime(), bufferSessionData.getDuration());
                sessionEndBean.put("sessionId", SdkUtil.sessionId);
                // passbyDuration counts from the last suspend only when it belongs to the current
                // session: start 1000, suspend at 5000 in the same session and exit at 8000 give a
                // duration of 7000 and a passbyDuration of 3000. With no suspend, or one from
                // another session, it equals the full duration.
                String passbyDuration = (SdkUtil.lastSuspendTime > 0 && SdkUtil.lastSuspendSessionId != null && SdkUtil.lastSuspendSessionId.equals(SdkUtil.sessionId)) ? String.valueOf(endTime - SdkUtil.lastSuspendTime) : bufferSessionData.getDuration();
                sessionEndBean.setPassbyDuration(passbyDuration);
                older.getJson().addSessionEndTime(sessionEndBean);
                // The suspend markers are cleared so a later session does not measure from this
                // one's suspend.
                SdkUtil.lastSuspendTime = 0;
                SdkUtil.lastSuspendSessionId = null;
                //退出的时间 end

                //save the temp record data
                Logcat.loge("start to save temp record data before exit size = " + older.getTempRecordMap().size());
                // Pending temp records are saved as reported data, the store sendLastDataToServer
                // reads on the next launch, and then cleared so they are not saved twice.
                if (older.hasTempRecord()) {
                    for (Map.Entry<Long, JSONObject> entry : older.getTempRecordMap().entrySet()) {
                        HttpUtil.saveReportedData(entry.getValue());
                    }

                    Logcat.loge("clear temp record data when app exit");
                    older.clearTempRecord();
                }

                //save the temp custom record data
                Logcat.loge("start to save temp cus record data before exit size = " + older.getTempCusRecordMap().size());
                if (older.hasTempCusRecord()) {
                    for (Map.Entry<Long, JSONObject> entry : older.getTempCusRecordMap().entrySet()) {
                        // Each custom record is saved under the fork key mapped to its id,
                        // matching the per-key data that sendLastDataToServer posts at startup.
                        HttpUtil.saveCusReportedData(entry.getValue(), older.getForkKey(entry.getKey()));
                    }

                    Logcat.loge("clear temp cus record data when app exit");
                    older.clearTempCusRecord();
                }

                //save the record data in jsonObject, do once check
                String data = older.getJson().getJsonString(context, true);
                // An empty string means nothing is left to save; a string that fails to parse is
                // only printed, so the final save below still runs.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        HttpUtil.saveReportedData(new JSONObject(data));
                        Logcat.loge("-------------退出程序保存的保存数据-------------" + data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logcat.loge("-------------退出程序，没有要保存的保存数据-------------");
                }

                // 程序退出的时候，如果上次自定义上报的数据没有上报，那么备份一下
                older.getJson().saveUnuploadCustomJson(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                throw new Exception("SDK's SessionTime maybe not inited!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when a process named after the package is at foreground importance, so true
     * means the app is in the foreground. Before init mContext is null, the exception is caught
     * and the result is false; a null process list also gives false.
     */
    @Deprecated
    public static boolean appIsOnBack() {

        try {
            Context appContext = mContext.getApplicationContext();
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = appContext.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null)
                return false;

            for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                // The name of the process that this object is associated with.
                if (process.processName.equals(packageName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only tracks the type: on a connectivity broadcast it asks the session for the current type
     * and replaces currentNetworkType when it differs; nothing is uploaded from here.
     */
    public static class NetChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (session != null) {
                    String toNetworkType = session.getCurrentNetworkType();
                    if (!toNetworkType.equals(currentNetworkType)) {
                        Logcat.loge("----networkChanged----from networktype---->" + currentNetworkType
                                + "----to networktype---->" + toNetworkType);
                        currentNetworkType = toNetworkType;
                    } else {
                        Logcat.loge("----networkNoChanged----networktype---->" + toNetworkType);
                    }
                }
            }
        }
    }

    //终端：与cc时间差值变换监听
    public class TimeChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                long br_rece = System.currentTimeMillis();

                // currentTime is the last one-second tick, taken before the clock changed, and
                // br_rece is the new clock, so the gap is old minus new: ticked at 1,000,000 ms
                // and the clock moved forward one hour gives about 1,000,000 - 4,600,000 =
                // -3,600,000, with up to a second of error. If the tick never started, currentTime
                // is 0 and the gap is minus the new time.
                long duration = currentTime - br_rece;
                SdkUtil.T_GAP_CC = duration;


                String ss = "终端时间改变差值 = currentTime - timestamp = duration : " + currentTime + "-" + br_rece + "=" + SdkUtil.T_GAP_CC;
                Logcat.logSession(String.valueOf(ss) + ";");
            }
        }
    }

    /**
     * 设置安全模式
     */
    public static void setSerialNoAndAndroidIdEncrypt(boolean isEncryptSerialAndAndroid) {
        SdkUtil.isEncryptSerialAndAndroid = isEncryptSerialAndAndroid;
    }

    /**
     * 设置设备标识，之后的数据都带这个udid
     */
    public static void setUdid(String udid) {
        // SdkUtil keeps the udid for later records; once a session exists it is also pushed to it
        // as a device field, while before init only SdkUtil holds it.
        SdkUtil.setUdid(udid);
        if (session != null) {
            session.updateDevice(new DeviceData("udid", udid));
        }
    }

    /**
     * 设置崩溃信息采集
     */
    public static void initCrashHandler() {
        // Must be called after initialization, because the crash handler is given mContext, which
        // initAPI sets; earlier calls only log.
        if (!SdkUtil.isSDKInited) {
            //SDK还未初始化,无法设置崩溃信息采集
            Logcat.loge("-----initCrashHandler设置失败--------原因：Acme SDK未初始化-------------");
            return;
        }
        //设置崩溃信息采集
        CrashNewHandler.getInstance().init(mContext);
    }

    /**
     * Caches an event logged before initialization. With no application context yet it goes to the
     * in-memory list; otherwise it is appended to cache_event.data on the single cache thread, so
     * writes run in submission order and never interleave.
     */
    private static synchronized void recordEventInfo(final String type,
                                                     final String eventName,
                                                     final Map<String, String> eventParams,
                                                     final int du) {
        final CacheEventInfo eventInfo = new CacheEventInfo(type, eventName, eventParams, du);
        if (MGRuntimeInfoHelper.getApplicationContext() == null) {
            SdkUtil.mCacheEventList.add(eventInfo);
        } else {
            final File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(),
                    "cache_event.data");
            // 10485760 is 10 * 1024 * 1024, a 10 MiB cap; once the file reaches it, new events are
            // dropped without a log line. The size is checked on the calling thread, so writes
            // still queued can carry the file somewhat past it.
            if (file.exists() && file.length() >= 10485760L) {
                return;
            }
            mCacheDataService.submit(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    ObjectOutputStream oos = null;
                    try {
                        if (file.exists()) {
                            // 追加写入时去掉新流写入的4字节流头
                            fos = new FileOutputStream(file, true);
                            oos = new ObjectOutputStream(fos);
                            // An ObjectOutputStream writes its 4-byte header of magic and version
                            // as soon as it is built; cutting those bytes back off keeps the whole
                            // file a single stream that one ObjectInputStream can read from start
                            // to end.
                            long lastPoint = fos.getChannel().position() - 4;
                            fos.getChannel().truncate(lastPoint);
                            // Marks a reset so the reader's handle table starts fresh for this record.
                            oos.reset();
                        } else {
                            file.createNewFile();
                            fos = new FileOutputStream(file);
                            oos = new ObjectOutputStream(fos);
                        }
                        // The record and every object it refers to must be serializable, or the
                        // write throws and the event is only logged as lost.
                        oos.writeObject(eventInfo);
                    } catch (Exception e) {
                        Logcat.loge("record cache event exception:" + e);
                    } finally {
                        // Closing oos flushes the record to the file before fos is closed; closing
                        // fos a second time has no further effect.
                        if (oos != null) {
                            try {
                                oos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Replays cached events after initialization: first the in-memory list, synchronously on the
     * caller's thread, then the file on the cache thread. That thread is single and first-in
     * first-out, so the read runs after any write queued before it.
     */
    private static synchronized void sendCacheEventInfo() {
        if (!SdkUtil.mCacheEventList.isEmpty()) {
            executeSendEventInfo(SdkUtil.mCacheEventList);
            // Replayed events reach the session because isSDKInited is already true, so none is
            // appended to this list while it is being iterated and then cleared.
            SdkUtil.mCacheEventList.clear();
        }
        if (MGRuntimeInfoHelper.getApplicationContext() == null) {
            return;
        }
        mCacheDataService.submit(new Runnable() {
            @Override
            public void run() {
                File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(),
                        "cache_event.data");
                if (!file.exists()) {
                    return;
                }
                FileInputStream fis = null;
                ObjectInputStream ois = null;
                try {
                    List<CacheEventInfo> cacheEventInfoList = new ArrayList<CacheEventInfo>();
                    fis = new FileInputStream(file);
                    ois = new ObjectInputStream(fis);
                    // Reads until the file stream reports no bytes left; with the header trimmed
                    // on every append, the file is one stream of records, each after the first
                    // preceded by a reset marker.
                    while (fis.available() > 0) {
                        CacheEventInfo temp = (CacheEventInfo) ois.readObject();
                        if (temp != null) {
                            cacheEventInfoList.add(temp);
                        }
                    }
                    executeSendEventInfo(cacheEventInfoList);
                    // The file is deleted only after every record was read and replayed without an
                    // exception; on any failure it stays and is read again at the next replay.
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends each cached record back through the public logging method for its type; a record with
     * any other type is skipped. Runs under the class lock, which the logging methods re-enter.
     */
    private static synchronized void executeSendEventInfo(List<CacheEventInfo> eventInfoList) {
        for (CacheEventInfo eventInfo : eventInfoList) {
            if (TextUtils.equals(eventInfo.getType(), "event_custom")) {
                logCustomEvent(eventInfo.getEventName(), eventInfo.getParamMap(), eventInfo.getDu());
            } else if (TextUtils.equals(eventInfo.getType(), "event_quality")) {
                logQualityEvent(eventInfo.getEventName(), eventInfo.getParamMap());
            }
        }
    }

    /**
     * Checks every value that looks like a JSON object, starting with { and ending with }. A value
     * that fails to parse is retried after turning doubled backslashes into single ones and
     * backslash-quote into a quote, and on success its entry in the caller's map is replaced by
     * the parsed object's text. Other values pass; only a null map or a value that still fails
     * gives false.
     */
    private static boolean isValidUploadEventParams(Map<String, String> params) {
        if (params == null) {
            return false;
        }
        boolean flag = true;
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)
                    && value.startsWith("{")
                    && value.endsWith("}")) {
                try {
                    new JSONObject(value);
                } catch (JSONException e) {
                    Logcat.logCustom("foramt map value origin string:" + value);
                    // The text {\"a\":1}, with a backslash before each quote, fails to parse; the
                    // second replace gives {"a":1}, which parses and is put back as {"a":1}.
                    String formatValue = value.replace("\\\\", "\\").replace("\\\"", "\"");
                    Logcat.logCustom("format map value string:" + formatValue);
                    try {
                        JSONObject jsonObject = new JSONObject(formatValue);
                        params.put(key, jsonObject.toString());
                    } catch (JSONException e1) {
                        Logcat.logCustom("format map value exception:" + e1.getMessage());
                        // flag stays false but the loop goes on, so later values are still
                        // repaired in the map.
                        flag = false;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Builds the invalid-data report as text: the session info goes in unchanged and each param is
     * written as key:value with no added quotes. Session info {"s":1} and params {type=x} give
     * {"sdkSessionInfo":{"s":1},"customEvent":{type:x}}.
     */
    private static String getUploadEventParamsString(String sdkSessionInfo, Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("\"sdkSessionInfo\":");
        stringBuilder.append(sdkSessionInfo);
        stringBuilder.append(",");
        stringBuilder.append("\"customEvent\":{");
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuilder.append(key);
            stringBuilder.append(":");
            stringBuilder.append(value);
            stringBuilder.append(",");
        }
        // Removes the comma after the last pair. Callers get here only after validation failed,
        // which needs at least one entry, so a comma is there to remove.
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        stringBuilder.append("}");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

}
