package com.zendarel;

import com.zendarel.bussiness.render.MIGURenderViewRef;

import java.util.List;

/**
 * Result of a render ad request.
 */
public interface MIGURenderAdListener {
    /**
     * The ads arrive as MIGURenderViewRef items, not as data items to draw.
     */
    void onAdLoaded(List<MIGURenderViewRef> adData);

    void onAdFailed(MIGUAdError error);
}
