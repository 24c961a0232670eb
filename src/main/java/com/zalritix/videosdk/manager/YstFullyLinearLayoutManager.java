/*
 * Measures a RecyclerView at the full size of all its items, so that one nested in another
 * scrolling view is not cut off. onMeasure goes through every adapter position and calls
 * measureScrapChild to fetch, measure and recycle each child. It adds up the sizes along the
 * scroll axis and takes the cross-axis size from the first child. mMeasuredDimension is reused as
 * the output for each child and is read right after the call that fills it.
 */
package com.zalritix.videosdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *  recyclerview 嵌套 RecyclerView 展示不全问题
 */

public class YstFullyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "YstFullyLinearLayoutManager";

    //子view测量结果（宽、高）
    private int[] mMeasuredDimension = new int[2];

    public YstFullyLinearLayoutManager(Context context) {
        super(context);
    }

    public YstFullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Every item is measured, not only the visible ones. With zero items the result is 0 by 0
        // unless a mode is EXACTLY. Example, vertical, with item heights 40, 50 and 60 and no
        // margins: height becomes 150 and width is the first item's width.
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    View.MeasureSpec.makeMeasureSpec(heightSize, heightMode), mMeasuredDimension);

            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // An EXACTLY spec replaces the sum with the spec size. AT_MOST and UNSPECIFIED keep the
        // sum, so an AT_MOST limit is not applied.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            // getViewForPosition binds the item through the adapter, so it is measured with its
            // real content. recycleView then returns it after measuring.
            View view = recycler.getViewForPosition(position);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                // Margins are added so the sum covers the space each item takes in layout.
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
