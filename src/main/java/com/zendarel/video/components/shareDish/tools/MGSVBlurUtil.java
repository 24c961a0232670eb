/*
 * Loads an image into an ImageView through Glide with a blur transformation. blur first shrinks
 * the bitmap by SAMPLING in each direction, then replaces every pixel with the mean of the pixels
 * in a square window around it. The result stays at the reduced size and is fully opaque.
 */
package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 加载图片并做模糊处理（缩小后均值模糊）
 */
public class MGSVBlurUtil {

    /**
     * The window spans 2*RADIUS+1 = 9 pixels per side; SAMPLING divides both dimensions before
     * blurring.
     */
    private static final int RADIUS = 4;
    private static final int SAMPLING = 4;

    public static void setBlurImage(Context context, String url, ImageView imageView) {
        // A null context or view makes this a no-op.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).transform(new BlurTransformation()).into(imageView);
    }

    static Bitmap blur(Bitmap source) {
        // A 1000x600 source becomes 250x150; each side is kept at least 1 pixel.
        int width = Math.max(source.getWidth() / SAMPLING, 1);
        int height = Math.max(source.getHeight() / SAMPLING, 1);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges instead of padded, so n is never 0 (the
                // center pixel always counts). A corner pixel averages a 5x5 area of 25 pixels; an
                // inner pixel averages 81.
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) {
                        continue;
                    }
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) {
                            continue;
                        }
                        int p = pixels[yy * width + xx];
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                // Alpha is forced to 0xff, so transparent areas come out opaque.
                out[y * width + x] = 0xff000000 | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    private static class BlurTransformation extends BitmapTransformation {
        /**
         * These bytes are the disk cache key, so cached blurred results are shared by every use of
         * this transformation.
         */
        private static final byte[] ID = "com.zendarel.video.components.BlurTransformation".getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return blur(toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            // All instances compare equal with a constant hash, which matches the fixed cache key
            // and lets Glide reuse cached results.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return BlurTransformation.class.getName().hashCode();
        }
    }
}
