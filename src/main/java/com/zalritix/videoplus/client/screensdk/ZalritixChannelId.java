package com.zalritix.videoplus.client.screensdk;

/**
 * 渠道枚举
 */
public enum ZalritixChannelId {
    /**
     * 北京
     */
    BEIJING,
    /**
     * 江苏
     */
    JIANGSU,
    /**
     * 其他
     */
    OTHERS
}
