/*
 * Builds analytics and quality-event maps for the player SDK and sends them down two paths. One
 * path is logCustomEvent or logQualityEvent to MGAnalitics, which only forwards while the bean
 * from MGSVPlayerParseTool.getSqmBean() exists and its switch is on. The other is AmberSDKManager,
 * which most event builders call directly, whatever that switch says. initKeShengSDK sets up
 * MGAnalitics until one attempt succeeds, keeps the user's number in shared preferences under
 * MEMBER_NUMBER, and sends the login and init events. registerPlayerSqm and unregisterPlayerSqm
 * attach and detach one listener on MGSqm that pushes player maps down the same paths. All methods
 * except the code and session-ID helpers are static synchronized on the class, so event calls are
 * serialized and nested calls reenter the same lock.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

import android.content.Context;
import android.text.TextUtils;

import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.control.helper.MGUserAnaliticsHelper;
import com.valrerex.analitics.sdk.MGAnalitics;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.mgsv.sdk.player.AmberSDKManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPhoneTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.ixvevik.player.sqm.IMGSqmListener;
import com.ixvevik.player.sqm.MGSqm;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MGSVSqm {
    /**
     * Package name passed to MGAnalitics.initForSDK and reported as PKGName in the init event.
     */
    private static String SDKPkg = "com.zendarel.video.components";

    public static final int PROMOTION_SIX = 6;
    public static final int PROMOTION_EIGHT = 8;
    public static final int PROMOTION_FIFTEEN = 15;
    public static final int PROMOTION_SIXTEEN = 16;

    public static final String COMP_DATA_SQM = "COMP_DATA_SQM";

    public static final String GENERAL_SCENE_NAVIGATE = "1";
    public static final String PLAY_RATE_SCENE_NAVIGATE = "2";
    public static final String PLAY_CONTENT_SCENE_NAVIGATE = "3";
    /**
     * CODE_0 and CODE_9999 are the only two results getCode returns; CODE_9999 is also the
     * fallback of handleException.
     */
    public static final String CODE_0 = "0";
    public static final String CODE_9999 = "9999";
    public static final String CODE_4001 = "4001";
    public static final String CODE_200 = "200";
    public static final String CODE_404 = "404";
    public static final String CODE_500 = "500";
    public static final String CODE_4000 = "4000";
    /**
     * Set only after initKeShengSDK finishes every step without throwing; while it is false, each
     * call retries the whole setup.
     */
    private static boolean mIsInitKeShengSDK = false;

    /**
     * Returned by handleException for UnknownHostException and ConnectException.
     */
    public static final String NETWORK_ERROR = "4002";

    /**
     * Returned by handleException for SocketTimeoutException.
     */
    public static final String NETWORK_TIMEOUT = "4006";
    /**
     * 按钮
     */
    public static final String PULL_STATUS_BUTTON = "1";
    /**
     * 弹框
     */
    public static final String PULL_STATUS_DIALOG = "2";

    /**
     * The single listener registered with MGSqm; null means none is held, which lets
     * registerPlayerSqm create and register one again.
     */
    private static IMGSqmListener mSqmListener;

    /**
     * Runs the setup until one attempt succeeds; once the flag is set, later calls only store a
     * non-empty phone.
     */
    public static synchronized void initKeShengSDK(Context context, String phone) {
        // The number is stored before the init check, so a call after setup still updates
        // MEMBER_NUMBER for later readers such as setAccountPhoneNumber.
        if (!TextUtils.isEmpty(phone))
            MGSVSharedPreferUtil.write(context, "MEMBER_NUMBER", phone);
        if (!mIsInitKeShengSDK) {
            try {
                // Passed unchanged as the config argument of MGAnalitics.initForSDK.
                String KEY_Config = "hfywR35GkrNky9JQ1ZA55KmSgZqjwwLydHxP12FnmI1OAdJUAuRaGCTdiyZv6oSGkwpcRr9wkcQi\n" +
                        "EI6DgLKNFIhR+PXG3rWEy5STV45OPfbNokOShoJh1dihZ62/JeivD528enllndY2rgYYws3hRwvg\n" +
                        "N7aHEvgr4PcIKmDVJwYgPapAKHgzalLfUxzLzsddwyHB26MnO3oks6njxt5v6+X9YdSNh37VRqqM\n" +
                        "LZ4PiShMlX8zO6eR6WLjyFeWPHq0rRxJWcmvSsq/9+Wf6YZoaWK5YmAtgzqG7jWgSkcG/sDDCCN1\n" +
                        "JLFK3AV46vBibykW4fkSztJ5pSIrY59ceztObku8854wXBgLMd6o5JeQJuVSC+eKHcmc3Fg/i0Tk\n" +
                        "qOkGnvtClbpK3vHv/BHdDH80N9h0iWo+XoTFauew+CC1QNDiF/FBz35+crDtRZ+3IPxCXcVTidkM\n" +
                        "rz4KSsIrhwHkLKMlMk4xQR/G3jI2wWdnnphxwtC8eIEkTlW4uctz3OhG";

                String KEY_Channel = ManifestUtils.Companion.getFullChannelID(context);

                // Same UDID source that genPageSessionId uses.
                String KEY_UserId = SdkUtil.generateUdid(context);
                String mImei = MGSVPhoneTool.getIMEI(context);
                MGSVLogUtil.i("PROVINCE_AD", "initKeShengSDK: imei " + mImei);
                // the stored member number is used for the login and init events
                phone = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER");
                // Runs before the login and init events below, which are both sent through
                // MGAnalitics.
                MGAnalitics.initForSDK(context, KEY_Config, KEY_Channel, KEY_UserId, mImei, SDKPkg);  //基础数据采集SDK的参数初始化

                MGAnalitics.setLogEnabled(false);


                // If phone is still empty, setAccountPhoneNumber rereads the preference and logs
                // no login when nothing is stored.
                setAccountPhoneNumber(context, phone);//setting the login user phone number

                MGSVSQMInfoConnection sqmInfoConnection = new MGSVSQMInfoConnection();

                sqmInfoConnection.setSDKLoginInfo(context);
                // The login event's parameters come from getSDKLoginInfo, called only after
                // setSDKLoginInfo(context) on the same object; like every logCustomEvent call, it
                // is dropped while the sqm bean is null or its switch is off.
                logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_LOGIN.getEventName(), sqmInfoConnection.getSDKLoginInfo(), 0);
                initCustomEvent(context, phone);
                // Reached only if no step above threw; any exception is logged and leaves the flag
                // false.
                mIsInitKeShengSDK = true;
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Sends the MGSDKINIT custom event with channel, package and phone. A null or empty phone is
     * sent as an empty string, so the PhoneNum key is always present. Exceptions are caught and
     * logged, never rethrown.
     */
    public static synchronized void initCustomEvent(Context context, String phone) {
        try {
            MGSVLogUtil.i("MGSV_SDK", "调用 initCustomEvent");
            String ChannelID = ManifestUtils.Companion.getFullChannelID(context);
            Map<String, String> map = new HashMap<>();
            map.put("ChannelID", ChannelID);
            map.put("PKGName", SDKPkg);
            String phoneNum = "";
            if (!TextUtils.isEmpty(phone)) {
                phoneNum = phone;
            }
            map.put("PhoneNum", phoneNum);
            logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSDKINIT.getEventName(), map, 0);
            MGSVLogUtil.i("MGSV_SDK", "MGSDKINIT 事件上传 PhoneNum=" + map.get("PhoneNum"));
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.i("MGSV_SDK", "MGSDKINIT 事件上传 err=" + e.toString());
        }
    }

    /**
     * Creates and registers the listener only when none is held, so repeated calls do not add
     * duplicates to MGSqm.
     */
    public static synchronized void registerPlayerSqm() {
        MGSVLogUtil.i("VIDEO_PLAYING", "registerPlayerSqm mSqmListener=" + mSqmListener);

        if (mSqmListener == null) {
            // Every map from MGSqm goes to logQualityEvent; only maps that are non-null and carry
            // a type key also reach AmberSDKManager, keyed by that type.
            mSqmListener = map -> {
                logQualityEvent(map);

                if (map != null && map.containsKey("type")) {
                    String type = map.get("type");
                    AmberSDKManager.Companion.amberQualityEvent(type, map);
                }
            };
            MGSqm.getSqmInstance().registerSqmListener(mSqmListener);
        }
    }

    /**
     * Passes the held listener, which is null if register was never called, then clears it so a
     * later registerPlayerSqm registers afresh.
     */
    public static synchronized void unregisterPlayerSqm() {
        MGSVLogUtil.i("VIDEO_PLAYING", "unregisterPlayerSqm mSqmListener=" + mSqmListener);
        MGSqm.getSqmInstance().unregisterSqmListener(mSqmListener);
        mSqmListener = null;
    }

    /**
     * Forwards to MGAnalitics.logCustomEvent only when the sqm bean exists and its switch is on;
     * otherwise the event is dropped without notice. getSqmBean is called again for each check
     * rather than cached.
     */
    public static synchronized void logCustomEvent(
            String mEventName,
            Map<String, String> customParameterMap,
            int eventCode
    ) {

        if (null != MGSVPlayerParseTool.getSqmBean() && MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch()) {
            MGSVLogUtil.i("VIDEO_PLAYING", "sdk map=" + customParameterMap + " If the sqm switch is opened or not =" + MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch());
            MGAnalitics.logCustomEvent(mEventName, customParameterMap, eventCode);
        }
    }

    /**
     * Applies the same gate as logCustomEvent, for quality maps. Every builder below funnels
     * through here, but their AmberSDKManager calls are not gated.
     */
    public static synchronized void logQualityEvent(Map<String, String> customParameterMap) {
        MGSVLogUtil.i("VIDEO_PLAYING", "logQualityEvent");
        if (null != MGSVPlayerParseTool.getSqmBean() && MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch()) {
            MGSVLogUtil.i("VIDEO_PLAYING", "player map=" + customParameterMap);
            MGAnalitics.logQualityEvent(customParameterMap);
        }
    }


    /**
     * Falls back to the stored MEMBER_NUMBER when the argument is empty; if both are empty,
     * nothing is logged. The login map pairs that number with the stored userId and a fixed
     * loginType of 1.
     */
    public static synchronized void setAccountPhoneNumber(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER");
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            MGSVLogUtil.i("VIDEO_PLAYING", "setPhoneNumber phoneNumber from_OUTSIDE==" + phoneNumber);
            Map<String, String> accountMap = new HashMap<>();
            accountMap.put("accountName", phoneNumber);
            accountMap.put("userId", MGSVSharedPreferUtil.read(context, "userId"));
            accountMap.put("loginType", "1");
            MGUserAnaliticsHelper.logUserLogin(accountMap);
        }
    }


    /**
     * An empty or null pageId skips the MGSDKPAGE event, yet amberPageId is still called with that
     * same value.
     */
    public static synchronized void logPageCustomEvent(String pageId) {
        if (!TextUtils.isEmpty(pageId)) {
            Map<String, String> map = new HashMap<>();
            map.put("pageid", pageId);
            logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSDKPAGE.getEventName(), map, 0);
        }

        //amber sdk
        AmberSDKManager.Companion.amberPageId(pageId);
    }


    /**
     * 播放过程质量事件埋点
     */
    public static synchronized void playingProcessQualityEvent(Context context, String contentID, long startTime, String result, String playUrl, String rid, String title) {
        // Elapsed milliseconds since startTime, as text; a startTime ten seconds before now gives
        // about 10000.
        String endTime = "" + ((System.currentTimeMillis() - startTime));

        Map<String, String> playingMap = new HashMap<>();
        playingMap.put("type", "22");
        playingMap.put("timeStamp", MGSVTools.currentDatetime());
        playingMap.put("contentID", contentID);//内容编码
        // Joins the UUID with the current milliseconds, with no separator, so each call builds a
        // new session ID.
        playingMap.put("playSessionID", MGSVViewDisplayUtil.getUUID(context) + Calendar.getInstance().getTimeInMillis());//播放会话ID

        playingMap.put("loadTime", endTime);//内容起播耗时
        playingMap.put("result", result);//播放结果

        playingMap.put("playUrl", playUrl);//播放的url地址
        // dealCodeDesc strips double quotes from rid and cuts it to 100 characters.
        playingMap.put("rid", dealCodeDesc(rid));
        // replace removes every lowercase v, not only a leading one, so v1.2.3 becomes 1.2.3.
        playingMap.put("contentOutputSdkVersion", MGSVPlayerInfo.getMGSVSDKVersion().replace("v", ""));//播放sdk版本
        playingMap.put("networkType", MGSVTools.getNetType(context));
        playingMap.put("title", title);//片源标题名称

        // Goes through the sqm switch gate, while the AmberSDKManager call below runs regardless
        // of it.
        logQualityEvent(playingMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("22", playingMap);
    }


    /**
     * Logs a pageLoadResult quality event. loadTime is milliseconds since startTime, and
     * errorDescription is cleaned by dealCodeDesc, so a null description becomes an empty string.
     */
    public static synchronized void pageLoadEvent(Context context, String pageId, String areaId, long startTime, String result, String errorDescription) {
        String loadTime = "" + ((System.currentTimeMillis() - startTime));

        Map<String, String> map = new HashMap<>();
        map.put("type", "pageLoadResult");
        map.put("eventTime", MGSVTools.currentDatetime());
        map.put("result", result);
        map.put("loadTime", loadTime);
        map.put("networkType", MGSVTools.getNetType(context));
        map.put("errorDescription", dealCodeDesc(errorDescription));
        map.put("pageId", pageId);
        map.put("areaId", areaId);
        map.put("contentOutputSdkVersion", MGSVPlayerInfo.getMGSVSDKVersion().replace("v", ""));//播放sdk版本
        logQualityEvent(map);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("pageLoadResult", map);
    }

    /**
     * Logs quality event type 11 for content detail loading; code is sent as result and spm under
     * pageId.
     */
    public static synchronized void programInfoEvent(Context context, String contentID, long startTime, String code, String spm, String errorDescription) {

        String endTime = "" + ((System.currentTimeMillis() - startTime));
        Map<String, String> map = new HashMap<>();
        map.put("type", "11");
        map.put("ContentID", contentID);
        map.put("loadTime", endTime);//内容详情的加载时间
        map.put("timestamp", MGSVTools.currentDatetime());
        map.put("result", code);//加载结果
        map.put("contentOutputSdkVersion", MGSVPlayerInfo.getMGSVSDKVersion().replace("v", ""));//版本号
        map.put("networkType", MGSVTools.getNetType(context));
        map.put("errorDescription", dealCodeDesc(errorDescription));//如果出现问题，则返回问题描述
        map.put("pageId", spm);
        logQualityEvent(map);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("11", map);
    }

    /**
     * Logs a crystal_page_start event with a page session ID from genPageSessionId; lastPageId and
     * extra are always empty.
     */
    public static synchronized void pageShowEvent(Context context, String pageId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "crystal_page_start");
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("pageId", pageId);
        map.put("lastPageId", "");
        map.put("pageSessionId", genPageSessionId(context));
        map.put("extra", "");
        logQualityEvent(map);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("crystal_page_start", map);
    }

    /**
     * Like pageShowEvent, adding the group and its index; each call generates its own page session
     * ID.
     */
    public static synchronized void groupShowEvent(Context context, String pageId, String groupId, String index) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "crystal_group_expose");
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("pageId", pageId);
        map.put("groupId", groupId);
        map.put("index", index);
        map.put("pageSessionId", genPageSessionId(context));
        map.put("extra", "");
        logQualityEvent(map);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("crystal_group_expose", map);
    }

    /**
     * Maps a JSON response to a result code. {"code":200} gives CODE_0. Any other code, or a
     * missing one (optInt defaults to 0), gives CODE_9999, and so does text that is not a JSON
     * object.
     */
    public static String getCode(String code) {
        try {
            JSONObject object = new JSONObject(code);
            return object.optInt("code") == 200 ? CODE_0 : CODE_9999;
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return CODE_9999;
    }

    /**
     * Returns the response code as text only when it is not 200. {"code":404} gives 404,
     * {"code":200} gives an empty string, and a missing code gives 0 because optInt defaults to 0.
     * Unparsable input returns an empty string.
     */
    public static String getCodeDesc(String content) {
        try {
            JSONObject object = new JSONObject(content);
            return object.optInt("code") != 200 ? String.valueOf(object.optInt("code")) : "";
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * Maps network exceptions to result codes; any other type, including null, gives CODE_9999.
     */
    public static String handleException(Exception e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return NETWORK_ERROR;
        } else if (e instanceof SocketTimeoutException) {
            return NETWORK_TIMEOUT;
        }

        return CODE_9999;
    }

    /**
     * Null or empty input becomes an empty string. Otherwise all double quotes are removed and the
     * result is cut to its first 100 characters, so a 130-character message keeps 100.
     */
    public static String dealCodeDesc(String code) {

        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String newCode = code.replaceAll("\"", "");
        if (newCode.length() > 100) {
            newCode = newCode.substring(0, 100);
        }
        return newCode;
    }


    /**
     * Concatenates the UDID from SdkUtil with the current milliseconds, with no separator.
     */
    public static String genPageSessionId(Context context) {
        return SdkUtil.generateUdid(context) + Calendar.getInstance().getTimeInMillis();
    }

    /**
     * CRYSTAL组件曝光事件
     *
     * @param context
     * @param pageId      当前组件所在pageID
     * @param groupId     当前组件所在groupID
     * @param compId      当前组件ID
     * @param programId   内容id
     * @param actionIndex 下标
     */
    public synchronized static void compShowEvent(Context context, String pageId, String groupId, String compId, String programId, String actionIndex) {
        // A missing page, group or component ID logs the three values and sends nothing, to
        // neither MGAnalitics nor AmberSDKManager.
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(compId)) {
            MGSVLogUtil.i("MGSVLogUtil", "compShowEvent:" + pageId + "-" + groupId + "-" + compId);
            return;
        }
        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "crystal_position_expose");
        exposeMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("currentPageId", pageId);
        exposeMap.put("currentGroupId", groupId);
        exposeMap.put("currentCompId", compId);
        exposeMap.put("index", actionIndex);
        exposeMap.put("pageId", "");
        exposeMap.put("mgdbId", "");
        exposeMap.put("programId", programId);
        exposeMap.put("blockId", "");
        exposeMap.put("source", "");
        exposeMap.put("pageSessionId", genPageSessionId(context));
        exposeMap.put("extra", "");
        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("crystal_position_expose", exposeMap);
    }

    /**
     * CRYSTAL组件点击事件
     */

    public synchronized static void compClickEvent(JSONObject data) {
        // A null object sends nothing; absent keys become empty strings through optString.
        if (data == null) {
            return;
        }
        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "crystal_position_click");
        exposeMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("currentPageId", data.optString("KEY_PAGE_ID"));
        exposeMap.put("currentGroupId", data.optString("KEY_GROUP_ID"));
        exposeMap.put("currentCompId", data.optString("KEY_COMP_ID"));
        exposeMap.put("index", data.optString("KEY_ACTION_INDEX"));
        exposeMap.put("pageId", "");
        exposeMap.put("mgdbId", "");
        exposeMap.put("programId", data.optString("KEY_PROGRAM_ID"));
        exposeMap.put("contentPoolId", "");
        exposeMap.put("blockId", "");
        exposeMap.put("source", "");
        // The action type is fixed, whatever the input data holds.
        exposeMap.put("actionType", "JUMP_DETAIL_PAGE");
        exposeMap.put("extra", "");
        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("crystal_position_click", exposeMap);
    }


    /**
     * CRYSTAL跳转咪咕视频APP事件
     */
    public synchronized static void navigateMiguApp(String pwId, String programId, String currentPageId, String jumpType, String currentGroupId, String currentCompId, String index, String code) {

        // navigateRateMiguApp builds a map with the same keys and type as this one, so the two
        // calls cannot be told apart by the event; code is sent as extra.
        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "crystal_jump_app");
        exposeMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("pwId", pwId);
        exposeMap.put("jumpType", jumpType);
        exposeMap.put("currentPageId", currentPageId);
        exposeMap.put("currentGroupId", currentGroupId);
        exposeMap.put("currentCompId", currentCompId);
        exposeMap.put("programId", programId);
        exposeMap.put("index", index);
        exposeMap.put("extra", code);

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("crystal_jump_app", exposeMap);
    }


    /**
     * 直播推荐跳转咪咕视频APP事件
     */
    public synchronized static void navigateRateMiguApp(String pwId, String programId, String currentPageId, String jumpType, String currentGroupId, String currentCompId, String index, String code) {

        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "crystal_jump_app");
        exposeMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("pwId", pwId);
        exposeMap.put("jumpType", jumpType);
        exposeMap.put("currentPageId", currentPageId);
        exposeMap.put("currentGroupId", currentGroupId);
        exposeMap.put("currentCompId", currentCompId);
        exposeMap.put("programId", programId);
        exposeMap.put("index", index);
        exposeMap.put("extra", code);

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("crystal_jump_app", exposeMap);
    }


    /**
     * The map carries no type key, though AmberSDKManager still receives crystal_jump_app as the
     * type. extra holds the JSON text {"extra":{"promotion":"15"}}, whose value equals
     * PROMOTION_FIFTEEN written as a string.
     */
    public synchronized static void navigateMiguAppByLongVideo(String pwId, String pageId, String programId) {
        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("eventTime", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("elementId", pwId);
        exposeMap.put("pageId", pageId);
        exposeMap.put("programId", programId);

        try {
            JSONObject extraObj = new JSONObject();
            extraObj.put("promotion", "15");
            JSONObject object = new JSONObject();
            object.put("extra", extraObj);
            exposeMap.put("extra", object.toString());
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("crystal_jump_app", exposeMap);
    }

    /**
     * 户外大屏进入详情事件
     */
    public synchronized static void navigateMiguApp(String pwId, String pageId, String programId) {

        // Builds the same map as navigateMiguAppByLongVideo, including the fixed promotion 15
        // extra and no type key.
        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("eventTime", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("elementId", pwId);
        exposeMap.put("pageId", pageId);
        exposeMap.put("programId", programId);

        try {
            JSONObject extraObj = new JSONObject();
            extraObj.put("promotion", "15");
            JSONObject object = new JSONObject();
            object.put("extra", extraObj);
            exposeMap.put("extra", object.toString());
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("crystal_jump_app", exposeMap);
    }


    /**
     * A missing page, group or component ID logs and returns early; otherwise sends
     * position_expose with a new page session ID and code as extra.
     */
    public synchronized static void positionExposeEvent(Context context, String pageId, String groupId, String compId, String programId, String index, String targetPageId, String actionType, String code) {
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(compId)) {
            MGSVLogUtil.i("MGSVLogUtil", "positionExposeEvent:" + pageId + "-" + groupId + "-" + compId);
            return;
        }

        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "position_expose");
        exposeMap.put("eventTime", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("pageId", pageId);
        exposeMap.put("groupId", groupId);
        exposeMap.put("compId", compId);
        exposeMap.put("programId", programId);
        exposeMap.put("index", index);
        exposeMap.put("targetPageId", targetPageId);
        exposeMap.put("actionType", actionType);
        exposeMap.put("pageSessionId", genPageSessionId(context));
        exposeMap.put("extra", code);

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("position_expose", exposeMap);
    }


    /**
     * Uses the same guard and keys as positionExposeEvent, with type position_click.
     */
    public synchronized static void positionClickEvent(Context context, String pageId, String groupId, String compId, String programId, String index, String targetPageId, String actionType, String code) {
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(compId)) {
            MGSVLogUtil.i("MGSVLogUtil", "positionClickEvent:" + pageId + "-" + groupId + "-" + compId);
            return;
        }

        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("eventTime", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("type", "position_click");
        exposeMap.put("pageId", pageId);
        exposeMap.put("groupId", groupId);
        exposeMap.put("compId", compId);
        exposeMap.put("programId", programId);
        exposeMap.put("index", index);
        exposeMap.put("targetPageId", targetPageId);
        exposeMap.put("actionType", actionType);
        exposeMap.put("pageSessionId", genPageSessionId(context));
        exposeMap.put("extra", code);

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("position_click", exposeMap);
    }


    /**
     * Only the page, group and component IDs are checked; elementId and programId are sent
     * whatever their value.
     */
    public synchronized static void elementExposeEvent(Context context, String elementId, String pageId, String groupId, String compId, String programId, String code) {
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(compId)) {
            MGSVLogUtil.i("MGSVLogUtil", "elementExposeEvent:" + pageId + "-" + groupId + "-" + compId);
            return;
        }

        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "element_expose");
        exposeMap.put("eventTime", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("elementId", elementId);
        exposeMap.put("pageId", pageId);
        exposeMap.put("groupId", groupId);
        exposeMap.put("compId", compId);
        exposeMap.put("programId", programId);
        exposeMap.put("extra", code);

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("element_expose", exposeMap);
    }


    /**
     * 二级页面（无block）
     */
    public synchronized static void elementExposeEvent(Context context, String elementId, String pageId, String programId, String code) {
        // This overload checks no IDs and sends the event even with an empty pageId.
        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "element_expose");
        exposeMap.put("eventTime", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("elementId", elementId);
        exposeMap.put("pageId", pageId);
        exposeMap.put("programId", programId);
        exposeMap.put("extra", code);

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("element_expose", exposeMap);
    }

    /**
     * Uses the same guard as the seven-argument elementExposeEvent, with type element_click.
     */
    public synchronized static void elementClickEvent(Context context, String elementId, String pageId, String groupId, String compId, String programId, String code) {
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(compId)) {
            MGSVLogUtil.i("MGSVLogUtil", "elementClickEvent:" + pageId + "-" + groupId + "-" + compId);
            return;
        }

        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "element_click");
        exposeMap.put("eventTime", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("elementId", elementId);
        exposeMap.put("pageId", pageId);
        exposeMap.put("groupId", groupId);
        exposeMap.put("compId", compId);
        exposeMap.put("programId", programId);
        exposeMap.put("extra", code);

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("element_click", exposeMap);
    }

    /**
     * Checks only pageId, since this overload carries no group or component.
     */
    public synchronized static void elementClickEvent(Context context, String elementId, String pageId, String programId, String code) {
        if (TextUtils.isEmpty(pageId)) {
            MGSVLogUtil.i("MGSVLogUtil", "elementClickEvent:" + pageId);
            return;
        }

        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("type", "element_click");
        exposeMap.put("eventTime", String.valueOf(System.currentTimeMillis()));
        exposeMap.put("elementId", elementId);
        exposeMap.put("pageId", pageId);
        exposeMap.put("programId", programId);
        exposeMap.put("extra", code);

        logQualityEvent(exposeMap);

        //amber sdk
        AmberSDKManager.Companion.amberQualityEvent("element_click", exposeMap);
    }

    /**
     * 极简埋点
     *
     * @param context
     * @param params  事件参数，须包含type
     */
    public synchronized static void simpleEvent(Context context, Map<String, String> params) {
        // A null map, or one without a type key, sends nothing; otherwise the caller's own map
        // object is passed as is to both logQualityEvent and AmberSDKManager.
        if (params == null) {
            return;
        }
        String type = params.get("type");
        if (type != null) {
            logQualityEvent(params);

            //amber sdk
            AmberSDKManager.Companion.amberQualityEvent(type, params);
        }
    }
}
