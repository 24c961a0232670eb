package com.zalritix.videoplus.client.screensdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.zalritix.videoplus.client.hadoop.util.YstSystemUtil;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;

/**
 * 设备与应用信息。Device ids come from the event tracker's YstSystemUtil, so both SDKs report the
 * same id.
 */
public class SystemUtil {

    public static String getIMEI(Context context) {
        // Unlike getMacAddress, a null context is handled here and gives "".
        return context == null ? "" : YstSystemUtil.getIMEI(context);
    }

    /**
     * "" when the SIM cannot be read (no SIM, no phone-state permission).
     */
    public static String getIMSI(Context context) {
        try {
            // A null context throws inside the try and gives "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        // The context is passed on as given, with no null check here.
        return YstSystemUtil.getMacAddress(context);
    }

    /** versionCode of the host app, 0 before NetWorkApp has a context. */
    public static int packageCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** versionName of the host app, "" before NetWorkApp has a context. */
    public static String packageName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        Context context = NetWorkApp.singleton;
        if (context == null) {
            return null;
        }
        try {
            // Flags 0: only the basic fields such as versionCode and versionName are needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
