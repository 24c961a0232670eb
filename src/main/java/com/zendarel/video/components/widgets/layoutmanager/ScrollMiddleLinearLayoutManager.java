/*
 * Scrolls a RecyclerView smoothly so that the target item ends up centered instead of at an edge.
 * smoothScrollToPosition hands each request to a centering scroller. That scroller takes its
 * scroll direction from this manager and replaces the fit and speed rules of LinearSmoothScroller.
 */
package com.zendarel.video.components.widgets.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollMiddleLinearLayoutManager extends LinearLayoutManager {
	public ScrollMiddleLinearLayoutManager(Context context) {
		super(context, LinearLayoutManager.VERTICAL, false);
	}

	public ScrollMiddleLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		RecyclerView.SmoothScroller linearSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
		// The target must be set before startSmoothScroll, which starts the animation toward that
		// position.
		linearSmoothScroller.setTargetPosition(position);
		startSmoothScroll(linearSmoothScroller);
	}

	/**
	 * 计算偏移量，使目标item居中
	 */
	private class CenterSmoothScroller extends LinearSmoothScroller {

		CenterSmoothScroller(Context context) {
			super(context);
		}

		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			return ScrollMiddleLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
		}

		@Override
		public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
									int snapPreference) {
			// Returns the gap between the two centers. A box of 0–1000 and a view of 100–300 give
			// 500 − 200 = 300, the shift that centers the view; snapPreference is ignored.
			return (boxStart + (boxEnd - boxStart) / 2) -
					(viewStart + (viewEnd - viewStart) / 2);
		}

		@Override
		protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
			// Milliseconds per pixel, so a 1000-pixel scroll takes about 150 ms.
			return 0.15f;
		}
	}
}
