/*
 * Checks at run time that the host app holds the permissions and declares the services and
 * activities the SDK needs, logging a developer message for the first missing item.
 */
package com.zendarel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class ManifestUtil {
	
	/**
	 * Permission set callers can hand to checkPermissions as the required list.
	 */
	public static String[] permissionArray = {
			"android.permission.INTERNET",
			"android.permission.ACCESS_NETWORK_STATE",
			"android.permission.READ_PHONE_STATE",
			"android.permission.ACCESS_WIFI_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	
	public static boolean checkPermissions(Context context, String[] permissionArray) {
		for (String permStr : permissionArray){
			// Stops at the first missing permission, so only that one is logged.
			if (!checkPermission(context, permStr)){
				Logger.e_dev("Ad_Android_SDK", permStr + " must be enabled in AndroidManifest.xml");
				return false;
			}
		}

		return true;
	}
	
	public static boolean checkPermission(Context context, String permissionString) {
		// Asks PackageManager whether the permission is granted to the app's own package.
		return context.getPackageManager().checkPermission(permissionString, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean checkService(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		PackageManager packageManager = context.getPackageManager();
		int contain = PackageManager.MATCH_DEFAULT_ONLY;
		// An explicit intent to cls resolves only when that service is declared; null means it is
		// not.
		ResolveInfo info = packageManager.resolveService(intent, contain);
		if (info == null) {
			Logger.e_dev("Ad_Android_SDK", "Can not found "+cls.toString()+", please set it in AndroidManifest.xml");
			return false;
		}

		return true;
	}

	public static boolean checkActivity(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		PackageManager packageManager = context.getPackageManager();
		int contain = PackageManager.MATCH_DEFAULT_ONLY;
		// Same check as checkService, for an activity.
		ResolveInfo info = packageManager.resolveActivity(intent, contain);
		if (info == null) {
			Logger.e_dev("Ad_Android_SDK", "Can not found "+cls.toString()+", please set it in AndroidManifest.xml");
			return false;
		}

		return true;
	}
}
