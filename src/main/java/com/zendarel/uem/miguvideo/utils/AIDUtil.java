package com.zendarel.uem.miguvideo.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's Android id, "" when it cannot be read.
 */
public class AIDUtil {

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Returns "" instead of null, so callers need no null check.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
