/*
 * Finds which runtime permissions for a request code are not yet granted and keeps them in one
 * reused list. Call requestMutiPermission first, then read that list with getNeedRequest.
 */
package com.zendarel.video.components.widgets.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查一组运行时权限，记录尚未授予的权限供调用方申请
 */
public class PermissionUtils {

    /**
     * 读写日历（赛事预约）
     */
    public static final int CALENDAR_REQUEST = 1;

    private final Context mContext;
    private final List<String> needRequest = new ArrayList<>();

    public PermissionUtils(Context context) {
        mContext = context;
    }

    /**
     * @return 全部已授予时为 true；否则未授予的权限可由 {@link #getNeedRequest()} 取得
     */
    public boolean requestMutiPermission(Activity activity, int requestCode) {
        // Clearing first stops permissions from an earlier check from showing up in this result.
        needRequest.clear();
        for (String permission : getPermissions(requestCode)) {
            // Uses the constructor's context when activity is null.
            if (ContextCompat.checkSelfPermission(activity != null ? activity : mContext, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        return needRequest.isEmpty();
    }

    /**
     * Returns the internal list itself, so a later check changes what an earlier caller holds.
     */
    public List<String> getNeedRequest() {
        return needRequest;
    }

    private static String[] getPermissions(int requestCode) {
        if (requestCode == CALENDAR_REQUEST) {
            return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        }
        // Unknown codes yield no permissions, so the check reports true right away.
        return new String[0];
    }
}
