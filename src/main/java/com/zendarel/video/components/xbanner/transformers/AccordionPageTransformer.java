/*
 * Squeezes pages horizontally toward the screen edge they leave from, while invisible pages are
 * left untouched.
 */
package com.zendarel.video.components.xbanner.transformers;

import android.view.View;

/**
 * 描述：手风琴效果
 */

public class AccordionPageTransformer extends BasePageTransformer {

    @Override
    public void handleInvisiblePage(View view, float position) {
    }

    @Override
    public void handleLeftPage(View view, float position) {
        // A left page shrinks around its right edge; position -0.25 gives scaleX 0.75.
        view.setPivotX(view.getWidth());
        view.setScaleX(1 + position);
    }

    @Override
    public void handleRightPage(View view, float position) {

        // A right page shrinks around its left edge; position 0.25 gives scaleX 0.75.
        view.setPivotX(0);
        view.setScaleX(1 - position);
        // Only right pages restore full opacity here; left pages keep whatever alpha they already
        // had.
        view.setAlpha(1f);
    }
}
