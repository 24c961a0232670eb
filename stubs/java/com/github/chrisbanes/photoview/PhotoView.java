/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (the PhotoView library), which the
 * registry does not serve. It shows its image as a plain ImageView, scaled to fit the view; the
 * library's pinch and double-tap zoom is not reproduced.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
