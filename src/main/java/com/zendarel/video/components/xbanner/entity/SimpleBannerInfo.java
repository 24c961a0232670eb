/*
 * Banner item base that always reports a null title, so subclasses only supply the URL.
 */
package com.zendarel.video.components.xbanner.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}
