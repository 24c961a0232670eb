/*
 * Gathers device and environment facts: a device id, the Wi-Fi MAC, SSID and IP address, the
 * network generation, OS build fields, the app version and the process name. The device id, MAC
 * and version name are cached in static fields once a non-empty value is found, so later calls
 * skip the system services. When no telephony id can be read, a generated id is stored through
 * ZalritixClickAgent and reused from its first stored record. Lookups that need a Context return a
 * default ("", "none" or twelve zeros) when it is null.
 */
package com.zalritix.videoplus.client.hadoop.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hadoop.bean.YstDeviceIdBean;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public class YstSystemUtil {
    /**
     * Holds the id for the rest of the process; empty means not yet resolved. Only getIMEI writes
     * it, and only while it is empty, so once filled it stays the same.
     */
    private static String deviceId = "";

    /**
     * Returns the cached id when present. Otherwise it uses getImei on API 26 and above and
     * getDeviceId below that. It falls back to localDeviceId when the result is empty or any
     * exception is thrown, for example a SecurityException when the phone-state permission is
     * missing.
     */
    public static String getIMEI(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = tm.getImei();
                } else {
                    deviceId = tm.getDeviceId();
                }
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = localDeviceId();
            }
        } catch (Exception e) {
            // This path returns at once, so the fallback id is cached but not written by the debug
            // log below.
            deviceId = localDeviceId();
            return deviceId;
        }
        YstLogUtils.d("getIMEIdeviceId2",deviceId);
        return deviceId;
    }


    /**
     * Reuses the first stored device record when one exists, and builds and stores a new id only
     * when none does. A new id joins three parts as text: the 32-character dashless UUID, a random
     * number from 0 to 99999999 with no padding, and the current time in milliseconds. Its length
     * therefore varies, for example when the random part is 7 rather than 8 digits.
     */
    public static String localDeviceId() {
        List<YstDeviceIdBean> ystDeviceIdBeans = ZalritixClickAgent.getDeviceInfoAll();
        String deviceId;
        if (ystDeviceIdBeans != null && ystDeviceIdBeans.size() > 0) {
            deviceId = ystDeviceIdBeans.get(0).getDeviceId();
        } else {
            String uuid = getUUID();
            Random random = new Random();
            StringBuffer buffer = new StringBuffer();
            buffer.append(uuid);
            buffer.append(random.nextInt(100000000));
            buffer.append(System.currentTimeMillis());
            // Existing device records are deleted before the insert, so the new id goes into an
            // emptied store.
            ZalritixClickAgent.deleteDeviceInfo();
            YstDeviceIdBean ystDeviceIdBean = new YstDeviceIdBean();
            ystDeviceIdBean.setDeviceId(buffer.toString());
            ZalritixClickAgent.insertDeviceInfo(ystDeviceIdBean);
            deviceId = buffer.toString();
        }
        YstLogUtils.d("getIMEIdeviceId",deviceId);
        return deviceId;
    }

    /**
     * UUID.toString gives 36 characters with four hyphens. Removing them leaves 32 lowercase hex
     * digits; trim changes nothing for this format.
     */
    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str.trim().replace("-", "");
    }

    /**
     * Set only when a non-empty Wi-Fi address was read. The all-zero default is never cached, so a
     * later call tries again.
     */
    private static String mac;

    public static String getMacAddress(Context context) {
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        String macSerial = "000000000000";
        if (context == null) {
            return macSerial;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String wifiMac = "";
        // A missing WifiInfo and an empty address both leave wifiMac empty, so the default is
        // returned.
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getMacAddress())) {
            wifiMac = "";
        } else {
            wifiMac = wifiInfo.getMacAddress();
        }
        if (!TextUtils.isEmpty(wifiMac)) {
            macSerial = wifiMac;
            mac = macSerial;
        }
        return macSerial;
    }

    private static String versionName;

    /**
     * Caches the version found through the current process name. A null Context returns "" without
     * caching, so a later call with a Context still does the lookup.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        if (context == null) {
            return "";
        }
        String processName = getAppProcessName(context);
        versionName = getAppVersion(context, processName);
        return versionName;
    }

    /**
     * Maps the active connection to "wifi", "2G", "3G", "4G" or a subtype name. A null Context, no
     * active network, a disconnected network, or a type other than Wi-Fi or mobile all give
     * "none".
     */
    public static String getNettype(Context context) {
        String netType = "none";
        if (context == null) {
            return netType;
        }
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null) {
            if (!networkInfo.isConnected()) {
                netType = "none";
            } else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype name is kept as the fallback result. An unlisted subtype returns
                    // it unchanged unless it names one of the three 3G families checked below.
                    netType = networkInfo.getSubtypeName();
                    int subType = networkInfo.getSubtype();
                    // LTE and IWLAN return "4G" before the switch is reached.
                    if (subType == TelephonyManager.NETWORK_TYPE_LTE || subType == TelephonyManager.NETWORK_TYPE_IWLAN) {
                        netType = "4G";
                        return netType;
                    }
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS://GPRS
                        case TelephonyManager.NETWORK_TYPE_EDGE://EDGE
                        case TelephonyManager.NETWORK_TYPE_CDMA://CDMA
                        case TelephonyManager.NETWORK_TYPE_1xRTT://1xRTT
                        case TelephonyManager.NETWORK_TYPE_IDEN://IDEN
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_UMTS://UMTS
                        case TelephonyManager.NETWORK_TYPE_HSDPA://HSDPA
                        case TelephonyManager.NETWORK_TYPE_HSPA://HSPA
                        case TelephonyManager.NETWORK_TYPE_HSUPA://HSUPA
                        case TelephonyManager.NETWORK_TYPE_EVDO_0://EVDO_0
                        case TelephonyManager.NETWORK_TYPE_EVDO_A://EVDO_A
                        case TelephonyManager.NETWORK_TYPE_EVDO_B://EVDO_B 
                        case TelephonyManager.NETWORK_TYPE_EHRPD://EHRPD
                        case TelephonyManager.NETWORK_TYPE_HSPAP://HSPA+
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            // The match ignores case, so a subtype name such as wcdma also yields
                            // "3G".
                            if (netType.equalsIgnoreCase("TD-SCDMA")
                                    || netType.equalsIgnoreCase("WCDMA")
                                    || netType.equalsIgnoreCase("CDMA2000")) {
                                return "3G";
                            } else {
                                return netType;
                            }
                    }
                }

            }
        }
        return netType;
    }

    /**
     * Returns the SSID with every double quote removed. Android wraps UTF-8 network names in
     * quotes, so a reported "Home" comes back as Home.
     */
    public static String getWifiid(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getSSID().replace("\"", "");
        }
        return "";
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Formatter.formatIpAddress reads the int low byte first, so 0x0100A8C0 gives 192.168.0.1. A
     * disconnected state reports address 0, which gives 0.0.0.0.
     */
    public static String getInnerip(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return FormatIP(wifiInfo.getIpAddress());
        }
        return "";
    }

    private static String FormatIP(int ip) {
        return Formatter.formatIpAddress(ip);
    }

    public static String getGatwaymac(Context context) {
        return "";
    }

    /**
     * Walks the running processes for the entry whose pid equals this process's pid and returns
     * its name. Returns "" when no entry matches.
     */
    public static String getAppProcessName(Context context) {
        // 当前应用pid
        if (context == null) {
            return "";
        }
        int pid = android.os.Process.myPid();
        // 任务管理类
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)// 得到当前应用
                return info.processName;// 返回进程名
        }
        return "";
    }

    /**
     * Uses the process name as a package name when looking up versionName; for the default process
     * the two are equal. When no package has that name, the process name itself is returned, and
     * getVersionName caches it as the version.
     */
    private static String getAppVersion(Context context, String appProcessName) {
        if (context == null) {
            return "";
        }
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(appProcessName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return appProcessName;
        }
    }

    public static String getChannel(Context context) {
        return "11";
    }
}
