/*
 * Reports true only when YstDeviceUtils' process name equals one fixed string.
 */
package com.zalritix.common.util;

import android.content.Context;

public class YstMBHUtils {
    public static boolean isMBH(Context context) {
        return "com.zalritix.magicbox".equals(YstDeviceUtils.getAppProcessName(context));
    }
}
