package com.zendarel;

/**
 * Life of a banner, full-screen or interstitial ad.
 */
public interface MIGUAdListener {
    void onAdReceive();

    void onAdExposure();

    void onAdClick(String adType, MIGUClickReturnDataRef clickReturnData);

    void onAdClose();

    void onAdFailed(MIGUAdError error);
}
