/*
 * Stores and reads typed values in one private preferences file. The Java type of the value
 * chooses the setter on put, and the type of the default chooses the getter on get. Every write
 * uses apply.
 */
package com.zendarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: values keep their type (String, Integer, Boolean, Float, Long), and
 * get returns the stored value in the type of the default.
 */
public class SPUtil {
    public static final String FILE_NAME = "migu_ad_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // The checks run in order Integer, Boolean, Float, Long; any other object, a String
        // included, is stored as its toString text.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value goes to putString as null, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        try {
            // A default of 0 reads with getInt, a default of 0L with getLong, and so on, so the
            // caller must pass a default of the same boxed type that was put.
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
            // A null default or any other object reads as a string. For example, put(ctx, "count",
            // 3) followed by get(ctx, "count", "") makes getString throw ClassCastException, so ""
            // is returned.
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            // stored under another type (for example "" cleared an int counter): the default
            return defaultValue;
        }
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
