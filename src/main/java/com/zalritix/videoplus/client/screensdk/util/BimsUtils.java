/*
 * Central lookup for server addresses and configuration flags kept in shared preferences. Callers
 * obtain the lazily created singleton and pass one of the KEY_ constants to getValue. getValue
 * selects a built-in default for that key and reads through getSpValue, which delegates to
 * SaveValueToShared with the app singleton as context. saveValue writes under the same names, so
 * the KEY_ constants are the common vocabulary between reads and writes. Most defaults are base
 * URLs, but several are plain flags, numbers, a suffix or a JSON text, and all of them come back
 * as strings.
 */
package com.zalritix.videoplus.client.screensdk.util;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;

public class BimsUtils {

    /**
     * Each KEY_ constant serves both as the switch label in getValue and as the storage name given
     * to SaveValueToShared. Changing a constant's string therefore stops reads from finding values
     * saved under the old name.
     */
    public static final String KEY_BIMS_DOMAIN = "BIMS_DOMAIN";

    /**
     * The stored name uses mixed case, STBext, unlike the other keys, and lookups must match it
     * exactly.
     */
    public static final String KEY_BIMS_STBEXT = "STBext";
    public static final String KEY_BIMS_MOBILE_UCS = "BIMS_MOBILE_UCS";
    /**
     * getValue has no case for this key, so getValue returns an empty string for it; reading it
     * needs getSpValue with an explicit default.
     */
    public static final String KEY_BIMS_MOBILE_UCS_MQTT = "BIMS_MOBILE_UCS_MQTT_KEY";

    public static final String KEY_BIMS_EPGVIPER = "BIMS_EPGVIPER";
    public static final String KEY_BIMS_SEARCH = "BIMS_SEARCH";
    public static final String KEY_BIMS_SHARE_UPLOAD_URL = "BIMS_SHARE_UPLOAD_URL";
    public static final String KEY_BIMS_PHONEAPK = "BIMS_PHONEAPK";
    public static final String KEY_BIMS_ZALRITIX_PAY= "BIMS_ZALRITIX_PAY";
    public static final String KEY_BIMS_MULTISCREEN = "BIMS_MULTISCREEN";
    public static final String KEY_BIMS_VIDEO_SHARE_SERVICE = "BIMS_VIDEO_SHARE_SERVICE";
    public static final String KEY_BIMS_HOT_VIDEO_SHARE_SERVICE = "BIMS_HOT_VIDEO_SHARE_SERVICE";
    public static final String KEY_BIMS_BEHAVIOR_SWITCH = "BIMS_BEHAVIOR_SWITCH";
    public static final String KEY_BIMS_HOT_VIDEO_PRODUCT = "BIMS_HOT_VIDEO_PRODUCT";
    public static final String KEY_BIMS_MOBILE_PULL_SCREEN_OPERATION = "BIMS_MOBILE_PULL_SCREEN_OPERATION";
    public static final String KEY_BIMS_MOBILE_PULL_SCREEN_INSTRUCTIONS= "BIMS_MOBILE_PULL_SCREEN_INSTRUCTIONS";
    public static final String KEY_BIMS_MOBILE_PULL_SCREEN_H5= "BIMS_MOBILE_PULL_SCREEN_H5";
    public static final String KEY_BIMS_LIVE_OPEN_FLAG= "BIMS_LIVE_OPEN_FLAG";
    public static final String KEY_BIMS_CLOUD_ALBUMS = "BIMS_CLOUD_ALBUMS";
    public static final String KEY_BIMS_CLOUD_ALBUMS_UPLOAD_URL = "BIMS_CLOUD_ALBUMS_UPLOAD_URL";
    public static final String KEY_BIMS_CLOUD_SERVICE = "BIMS_CLOUD_SERVICE";
    public static final String KEY_BIMS_DISABLE_MOUDLE = "BIMS_DISABLE_MOUDLE";
    public static final String KEY_BIMS_EPG_CHANNEL = "BIMS_EPG_CHANNEL";    //产品导航配置
    public static final String KEY_BIMS_BIGDATA_LOGGER = "BIMS_BIGDATA_LOGGER"; //大数据上报地址
    public static final String KEY_BIMS_BSS_USER_URL = "BIMS_BSS_USER_URL";
    public static final String KEY_BIMS_LIVE_EPG = "BIMS_LIVE_EPG"; //直播节目单配置
    public static final String KEY_BIMS_SEEN = "BIMS_SEEN";
    public static final String KEY_BIMS_MOBILE_LIVE_EPG="BIMS_MOBILE_LIVE_EPG";
    public static final String KEY_BIMS_UPDATE_SOFT_CODE= "BIMS_UPDATE_SOFT_CODE";
    public static final String KEY_BIMS_FACADE= "BIMS_FACADE";
    public static final String KEY_BIMS_UIC= "BIMS_UIC";
    public static final String KEY_BIMS_LIVE_DELAY_SECOND= "BIMS_LIVE_DELAY_SECOND";
    public static final String KEY_BIMS_LIVE_TEMPLATEID= "BIMS_LIVE_TEMPLATEID";
    public static final String KEY_BIMS_STB_STBINFO= "BIMS_STB_STBINFO";

