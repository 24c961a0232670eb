/*
 * Wraps a RecyclerView that uses YstBannerLayoutManager and a PagerSnapHelper, so a fling or drag
 * settles on one item; the RecyclerView fills this layout.
 */
package com.zalritix.videosdk.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图：横向 RecyclerView，一次翻一页（PagerSnapHelper），页码变化由 YstBannerLayoutManager 报告
 */
public class YstBannerLayout extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private final YstBannerLayoutManager mLayoutManager;

    public YstBannerLayout(Context context) {
        this(context, null);
    }

    public YstBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new YstBannerLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // Each new adapter starts on its first item.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Returns the single manager created in the constructor, which stays the same for the life of
     * this layout.
     */
    public YstBannerLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }
}
