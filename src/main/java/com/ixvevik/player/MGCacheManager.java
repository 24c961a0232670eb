/*
 * Static-only helper that clears the download cache through the context's MGDownloadManager
 * instance, if that instance exists.
 */
package com.ixvevik.player;

import android.content.Context;

public class MGCacheManager {

    private MGCacheManager() {

    }

    public static void clearCache(Context context) {
        if(MGDownloadManager.getInstance(context) != null) {
            MGDownloadManager.getInstance(context).clearCache();
        }
    }
}
