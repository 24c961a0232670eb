/*
 * Lays out items in one horizontal, non-reversed row and reports the item whose center is nearest
 * the row's middle. Each scroll-state change goes to the listener before the selection check, so
 * when scrolling stops the listener gets the idle state first and then the page. The selected
 * field holds the last page reported, so the same page is never reported twice in a row. Setting a
 * listener clears it, so the next completed layout reports the current page to the new listener.
 */
package com.zalritix.videosdk.widget.gallery;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图的横向布局：滚动停下时把居中的那一页报告给 YstOnPageChangeListener，首次布局完成时也报告一次
 */
public class YstBannerLayoutManager extends LinearLayoutManager {
    private YstOnPageChangeListener onPageChangeListener;
    /**
     * NO_POSITION means nothing has been reported yet, the only state in which onLayoutCompleted
     * dispatches.
     */
    private int selected = RecyclerView.NO_POSITION;

    public YstBannerLayoutManager(Context context) {
        super(context, RecyclerView.HORIZONTAL, false);
    }

    public void setOnPageChangeListener(YstOnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        selected = RecyclerView.NO_POSITION;
    }

    /**
     * 离列表中线最近的子项位置
     */
    public int getCurrentPosition() {
        int center = getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            // Decorated edges include item decorations in the child's span. Example: with width
            // 1080 the middle is 540, and children centered at 200 and 560 are 340 and 20 away, so
            // the second wins. On a tie the strict less-than keeps the earlier child.
            int childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        return best;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (selected == RecyclerView.NO_POSITION) {
            dispatchSelected();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSelected();
        }
    }

    private void dispatchSelected() {
        int position = getCurrentPosition();
        if (position == RecyclerView.NO_POSITION || position == selected) {
            return;
        }
        selected = position;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    public interface YstOnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
