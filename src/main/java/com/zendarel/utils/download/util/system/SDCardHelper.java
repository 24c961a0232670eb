package com.zendarel.utils.download.util.system;

import android.os.Environment;

/**
 * External storage state for the download folder.
 */
public class SDCardHelper {

    /** External storage is mounted and writable. */
    public static boolean checkSDCardStatus() {
        // Read-only media counts as unavailable; only MEDIA_MOUNTED passes.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalStorageDirectory() {
        // Gives the absolute path of the root, with no trailing separator.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
