/*
 * Maps named configuration keys to values kept in shared-preference storage through
 * YstSaveValueToShared, giving each key its own fallback. Callers use the one instance from
 * getInstance and read with getValue, which passes any key it does not match to getValue1 and then
 * to getValue2; a key matched by none of the three switches yields "". saveValue stores a value,
 * and for two keys it first triggers side effects: the logger URL is handed to ZalritixClickAgent,
 * and the CDN IP starts a background reachability probe. The probe's result, kept in cdnIpState,
 * later decides which address getValue returns for KEY_BIMS_MOBILE_CDN_IP. isAddBims and
 * isUpDataBIMS turn stored values into yes/no decisions.
 */
package com.zalritix.videosdk.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstVideoSdk;

import java.net.URL;
import java.net.URLEncoder;

public class YstBimsUtils {

    public static String liveOpen = "0";
    /**
     * getValue passes a fixed JSON document as the fallback for this key.
     */
    public static final String KEY_BIMS_STBEXT = "STBext";
    public static final String KEY_BIMS_HOT_VIDEO_PRODUCT = "BIMS_HOT_VIDEO_PRODUCT";
    public static final String KEY_BIMS_MOBILE_PLAYER_WATERMARK = "BIMS_MOBILE_PLAYER_WATERMARK";
    public static final String KEY_BIMS_MYLOOK_NEW = "BIMS_MYLOOK_NEW";// 个人中新
    public static final String KEY_BIMS_SEEN = "BIMS_SEEN";
    public static final String KEY_BIMS_SOCIAL = "BIMS_SOCIAL_ADDR";// 用户互动
    public static final String KEY_BIMS_MULTISCREEN = "BIMS_MULTISCREEN";// 二维码
    public static final String KEY_BIMS_ZALRITIX_PAY = "BIMS_ZALRITIX_PAY";// 支付
    public static final String KEY_BIMS_SEARCH = "BIMS_SEARCH";
    public static final String KEY_BIMS_DOMAIN = "BIMS_DOMAIN";// 从EPG获取域
    public static final String KEY_BIMS_FACADE = "BIMS_FACADE";// 移动的运营域
    public static final String KEY_BIMS_BIGDATA_LOGGER = "BIMS_BIGDATA_LOGGER";// 点播大数据
    public static final String KEY_BIMS_EPGVIPER = "BIMS_EPGVIPER";// EPG接口-EPG鉴权
    public static final String KEY_BIMS_XMPP_REGION = "BIMS_XMPP_REGION";// 融合认证
    public static final String KEY_BIMS_VIDEO_SHARE_SERVICE = "BIMS_VIDEO_SHARE_SERVICE";// 视频分享
    public static final String KEY_BIMS_CLOUD_SERVICE = "BIMS_CLOUD_SERVICE";// 云存储
    public static final String KEY_BIMS_CLOUD_ALBUMS = "BIMS_CLOUD_ALBUMS";// 相册云存储
    public static final String KEY_BIMS_CLOUD_ALBUMS_UPLOAD_URL = "BIMS_CLOUD_ALBUMS_UPLOAD_URL";// 相册云存储上传接口
    public static final String KEY_BIMS_SHARE_UPLOAD_URL = "BIMS_SHARE_UPLOAD_URL";// 视频分享上传接口
    public static final String KEY_BIMS_HOT_VIDEO_SHARE_SERVICE = "BIMS_HOT_VIDEO_SHARE_SERVICE";// 热视频分享服务
    public static final String KEY_BIMS_BSS_USER_URL = "BIMS_BSS_USER_URL";
    public static final String KEY_BIMS_PHONEAPK = "BIMS_PHONEAPK";// 手机apk更新信息地址
    public static final String KEY_BIMS_LIVE_EPG = "BIMS_LIVE_EPG";
    public static final String KEY_BIMS_FILTER_LIBRARY_URL = "BIMS_FILTER_LIBRARY_URL";

