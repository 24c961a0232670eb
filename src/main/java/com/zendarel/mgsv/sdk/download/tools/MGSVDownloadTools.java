/*
 * Helpers for handing off to other apps. checkPackInfo tests whether a package is installed,
 * startApp opens a fixed activity of an installed package with a deep link, and installApk passes
 * an apk file to the system installer. startBrowser opens a URL and pins the stock browser when no
 * default handler is set. parseLong converts text to a long, with zero as the fallback.
 */
package com.zendarel.mgsv.sdk.download.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zendarel.video.components.shareDish.net.LogUtil;

import java.io.File;
import java.net.URLEncoder;

public class MGSVDownloadTools {

    public static boolean checkPackInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves packageInfo null and yields false.
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.info(e.getMessage());
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean startApp(Context context, String packageName, String extraPackId) {
        boolean result = false;
        if (checkPackInfo(context, packageName)) {
            try {
                // extraPackId is form-encoded into the action parameter, so "a b&c" becomes
                // a+b%26c. A null id throws, is caught below, and leaves the result false.
                String uri = "miguvideo://miguvideo?action=" + URLEncoder.encode(extraPackId, "UTF-8");
                Intent startActivity = new Intent();
                // NEW_TASK lets the launch work from a context that is not an activity.
                startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity.setComponent(new ComponentName(packageName, "com.cmcc.valrerex.main.application.CompatibleMainActivity"));
                startActivity.setData(Uri.parse(uri));
                context.startActivity(startActivity);
                // True means startActivity returned without throwing, not that the target handled
                // the link.
                result = true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    public static void installApk(String path, Context context) {
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri fileUri = null;
            // From Android N, file URIs passed to other apps raise FileUriExposedException, so the
            // provider supplies a content URI and the installer is granted read permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(context.getApplicationContext(),  MGSVDownloadFileProvider.getAuthorities(context), file);
            } else {
                fileUri = Uri.fromFile(file);
            }

            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            // Any exception, such as a file outside the provider's configured paths, is printed,
            // and the install does not start.
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBrowser(Context context, String url) {
        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            final Uri content_url = Uri.parse(url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(content_url);
            // Uses the stock browser activity when the intent resolves to no default handler and that browser is installed.
            if (!hasPreferredApplication(context, intent) && checkPackInfo(context, "com.android.browser")) {
                // 如果没有默认浏览器 那么直接用系统浏览器
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            }
            // Failures are logged and swallowed, including the case where no activity handles the
            // URL.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.info(e.getMessage());
        }
    }

    /**
     * 判断是否存在默认的应用
     */
    public static boolean hasPreferredApplication(Context context, Intent browserIntent) {
        // With no default set, resolveActivity returns the system chooser owned by "android". With
        // no handler at all it returns null: there is no default either.
        String packageName = "android";
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return false;
        }
        String currentPackageName = resolveInfo.activityInfo.packageName;
        return !packageName.equals(currentPackageName);
    }

    /**
     * long数据类型转换，为空或解析失败时返回0
     */
    public static long parseLong(String longStr) {
        // Empty or null input returns 0 early. Unparsable text such as "12a" also ends at 0, while
        // "42" gives 42.
        long lon = 0;
        try {
            if (TextUtils.isEmpty(longStr)) {
                return lon;
            }
            lon = Long.parseLong(longStr);
        } catch (Exception e) {
            LogUtil.info(e.getMessage());
        }
        return lon;
    }
}
