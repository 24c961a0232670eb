/*
 * Shows text in a TextView that every constructor sets to bold monospace, so changing digits, such
 * as a countdown, keep the same width.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 广告倒计时数字：等宽粗体显示，数字变化时宽度不跳动。
 */
public class MGSVLedTextview extends TextView {

    public MGSVLedTextview(Context context) {
        super(context);
        init();
    }

    public MGSVLedTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MGSVLedTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super, so it replaces any typeface applied from XML attributes or the style.
     */
    private void init() {
        setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
    }
}
