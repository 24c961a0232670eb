/*
 * Item decoration that pads every RecyclerView item by the same pixel amount on the left, right
 * and bottom.
 */
package com.zendarel.video.components.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MGSVSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public MGSVSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The top offset is never set, so this decoration adds no space above items.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }
}
