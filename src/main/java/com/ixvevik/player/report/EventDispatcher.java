/*
 * Filters player report events by numeric code, then hands the ones that pass to
 * SqmManager.dispatchPlayerInfo. Each listed code is dropped when its matching flag in the
 * FirstEventEnableParam from SqmManager is off. Event 20000001 is dropped while its bundle marks
 * progress as changing. Codes not listed are always forwarded. The dispatcher is a process-wide
 * singleton. init sets up the analytics bridge, and isEnabled reports SqmManager's switch, which
 * dispatch itself does not consult.
 */
package com.ixvevik.player.report;

import android.content.Context;
import android.os.Bundle;

import com.ixvevik.player.sqm.AnalyticsBridge;
import com.ixvevik.player.sqm.SqmManager;
import com.ixvevik.player.sqm.event.FirstEventEnableParam;

/**
 * Player related event and method dispatcher
 *
 */
public class EventDispatcher {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final EventDispatcher INSTANCE = new EventDispatcher();
    }

    public static EventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Any code missing from the switch falls through to the forward at the end. Each listed case
     * either returns early or breaks to that forward. The bundle is read here only for code
     * 20000001, so it must be non-null for that code.
     */
    public void dispatch(int event, Bundle bundle) {
        switch (event) {
            case 20000001:
                // Bundle.getBoolean yields false when the key is absent, so progress events
                // without the flag are forwarded.
                if (bundle.getBoolean("MG_MSG_PROGRESS_CHANGING")) {
                    return;
                }
                break;
            case 26100000:
                // The enable parameters are fetched from SqmManager again for every event, so a
                // changed parameter object takes effect on the next dispatch.
                if (!getEnableParam().getCreatePlayerEventEnable()) { // 实例化player事件
                    return;
                }
                break;
            case 26100002:
                if (!getEnableParam().getStartCmdEventEnable()) { // 开播事件
                    return;
                }
                break;
            case 26100003:
                if (!getEnableParam().getGslbReqEventEnable()) { // GSLB 请求事件
                    return;
                }
                break;
            case 26100004:
                if (!getEnableParam().getDnsParseEventEnable()) { // DNS 解析事件
                    return;
                }
                break;
            case 26100005:
                if (!getEnableParam().getTcpOpenEventEnable()) { // TCP 打开事件
                    return;
                }
                break;
            case 26100006:
                if (!getEnableParam().getM3u8ReqEventEnable()) { // M3U8 请求事件
                    return;
                }
                break;
            case 26100007:
                if (!getEnableParam().getM3u8ParseEventEnable()) { // M3U8 解析事件
                    return;
                }
                break;
            case 26100008:
                if (!getEnableParam().getTsReqEventEnable()) { // TS 请求事件
                    return;
                }
                break;
            case 26100009:
                if (!getEnableParam().getMediaOpenEventEnable()) { // media open 事件
                    return;
                }
                break;
            case 26100010:
                if (!getEnableParam().getMediaInfoEventEnable()) { // media 信息事件
                    return;
                }
                break;
            case 26100011:
                if (!getEnableParam().getDecoderInitEventEnable()) { // 解码器初始化事件
                    return;
                }
                break;
            case 26100012:
                if (!getEnableParam().getContinueSeekEventEnable()) { // continue seek 事件
                    return;
                }
                break;
            case 26100013:
                if (!getEnableParam().getFirstDecoderDataEventEnable()) { // 解码出第一帧数据
                    return;
                }
                break;
            case 26100017:
                if (!getEnableParam().getHttpConnectEventEnable()){ // http 连接事件
                    return;
                }
                break;
            case 30000008:
                if (!getEnableParam().getUrlEventEnable()){ // 设置播放地址
                    return;
                }
                break;
        }

        // Reached only by events that no case above filtered out.
        SqmManager.getInstance().dispatchPlayerInfo(event, bundle);
    }

    public void init(Context context) {
        AnalyticsBridge.initAnalytics(context);
    }

    public boolean isEnabled() {
        return SqmManager.getInstance().isSqmEnabled();
    }

    public FirstEventEnableParam getEnableParam(){
        return SqmManager.getInstance().getFirstEventParam();
    }

}
