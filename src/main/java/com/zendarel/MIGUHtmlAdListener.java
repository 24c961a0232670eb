package com.zendarel;

/**
 * Result of an HTML ad request.
 */
public interface MIGUHtmlAdListener {
    /**
     * Gets a single HTML ad, not a list as the other kinds do.
     */
    void onAdLoaded(MIGUHtmlAdDataRef adData);

    void onAdFailed(MIGUAdError error);
}
