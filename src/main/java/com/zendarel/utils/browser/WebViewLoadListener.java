package com.zendarel.utils.browser;

/**
 * Told by the in-app browser what it loaded: the page URL and 0, or the error code.
 */
public interface WebViewLoadListener {
    /**
     * Callers should treat any nonzero error as a failed load.
     */
    void loadData(String url, int error);
}
