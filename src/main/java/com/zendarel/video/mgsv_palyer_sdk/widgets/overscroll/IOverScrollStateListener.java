/*
 * Callback that receives a decor together with its old and new over-scroll state.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll;

public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
