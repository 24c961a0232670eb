/*
 * Callback that receives a decor, its current state and the over-scroll offset.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
