package com.zendarel.utils.redirect;

/**
 * Result of following a download link's redirects: the final URL and the URL it started from.
 */
public interface RedirectListener {
    void onBack(String url, String oldUrl);

    /**
     * Called instead of onBack when the redirects cannot be followed.
     */
    void onError(String msg);
}
