/*
 * Fixed prefix and version fragments used to build the SDK's channel identifiers.
 */
package com.zendarel.video.mgsv_palyer_sdk.constant;

public class ChannelInfo {
    public static final String SDK_CHANNEL_PREFIX = "0126";
    /**
     * sdk当前打包的版本
     */
    public static final String SDK_CHANNEL_VERSION = "20090000-99900-";

}
