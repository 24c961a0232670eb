/*
 * Bitmap helpers: DrawableToBitmap turns a drawable into an ARGB_8888 bitmap, and palette computes
 * an average color and a darker variant of it. palette does its pixel work on the calling thread,
 * but every listener callback is posted to the main thread, including errors.
 */
package com.zendarel.video.components.shareDish.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class MGSVBitmapUtil {

    public interface PaletteListener {
        /**
         * @param coverColor       图片的主色
         * @param descriptionColor 描述区用的加深主色
         */
        void onSuccess(int coverColor, int descriptionColor);

        void onError(Exception e);
    }

    public static Bitmap DrawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A bitmap-backed drawable is copied rather than drawn; the copy is ARGB_8888 and
        // immutable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap src = ((BitmapDrawable) drawable).getBitmap();
            return src.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Drawables without an intrinsic size report -1, so each side is clamped to at least 1
        // pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 取图片主色（像素平均色）和加深色，结果在主线程回调
     */
    public static void palette(Bitmap bitmap, final PaletteListener listener) {
        if (listener == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // A null or recycled bitmap is reported through onError, still on the main thread.
        if (bitmap == null || bitmap.isRecycled()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new IllegalArgumentException("bitmap is null"));
                }
            });
            return;
        }
        try {
            // Downscaling to 16x16 makes the average cost a fixed 256 samples, so count is always
            // 256 here.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, 16, 16, true);
            long r = 0, g = 0, b = 0;
            int count = 0;
            for (int x = 0; x < small.getWidth(); x++) {
                for (int y = 0; y < small.getHeight(); y++) {
                    int pixel = small.getPixel(x, y);
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                    count++;
                }
            }
            final int cover = Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
            // Each channel is averaged first and then multiplied by 0.6. An average of (200, 100,
            // 50) gives a cover color of (200, 100, 50) and a description color of (120, 60, 30).
            // Alpha is ignored, so both colors are opaque.
            final int description = Color.rgb((int) (r / count * 0.6), (int) (g / count * 0.6), (int) (b / count * 0.6));
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(cover, description);
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
    }
}
