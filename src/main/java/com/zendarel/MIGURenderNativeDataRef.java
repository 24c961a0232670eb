package com.zendarel;

import com.zendarel.bussiness.rendernative.MIGURenderNativeViewRef;

import java.util.List;

/**
 * Result of a render-native ad request.
 */
public interface MIGURenderNativeDataRef {
    /**
     * adData lists the MIGURenderNativeViewRef items of the answer.
     */
    void onAdLoaded(List<MIGURenderNativeViewRef> adData);

    void onAdFailed(MIGUAdError error);
}
