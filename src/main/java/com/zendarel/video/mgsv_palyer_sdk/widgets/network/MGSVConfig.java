/*
 * Keeps app-wide constants plus two values, a config key and a config version, which are cached in
 * static fields and persisted through shared preferences. Each save writes preferences first and
 * then the cached field. Each get reads preferences only while the cached field is empty, then
 * logs the value and returns it.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

public class MGSVConfig {
    private static final String TAG = "MGSVLogUtil";
    /**
     * Not final, like PAGE_ID, PAGE_ID_DETAIL_DEFAULT, PARAM_KEY and DOWN_PAGE_URL, so any code
     * may reassign it at run time and later readers see the new value.
     */
    public static String APP_ID = "YOUR_APP_ID";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String serverClientId = "YOUR_SERVER_CLIENT_ID";
    public static final String PROVINCE_CODE = "";
    public static final String VERSION_CODE = "25000306";
    public static String PAGE_ID = "418d41f8958d4e7fbd0af4629d930868";// 默认搜索页
    public static String PAGE_ID_DETAIL_DEFAULT = "61fb7b0ec4c745bb97b90eb2b14b83c7";// 默认视频详情页
    public static String PARAM_KEY = "TIP_STYLE";
    public static final String PRD_INFO_IDS = "1002581,1002601,1003341,1003861,1003862,1003863,1003864,1003865,1003866,1004041";
    public static final String PAUSE_AD_ID = "315C7EE096ABA869642101C512376194";//暂停广告位的contid
    public static String DOWN_PAGE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.valrerex";
    //咪咕视频包名
    public static final String MIGU_PACKAGE_ID = "com.cmcc.valrerex";
    /**
     * Starts empty, so the first getConfigKey call loads the key from preferences; if preferences
     * also give an empty result, every later call reads them again.
     */
    public static String CONFIG_KEY = "";
    public static String CONFIG_VERSION = "";

    /**
     * This writes to preferences and also updates CONFIG_KEY, so getConfigKey returns the newly
     * saved key.
     */
    public static void saveConfigKey(Context context, String key) {
        MGSVLogUtil.d(TAG, "saveConfigKey key = " + key);
        MGSVSharedPreferUtil.write(context, "CONFIG_KEY", key);
        CONFIG_KEY = key;
    }

    public static String getConfigKey(Context context) {
        // TextUtils.isEmpty treats both null and an empty string as empty, so a null read from
        // preferences also leads to another read on the next call.
        if (TextUtils.isEmpty(CONFIG_KEY)) {
            CONFIG_KEY = MGSVSharedPreferUtil.read(context, "CONFIG_KEY");
        }
        MGSVLogUtil.d(TAG, "getConfigKey CONFIG_KEY = " + CONFIG_KEY);
        return CONFIG_KEY;
    }

    /**
     * As with saveConfigKey, CONFIG_VERSION is updated too, so getVersion returns the newly saved
     * version.
     */
    public static void saveVersion(Context context, String key) {
        MGSVLogUtil.d(TAG, "saveVersion key = " + key);
        MGSVSharedPreferUtil.write(context, "CONFIG_VERSION", key);
        CONFIG_VERSION = key;
    }

    public static String getVersion(Context context) {
        if (TextUtils.isEmpty(CONFIG_VERSION)) {
            CONFIG_VERSION = MGSVSharedPreferUtil.read(context, "CONFIG_VERSION");
        }
        MGSVLogUtil.d(TAG, "getVersion CONFIG_VERSION = " + CONFIG_VERSION);
        return CONFIG_VERSION;
    }

    /**
     * Returns the fixed VERSION_CODE constant, which is separate from the CONFIG_VERSION that
     * getVersion loads from preferences.
     */
    public static String getVersionId() {
        return VERSION_CODE;
    }

}
