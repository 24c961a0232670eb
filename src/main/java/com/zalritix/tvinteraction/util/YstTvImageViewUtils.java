/*
 * Greys out a control icon and restores it, changing only its colour filter and image alpha.
 */
package com.zalritix.tvinteraction.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Greys out a disabled control button and restores it.
 */
public class YstTvImageViewUtils {

    public static void setToGray(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns the colours into grey.
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        // 128 of 255 draws the image at about half opacity.
        imageView.setImageAlpha(128);
    }

    public static void resetNormal(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Undoes both changes made by setToGray.
        imageView.clearColorFilter();
        imageView.setImageAlpha(255);
    }
}
