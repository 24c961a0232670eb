/*
 * Answers visibility questions for the host app and its views: whether the app's own process is in
 * the foreground, whether a view is on screen by either of two tests, and whether some activity
 * can open a web URI. All methods are static and keep no state; the context-based isInScreen
 * compares getScreenRect with getViewRect, both in screen pixels.
 */
package com.zendarel.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class AppState {

    /**
     * Only the first process named after the package is checked, and it counts as foreground only
     * at IMPORTANCE_FOREGROUND; any other importance level, a null list or no match reports
     * background.
     */
    public static boolean isAppBackground(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                } else {
                    return true;
                }

            }
        }
        return true;
    }

    public static boolean isInScreen(View v) {
        Rect r = new Rect();
        // Requires some part of the view to be visible and at least 30% of both its width and
        // height to show; for a 200-pixel-wide view, 50 visible pixels fail because 50 is below
        // 60.
        boolean isVisible = v.getGlobalVisibleRect(r) && !(r.width() < (v.getWidth() * 0.3f)) && !(r.height() < (v.getHeight() * 0.3f));
        return isVisible;
    }

    public static boolean hasBrowser(Context context) {
        final String testUrl = "http://";
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(testUrl));
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        // A null result counts as no browser, and so does an empty list.
        return list != null ? list.size() > 0 : 0 > 0;
    }

    /**
     * Detect the view is in screen
     */
    @SuppressWarnings("deprecation")
    public static boolean isInScreen(Context context, View v) {
        final Rect screenRect = getScreenRect(context);
        // Get the target view rect
        final Rect itemRect = getViewRect(v);
        final int itemH = itemRect.bottom - itemRect.top;
        // calculating the tolerance
        final double tolerance = itemH * 0.3;
        // Shrinks the screen band by 30% of the item height at top and bottom: a 100-pixel item on
        // a 1920-pixel screen gets a band from 30 to 1890, so an item spanning -80 to 20 reports
        // off screen.
        final Rect screenRectWithTolerance = new Rect(screenRect.left, screenRect.top + (int) tolerance, screenRect.right, screenRect.bottom - (int) tolerance);
        Log.i("NativeData",itemRect + "---" + screenRectWithTolerance);
        // If item's rect is in screen rect
        // but this item has Tolerance, it isn't exactly in screen
        final boolean intersect = Rect.intersects(screenRectWithTolerance, itemRect);
        // If screen rect contains item's rect
        // and the item's rect doesn't have Tolerance, it's exactly in screen
        final boolean contain = screenRectWithTolerance.contains(itemRect);
        return intersect || contain;
    }

    @SuppressWarnings("deprecation")
    public static Rect getScreenRect(Context context) {
        // Find window manager
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Get screen width and height
        final Display display = wm.getDefaultDisplay();
        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();
        // Create a rect with real width and height
        return new Rect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Get a view rect
     */
    public static Rect getViewRect(View view) {
        final int[] location = new int[2];
        // Before layout the width and height are zero, which gives an empty rect.
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

}
