/*
 * Drawable for an image downloaded into rich text; it draws the bitmap at its bounds' top-left
 * through an antialiasing, filtering paint.
 */
package com.zalritix.videosdk.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 富文本里的网络图片：绘制下载到的位图，右侧留出 span 像素与后面的文字隔开
 */
public class UrlDrawable extends Drawable {
    private Bitmap bitmap;
    private int span;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Bounds widen by span, so the text after the image starts span pixels later: a 40x40 bitmap
     * with span 8 gets 48x40 bounds, with the last 8 px left empty. A null bitmap keeps the old
     * bounds and draws nothing.
     */
    public void setBitmap(Bitmap bitmap, int span) {
        this.bitmap = bitmap;
        this.span = span;
        if (bitmap != null) {
            setBounds(0, 0, bitmap.getWidth() + span, bitmap.getHeight());
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, getBounds().left, getBounds().top, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the bitmap may contain transparent pixels and the span
        // area is never painted.
        return PixelFormat.TRANSLUCENT;
    }
}
