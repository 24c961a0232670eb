package com.zendarel;

import com.zendarel.bussiness.bootscreenad.BootScreenData;

/**
 * Result of a boot-screen (splash) ad request.
 */
public interface MIGUBootScreenAdListener {
    void onAdLoaded(BootScreenData adData);

    /**
     * Gets error 71008 when the app's wait runs out before a result arrives.
     */
    void onAdFailed(MIGUAdError error);
}
