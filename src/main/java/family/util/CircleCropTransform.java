/*
 * Glide transformation that crops a bitmap to its centred square, draws that square as a circle
 * and strokes an optional border just inside the edge. The constructors convert the border width
 * to pixels once, and circleCrop uses that width both to shrink the diameter and to inset the
 * border circle.
 */
package family.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransform extends BitmapTransformation {

    /**边框大小*/
    private final float mBorderSize;
    /**边框画笔*/
    private final Paint mBorderPaint;

    /**
     * Zero width and a transparent colour give a plain circle with no visible border.
     */
    public CircleCropTransform() {
        this(0f, Color.TRANSPARENT);
    }

    /**
     * Instantiates a new Circle BitmapTransformation.
     *
     * @param borderSize the border size in dp
     */
    public CircleCropTransform(float borderSize, int borderColor) {
        this(TypedValue.COMPLEX_UNIT_DIP, borderSize, borderColor);
    }

    /**
     * Instantiates a new Circle BitmapTransformation.
     *
     * @param unit       the desired dimension unit of size
     * @param borderSize the border size
     */
    public CircleCropTransform(int unit, float borderSize, int borderColor) {
        // 将单位转为像素,
        mBorderSize = TypedValue.applyDimension(unit, borderSize, Resources.getSystem().getDisplayMetrics());
        // The width was converted with the system display metrics, so 1 dp at density 2.0 becomes
        // 2 px, while unit 0 (COMPLEX_UNIT_PX) keeps the value as given. STROKE style draws only
        // the ring.
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderSize);
    }

    /**
     * 将图片裁剪成圆形并画上边框
     */
    private Bitmap circleCrop(BitmapPool bitmapPool, Bitmap signBitmap) {
        if (null == signBitmap) {
            return null;
        }
        // 边长取最小值
        int diameter = (int) (Math.min(signBitmap.getWidth(), signBitmap.getHeight()) - (mBorderSize / 2));
        // 截取图像的中心点
        int x = (signBitmap.getWidth() - diameter) / 2;
        int y = (signBitmap.getHeight() - diameter) / 2;
        signBitmap = Bitmap.createBitmap(signBitmap, x, y, diameter, diameter);
        // The output comes from the pool at diameter by diameter pixels, whatever outWidth and
        // outHeight are.
        Bitmap reBitmap = bitmapPool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(reBitmap);
        Paint paint = new Paint();
        // The CLAMP shader maps the cropped square from the canvas origin, which matches the
        // circle's bounds.
        paint.setShader(new BitmapShader(signBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // 以中心为圆心画圆
        float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // 画边框
        if (mBorderPaint != null) {
            // Centring the stroke on the radius minus half the width keeps the whole ring inside
            // the bitmap; with radius 49 and width 4 it spans 45 to 49.
            float borderRadius = radius - mBorderSize / 2;
            canvas.drawCircle(radius, radius, borderRadius, mBorderPaint);
        }
        return reBitmap;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A null input returns null.
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
