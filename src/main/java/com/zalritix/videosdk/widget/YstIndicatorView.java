/*
 * Draws one gray dot per ViewPager page and a blue pill, twice a dot's width, for the selected
 * page, all centered in the view. setViewPager registers this view as the page listener and sets
 * the starting page; onPageSelected then moves the highlight. The page count is read from the
 * pager's adapter at measure and draw time, and both use the same content width.
 */
package com.zalritix.videosdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalritix.common.util.YstPxUtils;

/**
 * ViewPager 的页码指示器：每页一个圆点，当前页为蓝色长条
 */
public class YstIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * Index of the highlighted page, taken from setViewPager and from onPageSelected.
     */
    private int current;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dot;
    private final int gap;

    public YstIndicatorView(Context context) {
        this(context, null);
    }

    public YstIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(Color.parseColor("#D8D8D8"));
        selectedPaint.setColor(Color.parseColor("#3296FF"));
        dot = YstPxUtils.dip2px(context, 4);
        gap = YstPxUtils.dip2px(context, 4);
    }

    /**
     * 绑定 ViewPager，并选中第 position 页
     */
    public void setViewPager(ViewPager viewPager, int position) {
        // Unregisters from a previously bound pager so that pager no longer moves this indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.current = position;
        viewPager.addOnPageChangeListener(this);
        // Jumps straight to the start page without a smooth scroll.
        viewPager.setCurrentItem(position, false);
        // The page count may differ from the previous pager's, so the width is measured again.
        requestLayout();
        invalidate();
    }

    private int count() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // Zero when no pager or adapter is bound, in which case nothing is drawn.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // The width is n dots, n-1 gaps and one extra dot for the pill's extra width: with dot and
        // gap at 8 px and 3 pages, that is 24 + 16 + 8 = 48 px.
        int width = n == 0 ? 0 : n * dot + (n - 1) * gap + dot;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        int width = n == 0 ? 0 : n * dot + (n - 1) * gap + dot;
        // Starts where the content is horizontally centered. The pill advances x by two dots plus
        // a gap, and a dot advances it by one dot plus a gap.
        float x = (getWidth() - width) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            // If current is not in 0..n-1, no pill is drawn and every page shows as a dot.
            if (i == current) {
                canvas.drawRoundRect(x, cy - dot / 2f, x + dot * 2, cy + dot / 2f, dot / 2f, dot / 2f, selectedPaint);
                x += dot * 2 + gap;
            } else {
                canvas.drawCircle(x + dot / 2f, cy, dot / 2f, normalPaint);
                x += dot + gap;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
