/*
 * Reports the active network as one of four codes, from the platform's connectivity service. There
 * is no active network, or it is not connected, when the result is NONE.
 */
package com.zendarel.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the caches: -1 none, 0 mobile, 1 Wi-Fi, 2 Ethernet (wired or other
 * unmetered link).
 */
public class NetStateUtil {
    public static final int NONE = -1;
    public static final int MOBILE = 0;
    public static final int WIFI = 1;
    public static final int ETHERNET = 2;

    public static int getNetWorkState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as NONE.
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return ETHERNET;
                case ConnectivityManager.TYPE_MOBILE:
                    return MOBILE;
                // Any type other than Wi-Fi, Ethernet or mobile, for example a VPN or Bluetooth
                // link, is reported as ETHERNET (2).
                default:
                    return ETHERNET;
            }
        } catch (Exception e) {
            // Any exception, such as the SecurityException thrown when ACCESS_NETWORK_STATE is not
            // granted, is reported as no network.
            return NONE;
        }
    }
}
