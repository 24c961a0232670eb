/*
 * Resolves the current process name by trying three sources in order: the platform API on Android
 * P and later, a reflective call to ActivityThread, then the /proc cmdline file for this pid. The
 * first non-empty answer is returned and logged at error level together with its source. Nothing
 * is cached, so every call repeats the lookup, and if all three fail the result is null or empty.
 */
package com.zendarel.video.mgsv.sdk.player;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * 进程名称管理类
 */
public class ProcessNameUtil {
    private static final String TAG = "MGSVLogUtil";

    public static String getProcessName() {
        String processName = getProcessNameByApplication();
        if (!TextUtils.isEmpty(processName)) {
            MGSVLogUtil.e(TAG, "process name is " + processName + " by application");
            return processName;
        }
        processName = getProcessNameByActivityThread();
        if (!TextUtils.isEmpty(processName)) {
            MGSVLogUtil.e(TAG, "process name is " + processName + " by ActivityThread");
            return processName;
        }

        processName = getProcessNameByShell();
        if (!TextUtils.isEmpty(processName)) {
            MGSVLogUtil.e(TAG, "process name is " + processName + " by shell cmd");
        }
        // Unlike the earlier branches, this result is returned even when empty or null.
        return processName;
    }

    private static String getProcessNameByShell() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // trim drops the trailing NUL terminator because it removes every char at or below a
            // space. An empty file makes readLine return null, and the resulting exception is
            // caught and turned into null.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getProcessNameByApplication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return Application.getProcessName();
        return null;
    }

    private static String getProcessNameByActivityThread() {
        String processName = null;
        try {
            // The class is loaded without initialisation through Application's class loader. Any
            // reflection failure is swallowed and leaves processName null.
            @SuppressLint("PrivateApi") final Method declareMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
            declareMethod.setAccessible(true);
            final Object invoke = declareMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
        }
        return processName;
    }
}
