/*
 * Switches the status bar between dark and light icon and text colour through the decor view's
 * system UI flags.
 */
package com.zalritix.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字颜色
 */
public class YstStatusBarCompat {

    private YstStatusBarCompat() {
    }

    /**
     * 设置状态栏文字颜色：dark 为 true 时黑色文字（浅色状态栏），false 时白色文字。Android 6.0 起生效
     */
    public static void StatusBarLightMode(Activity activity, boolean dark) {
        // The light status bar flag exists only from API 23, so older versions and a null activity
        // leave the bar unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so only the light status bar bit changes and other UI
        // flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
