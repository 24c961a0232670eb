/*
 * Draws the Activity's decor view into a bitmap one eighth of its size, blurs it and keeps it in
 * the static blurBitmap. Each new capture recycles the previous one. blur runs pass twice, first
 * along rows and then along columns.
 */
package com.zalritix.tvinteraction.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a picture of the top screen before the console opens; the console shows it blurred as its
 * background (blurBitmap) and recycles it when it closes.
 */
public class YstTvScreenShotUtils {
    private static final String TAG = "YstTvScreenShotUtils";
    /**
     * Down-scale factor before blurring, and the blur radius in down-scaled pixels.
     */
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    public static Bitmap blurBitmap;

    public static void screenshot(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        // Before layout the view has no size, so nothing is captured and the previous bitmap
        // stays.
        if (width <= 0 || height <= 0) {
            YstTvLogUtils.eTag(TAG, "screenshot: view not laid out");
            return;
        }
        try {
            // Math.max keeps each side at least 1 pixel. For example, a 1080×1920 view gives
            // 135×240.
            Bitmap small = Bitmap.createBitmap(Math.max(1, width / SCALE), Math.max(1, height / SCALE),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            // Scaling the canvas makes the full-size view fit into the small bitmap.
            canvas.scale(1f / SCALE, 1f / SCALE);
            view.draw(canvas);
            // The old bitmap is recycled only after the new capture has been drawn, so a failure
            // before this point keeps the previous one.
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            blurBitmap = blur(small);
        } catch (Exception | OutOfMemoryError e) {
            YstTvLogUtils.eTag(TAG, "screenshot failed:" + e);
        }
    }

    /**
     * Box blur, one horizontal and one vertical pass, done in place.
     */
    private static Bitmap blur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // The row pass reads pixels into out, and the column pass reads out back into pixels, so
        // the result ends up in pixels.
        pass(pixels, out, w, h, 1, w);
        pass(out, pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Replaces each sample with the per-channel average of up to 2*RADIUS+1 = 9 neighbours along
     * the line. n counts only the samples inside the line, so at i = 0 the average uses 5 samples.
     */
    private static void pass(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    // An unsigned shift keeps alpha within 0–255.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each average is at most 255, so packing the channels back does not spill into a
                // neighbouring channel.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
