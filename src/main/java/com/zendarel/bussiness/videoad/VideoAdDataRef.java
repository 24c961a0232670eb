/*
 * Ad fields are read only. setContext and setParameter hand the item a context and key-value
 * settings, and isDownLoading tells whether the item is downloading.
 */
package com.zendarel.bussiness.videoad;

import android.content.Context;

/**
 * Content of a video ad item (pre-roll, banner, highlight or rewarded).
 */
public interface VideoAdDataRef {
    String getTitle();

    String getSubTitle();

    String getImage();

    String getIcon();

    String getVideoUrl();

    String getDuration();

    String getSkipSec();

    int[] getTimePoints();

    /**
     * VideoHighLightData returns 12 here.
     */
    int getMaterialStyle2();

    String getAdType();

    String getAdMark();

    String getAdMarkFlag();

    String getAdOwner();

    String getAdOwnerFlag();

    boolean isDownLoading();

    void setContext(Context context);

    void setParameter(String key, String value);
}
