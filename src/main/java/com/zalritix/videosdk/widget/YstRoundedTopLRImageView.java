/*
 * An ImageView clipped to a rectangle with only its top-left and top-right corners rounded, the
 * clip rebuilt on each draw from the current size.
 */
package com.zalritix.videosdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalritix.common.util.YstPxUtils;

public class YstRoundedTopLRImageView extends ImageView {
    private float[] rids;//自定义圆角实现
    private int dip2px;

    public YstRoundedTopLRImageView(Context context) {
        this(context, null);
    }

    public YstRoundedTopLRImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YstRoundedTopLRImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dip2px = YstPxUtils.dip2px(context, 4);
        // addRoundRect reads the array as x,y radius pairs for top-left, top-right, bottom-right
        // and bottom-left, so the last four zeros keep the bottom corners square.
        rids = new float[]{dip2px, dip2px, dip2px, dip2px, 0, 0, 0, 0};
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //裁切成圆角矩形
        Path path = new Path();
        int w = getWidth();
        int h = getHeight();
        path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);

    }

    /**
     * Rebuilds the radii so the new size takes effect on the redraw.
     */
    public void setDip2px(int dip2px) {
        this.dip2px = dip2px;
        rids = new float[]{dip2px, dip2px, dip2px, dip2px, 0, 0, 0, 0};
        invalidate();
    }
}
