/*
 * Builds one description of the device from Build fields and the Android id, and hands the same
 * string to every caller of getInstance. Only the first caller's context is ever read.
 */
package com.ixvevik.player;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Describes this device to the DRM module: maker, model, system version and Android id, as
 * key=value pairs separated by ';'.
 */
class DrmDeviceInfo {
    private static DrmDeviceInfo instance;
    private final String deviceInfo;

    private DrmDeviceInfo(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // A failed or null id lookup leaves the id field empty, so the string ends in ";id="
        // rather than ";id=null".
        deviceInfo = "manufacturer=" + Build.MANUFACTURER
                + ";model=" + Build.MODEL
                + ";os=Android " + Build.VERSION.RELEASE
                + ";sdk=" + Build.VERSION.SDK_INT
                + ";id=" + (androidId == null ? "" : androidId);
    }

    static synchronized DrmDeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DrmDeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    String getDeviceInfo() {
        return deviceInfo;
    }
}
