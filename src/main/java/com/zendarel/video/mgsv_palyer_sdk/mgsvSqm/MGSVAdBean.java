/*
 * Mutable flag saying whether an ad is needed; it is true until setIsNeedAd changes it.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

public class MGSVAdBean {

    private boolean mIsNeedAd = true;

    public boolean isNeedAd() {
        return mIsNeedAd;
    }

    public void setIsNeedAd(boolean isNeedAd) {
        this.mIsNeedAd = isNeedAd;
    }
}
