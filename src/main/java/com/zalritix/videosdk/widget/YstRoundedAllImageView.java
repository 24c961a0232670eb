/*
 * An ImageView whose content is clipped to a rectangle with rounded corners: onLayout caches the
 * view size, and onDraw builds a path from it and clips the canvas before the image is drawn.
 */
package com.zalritix.videosdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalritix.common.util.YstPxUtils;

public class YstRoundedAllImageView extends ImageView {
    private float[] rids;//自定义圆角实现
    private int dip2px;

    public YstRoundedAllImageView(Context context) {
        this(context, null);
    }

    public YstRoundedAllImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YstRoundedAllImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The corner size starts at 4 dp converted to pixels.
        dip2px = YstPxUtils.dip2px(context, 4);
        rids = new float[]{dip2px, dip2px, dip2px, dip2px, dip2px, dip2px, dip2px, dip2px};
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw reads these fields, which stay 0 until the first layout.
        width = getWidth();
        height = getHeight();

    }

    int width;
    int height;

    @Override
    protected void onDraw(Canvas canvas) {
        //裁切成圆角矩形
        Path path = new Path();
        // Each corner is a quadratic curve using the corner point as control: with dip2px 8 and
        // width 100 the top edge runs from x 8 to 92, then bends through (100,0) to (100,8).
        path.moveTo(dip2px, 0);
        path.lineTo(width - dip2px, 0);
        path.quadTo(width, 0, width, dip2px);
        path.lineTo(width, height - dip2px);
        path.quadTo(width, height, width - dip2px, height);
        path.lineTo(dip2px, height);
        path.quadTo(0, height, 0, height - dip2px);
        path.lineTo(0, dip2px);
        path.quadTo(0, 0, dip2px, 0);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Changes the corner size in pixels and redraws.
     */
    public void setDip2px(int dip2px) {
        this.dip2px = dip2px;
        invalidate();
    }
}
