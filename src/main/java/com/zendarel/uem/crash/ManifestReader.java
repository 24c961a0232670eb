/*
 * Looks up one key in the app's manifest meta-data and returns its value as text. A missing key,
 * an absent meta-data bundle or any failed lookup all give null.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's manifest meta-data; null when the key is missing.
 */
final class ManifestReader {

    static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            Object value = info.metaData.get(key);
            // A non-string value, such as the integer 5 or the boolean true, comes back as "5" or
            // "true".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
