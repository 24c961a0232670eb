/*
 * Adds spacing between RecyclerView items and draws divider lines in that space, for grid and
 * linear layouts, using one stroked, optionally dashed Paint whose stroke width equals the divider
 * thickness. getItemOffsets runs for each child before drawing. It stores the child's adapter
 * position in the view's tag and, for grids, caches the span count and last row index in fields.
 * onDraw then picks drawGrid, draHorizontal or draVertical by layout manager type, and these read
 * the tags and cached fields back. Item views must therefore leave their tag to this decoration,
 * because drawing casts it to int.
 */
package com.zalritix.tvinteraction.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的分割线
 */
public class YstRecyclerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Row (span group) index of the adapter's last item; each getItemOffsets call on a grid
	 * refreshes it, and drawGrid reads it to tell the last row apart.
	 */
	private int mMaxSpanGroupIndex;
	/**
	 * Grid span count as last seen in getItemOffsets; drawGrid reuses it instead of asking the
	 * layout manager again.
	 */
	private int spanCount;
	private int mDividerHeight = 1;//分割线高度，默认为1px
	private int mDividerColor = Color.parseColor("#8b8b8b");//分割线颜色
	private float dashWidth =0f;
	private float dashGap = 0f;
	Paint paint ;
	public YstRecyclerItemDecoration(){
		initDrawable();
	}
	public YstRecyclerItemDecoration(int mDividerHeight){
		this.mDividerHeight = mDividerHeight;
		initDrawable();
	}
	public YstRecyclerItemDecoration(int mDividerHeight, int mDividerColor){
		this.mDividerHeight = mDividerHeight;
		this.mDividerColor = mDividerColor;
		initDrawable();
	}
	public YstRecyclerItemDecoration(int mDividerHeight, int mDividerColor, float dashWidth, float dashGap) {
		this.mDividerHeight = mDividerHeight;
		this.mDividerColor = mDividerColor;
		this.dashWidth = dashWidth;
		this.dashGap = dashGap;
		initDrawable();
	}

	/**
	 * The paint copies color, width and dash intervals once, so every constructor assigns those
	 * fields before calling this, and later changes to the fields would not reach the paint.
	 */
	private void initDrawable(){
		paint = new Paint();
		paint.setColor(mDividerColor);
		paint.setStrokeWidth(mDividerHeight);//画笔宽度即为线的宽度
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// Intervals alternate a drawn length of dashWidth with a gap of dashGap, starting at phase
		// 0.
		paint.setPathEffect(new DashPathEffect(new float[]{dashWidth,dashGap},0));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int itemPosition = parent.getChildAdapterPosition(view);//位置
		// The draw methods receive only child views, so they read the position back from this tag
		// to look up row and span data.
		view.setTag(itemPosition);
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		// Example with 3 spans and 7 single-span items: rows are 0 to 2, so the last row index is
		// 2. Position 4 (row 1) gets left and top offsets, position 6 (row 2) gets right and top,
		// and position 0 (row 0) gets only a left offset.
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager gridlayout = (GridLayoutManager) parent.getLayoutManager();
			GridLayoutManager.SpanSizeLookup spanSizeLookup = gridlayout.getSpanSizeLookup();
			spanCount = gridlayout.getSpanCount();//列数
			mMaxSpanGroupIndex = spanSizeLookup.getSpanGroupIndex(parent.getAdapter().getItemCount() - 1, spanCount);
			int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount);//行数
			int spanSize = spanSizeLookup.getSpanSize(itemPosition);//Span

			// Only the last row, when it is not also the first, reserves space on the right; other
			// rows reserve it on the left. An item spanning the full row gets no side offset.
			if (spanGroupIndex == mMaxSpanGroupIndex && spanGroupIndex != 0) {
				if (spanSize < spanCount)
					outRect.right = mDividerHeight;
			} else {
				if (spanSize < spanCount && spanSize != 0)
					outRect.left = mDividerHeight;
			}
			// Every row after the first reserves a divider height above itself, so no space is
			// added at the top of the list.
			if (spanGroupIndex != 0)
				outRect.top = mDividerHeight;
		} else if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
			// Linear lists put the gap before every item except position 0: on the left when
			// horizontal, on top when vertical.
			if (itemPosition != 0) {
				if (manager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
					outRect.left = mDividerHeight;
				} else {
					outRect.top = mDividerHeight;
				}
			}
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			drawGrid(c, parent);
		} else if (layoutManager instanceof LinearLayoutManager) {
			if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL)
				draHorizontal(c, parent);
			else
				draVertical(c, parent);
		}
	}

	/**
	 * 网格式布局绘制分割线
	 */
	private void drawGrid(Canvas c, RecyclerView parent) {
		GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
		int childCount = parent.getChildCount();
		GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			int itemPosition = (int) child.getTag();//位置
			int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount);//行数
			int spanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount);
			// In the last row (if it is not the first), a line is drawn just right of the child
			// from its top margin to its bottom margin. Other rows draw a line left of the child,
			// except in span index 0.
			if (spanGroupIndex == mMaxSpanGroupIndex && spanGroupIndex != 0) {
				if (spanIndex < spanCount) {
					int startx = child.getRight();
					int endx = startx + mDividerHeight - layoutParams.rightMargin;
					int top = child.getTop() - layoutParams.topMargin;
					int bottom = child.getBottom() + layoutParams.bottomMargin;
					c.drawLine(startx, top, endx, bottom, paint);
				}
			} else {
				if (spanIndex < spanCount && spanIndex != 0) {
					// The start is pulled left by the divider height and the left margin, so the
					// stroke sits in the space before the child.
					int startx = child.getLeft() - mDividerHeight - layoutParams.leftMargin;
					int endx = startx + mDividerHeight;
					int top = child.getTop() - layoutParams.topMargin;
					int bottom = child.getBottom() + layoutParams.bottomMargin;
					c.drawLine(startx, top, endx, bottom, paint);
				}
			}
			// Rows above the last draw a line under the child across its measured width plus
			// margins, so the last row gets none.
			if (spanGroupIndex < mMaxSpanGroupIndex) {
				int left = child.getLeft() + layoutParams.leftMargin;
				int right = left + child.getMeasuredWidth() + layoutParams.rightMargin;
				int top = child.getBottom() + layoutParams.bottomMargin;
				int bottom = top + mDividerHeight;
				c.drawLine(left, top, right, bottom, paint);
			}
		}
	}

	/**
	 * 绘制纵向列表
	 */
	private void draVertical(Canvas c, RecyclerView parent) {
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
		final int childCount = parent.getChildCount();
		final int left = parent.getPaddingLeft();
		// The line spans the parent's width inside its padding, whatever the child's own width.
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			int itemPosition = (int) child.getTag();//位置
			//最后一项不绘制
			if (itemPosition != (linearLayoutManager.getItemCount() - 1)) {
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
				// Starts just below the child's bottom margin, in the gap that getItemOffsets
				// reserved above the next item.
				final int top = child.getBottom() + params.bottomMargin;
				final int bottom = top + mDividerHeight;
				c.drawLine(left, top, right, bottom, paint);
			}
		}
	}

	/**
	 * 绘制横向列表
	 */
	private void draHorizontal(Canvas c, RecyclerView parent) {
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
		final int childCount = parent.getChildCount();
		final int top = parent.getPaddingTop();
		// Mirror of draVertical: the line spans the parent's height inside its padding.
		final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			int itemPosition = (int) child.getTag();//位置
			//最后一项不绘制
			if (itemPosition != (linearLayoutManager.getItemCount() - 1)) {
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
				// Sits just right of the child's right margin, in the gap the next item reserved
				// on its left.
				final int left = child.getRight() + params.rightMargin;
				final int right = left + mDividerHeight;
				c.drawLine(left, top, right, bottom, paint);

			}
		}
	}
}