    public static final String KEY_BIMS_MOBILE_HW_AUTH = "BIMS_MOBILE_HW_AUTH";
    public static final String KEY_BIMS_MOBILE_LIVE_LOOK_GROUPID = "BIMS_MOBILE_LIVE_LOOK_GROUPID";
    public static final String KEY_BIMS_MOBILE_RECOMMEND ="BIMS_MOBILE_RECOMMEND";
    public static final String KEY_BIMS_MOBILE_DMS ="BIMS_MOBILE_DMS";
    public static final String KEY_BIMS_MOBILE_MYLOOKCENTER ="BIMS_MOBILE_MYLOOKCENTER";
    public static final String KEY_BIMS_MOBILE_MSG = "BIMS_MOBILE_MSG";
    public static final String KEY_BIMS_MOBILE_EPG_GROUPID = "BIMS_MOBILE_EPG_GROUPID";
    public static final String KEY_BIMS_MOBILE_JARVIS = "BIMS_MOBILE_JARVIS";
    /**
     * The stored name is BIMS_SOCIAL_ADDR, not the constant's identifier, so storage entries for
     * it appear under that longer name.
     */
    public static final String KEY_BIMS_SOCIAL = "BIMS_SOCIAL_ADDR";


    public static final String KEY_BIMS_XMPP_REGION= "BIMS_XMPP_REGION";


    public static final String KEY_BIMS_CHANNEL = "BIMS_CHANNEL";
    public static final String KEY_BIMS_APK_UPDATE = "BIMS_APK_UPDATE";


    public static final String KEY_BIMS_FILTER_LIBRARY_URL = "BIMS_FILTER_LIBRARY_URL";


    //我的看单的接口地址
    public static final String KEY_BIMS_MYLOOK_NEW = "BIMS_MYLOOK_NEW";

    //缩略图后缀名称
    public static final String KEY_BIMS_THUMB_SUFFIX = "BIMS_THUMB_SUFFIX";
    //loading图片地址
    public static final String KEY_BIMS_MOBILE_LOADING = "BIMS_MOBILE_LOADING";
    // 其他特殊字段的搜索接口
    public static final String KEY_BIMS_SEARCH_COS_PROGRAMSERIES = "BIMS_SEARCH_COS_PROGRAMSERIES";

//直播打点行为标识
    public  static  String liveOpen="0";
    /**
     * volatile so that a thread seeing a non-null reference in the unlocked check also sees a
     * fully constructed object.
     */
    private static volatile BimsUtils instance;

