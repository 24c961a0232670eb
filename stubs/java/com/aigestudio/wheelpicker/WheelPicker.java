/*
 * Stand-in for com.aigestudio.wheelpicker.WheelPicker (the WheelPicker library), which the
 * registry does not serve. It does the library's work for the members the code calls: a vertical
 * wheel of text items with the selected one in the middle row, picked by dragging the wheel up or
 * down (one row per item height moved); a pick made by the user is reported to the
 * OnItemSelectedListener, a position set by code is not.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /** Rows shown: the selected one and two above and below it. */
    private static final int VISIBLE_ITEMS = 5;

    private List mData = new ArrayList();
    private int mSelectedItemPosition;
    private int mCurrentItemPosition;
    private OnItemSelectedListener mOnItemSelectedListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    private float mDownY;
    private float mScrollOffsetY;

    /**
     * Layout attributes are ignored and text size, colours, row height and visible count are
     * fixed, whereas the library reads its wheel styling from these attributes.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        setClickable(true);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public List getData() {
        return mData;
    }

    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        if (mSelectedItemPosition > mData.size() - 1 || mCurrentItemPosition > mData.size() - 1) {
            mSelectedItemPosition = mCurrentItemPosition = Math.max(mData.size() - 1, 0);
        } else {
            mSelectedItemPosition = mCurrentItemPosition;
        }
        mScrollOffsetY = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mCurrentItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, true);
    }

    /** Moves the wheel to the position (kept within the items); not reported to the listener. */
    public void setSelectedItemPosition(int position, boolean animated) {
        position = Math.min(position, mData.size() - 1);
        position = Math.max(position, 0);
        mSelectedItemPosition = position;
        mCurrentItemPosition = position;
        mScrollOffsetY = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f + mScrollOffsetY;
        float centerX = getWidth() / 2f;
        float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = mCurrentItemPosition - half; i <= mCurrentItemPosition + half; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float y = centerY + (i - mCurrentItemPosition) * mItemHeight;
            mPaint.setColor(i == mCurrentItemPosition ? Color.WHITE : Color.GRAY);
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffsetY = event.getY() - mDownY;
                invalidate();
                return true;
            // A release snaps by drag distance alone, whereas the library also flings the wheel by
            // release speed.
            case MotionEvent.ACTION_UP:
                int moved = Math.round((event.getY() - mDownY) / mItemHeight);
                int position = Math.max(0, Math.min(mData.size() - 1, mCurrentItemPosition - moved));
                mScrollOffsetY = 0;
                mCurrentItemPosition = position;
                mSelectedItemPosition = position;
                invalidate();
                performClick();
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mScrollOffsetY = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
