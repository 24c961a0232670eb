/*
 * Provides a shared click-throttle check, and a helper that enlarges a view's touch area by
 * installing a TouchDelegate on its parent after layout has run.
 */
package com.zalritix.tvinteraction.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class YstClickUtils {

    /**
     * 点击间隔限制，防暴力点击
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isNoFastClick() {
        // Every call stores the current time, whether or not it is accepted, so taps 300 ms apart
        // keep being rejected: at 0 ms the result is true because lastClickTime starts at 0, at
        // 300 ms it is false, and at 600 ms it is false again.
        long currentTime = System.currentTimeMillis();
        boolean noFast = (currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return noFast;
    }

    /**
     * Posting to the parent defers the work until pending layout is done, so getHitRect returns
     * real bounds. Top and left are subtracted and bottom and right are added, which grows the
     * rectangle outward by those pixel amounts.
     */
    public static void expandViewTouchDelegate(final View view, final float top, final float bottom, final float left,
                                               final float right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds one delegate, so this replaces any delegate set earlier for
                // another child.
                if (view.getParent() instanceof View) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