    /**
     * Read by isUpDataBIMS as the first operand of its time sum; getValue passes "123" as the
     * fallback.
     */
    public static final String KEY_BIMS_MOBILE_BIMS_REQ_DURATION = "BIMS_MOBILE_BIMS_REQ_DURATION";
    // 移动端单独的key
    public static final String KEY_BIMS_USER_AGREEMENT_URL = "BIMS_USER_AGREEMENT_URL";//协议
    public static final String KEY_BIMS_LIVE_OPEN_FLAG = "BIMS_LIVE_OPEN_FLAG";//直播开启标记
    /**
     * Holds the same string as KEY_BIMS_MOBILE_LIVE_TEMPLATEID, so both constants address one
     * stored entry, and getValue matches it first with the fallback "88889".
     */
    public static final String KEY_BIMS_LIVE_TEMPLATEID = "BIMS_MOBILE_LIVE_TEMPLATEID";
    public static final String KEY_BIMS_LIVE_DELAY_SECOND = "BIMS_LIVE_DELAY_SECOND";//直播延迟时间
    public static final String KEY_BIMS_DEFAULT_INTERESTED_TAG = "BIMS_DEFAULT_INTERESTED_TAG";//默认的一些tag
    public static final String KEY_BIMS_MOBILE_FILTER_LIBRARY_URL = "BIMS_MOBILE_FILTER_LIBRARY_URL";//筛选固定的url

    public static final String KEY_BIMS_MOBILE_UB = "BIMS_MOBILE_UB";
    /**
     * Reads of this key through getSpValue are also logged at debug level.
     */
    public static final String KEY_BIMS_MOBILE_NDMS = "BIMS_MOBILE_NDMS";
    public static final String KEY_BIMS_MOBILE_NVAS = "BIMS_MOBILE_NVAS";
    public static final String KEY_BIMS_MOBILE_UCS = "BIMS_MOBILE_UCS";
    public static final String KEY_BIMS_MOBILE_LOADING = "BIMS_MOBILE_LOADING";
    public static final String KEY_BIMS_MOBILE_SEARCH = "BIMS_MOBILE_SEARCH";
    public static final String KEY_BIMS_MOBILE_DMS = "BIMS_MOBILE_DMS";
    //统一授权动态码相关
    public static final String KEY_BIMS_MOBILE_COS = "BIMS_MOBILE_COS";
    public static final String KEY_BIMS_MOBILE_EMERGENCY_DATA_V_OLD = "BIMS_MOBILE_EMERGENCY_DATA_V_OLD";

    public static final String KEY_BIMS_MOBILE_MYLOOKCENTER = "BIMS_MOBILE_MYLOOKCENTER"; //我的关注
    public static final String KEY_BIMS_MOBILE_RECOMMEND = "BIMS_MOBILE_RECOMMEND";//底部参盟
    public static final String KEY_BIMS_MOBILE_MSG = "BIMS_MOBILE_MSG";
    public static final String KEY_BIMS_MOBILE_LIVE_EPG = "BIMS_MOBILE_LIVE_EPG";
    public static final String KEY_BIMS_MOBILE_RECOMMAND = "BIMS_MOBILE_RECOMMAND";
    /**
     * Saving under this key also calls ZalritixClickAgent.setLoggerUrl with the value before it is
     * stored, so the click agent's logger target changes at once.
     */
    public static final String KEY_BIMS_MOBILE_BIGDATA_LOGGER = "BIMS_MOBILE_BIGDATA_LOGGER";//日志
    public static final String KEY_BIMS_MGYXWL = "BIMS_MGYXWL";
    //点播从apiUrl里  取  apiUd+deviceCode字段
    public static final String KEY_BIMS_MOBILE_DOMAIN = "BIMS_MOBILE_DOMAIN";
    //直播默认节目单
    public static final String KEY_BIMS_MOBILE_LIVE_TEMPLATEID = "BIMS_MOBILE_LIVE_TEMPLATEID";
    public static final String KEY_BIMS_MOBILE_EPG_GROUPID = "BIMS_MOBILE_EPG_GROUPID";
    public static final String KEY_BIMS_MOBILE_LIVE_LOOK_GROUPID = "BIMS_MOBILE_LIVE_LOOK_GROUPID";

