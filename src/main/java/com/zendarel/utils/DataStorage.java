/*
 * Persists simple app state values in one private SharedPreferences file whose name includes the
 * package name. Each write commits synchronously. Missing keys read back as -1, an empty string or
 * false.
 */
package com.zendarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStorage {

	public static SharedPreferences getStateSP(Context context) {
		return context.getSharedPreferences("migu_ad_state_" + context.getPackageName(), 0);
	}

	public static void setParam(Context context, String key, long value) {
		// commit blocks until the value is written, and its success result is discarded.
		getStateSP(context).edit().putLong(key, value).commit();
	}

	public static void setParam(Context context, String key, String value) {
		getStateSP(context).edit().putString(key, value).commit();
	}

	public static void setParam(Context context, String key, boolean value) {
		getStateSP(context).edit().putBoolean(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		return getStateSP(context).getLong(key, -1);
	}

	public static String getString(Context context, String key) {
		return getStateSP(context).getString(key, "");
	}

	public static boolean getBoolean(Context context, String key) {
		return getStateSP(context).getBoolean(key, false);
	}

}
