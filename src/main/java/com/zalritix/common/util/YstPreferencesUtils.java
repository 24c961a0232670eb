/*
 * Stores and reads values in one private SharedPreferences file, choosing the typed method from
 * the runtime type of the value on put and of the default on get.
 */
package com.zalritix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：按值的类型存取
 */
public class YstPreferencesUtils {

    private static final String FILE_NAME = "zalritix_data";

    private YstPreferencesUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按 object 的类型选择存储方法；其余类型按字符串存
     */
    public static void put(Context context, String key, Object object) {
        // The value's runtime type picks the setter; for example put(ctx, "n", 5) stores an int.
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, Double included, is stored as its String.valueOf text, so 1.5d
            // becomes "1.5" and null becomes the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, so the method returns before the file is saved.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型选择读取方法
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // The default's type must match how the key was stored; reading int key "n" with default
        // "" makes getString throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default or an untyped default reads the value as a string, with null or the
        // default's text as the fallback.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    /** 清除所有数据 */
    public static void clear(Context context) {
        // Removes every key in the file, not only those written through this class.
        sp(context).edit().clear().apply();
    }
}
