/*
 * Glide transformation that crops an image to a centred circle and draws a ring around it. The
 * constructor converts the border width to pixels once and prepares a stroke paint. transform
 * ignores the requested output size and hands the source to circleCrop. circleCrop squares the
 * bitmap, paints it through a shader as a filled circle on a pooled bitmap, then strokes the
 * border inside that circle.
 */
package business.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransform extends BitmapTransformation {
    private final Paint mBorderPaint;
    private final float mBorderSize;

    public CircleCropTransform() {
        // With width 0 and color 0, the stroke paint is a transparent hairline, so no ring is
        // visible.
        this(0, 0);
    }

    public CircleCropTransform(float mBorderRadius, int colorResId) {
        this(TypedValue.COMPLEX_UNIT_DIP, mBorderRadius, colorResId);
    }

    /**
     * The width is converted with the system display metrics. Unit 0 is
     * TypedValue.COMPLEX_UNIT_PX, so with unit 0 the value is taken as pixels unchanged. The color
     * argument goes straight to setColor as a color value.
     */
    public CircleCropTransform(int unit, float mBorderRadius, int colorResId) {
        mBorderSize = TypedValue.applyDimension(unit,
                mBorderRadius, Resources.getSystem().getDisplayMetrics());
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(colorResId);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderSize);
    }


    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The side length is the shorter edge minus half the border, truncated. A 200x300 source
        // with a 6px border gives 197, cropped from x 1, y 51.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderSize / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // whole ring inside the bitmap.
            float borderRadius = r - mBorderSize / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
