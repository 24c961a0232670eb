/*
 * Turns a color string into an ARGB int with Color.parseColor, returning -1 for empty or
 * unparseable input.
 */
package com.zendarel.video.components.widgets.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    /**
     * 解析颜色，为空或无法解析时返回 -1（即白色 0xFFFFFFFF）
     */
    public static int parseColorDefault_1(String colorStr) {
        // Null and empty input give -1, the same value as opaque white, so a fallback cannot be
        // told apart from real white.
        if (TextUtils.isEmpty(colorStr)) {
            return -1;
        }
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return -1;
        }
    }
}
