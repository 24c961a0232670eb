/*
 * Reads device build fields and facts about this app's own package and process, returning ""
 * instead of failing when the context is null or a lookup finds nothing.
 */
package com.zalritix.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * 设备与应用信息
 */
public class YstDeviceUtils {

    private YstDeviceUtils() {
    }

    /** 手机品牌 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 系统版本号 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 本应用的版本名；取不到时为 ""
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be absent from the manifest, so null is mapped to "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 当前进程名；没有 context 或找不到本进程时为 ""
     */
    public static String getAppProcessName(Context context) {
        if (context == null) {
            return "";
        }
        // The process is found by matching this pid against the running-process list that
        // ActivityManager reports.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or its list can be null, and both lead to the "" result.
        List<ActivityManager.RunningAppProcessInfo> infos = manager == null ? null : manager.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                // The first entry with the same pid wins, and its processName is returned as
                // reported.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
