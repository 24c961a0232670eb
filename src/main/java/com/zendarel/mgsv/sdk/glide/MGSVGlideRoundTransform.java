/*
 * The dp radius is converted to pixels once, in the constructor, and the bitmap goes to Glide's
 * TransformationUtils.roundedCorners. Equality, hash and disk cache key use only the pixel radius.
 */
package com.zendarel.mgsv.sdk.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners by the given radius in dp.
 */
public class MGSVGlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.zendarel.mgsv.sdk.glide.MGSVGlideRoundTransform";
    private final int mRadius;

    public MGSVGlideRoundTransform(Context context, int dp) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17.
        mRadius = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances built from different dp and density values are equal when they reach the
        // same pixel radius.
        return o instanceof MGSVGlideRoundTransform && ((MGSVGlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key holds the pixel radius, so cached results are shared only between equal
        // pixel radii.
        messageDigest.update((ID + mRadius).getBytes(StandardCharsets.UTF_8));
    }
}
