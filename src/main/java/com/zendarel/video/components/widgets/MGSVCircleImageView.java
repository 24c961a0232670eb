/*
 * An ImageView that draws its image clipped to a circle centered in the view, with a diameter
 * equal to the shorter side. A 100x60 view gets a circle of radius 30 centered at (50, 30).
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像：按宽高中较小者裁成圆形
 */
public class MGSVCircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public MGSVCircleImageView(Context context) {
        super(context);
    }

    public MGSVCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGSVCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The path is reset on every draw, so size changes are picked up without extra hooks.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the clip limited to this image's drawing and do not affect later
        // drawing on the canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
