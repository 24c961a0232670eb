/*
 * Groups unrelated static helpers. toMap and toList turn JSON objects and arrays into plain maps
 * and lists, calling each other for nested values. Other helpers query the system: the active
 * network type as one of the string constants below, the SIM carrier, whether a package is
 * installed and whether a default handler exists for an intent. The rest start another app or the
 * package installer, read a text asset, run a chmod shell command and format the current time with
 * one shared formatter.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zendarel.mgsv.sdk.download.tools.MGSVDownloadFileProvider;
import com.zendarel.video.mgsv_palyer_sdk.constant.Carrier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MGSVTools {

    /**
     * These are the values getNetType returns. NO means there is no usable active network, and
     * UNKNOWN means a connection whose type or mobile subtype is not mapped.
     */
    public static final String G2 = "2G";
    public static final String G3 = "3G";
    public static final String G4 = "4G";
    public static final String WIFI = "WIFI";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String NO = "NO";
    /**
     * One instance serves every currentDatetime call. The pattern gives 24-hour time in the
     * device's default time zone.
     */
    private static final SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        try {
            Iterator keysIterator = object.keys();
            while (keysIterator.hasNext()) {
                String key = (String) keysIterator.next();
                // Nested JSONArray and JSONObject values are converted recursively, so the result
                // holds only maps, lists and leaf values such as String, Number, Boolean or
                // JSONObject.NULL.
                Object value = object.get(key);
                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                map.put(key, value);
            }
        }catch (Exception e){
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }

        return map;
    }

    public static Map<String, String> toStringMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        try {
            Iterator keysIterator = object.keys();
            while (keysIterator.hasNext()) {
                String key = (String) keysIterator.next();
                // optString turns every value into text. Nested objects and arrays appear as their
                // JSON text, and the number 3 becomes "3".
                String value = object.optString(key);
                map.put(key, value);
            }
        }catch (Exception e){
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }

        return map;
    }

    /**
     * Unlike toMap, this lets JSONException reach the caller. Elements are converted in index
     * order, with the same recursion as toMap for nested values.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * 是否联网 状态
     */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();

        // A missing or unavailable active network is reported as NO before any type is checked.
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return NO;
        }

        if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        } else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes are grouped by generation, and any subtype not listed here gives
            // UNKNOWN. Any connection that is neither Wi-Fi nor mobile, such as Ethernet, also
            // gives UNKNOWN.
            switch (networkinfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return G2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return G3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return G4;
                default:
                    return UNKNOWN;
            }
        } else {
            return UNKNOWN;
        }
    }


    /**
     * 检测手机是否安装了某APP
     */
    public static boolean checkPackInfo(Context mContext, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 requests only basic package info. A NameNotFoundException means the package
            // is absent; it is logged and leaves null, so the result is false.
            packageInfo = mContext.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getMessage());
        }
        return packageInfo != null;
    }

    /**
     * 跳转到第三方播放专辑
     */
    public static boolean startApp(Context mContext, String packageName,String action) {
        PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
        boolean flag = false;
        // Nothing is attempted when the package is missing, so a false result means either that it
        // is not installed or that launching failed.
        if (checkPackInfo(mContext, packageName)) {
            try {
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                //把参数拼接在action参数中，若无，跳启动中心页面
                if (!TextUtils.isEmpty(action)) {
                    // The action is URL-encoded into the query of a custom-scheme URI so it stays
                    // one parameter; for example "a b&c" becomes "a+b%26c". An empty action leaves
                    // the launch intent with no data, which opens the app's start screen.
                    intent.setData(Uri.parse("miguvideo://miguvideo?action=" + URLEncoder.encode(action, "UTF-8")));
                }
                mContext.startActivity(intent);
                // flag becomes true only after startActivity returns without throwing. Any
                // exception is logged and false is returned.
                flag = true;
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
            }
        }
        return flag;
    }

    /**
     * Every exception is caught and only logged, so the caller cannot tell whether the installer
     * opened.
     */
    public static void installApk(String path, Context context) {
        try {
            File apk = new File(path);

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // NEW_TASK is needed because the activity is started from the application context,
            // which is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(context.getApplicationContext(), MGSVDownloadFileProvider.getAuthorities(context), apk);
            } else {
                fileUri = Uri.fromFile(apk);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
    }

    /**
     * This is the same flow as installApk, but any failure, such as a file outside the provider's
     * paths or no activity to handle the intent, is thrown to the caller.
     */
    public static void install(String filePath, Context mContext) {
        File apkfile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext.getApplicationContext(), MGSVDownloadFileProvider.getAuthorities(mContext), apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        mContext.getApplicationContext().startActivity(intent);
    }

    /**
     * 更改文件权限
     */
    public static void chmod(String rigth, String path) {
        try {
            // Runtime.exec(String) splits the command on whitespace, so a path with spaces becomes
            // several arguments. The process is started but never waited on, so the mode change
            // may not have finished, or may have failed, when this returns.
            String command = "chmod " + rigth + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getMessage());
        }
    }

    /**
     * 判断是否有偏好应用存在
     */
    public static boolean hasPreferredApplication(Context context, Intent intent) {
        // With MATCH_DEFAULT_ONLY, when several apps can handle the intent and none is the
        // default, the system resolves to its own chooser in the "android" package. That case
        // counts as having no preferred app, and null means nothing can handle the intent.
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return false;
        }
        final String packageName = resolveInfo.activityInfo.packageName;
        if ("android".equals(packageName)) {
            return false;
        }
        return true;
    }

    public static Carrier getCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC and MNC digits. Three codes map to CHINA_MOBILE and
        // one each to the other two carriers. An empty string, as when there is no SIM, or any
        // other code gives UNKNOWN.
        String operator = telephonyManager.getSimOperator();
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")
                    || operator.equals("46007")) {
                return Carrier.CHINA_MOBILE;
            } else if (operator.equals("46001")) {
                return Carrier.CHINA_UNICOM;
            } else if (operator.equals("46003")) {
                return Carrier.CHINA_TELECOM;
            }
        }
        return Carrier.UNKNOWN;
    }

    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            // Each line is trimmed and appended with no separator, so the lines "{", "  "a": 1"
            // and "}" yield {"a": 1}.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line.trim());
            }
        } catch (IOException e) {
            // On an IOException, such as a missing asset, whatever was read so far is returned,
            // which may be the empty string.
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
        return stringBuilder.toString();
    }

    // Returns the given host unchanged; the url is not used.
    public static String replaceUrlHost(String url, String newHost) {
        return newHost;
    }

    public static String currentDatetime() {
        return datetimeFormat.format(now());
    }

    public static Date now() {
        return new Date();
    }
}
