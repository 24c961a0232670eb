/*
 * Wraps one private SharedPreferences file, "yst_castscreen", behind a process-wide singleton so
 * callers can read and write string, int and boolean values by key. getInstance returns null until
 * it has been called once with a non-null context, so every caller needs that first call to
 * succeed before using the getters or setters. Each write uses a fresh editor and apply(), so the
 * value is visible in memory at once and is saved to disk in the background.
 */
package com.zalritix.multiscreen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Prefs 工具类.
 */
public class YstSharedPrefsUtil {
    private static final String SHARED_PREFS_NAME = "yst_castscreen";
    /**
     * Volatile, so a thread that sees a non-null instance also sees its fully set prefs field.
     */
    private static volatile YstSharedPrefsUtil mInstance;
    private final SharedPreferences mSharedPrefs;

    public static YstSharedPrefsUtil getInstance(Context context) {
        synchronized (YstSharedPrefsUtil.class) {
            if (mInstance == null) {
                synchronized (YstSharedPrefsUtil.class) {
                    // A null context leaves mInstance null and returns null, but a later call with
                    // a real context can still create the instance.
                    if (mInstance == null && context != null) {
                        // Keeping the application context means the singleton never holds on to
                        // the Activity or Service that first asked for it.
                        mInstance = new YstSharedPrefsUtil(context.getApplicationContext());
                    }
                }
            }
            return mInstance;
        }
    }

    private YstSharedPrefsUtil(Context context) {
        mSharedPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPrefs.getString(key, defaultValue);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPrefs.getInt(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPrefs.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        // A null or empty key is ignored silently and nothing is written.
        if (mSharedPrefs != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public void clear() {
        if (mSharedPrefs != null) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            // Removes every key in the file, including keys written by other code that opens the
            // same preferences name.
            editor.clear();
            editor.apply();
        }
    }

}
