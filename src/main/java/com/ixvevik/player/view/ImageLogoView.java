package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * Shows a still logo from info.path. Its width is info.scale of the width its parent offers,
 * less the horizontal padding that the parent's padding does not already take (setPaddingHOffset),
 * and its height follows the image's aspect ratio.
 */
public class ImageLogoView extends ImageView {
    private final MGSequenceConfig.SeqInfo info;
    private final float aspectRatio;
    private int paddingHOffset = 0;

    public ImageLogoView(Context context, MGSequenceConfig.SeqInfo info) {
        super(context);
        this.info = info;
        // A null path or an unreadable file leaves the view empty, with aspect ratio 0.
        Bitmap bitmap = info.path == null ? null : BitmapFactory.decodeFile(info.path);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            setImageBitmap(bitmap);
        } else {
            // 0 makes onMeasure fall back to ImageView's own measuring.
            aspectRatio = 0;
        }
        // FIT_XY stretches the bitmap to the measured box, which onMeasure keeps at the image's
        // ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Width over height of the image, or 0 when it could not be read.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setPaddingHOffset(int offset) {
        paddingHOffset = offset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 1000 px offered, offset 40, scale 0.2 and ratio 2 give width 208 and height
        // 104.
        int available = MeasureSpec.getSize(widthMeasureSpec) + paddingHOffset;
        if (aspectRatio <= 0 || available <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = (int) (available * info.scale);
        int height = (int) (width / aspectRatio);
        setMeasuredDimension(width, height);
    }
}
