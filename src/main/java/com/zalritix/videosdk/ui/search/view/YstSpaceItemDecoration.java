package com.zalritix.videosdk.ui.search.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space (in px) to the right of and below every item, as a flow of words needs.
 */
public class YstSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public YstSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space only to the right and below, so the first item of each line stays flush with the
        // padding.
        outRect.right = space;
        outRect.bottom = space;
    }
}
