/*
 * A FrameLayout whose constructors only pass their arguments to the superclass. Its final measure
 * and attach overrides keep the default behaviour, except that the attach override also calls
 * isHardwareAccelerated on API 11 and later.
 */
package com.zendarel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MIGUAdBootScreenView extends FrameLayout {

    public MIGUAdBootScreenView(Context context) {
        super(context);
    }

    public MIGUAdBootScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MIGUAdBootScreenView(Context context,
                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Declared final, so subclasses cannot override measuring.
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The version check guards isHardwareAccelerated, which does not exist before API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            this.isHardwareAccelerated();
        }
    }
}