    /**
     * getValue for KEY_BIMS_MOBILE_ABILITYSTR reads this entry only when the
     * KEY_UCS_MOBILE_ABILITYSTR entry reads as empty.
     */
    public static final String KEY_BIMS_MOBILE_ZT_ABILITYSTR = "BIMS_MOBILE_ZT_ABILITYSTR";//参盟和中兴互斥   参盟在ztabilityStr不为空件的情况下不生效
    public static final String KEY_UCS_MOBILE_ABILITYSTR = "UCS_MOBILE_ABILITYSTR";//参盟和中兴互斥   参盟在ztabilityStr不为空件的情况下不生效
    /**
     * Read for KEY_BIMS_MOBILE_BOXTV_ABILITYSTR only after the UCS entry turns out empty or lacks
     * "abilities"; its fallback is a built-in JSON document.
     */
    public static final String KEY_BIMS_MOBILE_BOXTV_ABILITYSTR = "BIMS_MOBILE_BOXTV_ABILITYSTR";//中兴盒子看看参盟
    public static final String KEY_UCS_MOBILE_BOXTV_ABILITYSTR = "UCS_MOBILE_BOXTV_ABILITYSTR";//中兴盒子看看参盟

    public static final String KEY_BIMS_MOBILE_CMS_LVP_EPG = "BIMS_MOBILE_CMS_LVP_EPG";
    public static final String KEY_BIMS_MOBILE_JRAVIS_COMMON = "BIMS_MOBILE_JRAVIS_COMMON"; //stb key

    /**
     * Second operand of the sum in isUpDataBIMS; getValue2 passes "321" as the fallback.
     */
    public static final String KEY_BIMS_UPDATA_TIME = "BIMS_UPDATA_TIME";
    // 相盟加载页支持动态化，用于接口返回的图片渲染
    public static final String KEY_BIMS_MOBILE_REFRESH_GIF_DARK = "BIMS_MOBILE_REFRESH_GIF_DARK";//夜间模式加载页
    public static final String KEY_BIMS_MOBILE_REFRESH_GIF_LIGHT = "BIMS_MOBILE_REFRESH_GIF_LIGHT";//日间模式加载页
    public static final String BIMS_MOBILE_HW_AUTH = "BIMS_MOBILE_HW_AUTH";
    public static final String KEY_BIMS_THUMB_SUFFIX = "BIMS_THUMB_SUFFIX";
    public static final String KEY_BIMS_INDEX_CACHE_TIME = "BIMS_INDEX_CACHE_TIME";
    public static final String KEY_BIMS_APK_UPDATE = "BIMS_APK_UPDATE";
    public static final String KEY_BIMS_DISABLE_SCREEN_CHANNEL = "BIMS_DISABLE_SCREEN_CHANNEL";//禁止横屏  id
    public static final String KEY_BIMS_DISABLE_MOUDLE = "BIMS_DISABLE_MOUDLE";
    public static final String KEY_BIMS_UPDATE_SOFT_CODE = "BIMS_UPDATE_SOFT_CODE";// 升级软件代码

    public static final String KEY_BIMS_DEBUG_PASSWORD = "BIMS_DEBUG_PASSWORD";//密码iv
    public static final String KEY_BIMS_MOBILE_EMERGENCY_DATA = "BIMS_MOBILE_EMERGENCY_DATA";
    /**
     * Saving under this key starts the probe in upDataCDNIP. Reading it through getValue returns
     * whichever address the probe outcome selects, not necessarily the value saved here.
     */
    public static final String KEY_BIMS_MOBILE_CDN_IP = "BIMS_MOBILE_CDN_IP";
    public static final String KEY_BIMS_MOBILE_CDN_IP_STANDBY = "BIMS_MOBILE_CDN_IP_STANDBY";
    /**
     * Holds the address last chosen by the CDN IP lookup. getValue writes it whenever cdnIpState
     * is 0 or 1, and reads it back while the state is still -1.
     */
    public static final String KEY_BIMS_CDN_IP = "BIMS_CDN_IP_FINALLY";
    // -1: not yet probed, 1: BIMS cdn ip reachable, 0: use standby ip
    private int cdnIpState = -1;
    //企信用
    public static final String KEY_BIMS_MOBILE_EMERGENCY_DATA_V = "BIMS_MOBILE_EMERGENCY_DATA_V";
    /**
     * getValue never reads an entry stored under this string; it answers this key from
     * KEY_UCS_MOBILE_ABILITYSTR, then from KEY_BIMS_MOBILE_ZT_ABILITYSTR.
     */
    public static final String KEY_BIMS_MOBILE_ABILITYSTR = "BIMS_MOBILE_ABILITYSTR";

