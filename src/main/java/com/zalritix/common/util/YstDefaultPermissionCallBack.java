/*
 * Callback for when the needed permissions are already held.
 */
package com.zalritix.common.util;

/**
 * 权限已授予时的回调（无需申请的情形）
 */
public interface YstDefaultPermissionCallBack {
    void onPermissionsGranted();
}
