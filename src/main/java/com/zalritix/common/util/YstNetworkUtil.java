/*
 * Classifies the active network as ethernet, Wi-Fi, a mobile generation, unknown, or none, using
 * ConnectivityManager and the mobile subtype codes from TelephonyManager.
 */
package com.zalritix.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具类
 */
public class YstNetworkUtil {

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private YstNetworkUtil() {
    }

    /**
     * 当前活动网络的类型；没有可用网络时为 NETWORK_NO
     */
    public static NetworkType getNetworkType(Context context) {
        // A null context, a missing service or no active network all give NETWORK_NO instead of an
        // exception.
        if (context == null) {
            return NetworkType.NETWORK_NO;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not both available and connected also counts as none.
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        // Connection types outside the three listed, such as Bluetooth or VPN, give
        // NETWORK_UNKNOWN.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile networks are graded further by subtype code, with the subtype name passed
                // along for codes the switch does not list.
                return mobileType(info.getSubtype(), info.getSubtypeName());
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Maps a telephony subtype code to a generation; for example NETWORK_TYPE_HSPAP gives
     * NETWORK_3G and NETWORK_TYPE_LTE gives NETWORK_4G.
     */
    private static NetworkType mobileType(int subtype, String subtypeName) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN, calling over Wi-Fi, is graded with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                // 中国移动、联通、电信的 3G 制式
                if ("TD-SCDMA".equalsIgnoreCase(subtypeName)
                        || "WCDMA".equalsIgnoreCase(subtypeName)
                        || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                    // Matched case-insensitively, so "wcdma" with an unlisted code gives 3G; a
                    // null name matches none of them and falls to unknown.
                    return NetworkType.NETWORK_3G;
                }
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
