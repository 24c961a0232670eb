/*
 * Builds the SDK's three reporting events and flattens them into string maps. Each set method
 * replaces one cached event with a new object, filling the channel ID and the device identity from
 * the Context. The matching get method turns that cached event into a map keyed by the enum names
 * and adds the current SDK version. A get call made before its set returns an empty map. Every
 * public method is synchronized on the instance, so a get cannot run while a set is still filling
 * an event.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPhoneTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Desc: SQM基本的数据处理
 */

public class MGSVSQMInfoConnection {

    //业务模型
    private MGSVProgramEvent mProgramEvent;  //节目事件
    /**
     * There is one slot per event kind, and each new set call discards the event that was there
     * before.
     */
    private MGSVProgramClickEvent mProgramClickEvent;
    private MGSVSDKLogin mSdkLogin;

    public MGSVSQMInfoConnection() {
    }

    /**
     * 设置节目事件信息
     *
     * @param programId
     * @param userType
     * @param programPublishTime
     * @param context
     */
    public synchronized void setProgramInfo(String programId, String userType, String programPublishTime, Context context) {
        mProgramEvent = new MGSVProgramEvent();
        mProgramEvent.setProgramID(programId);
        mProgramEvent.setUerType(userType);
        mProgramEvent.setProgramPublishTime(programPublishTime);
        mProgramEvent.setMgsvChannelId(getMGSVChannelID(context));
        setUserInfo(context, mProgramEvent);
    }

    /**
     * 设置节目点击事件信息
     *
     * @param programClickId
     * @param clickEvent
     * @param context
     */
    public synchronized void setProgramClickInfo(String programClickId, String clickEvent, Context context) {
        mProgramClickEvent = new MGSVProgramClickEvent();
        mProgramClickEvent.setProgramID(programClickId);
        mProgramClickEvent.setProgramClickEvent(clickEvent);
        mProgramClickEvent.setMgsvChannelId(getMGSVChannelID(context));
        setUserInfo(context, mProgramClickEvent);
    }

    /**
     * 设置sdk登录事件信息
     *
     * @param context
     */
    public synchronized void setSDKLoginInfo(Context context) {
        mSdkLogin = new MGSVSDKLogin();
        // Formats the current wall-clock time as yyyy/MM/dd HH:mm:ss, using the default time zone
        // and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 设置日期格式
        Date currentTime = new Date(System.currentTimeMillis());
        String LoginTime = sdf.format(currentTime);
        mSdkLogin.setLoginTime(LoginTime);
        mSdkLogin.setMgsvChannelId(getMGSVChannelID(context));
        setUserInfo(context, mSdkLogin);
    }

