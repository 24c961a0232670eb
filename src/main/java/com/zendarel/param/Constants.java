/*
 * Holds shared constant values for the ad SDK: event action names, cache type codes, event source
 * codes, display and timeout durations, logging tags and server base addresses.
 */
package com.zendarel.param;

public class Constants {
    public static final String AD_CACHE = "_cache_";
    public static final String AD_DEEPLINK = "deeplink";
    public static final String AD_DIALNUMBER = "dialnumber";
    public static final String AD_DOWNLOAD = "download";
    public static final String AD_INSTALL = "installation";
    public static final int AD_RECYCLE_INTERVAL = 15000;
    public static final String AD_REDIRECT = "redirect";
    public static final String BANNER_RECYCLE = "banner_recycle";
    public static final int EVENT_SOURCE_CLICK = 1;
    public static final int EVENT_SOURCE_DOWNLOAD = 2;
    public static final String GDT_FLAG = "migu_gdt=";
    public static final int IMAGE_CACHE_TYPE_AD = 0;
    public static final int IMAGE_CACHE_TYPE_ALL = -1;
    public static final int IMAGE_CACHE_TYPE_CACHE = 1;
    /**
     * MSJ and MST must equal Config.DOMAIN exactly for NativeResponse.changeURL to rewrite media
     * host names; any other domain, RELEASE included, leaves responses unchanged.
     */
    public static final String MSJ = "https://adx-one.example";
    public static final String MST = "https://adx-two.example";
    public static final String PLATFORM_GDT = "12";
    /**
     * PREVIEW_URL_SERVER and URL_AD_DOWNLOAD are not final, so code can reassign them at run time
     * and every later reader sees the new value.
     */
    public static String PREVIEW_URL_SERVER = "http://203.0.113.17:80/request/sdk10";
    public static final String RELEASE = "https://adx-main.example";
    public static final int SHOW_TIME_FULLSCREEN = 3000;
    public static final String TAG = "Ad_Android_SDK";
    public static final String TAG_CLOSE_WIDGET = "close_widget";
    public static final String TEST = "http://adx-test.example:8888";
    public static final int TIMEOUT_HTTP = 3000;
    public static final int TIMEOUT_WEBVIEW = 20000;
    public static String URL_AD_DOWNLOAD = "url_ad_download";
}
