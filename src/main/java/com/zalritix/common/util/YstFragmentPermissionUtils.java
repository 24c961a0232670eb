/*
 * Checks runtime permissions through ContextCompat and declares the granted-or-denied callback
 * used for permission requests.
 */
package com.zalritix.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 运行时权限判断，以及申请结果的回调
 */
public class YstFragmentPermissionUtils {

    private YstFragmentPermissionUtils() {
    }

    /**
     * 所给权限是否都已授予；没有要判断的权限时为 true
     */
    public static boolean isHasPermission(Context context, String[] permissions) {
        // Both a null and an empty array count as granted, since neither has a permission to fail.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限申请结果
     */
    public interface YstFragmentPermissionCallBack {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }
}
