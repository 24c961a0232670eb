/*
 * Toggles immersive full screen for an activity by editing its decor view's system UI flags, with
 * the sticky-immersive bit serving as the marker of the current state.
 */
package com.zalritix.videosdk.ui.detail.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Description：隐藏或者显示状态栏和导航栏
 */
public class YstNavigationUtil {
    public static void showBar(Activity activity) {
        int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // 0x00001000 为 SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        boolean isFullscreen = (uiFlags | 0x00001000) == uiFlags;
        // Clears hide-navigation, fullscreen and the sticky bit, each behind its SDK level check,
        // and keeps all other flags; nothing happens while the sticky bit is clear.
        if (isFullscreen) {
            if (Build.VERSION.SDK_INT >= 14) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= 18) {
                uiFlags = uiFlags & ~0x00001000;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    public static void hideBar(Activity activity) {
        int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // 0x00001000 为 SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        boolean isFullscreen = (uiFlags | 0x00001000) == uiFlags;
        // Sets the same three bits, again gated by SDK level, only while the sticky bit is clear,
        // so a repeated call does not rewrite the flags.
        if (!isFullscreen) {
            if (Build.VERSION.SDK_INT >= 14) {
                uiFlags = uiFlags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                uiFlags = uiFlags | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= 18) {
                uiFlags = uiFlags | 0x00001000;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

}
