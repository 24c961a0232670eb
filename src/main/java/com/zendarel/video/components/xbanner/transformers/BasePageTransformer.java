/*
 * Splits ViewPager's per-page transform callback into three cases by page offset, and maps each
 * Transformer value to a concrete subclass. An offset of 0 is the page in place, -1 is one full
 * page to the left and 1 is one full page to the right.
 */
package com.zendarel.video.components.xbanner.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述：切换效果基类，按页面位置分发到不可见页、左侧页、右侧页
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // Offsets below -1 or above 1 go to handleInvisiblePage, offsets from -1 to 0 go to
        // handleLeftPage, and offsets above 0 up to 1 go to handleRightPage. For example, -0.3
        // counts as left, 0.3 as right and 1.5 as invisible.
        if (position < -1.0f) {
            handleInvisiblePage(view, position);
        } else if (position <= 0.0f) {
            handleLeftPage(view, position);
        } else if (position <= 1.0f) {
            handleRightPage(view, position);
        } else {
            handleInvisiblePage(view, position);
        }
    }

    public abstract void handleInvisiblePage(View view, float position);

    public abstract void handleLeftPage(View view, float position);

    public abstract void handleRightPage(View view, float position);

    public static BasePageTransformer getPageTransformer(Transformer effect) {
        switch (effect) {
            case Accordion:
                return new AccordionPageTransformer();
            case Scale:
                return new ScalePageTransformer();
            case Stack:
                return new StackPageTransformer();
            // Default lands here, as would any value added to Transformer without its own case.
            default:
                return new DefaultPageTransformer();
        }
    }
}
