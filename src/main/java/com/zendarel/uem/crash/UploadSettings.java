/*
 * Reads and writes SDK switches and the last crash time in shared preferences. The three upload
 * switches live in the uem_sdk2 file and default to 1 when the context is null or the key is
 * missing. The crash time is kept in a separate crash file and defaults to 0.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.content.SharedPreferences;

public final class UploadSettings {
    public static int getCrashUploadSwitch(Context context) {
        SharedPreferences prefs = getPrefs(context, "uem_sdk2");
        return prefs == null ? 1 : prefs.getInt("data_upload_crash", 1);
    }

    private static SharedPreferences getPrefs(Context context, String id) {
        // Mode 0 is Context.MODE_PRIVATE. A null context gives null, which the callers turn into
        // their defaults.
        return context == null ? null : context.getSharedPreferences(id, 0);
    }

    public static void setLastCrashTime(Context context, long value) {
        SharedPreferences prefs = getPrefs(context, "crash");
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("last_record_crash_time", value);
            // commit writes synchronously and blocks until the value is stored, unlike apply.
            edit.commit();
        }
    }

    public static int getControlUploadSwitch(Context context) {
        SharedPreferences prefs = getPrefs(context, "uem_sdk2");
        return prefs == null ? 1 : prefs.getInt("data_upload_control", 1);
    }

    public static int getEventUploadSwitch(Context context) {
        SharedPreferences prefs = getPrefs(context, "uem_sdk2");
        return prefs == null ? 1 : prefs.getInt("data_upload_event", 1);
    }

    public static long getLastCrashTime(Context context) {
        long lastTime = 0;
        SharedPreferences prefs = getPrefs(context, "crash");
        if (prefs != null) {
            lastTime = prefs.getLong("last_record_crash_time", 0);
        }
        return lastTime;
    }
}
