/*
 * Reports a connection when YstNetworkUtil finds any network type other than NETWORK_NO for the
 * application instance.
 */
package com.zalritix.common.util;

import com.zalritix.common.base.YstBaseApp;

/**
 * 网络连接判断
 */
public class YstNetUtils {

    private YstNetUtils() {
    }

    /**
     * 当前是否连着网络（任何类型）
     */
    public static boolean isConnect() {
        YstNetworkUtil.NetworkType type = YstNetworkUtil.getNetworkType(YstBaseApp.getApp());
        return type != YstNetworkUtil.NetworkType.NETWORK_NO;
    }
}