    /**
     * Double-checked locking: the first test skips the lock once the instance exists, and the
     * second test inside the lock stops two racing threads from each creating one.
     */
    public static BimsUtils getInstance() {
        if (instance == null) {
            synchronized (BimsUtils.class) {
                if (instance == null) {
                    instance = new BimsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a key to its stored value, with a built-in default chosen per key. Every matched case
     * calls getSpValue with the same constant and its default. An unmatched key falls through to
     * default and returns the empty string without touching storage.
     */
    public String getValue(String sptype) {
        String spValue = "";
        // A switch on a String compares by equals, so the key text must match a constant exactly.
        // A null sptype throws NullPointerException here instead of returning the empty string.
        switch (sptype) {

            case KEY_BIMS_LIVE_EPG: // 直播节目单配置
                spValue = getSpValue(KEY_BIMS_LIVE_EPG, "http://phoneepg.example:8080/svc-lvoms-epg/");
                break;
            case KEY_BIMS_CLOUD_SERVICE:
                spValue = getSpValue(KEY_BIMS_CLOUD_SERVICE, "http://cloud.example");
                break;
            case KEY_BIMS_MOBILE_UCS: // UCS的请求地址
                spValue = getSpValue(KEY_BIMS_MOBILE_UCS, "https://ucs.example:8120/ucs-api/");
                break;
            case KEY_BIMS_LIVE_OPEN_FLAG: // 打点是否打开的标志位
                // Flags and numbers come back as text, e.g. "1" here, so callers must parse or
                // compare strings.
                spValue = getSpValue(KEY_BIMS_LIVE_OPEN_FLAG, "1");
                break;
            case KEY_BIMS_STB_STBINFO: // stb缓存绑定信息
                // The default is a single space, not an empty string, so TextUtils.isEmpty on the
                // result is false even when nothing is stored.
                spValue = getSpValue(KEY_BIMS_STB_STBINFO, " ");
                break;
            case KEY_BIMS_LIVE_DELAY_SECOND: // 直播延迟秒数
                // Delay in seconds as text, "30" by default; Integer.parseInt is needed before
                // using it as a number.
                spValue = getSpValue(KEY_BIMS_LIVE_DELAY_SECOND, "30");
                break;
            case KEY_BIMS_LIVE_TEMPLATEID:
                spValue = getSpValue(KEY_BIMS_LIVE_TEMPLATEID, "88889");
                break;
            case KEY_BIMS_DISABLE_MOUDLE: // 屏蔽的moudle
                // An empty default, so a caller sees no disabled modules unless a value has been
                // saved.
                spValue = getSpValue(KEY_BIMS_DISABLE_MOUDLE, "");
                break;
            case KEY_BIMS_MOBILE_LOADING: // 首页 loading
                spValue = getSpValue(KEY_BIMS_MOBILE_LOADING, "http://images.example/images/vendor/images/PANEL_image/icon/mbh/loading.png");
                break;
            case KEY_BIMS_MYLOOK_NEW: // 看单 地址
                spValue = getSpValue(KEY_BIMS_MYLOOK_NEW, "http://myepg.example:8080/svc-ppl-api/");
                break;
            case KEY_BIMS_CLOUD_ALBUMS: // 云相册
                spValue = getSpValue(KEY_BIMS_CLOUD_ALBUMS, "http://cas.example:8080/svc-cas-api/");
                break;
            case KEY_BIMS_CLOUD_ALBUMS_UPLOAD_URL: // 云相册
                spValue = getSpValue(KEY_BIMS_CLOUD_ALBUMS_UPLOAD_URL, "http://v0.api.upyun.com/");
                break;
            case KEY_BIMS_EPG_CHANNEL:
                // Single-space default, the same as the STB info entry: the result is non-empty
                // but blank.
                spValue = getSpValue(KEY_BIMS_EPG_CHANNEL, " ");
                break;
            case KEY_BIMS_BIGDATA_LOGGER: //大数据上报地址
                spValue = getSpValue(KEY_BIMS_BIGDATA_LOGGER, "http://log.example:8080/logger/");
                break;
            case KEY_BIMS_BEHAVIOR_SWITCH:
                // Also a single-space default rather than an empty string.
                spValue = getSpValue(KEY_BIMS_BEHAVIOR_SWITCH, " ");
                break;
            case KEY_BIMS_MOBILE_LIVE_LOOK_GROUPID:
                // 88889 also appears as the default for KEY_BIMS_LIVE_TEMPLATEID and inside the
                // KEY_BIMS_STBEXT JSON, but each is stored under its own key.
                spValue = getSpValue(KEY_BIMS_MOBILE_LIVE_LOOK_GROUPID, "88889");
                break;
            case KEY_BIMS_MOBILE_EPG_GROUPID:
                spValue = getSpValue(KEY_BIMS_MOBILE_EPG_GROUPID, "3000062");
                break;
            case KEY_BIMS_UPDATE_SOFT_CODE:
                spValue = getSpValue(KEY_BIMS_UPDATE_SOFT_CODE, "shijia_mobile_gw");
                break;
            case KEY_BIMS_CHANNEL:
                spValue = getSpValue(KEY_BIMS_CHANNEL, "http://channel.example/edu/index.php/Home/Index/");
                break;
            case KEY_BIMS_SOCIAL:
                spValue = getSpValue(KEY_BIMS_SOCIAL, "http://social.example/socialservice/");
                break;
            case KEY_BIMS_MOBILE_RECOMMEND:
                spValue = getSpValue(KEY_BIMS_MOBILE_RECOMMEND, "http://images.example:8080/images/vendor/images/phone_application/recommendlist.xml");
                break;
            case KEY_BIMS_MOBILE_MSG:
                spValue = getSpValue(KEY_BIMS_MOBILE_MSG, "http://mc.example:8090/svc-ms-facade/");
                break;
            case KEY_BIMS_THUMB_SUFFIX:
                // The default is a short suffix, not a URL, unlike most entries here.
                spValue = getSpValue(KEY_BIMS_THUMB_SUFFIX, "!thum");
                break;
            case KEY_BIMS_XMPP_REGION:
                spValue = getSpValue(KEY_BIMS_XMPP_REGION, "http://msg.example");
                break;
            case KEY_BIMS_SHARE_UPLOAD_URL:
                // An empty default, so an unconfigured upload address reads as "".
                spValue = getSpValue(KEY_BIMS_SHARE_UPLOAD_URL, "");
                break;
            case KEY_BIMS_APK_UPDATE:
                spValue = getSpValue(KEY_BIMS_APK_UPDATE, "http://bims.example:8081/svc-bims-facade/");
                break;
            case KEY_BIMS_MOBILE_HW_AUTH:
                spValue = getSpValue(KEY_BIMS_MOBILE_HW_AUTH, "http://203.0.113.40:33200/");
                break;
            case KEY_BIMS_DOMAIN:
                // The default is an identifier string, not an address.
                spValue = getSpValue(KEY_BIMS_DOMAIN,"888888_1");
                break;
            case KEY_BIMS_STBEXT:
                // The two literals are joined at compile time into one JSON object text: one
                // device group, no user groups, an empty district code, one ability and dType "1".
                // Callers must parse it themselves.
                spValue = getSpValue(KEY_BIMS_STBEXT,"{\"deviceGroupIds\":[\"88889\"],\"userGroupIds\":[],"
                        +"\"districtCode\":\"\",\"abilities\":[\"4K-0\"],\"dType\":\"1\"}");
                break;
            case KEY_BIMS_MOBILE_MYLOOKCENTER:
                spValue = getSpValue(KEY_BIMS_MOBILE_MYLOOKCENTER,"http://lkp.example/");
                break;
            case KEY_BIMS_MOBILE_DMS:
                spValue = getSpValue(KEY_BIMS_MOBILE_DMS,"http://203.0.113.10:3183/svc-mdms-api/");
                break;

            case KEY_BIMS_FILTER_LIBRARY_URL:
                spValue = getSpValue(KEY_BIMS_FILTER_LIBRARY_URL,
                        "http://files.example/upgrade/wordfilter.txt.zip");
                break;
            case KEY_BIMS_PHONEAPK:
                spValue = getSpValue(KEY_BIMS_PHONEAPK,"https://beta.bugly.qq.com/APP_ID");
                break;
            case KEY_BIMS_ZALRITIX_PAY:
                spValue = getSpValue(KEY_BIMS_ZALRITIX_PAY,"http://pay.example:8118/svc-pms-api/");
                break;
            case KEY_BIMS_MULTISCREEN:
                // Same default address as KEY_BIMS_MOBILE_MSG, but stored under its own key, so
                // the two diverge once either one is saved.
                spValue = getSpValue(KEY_BIMS_MULTISCREEN,"http://mc.example:8090/svc-ms-facade/");
                break;
            case  KEY_BIMS_SEARCH:
                spValue = getSpValue(KEY_BIMS_SEARCH,"http://search.example:8080/viper-search/");
                break;
            case  KEY_BIMS_SEARCH_COS_PROGRAMSERIES:
                spValue = getSpValue(KEY_BIMS_SEARCH_COS_PROGRAMSERIES,"https://epg.example:8099/svc-epg/");
                break;
            case  KEY_BIMS_EPGVIPER:
                spValue = getSpValue(KEY_BIMS_EPGVIPER,"http://content.example:8080/svc-content-exchange-api/");
                break;
            case KEY_BIMS_VIDEO_SHARE_SERVICE:
                spValue = getSpValue(KEY_BIMS_VIDEO_SHARE_SERVICE,"http://videoshare.example/");
                break;
            case KEY_BIMS_HOT_VIDEO_SHARE_SERVICE:
                spValue = getSpValue(KEY_BIMS_HOT_VIDEO_SHARE_SERVICE,"http://203.0.113.10:1380/share-facade/");
                break;
            case  KEY_BIMS_SEEN:
                // An empty default, so nothing is returned until a value is saved.
                spValue = getSpValue(KEY_BIMS_SEEN,"");
                break;
            case KEY_BIMS_HOT_VIDEO_PRODUCT:
                spValue = getSpValue(KEY_BIMS_HOT_VIDEO_PRODUCT,"http://203.0.113.10:3183/hv-ms/");
                break;
            case KEY_BIMS_MOBILE_PULL_SCREEN_OPERATION: //教程链接
                spValue = getSpValue(KEY_BIMS_MOBILE_PULL_SCREEN_OPERATION,"http://203.0.113.20:8090/WEB_MIRRORHELP/tvTouP.html");
                break;
            case KEY_BIMS_MOBILE_PULL_SCREEN_INSTRUCTIONS: //介绍
                spValue = getSpValue(KEY_BIMS_MOBILE_PULL_SCREEN_INSTRUCTIONS,"http://203.0.113.20:8090/WEB_MIRRORHELP/index.html");
                break;
            case KEY_BIMS_MOBILE_PULL_SCREEN_H5: //h5
                spValue = getSpValue(KEY_BIMS_MOBILE_PULL_SCREEN_H5,"http://203.0.113.30:8190/dist20220413/index.html");
                break;
            case KEY_BIMS_BSS_USER_URL:
                spValue = getSpValue(KEY_BIMS_BSS_USER_URL,"https://bss.example:8120/svc-lbss-api/");
                break;
            case KEY_BIMS_FACADE:
                spValue = getSpValue(KEY_BIMS_FACADE,"http://cas.example:8080/svc-ord-api/");
                break;
            case KEY_BIMS_UIC:
                spValue = getSpValue(KEY_BIMS_UIC,"https://uic.example:8086/svc-uic-facade/");
                break;
            case KEY_BIMS_MOBILE_LIVE_EPG:
                spValue = getSpValue(KEY_BIMS_MOBILE_LIVE_EPG,"http://lvpepg.example:8080/cms-lvp-epg/");
                break;

            case KEY_BIMS_MOBILE_JARVIS:
                spValue = getSpValue(KEY_BIMS_MOBILE_JARVIS,"http://jarvis.example:18888/api/");
                break;
            // Keys not listed, including KEY_BIMS_MOBILE_UCS_MQTT, leave spValue as "".
            default:
                break;
        }

        return spValue;
    }

    /**
     * Reads spName from shared preferences through SaveValueToShared, using the app singleton as
     * context. The second argument is the fallback that getValue supplies per key. It can be
     * called directly for keys that getValue does not handle.
     */
    public String getSpValue(String spName, String value) {
        return SaveValueToShared.getInstance().getStringFromSP(NetWorkApp.singleton, spName, value);
    }


    /**
     * Writes under spName through the same helper and context that getSpValue reads from. Passing
     * a KEY_ constant makes the value visible to getValue; for example, saveValue(KEY_BIMS_SOCIAL,
     * v) stores under BIMS_SOCIAL_ADDR.
     */
    public void saveValue(String spName, String value) {
        SaveValueToShared.getInstance().saveToSP(NetWorkApp.singleton, spName, value);
    }

}
