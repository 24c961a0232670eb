package com.zendarel.bussiness.rewardedvideoad;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGURewardedVideoAdDataRef;

import java.util.ArrayList;

/**
 * Internal result of a rewarded video request and of its dialog.
 */
public interface RewardedVideoAdListener {
    void onAdLoaded(ArrayList<MIGURewardedVideoAdDataRef> data);

    /**
     * Not called after a playback error; that path reports onAdFailed with 71017 instead.
     */
    void onRewardedVideoAdClosed();

    void onAdFailed(MIGUAdError error);
}