    private static YstBimsUtils instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so every caller
     * shares cdnIpState.
     */
    public static YstBimsUtils getInstance() {
        if (instance == null) {
            instance = new YstBimsUtils();
        }
        return instance;
    }


    /**
     * Returns true only when the ability string from getValue is non-empty and the stored
     * "Yst_ZT_channel" number equals the channel reported by YstSdkManager. For example, a
     * non-empty ability string with channel 5 on both sides gives true, while an empty ability
     * string gives false whatever the channels are.
     */
    public boolean isAddBims() {
        String abilityStr = getValue(KEY_BIMS_MOBILE_ABILITYSTR);
        // The result of getFromSP is cast to int with 5 as the fallback, so the stored entry must
        // be an integer.
        int zt_channel = (int) YstSaveValueToShared.getInstance().getFromSP(YstVideoSdk.getApp(), "Yst_ZT_channel", 5);
        YstLogUtils.d("22fromSP" + zt_channel);
        boolean ztChannel = zt_channel == YstSdkManager.getInstance().getChannel();


        return !"".equals(abilityStr) && ztChannel;
    }


    /**
     * Each case reads the preference of the same name with its own fallback. Keys missing from
     * this switch go to getValue1 and then getValue2. Most cases are plain reads; only the BOXTV,
     * CDN IP and ability-string cases combine several entries.
     */
    public String getValue(String key) {
        String value = "";

        switch (key) {

            // Prefers the UCS entry. When it is empty, or when neither it nor its URL-encoded form
            // contains "abilities", the BIMS entry is read with the built-in JSON as fallback. The
            // result is logged at error level on every call.
            case YstBimsUtils.KEY_BIMS_MOBILE_BOXTV_ABILITYSTR://中兴盒子看看
                value = getSpValue(YstBimsUtils.KEY_UCS_MOBILE_BOXTV_ABILITYSTR, "");
                if ("".equals(value)) {
                    value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_BOXTV_ABILITYSTR, " {\"abilities\":[\"4K-1|cp-TENCENT\",\"NxM\",\"timeShift\"],\"businessGroupIds\":[],\"deviceGroupIds\":[\"5697\"],\"districtCode\":\"321300\",\"labelIds\":[\"325\",\"3251\",\"3252\",\"3253\",\"3254\",\"3259\"],\"userGroupIds\":[],\"userLabelIds\":[\"325\",\"3251\",\"3252\",\"3253\",\"3254\",\"3259\"]}");
                } else if (!value.contains("abilities") && !URLEncoder.encode(value).contains("abilities")) {
                    value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_BOXTV_ABILITYSTR, " {\"abilities\":[\"4K-1|cp-TENCENT\",\"NxM\",\"timeShift\"],\"businessGroupIds\":[],\"deviceGroupIds\":[\"5697\"],\"districtCode\":\"321300\",\"labelIds\":[\"325\",\"3251\",\"3252\",\"3253\",\"3254\",\"3259\"],\"userGroupIds\":[],\"userLabelIds\":[\"325\",\"3251\",\"3252\",\"3253\",\"3254\",\"3259\"]}");
                }
                YstLogUtils.e("KEY_BIMS_MOBILE_BOXTV_ABILITYSTR:", value);
                break;
            // The probe outcome picks the source. Before any probe, the address chosen earlier is
            // returned unchanged. After a probe, the primary or standby address is read and copied
            // into KEY_BIMS_CDN_IP, so the choice survives a restart even though cdnIpState goes
            // back to -1.
            case YstBimsUtils.KEY_BIMS_MOBILE_CDN_IP:
                //内存是否有缓存 有就用缓存的
                //模拟ping测试走BIMS的cdn ip还是备用IP
                if (cdnIpState == -1) {
                    value = getSpValue(YstBimsUtils.KEY_BIMS_CDN_IP, "");
                } else if (cdnIpState == 1) {
                    value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_CDN_IP, "");
                    // This write uses KEY_BIMS_CDN_IP, which does not equal
                    // KEY_BIMS_MOBILE_CDN_IP, so saveValue never starts another probe from here.
                    saveValue(YstBimsUtils.KEY_BIMS_CDN_IP, value);

                } else {
                    // State 0 covers every probe failure, including a malformed or empty address,
                    // so the standby entry is used even when it is empty too.
                    value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_CDN_IP_STANDBY, "");
                    saveValue(YstBimsUtils.KEY_BIMS_CDN_IP, value);

                }
                break;
            case YstBimsUtils.KEY_BIMS_SEARCH:
                value = getSpValue(YstBimsUtils.KEY_BIMS_SEARCH, "h");
                break;
            case YstBimsUtils.KEY_BIMS_DOMAIN:
                value = getSpValue(YstBimsUtils.KEY_BIMS_DOMAIN, "888888_1");//省电信
                break;
            case YstBimsUtils.KEY_BIMS_FACADE:
                value = getSpValue(YstBimsUtils.KEY_BIMS_FACADE, "");
                break;
            case YstBimsUtils.KEY_BIMS_BIGDATA_LOGGER:
                // When the system property magicbox.backend is set, it replaces the built-in host
                // prefix; the path suffix is appended either way.
                value = getSpValue(YstBimsUtils.KEY_BIMS_BIGDATA_LOGGER, System.getProperty("magicbox.backend", "http://log.provider-a.example:8080/") + "logger/stb/logup.action");
                break;
            case YstBimsUtils.KEY_BIMS_EPGVIPER:
                value = getSpValue(YstBimsUtils.KEY_BIMS_EPGVIPER, "");
                break;
            case YstBimsUtils.KEY_BIMS_XMPP_REGION:
                value = getSpValue(YstBimsUtils.KEY_BIMS_XMPP_REGION, "");
                break;
            case YstBimsUtils.KEY_BIMS_MULTISCREEN:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MULTISCREEN, "");
                break;
            case YstBimsUtils.KEY_BIMS_SEEN:
                value = getSpValue(YstBimsUtils.KEY_BIMS_SEEN, "");
                break;
            case YstBimsUtils.KEY_BIMS_MYLOOK_NEW:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MYLOOK_NEW, "");
                break;
            case YstBimsUtils.KEY_BIMS_HOT_VIDEO_PRODUCT:
                value = getSpValue(YstBimsUtils.KEY_BIMS_HOT_VIDEO_PRODUCT, "");
                break;
            case YstBimsUtils.KEY_BIMS_SOCIAL:
                value = getSpValue(YstBimsUtils.KEY_BIMS_SOCIAL, "");
                break;
            case YstBimsUtils.KEY_BIMS_LIVE_EPG:
                value = getSpValue(YstBimsUtils.KEY_BIMS_LIVE_EPG, "");
                break;
            case KEY_BIMS_MOBILE_BIMS_REQ_DURATION:
                value = getSpValue(KEY_BIMS_MOBILE_BIMS_REQ_DURATION, "123");
                break;
            case YstBimsUtils.KEY_BIMS_LIVE_TEMPLATEID:
                value = getSpValue(YstBimsUtils.KEY_BIMS_LIVE_TEMPLATEID, "88889");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_EPG_GROUPID:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_EPG_GROUPID, "59200173");//宽带 59200173
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_LIVE_LOOK_GROUPID:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_LIVE_LOOK_GROUPID, "88889");
                break;
            case YstBimsUtils.KEY_BIMS_LIVE_OPEN_FLAG:
                value = getSpValue(YstBimsUtils.KEY_BIMS_LIVE_OPEN_FLAG, "1");
                break;
            case YstBimsUtils.KEY_BIMS_LIVE_DELAY_SECOND:
                value = getSpValue(YstBimsUtils.KEY_BIMS_LIVE_DELAY_SECOND, "30");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_DMS:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_DMS, "");
                break;
            case YstBimsUtils.BIMS_MOBILE_HW_AUTH:
                value = getSpValue(YstBimsUtils.BIMS_MOBILE_HW_AUTH, "");
                break;
            case YstBimsUtils.KEY_BIMS_FILTER_LIBRARY_URL:
                value = getSpValue(YstBimsUtils.KEY_BIMS_FILTER_LIBRARY_URL, "");
                break;
            case YstBimsUtils.KEY_BIMS_STBEXT:
                value = getSpValue(YstBimsUtils.KEY_BIMS_STBEXT, "{\"abilities\":[\"4K-1|cp-TENCENT\",\"NxM\",\"timeShift\"],\"businessGroupIds\":[],\"deviceGroupIds\":[\"1697\"],\"districtCode\":\"320300\",\"labelIds\":[\"325\",\"3251\",\"3252\",\"3253\",\"3254\",\"3259\"],\"userGroupIds\":[\"32100002\"],\"userLabelIds\":[\"325\",\"3251\",\"3252\",\"3253\",\"3254\",\"3259\"]}");
                break;
            case YstBimsUtils.KEY_BIMS_HOT_VIDEO_SHARE_SERVICE:
                value = getSpValue(YstBimsUtils.KEY_BIMS_HOT_VIDEO_SHARE_SERVICE, "");
                break;
            // Unmatched keys move on to the next switch.
            default:
                value = getValue1(key);
                break;
        }
        return value;
    }

    /**
     * Second stage of the lookup chain, reached only for keys getValue does not match. It follows
     * the same read-with-fallback pattern and passes the remaining keys to getValue2.
     */
    private String getValue1(String key) {
        String value = "";
        switch (key) {
            case YstBimsUtils.KEY_BIMS_ZALRITIX_PAY:
                value = getSpValue(YstBimsUtils.KEY_BIMS_ZALRITIX_PAY, "");
                break;
            case KEY_BIMS_PHONEAPK:
                value = getSpValue(YstBimsUtils.KEY_BIMS_PHONEAPK, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_RECOMMEND:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_RECOMMEND, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_MSG:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_MSG, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_MYLOOKCENTER:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_MYLOOKCENTER, "h");
                break;
            case YstBimsUtils.KEY_BIMS_CLOUD_SERVICE:
                value = getSpValue(YstBimsUtils.KEY_BIMS_CLOUD_SERVICE, "");
                break;
            case KEY_BIMS_VIDEO_SHARE_SERVICE:
                value = getSpValue(YstBimsUtils.KEY_BIMS_VIDEO_SHARE_SERVICE, "");
                break;
            case YstBimsUtils.KEY_BIMS_CLOUD_ALBUMS:
                value = getSpValue(YstBimsUtils.KEY_BIMS_CLOUD_ALBUMS, "h");
                break;
            case YstBimsUtils.KEY_BIMS_CLOUD_ALBUMS_UPLOAD_URL:
                value = getSpValue(YstBimsUtils.KEY_BIMS_CLOUD_ALBUMS_UPLOAD_URL, "");
                break;
            case YstBimsUtils.KEY_BIMS_SHARE_UPLOAD_URL:
                value = getSpValue(YstBimsUtils.KEY_BIMS_SHARE_UPLOAD_URL, "");
                break;
            case KEY_BIMS_BSS_USER_URL:
                value = getSpValue(YstBimsUtils.KEY_BIMS_BSS_USER_URL, "");
                break;
            case KEY_BIMS_APK_UPDATE:
                value = getSpValue(YstBimsUtils.KEY_BIMS_APK_UPDATE, "");
                break;
            case KEY_BIMS_UPDATE_SOFT_CODE:
                value = getSpValue(YstBimsUtils.KEY_BIMS_UPDATE_SOFT_CODE, "shijia_mobile_gw");
                break;
            case KEY_BIMS_THUMB_SUFFIX:
                value = getSpValue(YstBimsUtils.KEY_BIMS_THUMB_SUFFIX, "!thum");
                break;
            case KEY_BIMS_MOBILE_LOADING:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_LOADING, "");
                break;
            default:
                value = getValue2(key);
                break;
        }
        return value;
    }

    /**
     * Last stage of the chain; a key not matched here leaves value at its initial "", and that is
     * what getValue returns.
     */
    private String getValue2(String key) {
        String value = "";
        switch (key) {
            case YstBimsUtils.KEY_BIMS_USER_AGREEMENT_URL:
                value = getSpValue(YstBimsUtils.KEY_BIMS_USER_AGREEMENT_URL, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_SEARCH:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_SEARCH, System.getProperty("magicbox.backend", "http://search.provider-a.example:8095/") + "taipan-search/");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_UB:
                value = getSpValue(YstBimsUtils.KEY_BIMS_MOBILE_UB, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_LIVE_TEMPLATEID:
                value = getSpValue(KEY_BIMS_MOBILE_LIVE_TEMPLATEID, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_LIVE_EPG:
                value = getSpValue(KEY_BIMS_MOBILE_LIVE_EPG, "");
                break;
            case KEY_BIMS_MOBILE_CDN_IP_STANDBY:
                value = getSpValue(KEY_BIMS_MOBILE_CDN_IP_STANDBY, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_REFRESH_GIF_DARK:
                // Only the dark variant has a built-in fallback URL; the light variant falls back
                // to "".
                value = getSpValue(KEY_BIMS_MOBILE_REFRESH_GIF_DARK, System.getProperty("magicbox.backend", "https://static.provider-b.example:8090/") + "jsdk/refresh_dark.json");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_REFRESH_GIF_LIGHT:
                value = getSpValue(KEY_BIMS_MOBILE_REFRESH_GIF_LIGHT, "");
                break;
            case YstBimsUtils.KEY_BIMS_DISABLE_SCREEN_CHANNEL:
                value = getSpValue(KEY_BIMS_DISABLE_SCREEN_CHANNEL, "");
                break;
            case YstBimsUtils.KEY_BIMS_DISABLE_MOUDLE:
                value = getSpValue(KEY_BIMS_DISABLE_MOUDLE, "");
                break;
            case YstBimsUtils.KEY_BIMS_INDEX_CACHE_TIME:
                // The fallback "-1" is returned as a string; any parsing is left to the caller.
                value = getSpValue(KEY_BIMS_INDEX_CACHE_TIME, "-1");
                break;
            case YstBimsUtils.KEY_BIMS_DEBUG_PASSWORD:
                value = getSpValue(KEY_BIMS_DEBUG_PASSWORD, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_EMERGENCY_DATA:
                value = getSpValue(KEY_BIMS_MOBILE_EMERGENCY_DATA, System.getProperty("magicbox.backend", "https://static.provider-b.example:8090/") + "jsdk/fllowdefault.json");
                break;
            // Reads the UCS entry first and the ZT entry only when that one is empty, so a
            // non-empty UCS value always wins; the chosen value is logged at error level.
            case YstBimsUtils.KEY_BIMS_MOBILE_ABILITYSTR:
                value = getSpValue(KEY_UCS_MOBILE_ABILITYSTR, "");
                if ("".equals(value)) {
                    value = getSpValue(KEY_BIMS_MOBILE_ZT_ABILITYSTR, "");
                }
                YstLogUtils.e("KEY_BIMS_MOBILE_ABILITYSTR:", value);
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_DOMAIN:
                value = getSpValue(KEY_BIMS_MOBILE_DOMAIN, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_RECOMMAND:
                value = getSpValue(KEY_BIMS_MOBILE_RECOMMAND, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_UCS:
                value = getSpValue(KEY_BIMS_MOBILE_UCS, System.getProperty("magicbox.backend", "https://ucs.provider-b.example:8120/") + "ucs-api/");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_NVAS:
                value = getSpValue(KEY_BIMS_MOBILE_NVAS, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_NDMS:
                value = getSpValue(KEY_BIMS_MOBILE_NDMS, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_CMS_LVP_EPG:
                value = getSpValue(KEY_BIMS_MOBILE_CMS_LVP_EPG, "");
                break;
            case YstBimsUtils.KEY_BIMS_MGYXWL:
                value = getSpValue(KEY_BIMS_MGYXWL, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_PLAYER_WATERMARK:
                value = getSpValue(KEY_BIMS_MOBILE_PLAYER_WATERMARK, "");
                break;
            case KEY_BIMS_MOBILE_FILTER_LIBRARY_URL:
                value = getSpValue(KEY_BIMS_MOBILE_FILTER_LIBRARY_URL, "");
                break;
            case YstBimsUtils.KEY_BIMS_UPDATA_TIME:
                value = getSpValue(KEY_BIMS_UPDATA_TIME, "321");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_COS:
                value = getSpValue(KEY_BIMS_MOBILE_COS, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_EMERGENCY_DATA_V:
                value = getSpValue(KEY_BIMS_MOBILE_EMERGENCY_DATA_V, "");
                break;
            case KEY_BIMS_DEFAULT_INTERESTED_TAG:
                value = getSpValue(KEY_BIMS_DEFAULT_INTERESTED_TAG, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_EMERGENCY_DATA_V_OLD:
                value = getSpValue(KEY_BIMS_MOBILE_EMERGENCY_DATA_V_OLD, "");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_BIGDATA_LOGGER:
                value = getSpValue(KEY_BIMS_MOBILE_BIGDATA_LOGGER, System.getProperty("magicbox.backend", "https://static.provider-b.example:8090/") + "logger/stb/logup.action");
                break;
            case YstBimsUtils.KEY_BIMS_MOBILE_JRAVIS_COMMON:
                value = getSpValue(KEY_BIMS_MOBILE_JRAVIS_COMMON, "");
                break;
            default:
                break;
        }
        return value;
    }


    /**
     * 获取SharedPreferences基本信息
     */
    public String getSpValue(String key, String defaultValue) {
        // With no app context, the method returns "" without reading storage, so the supplied
        // fallback is ignored in that case.
        Context of = YstVideoSdk.getApp();
        if (of == null) {
            return "";
        }
        // The stored object is cast to String, so every key read here must have been saved as a
        // string.
        String sp = (String) YstSaveValueToShared.getInstance().getFromSP(of, key, defaultValue);
        if (YstBimsUtils.KEY_BIMS_MOBILE_NDMS.equals(key)) {
            YstLogUtils.d("apiNdms+getSpValue", sp);
        }
        return sp;
    }

    /**
     * 存储内容到share
     */

    public void saveValue(String key, String value) {
        // Null or empty keys are ignored before any side effect runs.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The logger and CDN IP side effects run before storage and run even when there is no app
        // context, in which case nothing is stored.
        if (YstBimsUtils.KEY_BIMS_MOBILE_BIGDATA_LOGGER.equals(key)) {
            ZalritixClickAgent.setLoggerUrl(value);
        }
        if (YstBimsUtils.KEY_BIMS_MOBILE_CDN_IP.equals(key)) {
            // The probe is asynchronous, so a getValue call right after this save can still see
            // the previous cdnIpState.
            upDataCDNIP(value);
        }
        Context of = YstVideoSdk.getApp();
        if (of != null) {
            YstSaveValueToShared.getInstance().saveToSP(of, key, value);
        }
    }

    /**
     * Opens a stream to the given address on a new thread and closes it at once, so only
     * reachability is tested and no content is read. Each call starts its own thread, and the last
     * thread to finish sets the state.
     */
    private void upDataCDNIP(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL constructor throws for a null or malformed string; openStream then
                    // makes the actual connection.
                    URL aURL = new URL(data);
                    aURL.openStream().close();
                    cdnIpState = 1;
                    //连接到指定ip
                } catch (Exception e) {
                    // Any exception, whether from parsing or connecting, ends in state 0, which
                    // makes getValue use the standby address.
                    cdnIpState = 0;
                }
            }
        }).start();


    }

    /**
     * Returns false (no refresh) only when both values parse as longs and their sum lies ahead of
     * System.currentTimeMillis(); an empty value or a parse failure yields true. With both
     * fallbacks, 123 + 321 = 444, far below the current time in milliseconds, so the result is
     * true.
     */
    public boolean isUpDataBIMS() {
        String backTimeStr = getValue(YstBimsUtils.KEY_BIMS_MOBILE_BIMS_REQ_DURATION);
        String nowTimeStr = getValue(YstBimsUtils.KEY_BIMS_UPDATA_TIME);
        YstLogUtils.e("YstSdkManager", backTimeStr + "isUpDataBIMS: " + nowTimeStr);
        // With no app context, both reads come back as "", the test fails and the method returns
        // true.
        if (!"".equals(backTimeStr) && !TextUtils.isEmpty(nowTimeStr)) {
            try {
                long backTime = Long.parseLong(backTimeStr);
                long nowTime = Long.parseLong(nowTimeStr);
                YstLogUtils.e("isUpDataBIMS", backTime + "isUpDataBIMS: " + nowTime);
                // Example: an update time of 1,000,000 and a duration of 60,000 give 1,060,000;
                // while the clock reads less than that, the method returns false.
                if (backTime + nowTime > System.currentTimeMillis()) {
                    return false;
                }
            } catch (Exception e) {
            }

        }
        return true;
    }




}
