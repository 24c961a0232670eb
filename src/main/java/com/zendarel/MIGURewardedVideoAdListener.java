package com.zendarel;

/**
 * Life of a rewarded video ad: loaded (showAd may be called), closed after watching, failed.
 */
public interface MIGURewardedVideoAdListener {
    void onAdLoaded();

    void onRewardedVideoAdClosed();

    void onAdFailed(MIGUAdError error);
}
