package com.zendarel.utils;

import android.view.MotionEvent;

/**
 * Click coordinates reported to the ad server: the touch point in the view's pixels, or on the
 * screen when raw is true; -999 when there is no event.
 */
public class ClickUtil {

    /**
     * Without the raw flag, the point is taken relative to the view, not the screen.
     */
    public static int getX(MotionEvent event) {
        return getX(event, false);
    }

    public static int getY(MotionEvent event) {
        return getY(event, false);
    }

    public static int getX(MotionEvent event, boolean raw) {
        if (event == null) {
            return -999;
        }
        // The cast truncates toward zero, so 12.9 px reports as 12.
        return (int) (raw ? event.getRawX() : event.getX());
    }

    public static int getY(MotionEvent event, boolean raw) {
        if (event == null) {
            return -999;
        }
        return (int) (raw ? event.getRawY() : event.getY());
    }
}
