package com.zendarel.utils.download.business.entity;

import android.content.Context;

/**
 * The host app's identity as the download module needs it (its package name).
 */
public class AppConfig {
    private static AppConfig sInstance;
    private static String sPackageName;

    private AppConfig(Context context) {
        // The package name is static and set only by the first call; later contexts do not change
        // it.
        sPackageName = context.getApplicationContext().getPackageName();
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfig(context);
        }
        return sInstance;
    }

    /**
     * Null until getAppConfig has been called once.
     */
    public static String getPackagetName() {
        return sPackageName;
    }
}
