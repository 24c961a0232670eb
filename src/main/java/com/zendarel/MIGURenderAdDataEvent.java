package com.zendarel;

import android.view.View;

/**
 * Actions on a render ad item.
 */
public interface MIGURenderAdDataEvent {
    /**
     * view is the on-screen view of the ad that was shown or clicked.
     */
    void onExposured(View view);

    void onClicked(View view);

    void onEventListener(MIGUAdItemNativeEventListener listener);
}
