/*
 * Sorts URLs into web links and deep links, and checks whether any activity can handle an intent.
 */
package com.zendarel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DeepLinkUtil {

    public static boolean isDeepLink(String url) {
        // Anything that does not start with lowercase http: or https: counts as a deep link, null
        // included.
        return !isHttpUrl(url);
    }

    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            return !pm.queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException e) {
            // A null pointer is reported as a system catch, and the intent is treated as one no
            // activity can handle.
            CatchLog.sendLog(CatchLog.SYSTEM_CATCH, e.getMessage(), null);
            return false;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("http:") || url.startsWith("https:");
    }
}
