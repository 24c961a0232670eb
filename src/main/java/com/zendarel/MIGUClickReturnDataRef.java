package com.zendarel;

/**
 * Landing data handed to the app when it opens an ad's landing page itself ("shareable").
 */
public interface MIGUClickReturnDataRef {
    String getLandingUrl();

    String getDeeplink();

    String getTitle();

    String getSubTitle();

    String getIconUrl();

    /**
     * A title for sharing, kept apart from getTitle.
     */
    String getShareTitle();
}
