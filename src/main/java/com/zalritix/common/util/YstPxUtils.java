package com.zalritix.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 与 px 换算
 */
public class YstPxUtils {

    private YstPxUtils() {
    }

    /** 按系统屏幕密度把 dp 换成 px */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 1.5 is 15 px, and 1 dp
        // gives 2 px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** 按 context 的屏幕密度把 dp 换成 px */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
