/*
 * Draws a blurred copy of another view as this view's content. The source is rendered into a
 * bitmap one eighth its size, which is then stretched with bitmap filtering to fill this view and
 * darkened. Rendering happens in each onDraw, so the picture updates only when this view is
 * invalidated, as setBlurredView does.
 */
package com.zalritix.videosdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 模糊背景：把 setBlurredView 给出的视图缩小后再放大绘制（双线性过滤得到模糊效果），再盖一层半透明暗色
 */
public class YstBlurringView extends View {
    private static final int DOWNSAMPLE = 8;
    private View blurredView;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    public YstBlurringView(Context context) {
        this(context, null);
    }

    public YstBlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A source view that has not been laid out yet has no size to sample, so nothing is drawn.
        if (blurredView == null || blurredView.getWidth() <= 0 || blurredView.getHeight() <= 0) {
            return;
        }
        // For example, a 1080x600 source gives a 135x75 bitmap; Math.max keeps each side at least
        // 1 px for sources smaller than 8 px.
        int w = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
        int h = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
        // The bitmap and its canvas are reused while the size matches and rebuilt when the source
        // is resized.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        // Clears the previous frame so transparent areas of the source do not keep old pixels.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.save();
        // Scaling by 1/8 makes the full-size source fit the small bitmap.
        bitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        blurredView.draw(bitmapCanvas);
        bitmapCanvas.restore();
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, dst, paint);
        // Semi-transparent black (alpha 0x66, or 40%) laid over the stretched image.
        canvas.drawColor(0x66000000);
    }
}
