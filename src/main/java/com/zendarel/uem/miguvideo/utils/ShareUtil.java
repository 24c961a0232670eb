/*
 * Reads and writes string values in one private preferences file. Saves use apply, so they return
 * before the disk write finishes, while later reads in the process already see the new value.
 */
package com.zendarel.uem.miguvideo.utils;

import android.content.Context;

/**
 * String preferences of the uem SDK.
 */
public class ShareUtil {
    private static final String FILE_NAME = "uem_share";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
