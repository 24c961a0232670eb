package com.zendarel;

import android.os.Parcelable;

/**
 * One boot-screen (splash) ad item: a picture or web item (BootScreenNativeData and its JS
 * kinds) or a video (BootScreenVideoData); getMaterialStyle tells which.
 */
public abstract class MIGUBootScreenAdDataItemRef implements Parcelable {

    public abstract int getMaterialStyle();

    public abstract String getAdType();

    /** The ad unit of the linked ad this item carries, "" when none. */
    public String getLinkAd() {
        return "";
    }

    /**
     * Null here; BootScreenNativeData overrides it to return the mime it read.
     */
    public String getMime() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
