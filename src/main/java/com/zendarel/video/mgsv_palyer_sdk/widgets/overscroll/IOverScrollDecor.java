/*
 * Contract for an over-scroll wrapper around a view: listener registration, current-state query
 * and detachment.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll;

import android.view.View;

public interface IOverScrollDecor {
    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
    void setOverScrollStateListener(IOverScrollStateListener listener);
    View getView();
    int getCurrentState();
    void detach();
}
