/*
 * Draws a round progress ring: a full track circle and, over it, an arc whose sweep is the share
 * of progress in max, starting at the top.
 */
package com.zalritix.tvinteraction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing the cast's play progress around the float ball: a grey track and a blue arc from
 * the top, clockwise.
 */
public class YstTvCircleProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private int mMax = 100;

    public YstTvCircleProgressBar(Context context) {
        this(context, null);
    }

    public YstTvCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YstTvCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A stroke of 3 dp converted to pixels.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#40495D"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#0AACFF"));
    }

    /**
     * A max of 0 or less draws an empty ring; progress beyond max draws a full one.
     */
    public void setProgressAndMax(int progress, int max) {
        // max is kept as given, and progress is clamped to 0..max. For example, 150 of 100 becomes
        // 100, and any progress with a negative max becomes 0.
        mMax = max;
        mProgress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMax() {
        return mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the arc by half the stroke so the stroke is not cut off at the view's edges.
        float half = mTrackPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, 0, 360, false, mTrackPaint);
        if (mMax > 0 && mProgress > 0) {
            // -90° is the top. For example, 25 of 100 sweeps 90° clockwise. The guard above avoids
            // dividing by a zero max.
            canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }
    }
}
