/*
 * Reports true only when a Context is given, the connectivity service exists and its active
 * network is present and connected; any missing piece gives false.
 */
package com.zalritix.multiscreen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a usable network connection.
 */
public class YstNetWorkUtil {

    @SuppressWarnings("deprecation")
    public static boolean isNetWorkEnable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, as in airplane mode, info is null and the result is false.
        return info != null && info.isConnected();
    }
}
