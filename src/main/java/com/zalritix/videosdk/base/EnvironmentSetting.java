/*
 * Maps a numeric bims type to one of the channel code strings below, and for every non-default
 * type also turns on the SDK's log mode. getBimsChannel is the only method; the constants are
 * plain values it can return.
 */
package com.zalritix.videosdk.base;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.YstSdkManager;

/**
 * 类名：EnvironmentSetting <br/>
 * 用途：运行环境设置<br/>
 * 类型：JAVA
 */
public class EnvironmentSetting {
    // 咪咕测试通道号
    public static final String CHANNEL_MIGU_TEST = "JSMOBILES002";
    // 咪咕正式通道号
    public static final String CHANNEL_MIGU = "JSMOBILES001";
    // 中天测试通道号
    public static final String CHANNEL_ZT_TEST = "JSMOBILES002";
    // 中天正式通道号
    public static final String CHANNEL_ZT = "JSMOBILES001";
    // magicbox测试通道号
    public static final String CHANNEL_MBH_TEST = "JSMAGICBOX002";
    // magicbox正式通道号
    public static final String CHANNEL_MBH = "JSMAGICBOX001";
    // magicboxGW通道号
    public static final String CHANNEL_MBH_GW = "GWMAGICBOX002";
    public static final String CHANNEL_MIGU_NOTICE = "JSMOBILETEST001";

    /**
     * Types 2, 3, 5, 6, 7 and 8 each enable log mode on YstSdkManager before choosing a channel.
     * Any other value, such as 0, 1, 4 or a negative number, returns CHANNEL_MIGU and leaves log
     * mode as it was. CHANNEL_MIGU_TEST and CHANNEL_ZT_TEST hold the same string, so types 2 and 5
     * return equal results.
     */
    public static String getBimsChannel(int bimsType) {
        String myChannel;
        switch (bimsType) {
            case 2:
                YstSdkManager.getInstance().setLogMode(true);
                myChannel = CHANNEL_MIGU_TEST;
                break;
            case 3:
                YstSdkManager.getInstance().setLogMode(true);
                myChannel = CHANNEL_MIGU_NOTICE;
                break;
            case 5:
                YstSdkManager.getInstance().setLogMode(true);
                myChannel = CHANNEL_ZT_TEST;
                break;
            case 6:
                YstSdkManager.getInstance().setLogMode(true);
                myChannel = CHANNEL_MBH;
                break;
            case 7:
                YstSdkManager.getInstance().setLogMode(true);
                myChannel = CHANNEL_MBH_TEST;
                break;
            case 8:
                YstSdkManager.getInstance().setLogMode(true);
                myChannel = CHANNEL_MBH_GW;
                break;
            default:
                myChannel = CHANNEL_MIGU;
                break;
        }
        YstLogUtils.d("myChannel", myChannel);
        return myChannel;
    }
}
