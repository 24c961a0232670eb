/*
 * Adapts a VerticalViewPager for the over-scroll bounce decorator by tracking the pager's scroll
 * position through page-change callbacks. The constructor registers the adapter as the pager's
 * page-change listener. onPageScrolled then records the latest page position and fractional
 * offset. isInAbsoluteStart and isInAbsoluteEnd read those recorded values to tell whether the
 * pager rests exactly on its first or last page. Every page-change event is also passed on to an
 * optional listener set through setOnPageChangeListener.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.adapters;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zendarel.video.mgsv_palyer_sdk.widgets.VerticalViewPager;

/**
 * Over decorator adapter that invisions simple view pager instance, assuming ALL
 * of the pager's views are scrolling linearly vertically in an identical
 * manner.
 */
public class VerticalViewPagerOverScrollDecorAdapter implements
        ViewPager.OnPageChangeListener, IOverScrollDecoratorAdapter {

    protected final VerticalViewPager mViewPager;//ViewPager的引用

    protected int mLastPagerPosition = 0;//上一次的位置page postion
    protected float mLastPagerScrollOffset;//上一次的相对偏移值
    protected ViewPager.OnPageChangeListener mOnPageChangeListener;//页面变化的监听器

    /**
     * Constructor
     *
     * @param viewPager the view-pager to monitor.
     */
    public VerticalViewPagerOverScrollDecorAdapter(
            final VerticalViewPager viewPager) {
        mViewPager = viewPager;
        // Once registered, pager scroll events keep mLastPagerPosition and mLastPagerScrollOffset
        // up to date for the edge checks below.
        mViewPager.setOnPageChangeListener(this);
        // Seeds the position from the pager's current item, so the edge checks give an answer
        // before any scroll event arrives.
        mLastPagerPosition = viewPager.getCurrentItem();
        mLastPagerScrollOffset = 0;
    }

    @Override
    public View getView() {
        return mViewPager;
    }

    @Override
    public boolean isInAbsoluteStart() {
        // True only when resting on page 0 with no partial scroll; for example, position 0 with
        // offset 0.3 is mid-swipe toward page 1, so it returns false.
        return mLastPagerPosition == 0 && mLastPagerScrollOffset == 0;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        // Needs the pager's adapter to be set when called; with 5 pages this is true only for
        // position 4 with offset 0.
        return mLastPagerPosition == mViewPager.getAdapter().getCount() - 1
                && mLastPagerScrollOffset == 0;
    }

    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        //viewpager滑动的监听
        mLastPagerPosition = position;
        // positionOffset is the fraction of the way toward the next page and is 0 only when
        // settled exactly on position.
        mLastPagerScrollOffset = positionOffset;
        // The forwarding listener is optional; events are still recorded when none is set.
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    public void onPageSelected(final int position) {
        //viewpager页面选中的监听
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(final int state) {
        //viewpager监听页面滑动的状态变化
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void setOnPageChangeListener(
            final ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

}
