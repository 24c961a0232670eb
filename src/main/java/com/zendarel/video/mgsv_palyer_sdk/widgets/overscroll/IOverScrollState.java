/*
 * Integer constants for the over-scroll states: idle, dragging either side, bouncing back.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll;

public interface IOverScrollState {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    int STATE_DRAG_END_SIDE = 2;
    int STATE_BOUNCE_BACK = 3;
}
