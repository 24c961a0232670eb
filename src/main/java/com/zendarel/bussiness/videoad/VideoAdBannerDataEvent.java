package com.zendarel.bussiness.videoad;

import android.view.View;

/**
 * Exposure of a video ad item that is shown as a picture.
 */
public interface VideoAdBannerDataEvent {
    /**
     * The view is the one in which the picture ad is shown, so it can be reported as exposed.
     */
    void onExposured(View view);
}
