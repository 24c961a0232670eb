package com.zendarel.uem.statistics.deeplink;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for DeepLinkAgent_Performer, the class of the uem deep-link service (DeepLinkAgent) that the SDK loads by
 * reflection; that analytics service is not served. Accepts every call and does nothing.
 */
public final class DeepLinkAgent_Performer {
    private DeepLinkAgent_Performer() {
    }

    public static void cleanWebView(WebView a0) {
    }

    public static void enableDeeplink() {
    }

    public static void handleUrl(Activity a0) {
    }

    public static void handleUrl(Activity a0, Boolean a1) {
    }

    public static void handleWXDeeplink(Context a0, String a1) {
    }

    public static void interactWithWebView(WebView a0) {
    }

    public static void openApp(Context a0, String a1, String a2, String a3, String a4) {
    }

}
