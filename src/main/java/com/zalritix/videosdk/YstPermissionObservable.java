/*
 * Contract for requesting a set of permissions, given tip and message text and a
 * YstFragmentPermissionUtils callback.
 */
package com.zalritix.videosdk;

import com.zalritix.common.util.YstFragmentPermissionUtils;

/**
 *
 * @hide
 * 权限请求接口
 */
public interface YstPermissionObservable {
    void requestPermission(String tips,
                           String message,
                           String[] permissions,
                           YstFragmentPermissionUtils.YstFragmentPermissionCallBack ystFragmentPermissionCallBack);
}
