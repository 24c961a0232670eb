package com.zendarel;

/**
 * Content of an image ad item (native or render): texts, images and share data.
 */
public interface MIGUAdDataRef {
    String getTitle();

    String getSubTitle();

    String getImage();

    String getIcon();

    String getAdType();

    String getThumbnail();

    String getBackgroundmap();

    String getShareTitle();

    String getShare_sub_title();

    String getShare_url();
}
