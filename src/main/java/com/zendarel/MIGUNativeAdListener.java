package com.zendarel;

import java.util.List;

/**
 * Result of a native ad request.
 */
public interface MIGUNativeAdListener {
    /**
     * Each item in the list has a getMaterialStyle that tells its concrete class.
     */
    void onAdLoaded(List<MIGUNativeAdDataRef> adData);

    void onAdFailed(MIGUAdError error);
}
