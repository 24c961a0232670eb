package com.zalritix.videoplus.client.screensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 屏幕SDK自己的SharedPreferences存取（BIMS值、用户、设备缓存）。A null context reads the default
 * and writes nothing, so calls made before init do no harm.
 */
public class SaveValueToShared {
    private static final String SP_NAME = "zalritix_screen_sdk";
    private static final SaveValueToShared INSTANCE = new SaveValueToShared();

    public static SaveValueToShared getInstance() {
        return INSTANCE;
    }

    /**
     * Private: INSTANCE is the only instance.
     */
    private SaveValueToShared() {
    }

    /**
     * A null value removes the key, so getStringFromSP then returns its default again.
     */
    public void saveToSP(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        // apply writes to disk in the background, but a read right afterwards already sees the new
        // value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getStringFromSP(Context context, String key, String defaultValue) {
        if (context == null || key == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }
}
