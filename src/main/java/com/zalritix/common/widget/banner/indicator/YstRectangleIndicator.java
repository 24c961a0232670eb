/*
 * Subclass of the library rectangle indicator that forwards each standard view constructor
 * unchanged, so layouts can use it under this package with the library's own drawing.
 */
package com.zalritix.common.widget.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.indicator.RectangleIndicator;

/**
 * 矩形（圆角条）指示器
 */
public class YstRectangleIndicator extends RectangleIndicator {

    public YstRectangleIndicator(Context context) {
        super(context);
    }

    public YstRectangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YstRectangleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
