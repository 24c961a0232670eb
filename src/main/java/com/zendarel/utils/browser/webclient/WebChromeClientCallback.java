package com.zendarel.utils.browser.webclient;

import android.webkit.JsPromptResult;

/**
 * Chrome events of an ad web view, passed on by AdWebChromeClient.
 */
public interface WebChromeClientCallback {
    /**
     * Returns whether the prompt was handled here, as WebChromeClient expects.
     */
    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result);

    void onProgressChanged(int newProgress);
}
