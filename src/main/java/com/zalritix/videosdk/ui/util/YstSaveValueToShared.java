/*
 * A lazily created singleton that passes saving, reading and clearing of preference values
 * straight to YstPreferencesUtils and keeps no state of its own.
 */
package com.zalritix.videosdk.ui.util;

import android.content.Context;

import com.zalritix.common.util.YstPreferencesUtils;

public class YstSaveValueToShared {

    private static YstSaveValueToShared _instance = null;
    public static YstSaveValueToShared getInstance() {
        // The instance is created on the first call, with no synchronization.
        if (_instance == null) {
            _instance = new YstSaveValueToShared();
        }
        return _instance;
    }
    // 将值保存到SharedPreferencesUtils
    public void saveToSP(Context context, String key, Object obj) {
        YstPreferencesUtils.put(context, key, obj);
    }

    // 从SharedPreferencesUtils中获取值
    public Object getFromSP(Context context, String key, Object defaultObj) {
        return YstPreferencesUtils.get(context, key, defaultObj);
    }
    // 清空所有保存的值
    public void clear(Context context) {
        YstPreferencesUtils.clear(context);
    }

}
