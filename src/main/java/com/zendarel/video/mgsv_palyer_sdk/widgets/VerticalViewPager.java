/*
 * Turns ViewPager's horizontal paging into vertical paging by mirroring touch coordinates and page
 * offsets. Each event is mapped from the y axis to the x axis before ViewPager sees it, so an
 * upward swipe acts like a leftward one. The page transformer then cancels the horizontal slide
 * and moves pages by their height instead.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 竖向翻页的 ViewPager：触摸事件交换横纵坐标后交给 ViewPager 处理，
 * 页面变换把横向位移换成纵向位移。
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // true draws the pages in reverse order.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page away from the current one are made invisible.
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // 抵消默认的横向滑动，改为纵向
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }

    /**
     * 交换事件的横纵坐标（按视图宽高比例换算）。
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Scales each axis into the other: on a 1080×1920 pager, a touch at (100, 960) becomes
            // (540, about 178).
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Applying swapXY twice returns the original coordinates, so the second call restores the
        // event that the children will receive.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // 还原坐标，子视图收到原始事件
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Coordinates are not restored here; the event is not passed on after onTouchEvent.
        return super.onTouchEvent(swapXY(ev));
    }
}
