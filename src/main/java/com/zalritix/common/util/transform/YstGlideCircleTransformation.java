/*
 * Crops Glide bitmaps to a centred circle and gives every instance the same identity so Glide can
 * share cached results between them.
 */
package com.zalritix.common.util.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆形图片：居中裁成圆
 */
public class YstGlideCircleTransformation extends BitmapTransformation {

    private static final String ID = "com.zalritix.common.util.transform.YstGlideCircleTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // With no fields, all instances are interchangeable, so any other instance of this class
        // is equal.
        return o instanceof YstGlideCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The fixed ID bytes make the disk cache key identical for every instance, matching equals
        // and hashCode.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
