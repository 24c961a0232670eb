package com.zendarel.video.mgsv_palyer_sdk.listeners;

import android.os.Handler;

/**
 * SDK和用户交互的回调类
 */

public abstract class MGSVUserAndSDKHandler extends Handler {
     /**
     * 切换开始
     */
    public static final int HANDLER_VIDEO_SWITCH_START = 0x0;
    /**
     * 这个消息表示切换失败
     */
    public static final int HANDLER_VIDEO_SWITCH_FAILED = 0x1;

    /**
     * 这个消息表示没有切换
     */
    public static final int HANDLER_VIDEO_NO_SWITCH = 0x2;

    /**
     * 延迟显示码率提示
     */
    public static final int HANDLER_SHOW_RATE_TIP_DELAY = 0x3;

    /**
     * 切换成WIFI播放
     */
    public static final int HANDLER_CHANGE_TO_WIFI = 0x4;
    /**
     * 切换网络提示
     */
    public static final int HANDLER_CHANGE_NET_TIP = 0x5;
    /**
     * 竖屏配置Logo
     */
    public static final int HANDLER_LOGO_CONFIG_PORTRAIT = 0x6;
    /**
     * 横屏配置Logo
     */
    public static final int HANDLER_LOGO_CONFIG_LAND = 0x7;
    /**
     * 显示切换网络提示
     */
    public static final int HANDLER_CHANGE_NET_TIP_SHOW = 0x8;
}
