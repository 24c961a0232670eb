/*
 * Draws a wave line through the vertical middle of the view and, once started, scrolls it sideways
 * without end. onLayout sets one wavelength to the view's width. The animator moves an offset from
 * 0 to that width each second, and onDraw rebuilds the shifted path on every frame.
 */
package com.zalritix.tvinteraction.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zalritix.tvinteraction.R;

public class YstTvWaveView extends View {
    private int width = 0;
    private int height = 0;
    private int baseHeight = 0;
    private int waveWidth ;
    /**
     * Distance of each Bézier control point from the center line; the curve itself reaches half of
     * this, 40 pixels.
     */
    private int waveHeight = 80;
    private float offset = 0;
    private Paint paint;

    private ValueAnimator animator;

    public YstTvWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void startAnim(){
        if (animator == null){
            // The range is fixed from waveWidth when the animator is first created, so a first
            // call before layout gives a range of 0.
            animator = ValueAnimator.ofFloat(0,waveWidth);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    offset = value;
                    postInvalidate();
                }
            });
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }

        if (!animator.isRunning()){
            animator.start();
        }
    }

    public void stopAnim(){
        if (animator != null){
            if (animator.isRunning()){
                animator.cancel();
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = getPath();
        canvas.drawPath(path,paint);
    }



    private void initPaint(){
        paint = new Paint();
        paint.setColor(Color.parseColor("#00FFF9"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.yst_dimen_1));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        waveWidth = width;
        baseHeight = height / 2;
    }


    private Path getPath(){
        // Five half-wave segments start three half widths to the left of the origin. With a width
        // of 400 they end at -400, -200, 0, 200 and 400 plus the offset. Even at an offset of 400
        // the visible range from 0 to 400 stays covered, and one up-down pair spans the width, so
        // the loop restarts without a jump.
        int halfWidth = waveWidth / 2;
        int index = -3;

        Path path = new Path();
        path.moveTo(index * halfWidth,baseHeight);

        while (index < 2){
            int offsetX = index * halfWidth;
            path.quadTo(offsetX + halfWidth / 2 + offset,getWaveHeight(index),
                    offsetX + halfWidth + offset,baseHeight);
            index++;
        }
        return path;
    }



    private int getWaveHeight(int index){

        // Java's % keeps the sign, so -3 gives -1 and takes the downward branch like any other odd
        // index.
        if (index % 2 == 0){
            return  baseHeight - waveHeight;
        }else {
            return baseHeight + waveHeight;
        }

    }
}
