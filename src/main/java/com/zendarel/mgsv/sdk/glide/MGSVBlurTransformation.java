/*
 * Glide calls transform with a source bitmap. The source is drawn into a smaller pooled bitmap,
 * its pixels are read, boxBlur runs twice (rows into a scratch array, then columns back), and the
 * pixels are written into the bitmap that is returned. equals, hashCode and updateDiskCacheKey
 * depend on radius and sampling only, so Glide treats equal settings as the same transformation.
 */
package com.zendarel.mgsv.sdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs an image: it is scaled down by the sampling factor and box-blurred with the radius (in
 * pixels of the scaled image), horizontally then vertically.
 */
public class MGSVBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.zendarel.mgsv.sdk.glide.MGSVBlurTransformation";
    private final int mRadius;
    private final int mSampling;

    public MGSVBlurTransformation(Context context, int radius, int sampling) {
        // Both values are clamped to at least 1, so sampling never divides by zero.
        mRadius = Math.max(1, radius);
        mSampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output size ignores outWidth and outHeight. A 1080x720 source with sampling 4 gives
        // 270x180, and any side that would round down to 0 becomes 1.
        int width = Math.max(1, toTransform.getWidth() / mSampling);
        int height = Math.max(1, toTransform.getHeight() / mSampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the full-size source be drawn at 0,0 and land shrunk into the
        // small bitmap, smoothed by the paint's filter flag.
        canvas.scale(1f / mSampling, 1f / mSampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] tmp = new int[pixels.length];
        boxBlur(pixels, tmp, width, height, mRadius, true);
        boxBlur(tmp, pixels, width, height, mRadius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts what was summed. With radius 2
                // at i = 0, only indexes 0 to 2 are averaged, so n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Each channel average is truncated by integer division before it is packed back
                // into ARGB.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MGSVBlurTransformation && ((MGSVBlurTransformation) o).mRadius == mRadius
                && ((MGSVBlurTransformation) o).mSampling == mSampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius * 1000 + mSampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius + mSampling).getBytes(StandardCharsets.UTF_8));
    }
}
