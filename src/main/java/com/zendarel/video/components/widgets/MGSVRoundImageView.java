/*
 * Draws an ImageView clipped to a rounded rectangle with a fixed 30 px corner radius. onLayout
 * caches the current size, and onDraw builds the clip path from it before the image is drawn.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MGSVRoundImageView extends ImageView {

    // 圆角的半径
    final int radius = 30;
    /**
     * Cached in onLayout so that onDraw can build the path without reading the size again.
     */
    float width, height;

    public MGSVRoundImageView(Context context) {
        this(context, null);
    }

    public MGSVRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MGSVRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // API 18 以下使用软件绘制
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view with either side at most 30 px skips clipping and draws as a plain rectangle.
        if (width > radius && height > radius) {
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            // Each corner is a quadratic curve that uses the corner point as its control point,
            // not a circular arc.
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
