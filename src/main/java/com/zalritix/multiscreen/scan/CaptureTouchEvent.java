/*
 * Lets a capture component receive MotionEvent touches and report a boolean result.
 */
package com.zalritix.multiscreen.scan;

import android.view.MotionEvent;

public interface CaptureTouchEvent {

    boolean onTouchEvent(MotionEvent event);
}
