/*
 * Shrinks pages vertically as they move away from the centre, never below the floor, with
 * invisible pages held at that floor.
 */
package com.zendarel.video.components.xbanner.transformers;

import android.view.View;

/**
 * 描述：缩放效果
 */

public class ScalePageTransformer extends BasePageTransformer {

    /**
     * Lowest vertical scale any page reaches, whether visible or not.
     */
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setScaleY(MIN_SCALE);
    }

    @Override
    public void handleLeftPage(View view, float position) {
        // Position -0.05 gives 0.95, while -0.5 gives 0.5, which is clamped up to 0.9.
        view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
    }
}
