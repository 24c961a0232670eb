/*
 * Adds a fixed left offset, converted once from dp to pixels, before every item of a horizontal
 * list except the first.
 */
package com.zalritix.videosdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.util.YstPxUtils;

/**
 * 横向列表：除第一个外，每个子项左侧留出 space dp（负值让相邻子项重叠）
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalItemDecoration(int spaceDp, Context context) {
        this.space = YstPxUtils.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Views without an adapter position (-1) are not 0, so they also get the offset. A
        // negative space pulls each item over the previous one.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
