/*
 * Shifts right-hand pages back against the swipe so they stack, while left and invisible pages get
 * no transform here.
 */
package com.zendarel.video.components.xbanner.transformers;

import android.view.View;

/**
 * 描述：堆栈平移
 */

public class StackPageTransformer extends BasePageTransformer {

    @Override
    public void handleInvisiblePage(View view, float position) {

    }

    @Override
    public void handleLeftPage(View view, float position) {

    }

    @Override
    public void handleRightPage(View view, float position) {
        // For position 0.5 on a 400-pixel-wide page, translationX is -200.
        view.setTranslationX(-view.getWidth() * position);
    }
}
