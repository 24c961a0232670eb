/*
 * Centre-crops Glide bitmaps and rounds only the chosen corners with a radius in pixels. Corner
 * choices can change after construction and feed key(), which equals, hashCode and the disk cache
 * key all use.
 */
package com.zalritix.common.util.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角图片：居中裁剪后只切 setNeedCorner 选中的角，radius 为像素
 */
public class YstRoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.zalritix.common.util.transform.YstRoundedCornersTransform";
    /**
     * Radius in pixels, used as given with no density conversion.
     */
    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public YstRoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** 哪些角需要圆角：左上、右上、左下、右下 */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Glide's roundedCorners takes corners in the order top-left, top-right, bottom-right,
        // bottom-left, hence rightBottom before leftBottom; an unchosen corner gets radius 0.
        return TransformationUtils.roundedCorners(pool, cropped,
                leftTop ? radius : 0, rightTop ? radius : 0, rightBottom ? radius : 0, leftBottom ? radius : 0);
    }

    private String key() {
        // For example radius 10 with only the top corners chosen gives ID +
        // "10.0truetruefalsefalse".
        return ID + radius + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when radius and all four corner choices match, so calling
        // setNeedCorner changes how this instance compares and hashes.
        return o instanceof YstRoundedCornersTransform && ((YstRoundedCornersTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }
}
