/*
 * A plain holder: each setter stores one string as given and the matching getter returns it
 * unchanged, and every field is null until its setter runs.
 */
package com.zendarel.param;

import com.zendarel.MIGUClickReturnDataRef;

/**
 * The landing data of a clicked ad, filled from the ad response.
 */
public class ClickReturnData implements MIGUClickReturnDataRef {
    private String landingUrl;
    private String deeplink;
    private String title;
    private String subTitle;
    private String iconUrl;
    private String shareTitle;
    private String shareSubTitle;
    private String shareUrl;

    /**
     * Stores the value that getLandingUrl returns.
     */
    public void setLandgingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Stores the value that getShareSubTitle returns.
     */
    public void setShare_sub_title(String shareSubTitle) {
        this.shareSubTitle = shareSubTitle;
    }

    /**
     * Stores the value that getShareUrl returns.
     */
    public void setShare_url(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareSubTitle() {
        return shareSubTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String getLandingUrl() {
        return landingUrl;
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getShareTitle() {
        return shareTitle;
    }
}
