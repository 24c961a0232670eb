/*
 * Entry point for SDK start-up. It loads the native library and initialises ModuleLoader once,
 * guarded by a static success flag, forwards crash-reporting setup to CrashAgent and delegates
 * module loading to ModuleLoader. It also keeps global settings in static fields (the AndroidX
 * flag, an app class loader and the EnvConst URLs), so these must be set before the code that
 * reads them runs.
 */
package com.zendarel.unionsdk.api;

import android.app.Application;
import android.content.Context;

import com.zendarel.uem.crash.CrashAgent;
import com.zendarel.unionsdk.api.run.DebugLog;
import com.zendarel.unionsdk.api.run.ModuleLoader;
import com.zendarel.unionsdk.consts.EnvConst;

import java.util.Calendar;
import java.util.Map;

public class InitMonkeySdk {
	public static String UNION_TAG = "Monkey";
	private static AndroidXFlag ADX_FLAG = AndroidXFlag.UNKNOW;
	private static boolean FLAG_SO_LOAD_SUCCESS = false;
	private static ClassLoader mAppClassLoader;

	/**
	 * Synchronized on this class, so concurrent calls through here can't both run the file read
	 * and the device query; AndroidIdHelper itself takes no lock.
	 */
	public static synchronized String getAndroidId(Context app) {
		return AndroidIdHelper.loadAndroidId(app);
	}
	
	public static ClassLoader getAppClassLoader(){
    	return mAppClassLoader;
    }

	public static void initParams(Context context, Map map) {
		if (map != null) {
			// The cast sits outside the try, so a context that is not an Application throws
			// ClassCastException to the caller.
			Application app = (Application) context;
			String amberKey = (String) map.get(KeyConstants.AMBER_KEY);
			String qd = (String) map.get(KeyConstants.APP_CHANNEL);
			String appPrivateData = (String) map
					.get(KeyConstants.APP_PRIVATE_DATA);
			try {
				boolean isPrivateData = AppPrivateDataFlag.YES.equals(appPrivateData);
				CrashAgent.init(app, amberKey, qd, isPrivateData);
			}catch (Throwable t) {
				// Any Throwable from the four-argument init, linkage errors included, falls back
				// to the three-argument form, which drops the private-data flag.
				try { //回退到三参数的 init
					CrashAgent.init(app, amberKey, qd);
					DebugLog.log(UNION_TAG, "initParams Throwable:" + t.getMessage());
				} catch (Throwable t2) {
					DebugLog.log(UNION_TAG, "initParams Throwable:" + t2.getMessage());
				}
			}
		}
	}

	public static boolean isAndroidX() {
		// A YES or NO flag set by loadInit returns at once; with UNKNOW the class probe runs on
		// every call because its result is not stored.
		if (ADX_FLAG == AndroidXFlag.NO) {
			return false;
		} else if (ADX_FLAG == AndroidXFlag.YES) {
			return true;
		}
		try {
			Class.forName("androidx.core.app.ActivityCompat");
			DebugLog.log(UNION_TAG,
					"Class.forName(\"androidx.core.app.ActivityCompat\")==null");
			return true;
		} catch (Throwable cfe) {
			DebugLog.log(UNION_TAG, "ClassNotFoundException e");
		}
		return false;
	}

	/**
	 * 加载只兼容support和androidx
	 * 
	 * @param context
	 * @param flag
	 *            目标应用使用的是否是androidx
	 */
	public static boolean loadInit(Context context, AndroidXFlag flag) {
		try {
			ADX_FLAG = flag;
			long currTime = Calendar.getInstance().getTimeInMillis();
			// The flag is set only after both the library load and ModuleLoader.init complete, so
			// a failure lets the next call retry. UnsatisfiedLinkError is an Error, not an
			// Exception, so it passes through this catch to the caller.
			if (!FLAG_SO_LOAD_SUCCESS) {
				DebugLog.log(UNION_TAG, "-------------monkey burn-----------", true);
				System.loadLibrary("mgunion");
				DebugLog.log(UNION_TAG, "-------------kid monkey-----------", true);
				DebugLog.log("TIME_TEST", Calendar.getInstance()
						.getTimeInMillis()
						- currTime + "");
				ModuleLoader.init(context);
				FLAG_SO_LOAD_SUCCESS = true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 加载只兼容support和androidx
	 * 
	 * @param context
	 */
	public static boolean loadInit(Context context) {
		try {
			if (!FLAG_SO_LOAD_SUCCESS) {
				long currTime = Calendar.getInstance().getTimeInMillis();
				DebugLog.log(UNION_TAG, "-------------monkey burn-----------", true);
				System.loadLibrary("mgunion");
				DebugLog.log(UNION_TAG, "-------------kid monkey-----------", true);
				DebugLog.log("TIME_TEST", Calendar.getInstance()
						.getTimeInMillis()
						- currTime + "");

				ModuleLoader.init(context);
				FLAG_SO_LOAD_SUCCESS = true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean loadPush(Context context) {
		return ModuleLoader.loadPush(context);
	}

	public static boolean loadAmber(Context context) {
		return ModuleLoader.loadAmber(context);
	}

	public static boolean loadAmberExt(Context context) {
		// Sets the same flag without running ModuleLoader.init, so a later loadInit skips both
		// steps.
		if (!FLAG_SO_LOAD_SUCCESS) {
			System.loadLibrary("mgunion");
			FLAG_SO_LOAD_SUCCESS = true;
		}
		return ModuleLoader.loadAmber(context);
	}

	public static boolean loadShell(Context context) {
		return ModuleLoader.loadShell(context);
	}
	
	public static boolean loadFeedback(Context context) {
		return ModuleLoader.loadFeedback(context);
	}

	
    /** 切换服务器 **/
	public static void switchEnv(String envUrl, String envDownloadUrl) {
        EnvConst.URL_COMMON = envUrl;
        EnvConst.URL_DOWNLOAD = envDownloadUrl;
    }

    public static void setAppClassLoader(ClassLoader pAppClassLoader) {
        mAppClassLoader = pAppClassLoader;
    }
}
