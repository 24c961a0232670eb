/*
 * Converts between pixels and density-independent pixels using the screen density, rounding to the
 * nearest whole number by adding 0.5 before truncating.
 */
package com.zendarel.utils;

import android.content.Context;

/**
 * Screen density helpers.
 */
public class DisplayUtil {

    public static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        // For example, 10 dip at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * density(context) + 0.5f);
    }
}
