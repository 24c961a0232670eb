/*
 * Passes each constructor's arguments unchanged to the matching SeekBar constructor and adds no
 * behavior, so it acts as a plain SeekBar under its own type.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MGSVSeekbar extends SeekBar {
    public MGSVSeekbar(Context context) {
        super(context);
    }

    public MGSVSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGSVSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * SeekBar's four-argument constructor only exists from API level 21 on.
     */
    public MGSVSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
