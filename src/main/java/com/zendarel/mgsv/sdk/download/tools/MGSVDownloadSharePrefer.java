/*
 * Keeps a map from packId to a saved apk path in one private preferences file: write stores an
 * entry, read looks one up and remove deletes one.
 */
package com.zendarel.mgsv.sdk.download.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MGSVDownloadSharePrefer {
    private static final String PREFERENCES_NAME = "cn_valrerex_mgsv_video_download";

    /**
     * 保存packId对应的apk文件路径
     *
     * @param packId apk对应的packId
     * @param path   apk文件路径
     */
    public static void write(Context context, String packId, String path) {
        // A null context or an empty packId makes the write a no-op.
        if (context == null || TextUtils.isEmpty(packId)) {
            return;
        }

        SharedPreferences pre = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pre.edit();
        editor.putString(packId, path);
        // commit writes synchronously, and its success flag is not checked.
        editor.commit();
    }

    /**
     * 获取packId对应的apk文件路径
     *
     * @param packId apk对应的packId
     * @return apk文件路径，未保存时为空字符串
     */
    public static String read(Context context, String packId) {
        // Null here means the lookup could not run; an unknown packId yields an empty string
        // instead.
        if (context == null || TextUtils.isEmpty(packId)) {
            return null;
        }
        SharedPreferences pre = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return pre.getString(packId, "");
    }

    /**
     * 删除packId对应的记录
     *
     * @param packId apk对应的packId
     */
    public static void remove(Context context, String packId) {

        SharedPreferences pre = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pre.edit();
        // Removing a key that is absent leaves the file unchanged.
        editor.remove(packId);
        editor.commit();

    }
}
