package com.zendarel.utils.browser.webclient;

import android.webkit.WebView;

/**
 * Page events of an ad web view, passed on by AdWebViewClient.
 */
public interface WebViewClientCallback {
    /**
     * Has no return value, so it cannot itself stop the URL from loading.
     */
    void shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted();

    void onPageFinished();

    void onLoadError(int errorCode, String description);
}
