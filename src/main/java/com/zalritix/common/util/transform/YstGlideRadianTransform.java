/*
 * Centre-crops Glide bitmaps and rounds all four corners with a radius given in dp, converted
 * using the system display density. The radius is part of equals, hashCode and the disk cache key,
 * so different radii are cached apart.
 */
package com.zalritix.common.util.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角图片：先居中裁剪，再按 radian（dp）切四个圆角
 */
public class YstGlideRadianTransform extends BitmapTransformation {

    private static final String ID = "com.zalritix.common.util.transform.YstGlideRadianTransform";
    /**
     * Corner radius in dp, fixed at construction.
     */
    private final float radian;

    public YstGlideRadianTransform(float radian) {
        this.radian = radian;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // dp to px with rounding; 4 dp at density 2.0 gives 4*2+0.5 = 8.5, which truncates to 8
        // px.
        int radiusPx = (int) (radian * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        // Glide rejects a radius that is not positive, so 0 dp or values that round down to 0 are
        // raised to 1 px.
        return TransformationUtils.roundedCorners(pool, cropped, Math.max(radiusPx, 1));
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the radius is exactly the same float.
        return o instanceof YstGlideRadianTransform && ((YstGlideRadianTransform) o).radian == radian;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radian);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius text is added to the ID, so for example 4 dp and 6 dp write different cache
        // keys.
        messageDigest.update((ID + radian).getBytes(StandardCharsets.UTF_8));
    }
}