    /**
     * 获取节目事件信息
     *
     * @return
     */
    public synchronized Map<String, String> getProgramInfo() {
        // HashMap accepts null values, so a field that was never set shows up as a null entry
        // rather than being left out.
        Map<String, String> map = new HashMap<>();
        if (mProgramEvent != null) {
            map.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_ID.getEventName(), mProgramEvent.getProgramID());
            map.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_USER_TYPE.getEventName(), mProgramEvent.getUerType());
            map.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_PUBLISH_TIME.getEventName(), mProgramEvent.getProgramPublishTime());
            // The SDK version is read when the map is built, not when the event was set.
            map.put(MGSVProgramEvent.MGSVProgramEventType.SDK_VERSION.getEventName(), MGSVPlayerInfo.getMGSVSDKVersion());
            map.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mProgramEvent.getMgsvChannelId());
            getUserInfo(mProgramEvent, map);
        }
        return map;
    }

    /**
     * 获取节目点击事件信息
     *
     * @return
     */
    public synchronized Map<String, String> getProgramClickInfo() {
        Map<String, String> map = new HashMap<>();
        if (mProgramClickEvent != null) {
            map.put(MGSVProgramClickEvent.MGSVProgramClickEventType.PROGRAM_ID.getEventName(), mProgramClickEvent.getProgramID());
            map.put(MGSVProgramClickEvent.MGSVProgramClickEventType.PROGRAM_CLICK_EVENT.getEventName(), mProgramClickEvent.getProgramClickEvent());
            map.put(MGSVProgramClickEvent.MGSVProgramClickEventType.SDK_VERSION.getEventName(), MGSVPlayerInfo.getMGSVSDKVersion());
            // The key comes from the program-event enum, but its text is the same
            // "MGSV_CHANNEL_ID" as the click enum's, so the emitted key is identical.
            map.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mProgramClickEvent.getMgsvChannelId());
            getUserInfo(mProgramClickEvent, map);
        }
        return map;
    }

    /**
     * 获取Sdk登录事件信息
     *
     * @return
     */
    public synchronized Map<String, String> getSDKLoginInfo() {
        Map<String, String> map = new HashMap<>();
        if (mSdkLogin != null) {
            // The login time is the string formatted in setSDKLoginInfo, so it reflects when set
            // was called, not when this map is built.
            map.put(MGSVSDKLogin.MGSVLoginEventType.SDK_LOGIN.getEventName(), mSdkLogin.getLoginTime());
            map.put(MGSVSDKLogin.MGSVLoginEventType.SDK_VERSION.getEventName(), MGSVPlayerInfo.getMGSVSDKVersion());
            map.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mSdkLogin.getMgsvChannelId());
            getUserInfo(mSdkLogin, map);
        }
        return map;
    }

    /**
     * 设置公共用户信息
     *
     * @param context
     * @param baseEvents
     */
    public synchronized void setUserInfo(Context context, MGSVSQMBaseEvents baseEvents) {
        // A null event makes this a no-op.
        if (baseEvents != null) {
            // Each entry of the returned map overwrites the id type and user ID, so with several
            // entries the values of the last one iterated remain. A null map leaves the event
            // untouched.
            Map<String, String> idsInfo = MGSVPlayerTools.getDeviceId(context);
            if (idsInfo != null) {
                for (Map.Entry<String, String> entry : idsInfo.entrySet()) {
                    // For key "3", the value is stored as the IMEI and the user ID is blanked. For
                    // any other key, the value becomes the user ID and the IMEI is taken from the
                    // phone.
                    if (entry.getKey().equals("3")) {
                        baseEvents.setIdType(entry.getKey());
                        baseEvents.setUserId(""); //设置是空字符
                        baseEvents.setImei(entry.getValue()); //设置是Imei
                    } else {
                        baseEvents.setIdType(entry.getKey());
                        baseEvents.setUserId(entry.getValue());
                        // When the phone IMEI is null or empty, the IMEI already on the event is
                        // kept, which may come from an earlier "3" entry.
                        if (!TextUtils.isEmpty(MGSVPhoneTool.getIMEI(context))) {
                            baseEvents.setImei(MGSVPhoneTool.getIMEI(context));
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取公共用户信息
     *
     * @param baseEvents
     * @param map
     */
    public synchronized void getUserInfo(MGSVSQMBaseEvents baseEvents, Map<String, String> map) {
        // If either argument is null, nothing happens. Both branches write the same three keys.
        // For id type "3", the user ID is forced to an empty string whatever the event holds;
        // otherwise the stored user ID is written, and it may be null.
        if (baseEvents != null && map != null) {
            if ("3".equals(baseEvents.getIdType())) {
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.ID_TYPE.getId(), baseEvents.getIdType());   //（标识）类型———3 -Imei
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.USER_ID.getId(), "");     //用户ID
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.USER_IMEI.getId(), baseEvents.getImei()); // 终端IMEI
            } else {
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.ID_TYPE.getId(), baseEvents.getIdType());   //（标识）类型———非3
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.USER_ID.getId(), baseEvents.getUserId());     //用户ID
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.USER_IMEI.getId(), baseEvents.getImei()); // 终端IMEI
            }
        }
    }

    /**
     * 获取channelID
     *
     * @param mContext
     * @return
     */
    private String getMGSVChannelID(Context mContext) {
        // setMGSVChannelIDXML runs with the given Context before every read, so each event build
        // triggers it.
        MGSVPlayerTools.setMGSVChannelIDXML(mContext);
        String channelId = MGSVPlayerTools.getMGSVChannelID();
        // Only null falls back to the ad channel ID; an empty string is returned as it is.
        if (channelId == null) {
            channelId = MGSVPlayerResource.getAdChannelId();
        }
        return channelId;
    }
}
