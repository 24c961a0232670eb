/*
 * Shared constants: the local media folder under the external storage root, and the Wi-Fi hotspot
 * state broadcast action.
 */
package com.zalritix.tvinteraction.mirror.constants;

import android.os.Environment;

public class Constant {
    public static final String LOCAL_MEDIA_PATH = "/hpplay_demo/local_media/";
    public static final String SDCARD_LOCAL_MEDIA_PATH = Environment.getExternalStorageDirectory() + LOCAL_MEDIA_PATH;
    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
}
