/*
 * Derives and keeps a per-install device identifier, next to the analytics entry points the SQM
 * code calls, such as reportEvent from SqmManager.notifyDataToApp. createDeviceId resolves the id
 * once per process. It returns the cached static UUID if there is one, otherwise reads a saved id
 * from private SharedPreferences, otherwise builds a name-based UUID from ANDROID_ID, or from the
 * telephony device id when ANDROID_ID equals the excluded value. If all of these fail it uses a
 * random UUID. A newly built id is written back to SharedPreferences so later processes read it
 * instead of rebuilding it.
 */
package com.ixvevik.player.sqm;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

/**
 * Analitics统计SDK的桥接，并生成设备ID
 */
public final class AnalyticsBridge {

    private static final String LOG_TAG = "MGSqmAnalitics";

    private static final String ANALYTICS_CLASS_NAME = "com.valrerex.analitics.sdk.MGAnalitics";
    private static final String METHOD_INIT_NAME = "init";
    private static final String METHOD_SET_LOG_ENABLED_NAME = "setLogEnabled";
    private static final String METHOD_LOG_CUSTOM_EVENT_NAME = "logCustomEvent";
    private static final String METHOD_LOG_QUALITY_EVENT_NAME = "logQualityEvent";

    private static Method initMethod;
    private static Method setLogEnabledMethod;
    private static Method logCustomEventMethod;
    private static Method logQualityEventMethod;


    public static void initAnalytics(Context context) {
    }

    public static void reportEvent(Map<String, String> stringStringMap) {
    }

    private static String createDeviceId(Context context) {
        //保存在sp中
        final String ID_KEY = "deviceid4mgsdk";
        // The unlocked check returns the cached id without taking the lock; the second check
        // inside the class lock keeps two first callers from each building and saving a different
        // id.
        if (deviceUuid == null) {
            synchronized (AnalyticsBridge.class) {
                if (deviceUuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences("deviceid4mgsdk.xml", Context.MODE_PRIVATE);
                    String id = prefs.getString(ID_KEY, null);

                    // A stored value was written by the save below from deviceUuid.toString(), so
                    // it parses back to the same UUID.
                    if (id != null) {
                        // 使用读出的ID
                        deviceUuid = UUID.fromString(id);
                    } else {
                        //试图用android id代替
                        String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // Any exception here, including a NullPointerException when ANDROID_ID or
                        // the telephony service is null, is logged and leaves deviceUuid null so
                        // the finally block assigns a random UUID.
                        try {
                            //跳过已知的重复android id
                            if (!BROKEN_ANDROID_ID.equals(androidId)) {
                                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID
                                // yields the same UUID even after the saved preference is cleared.
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                String deviceId = tm.getDeviceId();
                                // A null device id skips the assignment, leaving the random
                                // fallback in finally to supply the id.
                                if (deviceId != null) {
                                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                                }
                            }

                        } catch (Exception e) {
                            MGLog.e(LOG_TAG, "createDeviceID exception: " + e.toString());
                        } finally {
                            //仍未获取到时用随机UUID
                            if (deviceUuid == null) {
                                deviceUuid = UUID.randomUUID();
                            }
                        }

                        // Only a newly built id is saved, so an id read from storage is never
                        // rewritten; apply() writes in the background.
                        prefs.edit().putString(ID_KEY, deviceUuid.toString()).apply();
                    }

                }
            }
        }
        MGLog.i(LOG_TAG, "generateDeviceID: " + deviceUuid.toString());
        return deviceUuid.toString();

    }

    /**
     * Null until the first createDeviceId call; after that, every caller in the process gets this
     * same value.
     */
    private static UUID deviceUuid;
    private static final String DEVICE_ID_FILE = "deviceid4mgsdk.xml";
    private static final String DEVICE_ID_KEY = "deviceid4mgsdk";
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static final String ENCODED_PAYLOAD = "nzrmIzknM6iLgmcm8Gpx84zrZM3eKR+vJcwxAA6zYNaYfwxgWFzLvlCpjkS+nYYPlCCVNw2KTL6nQGh2sbSrj8xCysOT+zn1M6mNEBDXc1/3aYlEkf5Yn61lAXaQaIE4sEE/Tom/Ko4kxNb314OLx2z6M01SBxIvAlFPq7+wKchZe/ZMRNUS7GY/opE4PZnVMiWt421L5e4JWrsH5YVgIXYFkyAFawmsIWRPF7ze3qZlw+h/itWyWNv1MzqikOQt4U3wLO1XcL2tsACEOI4BtpYZw+OdV3WQBU5d6QLoA2agDimSfmMonmTUs0weMXtHBjzr7+vMVu9Tcj/TDqIJF0NLgmQDXpLjeF7MVAZ8uuWi6FQ1ZdI+CE1a7C5iAh6EycYnRc2Vl/IR0VIrtnNso6+ioZFHRKusJeSkvxvOFnPB2ycEg4GpBeOoWuiMOW80o5H2fjGgIYyyhipfMXCV5srj6u4+979gr7UWyBOElebZTP8hZC/8saao/cEaiO3U";

}
