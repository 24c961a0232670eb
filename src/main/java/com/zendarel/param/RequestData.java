/*
 * Gathers device, app, network and display facts and packs them into one JSONObject for ad
 * requests. setContext stores the application context that packData uses, and packData calls each
 * getter in turn and puts the result under the matching KEY_ constant. The user agent, OAID and
 * app version are written to the "android_sdk" shared preferences by the init and set methods and
 * read back by getters, so those fields stay empty until the writers have run. The static
 * mUserAgent is shared state between the user-agent methods and getDeviceType. Most getters catch
 * their failures, report them through CatchLog and return a default value.
 */
package com.zendarel.param;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.zendarel.MIGUVersion;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 */
public class RequestData
{
	/**
	 * Stays null until setContext runs; while it is null packData returns null instead of an
	 * object.
	 */
	private static Context mContext;

	/**
	 * 设置上下文
	 */
	public static final void setContext(Context context)
	{
		// Keeps the application context rather than the caller's, so a short-lived Activity passed
		// in is not held by this static field; a null argument throws NullPointerException here.
		mContext = context.getApplicationContext();
	}

	/** 服务器端协议版本标识 **/
	public static final String KEY_PROTOCOL_VER = "X-Protocol-Ver";

	/** JS调用Native **/
	public static final String KEY_JS_CALL_NATIVE = "js_call_native";
	
	/** 设备类型标识 **/
	public static final String KEY_DEVICE_TYPE = "devicetype";

	/** 操作系统标识 **/
	public static final String KEY_OS = "os";

	/** 操作系统版本号标识 **/
	public static final String KEY_OSV = "osv";

	/** IP标识 **/
	public static final String KEY_IP = "ip";

	/** 时间标识 **/
	public static final String KEY_TS = "ts";

	/** USERAGENT标识 **/
	public static final String KEY_UA = "ua";

	/** 设备宽度 **/
	public static final String KEY_DVW = "dvw";

	/** 设备高度 **/
	public static final String KEY_DVH = "dvh";

	/** 屏幕密度 **/
	public static final String KEY_DEN = "density";

	/** 设备屏幕方向 **/
	public static final String KEY_ORIENTATION = "orientation";

	/** OPEN UDID **/
	public static final String KEY_OPEN_UDID = "openudid";

	/** ANDROID ID **/
	public static final String KEY_ANDROID_ID = "adid";

	public static final String KEY_ADH = "adh";

	/** mac地址 **/
	public static final String KEY_MAC = "mac";
	
	/** OAID **/
	public static final String KEY_OAID = "oaid";

	/** idfa标识 **/
	public static final String KEY_IDFA = "idfa";

	/** AAID **/
	public static final String KEY_AAID = "aaid";

	/** 用户唯一标识 **/
	public static final String KEY_DUID = "duid";

	/** IMEI标识 **/
	public static final String KEY_IMEI = "imei";

	/** 应用名称 **/
	public static final String KEY_APP_NAME = "appname";

	/** 应用包名 **/
	public static final String KEY_PKG_NAME = "pkgname";

	/** 运营商信息 **/
	public static final String KEY_OPR = "operator";

	/** 网络状态 **/
	public static final String KEY_NET = "net";

	/** 应用ID **/
	public static final String KEY_APPID = "appid";

	/** 运营商编码 **/
	public static final String KEY_MKT = "mkt";

	/** 应用编码 **/
	public static final String KEY_MKT_SN = "mkt_sn";

	/** 分发渠道 **/
	public static final String KEY_MKT_CAT = "mkt_cat";

	/** 应用TAG **/
	public static final String KEY_MKT_TAG = "mkt_tag";

	/** location loc,cell **/
	public static final String KEY_GEO = "geo";

	/** 广告位ID **/
	public static final String KEY_AD_UNIT_ID = "adunitid";
	
	/** 应用版本号 **/
	public static final String KEY_APP_VER = "appver"; 
	
	/** 是否充电中 **/
	public static final String KEY_CHARGING = "charging";
	
	/** 设备生产商 **/
	public static final String KEY_VENDOR = "vendor";
	
	/** 设备型号 **/
	public static final String KEY_MDL = "model";
	
	public static final String KEY_ADW = "adw";

	/** 广告信息加密标识符 **/
	public static final String KEY_ENCRYPTION = "";
	
	public static final String KEY_ISBOOT = "isboot";

	/** SDK版本 **/
	public static final String KEY_SDK_VER = "version";
	
	/** 语言 **/
	public static final String KEY_LAN = "lan";
	
	/** 越狱 **/
	public static final String KEY_BRK = "brk";
	
	/** SSID **/
	public static final String KEY_SSID = "ssid";
	


	/**
	 * Reads the app key from the manifest meta-data and returns it trimmed with every single quote
	 * removed, or "" when it is absent. For example, a stored value of " 'abc' " becomes "abc".
	 */
	public static String getAppid(Context context)
	{
		String appId = "";

		try
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			if (ai != null && ai.metaData != null)
			{
				// get returns an Object; when the key is absent it is null, the toString call
				// throws, and the catch below reports it at level 1 and "" is returned.
				appId = ai.metaData.get("MIGU_APPKEY_AD").toString();

				if (!TextUtils.isEmpty(appId))
				{
					appId = appId.trim();

					if (appId.contains("'"))
					{
						appId = appId.replace("'", "");
					}
				}
			}

			// Also reached when the value was only whitespace or quotes, since trimming and
			// stripping can leave it empty; this case is reported at level 2.
			if (TextUtils.isEmpty(appId))
			{
				String ew = "Can not find MIGU_APPKEY_AD meta-data from AndroidManifest.xml.";

				CatchLog.sendDeviceInfoCatch(ew, 2);
				Logger.e_dev("Ad_Android_SDK", ew);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}

		return appId;
	}
	
	/**
	 * Writes the OAID under "oaid" in the private "android_sdk" preferences, which getOAID and
	 * packData read; commit writes synchronously.
	 */
	public static void initOAID(Context context, String oaid)
	{
		try
		{
			SharedPreferences settings = context.getSharedPreferences("android_sdk", 0);

			Editor e = settings.edit();
			e.putString("oaid", oaid);
			e.commit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			CatchLog.sendDeviceInfoCatch(ex.getMessage(), 1);
		}
	}
	
	/**
	 * Returns "" until initOAID has stored a value.
	 */
	public static String getOAID(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("android_sdk", 0);
		String ua = settings.getString("oaid", "");

		return ua;
	}

	/**
	 * Classifies the device from the cached mUserAgent: "-1" when that is empty or lacks
	 * "Android", "0" for a phone, and "1" only when the agent has "Android" but not "Mobile" and
	 * isTablet is true. The result depends on mUserAgent having been set earlier by initUserAgent,
	 * setUserAgent or getUserAgent.
	 */
	public static String getDeviceType(Context context)
	{
		String deviceType = "-1"; // 表示未知设备
		
		if (TextUtils.isEmpty(mUserAgent))
		{
			Logger.w_dev("Ad_Android_SDK", "invalid user agent!");

			return deviceType;
		}
		else
		{
			// For example, an agent containing both "Android" and "Mobile" is "0" without any
			// screen check; one with "Android" alone goes on to the screen size test.
			if (mUserAgent.contains("Mobile") && mUserAgent.contains("Android"))
			{
				deviceType = "0";// 手机
			}
			else if (mUserAgent.contains("Android"))
			{
				deviceType = "0";// android设备归为手机一类
				
				if (isTablet(context))
				{
					deviceType = "1";// pad
				}
			}
		}

		return deviceType;
	}

	/**
	 * 判断是否为平板
	 * 
	 * @param c
	 *            上下文
	 * @return 布尔值
	 */
	public static boolean isTablet(Context c)
	{
		boolean b = false;
		try
		{
			// The size bits of screenLayout are masked out and compared, so both LARGE and XLARGE
			// count as a tablet, while SMALL and NORMAL do not.
			b = ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		}
		catch (Exception e)
		{
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}
		return b;
	}

	/**
	 * Width in pixels from the current display metrics, or 0 if reading them throws.
	 */
	public static int getDVW(Context context) // 设备屏幕宽
	{
		int width = 0;

		try
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			width = dm.widthPixels;
		}
		catch (Exception e)
		{

		}

		return width;
	}

	/**
	 * Height in pixels from the current display metrics, or 0 if reading them throws.
	 */
	public static int getDVH(Context context) // 设备屏幕高
	{
		int height = 0;
		try
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			height = dm.heightPixels;
		}
		catch (Exception e)
		{

		}
		return height;
	}

	/**
	 * Returns the dots-per-inch bucket as text; unlike the width and height getters there is no
	 * try, so a failure reaches the caller.
	 */
	public static String getDensity(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return String.valueOf(dm.densityDpi);
	}

	/**
	 * Returns "0" only for portrait; landscape and any other reported value give "1".
	 */
	public static String getOrientation(Context context)
	{
		String orientation = "0";

		int o = context.getResources().getConfiguration().orientation;

		// 0竖,1横
		if (o == Configuration.ORIENTATION_PORTRAIT)
		{
			orientation = "0";
		}
		else
		{
			orientation = "1";
		}

		return orientation;
	}

	/**
	 * Returns "true" when the battery is charging or full, otherwise "false", including when the
	 * status cannot be read.
	 */
	public static String getCharging(Context context)
	{
		boolean charging = false;

		try
		{
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver only returns the last sticky battery broadcast without
			// subscribing; if that Intent is null, the NullPointerException below is caught and
			// "false" results.
			Intent batteryStatus = context.registerReceiver(null, ifilter);

			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

			charging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
		}
		catch (Exception e)
		{
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}

		return charging + "";
	}

	public static String getOS()
	{
		return "Android";
	}

	public static String getOSV()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	public static long getTS()
	{
		return System.currentTimeMillis();
	}

	public static String getOpenUDID(Context context)
	{
		return "";
	}

	/**
	 * 获取ANDROID ID
	 */
	public static String getAndroidID(Context context)
	{
		String androidID = "";
		try
		{
			androidID = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		}
		catch (Exception ex)
		{
			CatchLog.sendDeviceInfoCatch(ex.getMessage(), 1);
		}
		return androidID;
	}

	public static String getIDFA(Context context)
	{
		return "";
	}

	/**
	 * Returns the four-letter text "null", not a null reference, so packData puts that string into
	 * the JSON.
	 */
	public static String getAAID(Context context)
	{
		String aaid = "null";

		return aaid;
	}

	public static String getDUID()
	{
		return "";
	}

	/**
	 * Any exception, such as a missing phone-state permission, is reported and treated as no
	 * value; a null or empty id is returned as "".
	 */
	public static String getIMEI(Context context)
	{
		String imei = null;
		
		try
		{
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = mTelephonyMgr.getDeviceId();
		}
		catch (Exception e)
		{
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}

		if (TextUtils.isEmpty(imei))
		{
			return "";
		}

		return imei;
	}

	/**
	 * Only NameNotFoundException is caught here, so other runtime failures reach the caller.
	 */
	public static String getAppName(Context context)
	{
		String appName = "";
		try
		{
			PackageManager packageManager = context.getPackageManager();
			appName = packageManager.getApplicationInfo(context.getPackageName(), 0).loadLabel(packageManager).toString();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}
		
		return appName;
	}

	public static String getPackageName(Context context)
	{
		String pkgName = "";
		try
		{
			pkgName = context.getPackageName();
		}
		catch (Exception e)
		{
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}
		return pkgName;
	}

	/**
	 * Returns the network operator name, replacing it with a carrier name when it contains one of
	 * the listed codes; other names pass unchanged, and a null or empty name gives "".
	 */
	public static String getOPR(Context context)
	{
		String carrier = "";

		try
		{
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			String operatorName = tm.getNetworkOperatorName();

			if (!TextUtils.isEmpty(operatorName))
			{
				// The three codes are checked first and map to the same name; a name containing
				// none of the codes falls through all branches unchanged.
				if (operatorName.contains("46000") || operatorName.contains("46002") || operatorName.contains("46007"))
				{
					operatorName = "CHINA MOBILE";
				}
				else if (operatorName.contains("46001"))
				{
					operatorName = "China Unicom";
				}
				else if (operatorName.contains("46003"))
				{
					operatorName = "China Telecom";
				}

				carrier = operatorName;
			}
		}
		catch (Exception e)
		{
			Logger.d("Ad_Android_SDK", "Get carrier failed. ", e);
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}

		return carrier;
	}

	public static String getMKT(Context context)
	{
		return "2";
	}

	public static String getMKTApp(Context context)
	{
		return "";
	}

	public static String getMKTTag(Context context)
	{
		return "";
	}

	public static String getMKTCat(Context context)
	{
		return "";
	}

	/**
	 * Maps the label from NetworkUtil.getNetType to a code: wifi "2", 2g or the listed access
	 * names "4", 3g or its names "5", 4g "6", anything else "0". A null context or no active
	 * network also gives "0"; packData uses getNetClass instead.
	 */
	public static String getNetType(Context context)
	{
		String netType = "0";

		try
		{
			if (context != null)
			{
				ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo net = conManager.getActiveNetworkInfo();

				if (net == null)
				{
					return netType;
				}

				netType = NetworkUtil.getNetType(context, net);

				// Wifi is tested first, so a label that contained both wifi and a generation would
				// be coded "2".
				if (netType.contains("wifi")) // 0 移动网络，未知，手机端
				{
					netType = "2"; // 局域网
				}
				else if (netType.contains("2g") || netType.contains("cmnet") || netType.contains("cmwap"))
				{
					netType = "4";
				}
				else if (netType.contains("3g") || netType.contains("ctnet") || netType.contains("ctwap"))
				{
					netType = "5";
				}
				else if (netType.contains("4g"))
				{
					netType = "6";
				}
				else
				{
					netType = "0";
				}
			}
		}
		catch (Exception e)
		{
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}

		return netType;
	}

	/**
	 * Same coding as getNetType but from NetworkUtil.getNetworkClass, matching only wifi, 2g, 3g
	 * and 4g. With a null context networkClass stays "" and falls through to "0".
	 */
	public static String getNetClass(Context context)
	{
		try
		{
			String networkClass = "";

			if (context != null)
			{
				ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo net = conManager.getActiveNetworkInfo();

				if (net == null)
				{
					return "0";
				}

				networkClass = NetworkUtil.getNetworkClass(context, net);
			}

			if (networkClass.contains("wifi")) // 0 移动网络，未知，手机端
			{
				return "2"; // 局域网
			}
			else if (networkClass.contains("2g"))
			{
				return "4";
			}
			else if (networkClass.contains("3g"))
			{
				return "5";
			}
			else if (networkClass.contains("4g"))
			{
				return "6";
			}
			else
			{
				return "0";
			}
		}
		catch (Exception e)
		{
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}

		return "0";
	}

	/**
	 * USER AGENT
	 */
	public static String mUserAgent = "";

	/**
	 * Reads the default browser user agent from a newly created WebView, caches it in mUserAgent
	 * and stores it under "useragent". If creating the WebView throws, the exception is caught and
	 * mUserAgent keeps its previous value.
	 */
	public static final void initUserAgent(Context context)
	{
		try
		{
			long current = System.currentTimeMillis();
			WebView mWeb = null;

			mWeb = new WebView(context);

			mUserAgent = mWeb.getSettings().getUserAgentString();

			SharedPreferences settings = context.getSharedPreferences("android_sdk", 0);
			Editor e = settings.edit();
			e.putString("useragent", mUserAgent);
			e.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}
	}
	
	/**
	 * Stores the caller-supplied version under "appVer", which getVersion returns ahead of the
	 * package versionName.
	 */
	public static final void initUserAppVer(Context context, String appVer)
	{
		try
		{
			SharedPreferences settings = context.getSharedPreferences("android_sdk", 0);
			Editor e = settings.edit();
			e.putString("appVer" , appVer);
			e.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}
	}

	/**
	 * An empty ua falls back to the WebView default; there is no try here, so a WebView failure
	 * reaches the caller. apply writes the preference asynchronously, unlike the commit calls
	 * elsewhere.
	 */
	public static void setUserAgent(Context context, String ua)
	{
		if (TextUtils.isEmpty(ua))
		{
			mUserAgent = new WebView(context).getSettings().getUserAgentString();
		}
		else
		{
			mUserAgent = ua;
		}

		SharedPreferences settings = context.getSharedPreferences("android_sdk", 0);
		Editor e = settings.edit();
		e.putString("useragent", mUserAgent);
		e.apply();
	}

	/**
	 * Builds a WebView only to read its default agent and touches neither mUserAgent nor the
	 * preferences; returns "" on failure.
	 */
	public static String getDefaultUserAgent(Context c)
	{
		String temp = "";

		try
		{
			temp = new WebView(c).getSettings().getUserAgentString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * Reloads the stored agent and overwrites mUserAgent with it, so calling this before any agent
	 * was stored resets mUserAgent to "".
	 */
	public static String getUserAgent(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("android_sdk", 0);
		String ua = settings.getString("useragent", "");

		mUserAgent = ua;

		return ua;
	}

	public static String getMDL()
	{
		return android.os.Build.MODEL;
	}
	
	public static String getMFR(Context context)
	{
		return android.os.Build.MANUFACTURER;
	}

	public static String getIP(Context context)
	{
		return "";
	}

	public static String getBreak(Context context)
	{
		return "";
	}

	public static String getPosition(Context context)
	{
		return "loc";
	}

	public static String getProtocolVersion()
	{
		return "2.1";
	}
	
	public static String getSdkVersion()
	{
		return MIGUVersion.getVersion();
	}
	
	/**
	 * Joins language and country with a hyphen, for example "zh" and "CN" give "zh-CN"; an empty
	 * country gives "zh-".
	 */
	public static String getLan(Context context)
	{
	
		Locale locale = context.getResources().getConfiguration().locale;
		return locale != null ? locale.getLanguage() + "-" + locale.getCountry() : "";
	}
	
	/**
	 * Returns the connected Wi-Fi name with all double quotes removed, so a reported "\"Home\""
	 * becomes Home; a null or empty name, or any exception, leaves "".
	 */
	public static String getSSID(Context context) 
	{
        String ssid = "";
		try {
	        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	        if (wifiManager != null) {
	        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	            if (wifiInfo != null) {
	                ssid = wifiInfo.getSSID();
	            }
	        }
        	if (!TextUtils.isEmpty(ssid)) 
        		ssid = ssid.replaceAll("\"", "");
        	else
        		ssid = "";
		} catch (Exception e) {
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
		}

        return ssid;
    }
	

	/**
	 * Returns 0 when there is no active network or it is unavailable, 1 for Ethernet, 2 for Wi-Fi,
	 * and 0 for any other type.
	 */
	private static int getNetMode(Context context)
	{
		// 1为有线网络，2为wifi网络
		int netType = 0;

		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo == null)
		{
			return netType;
		}
		
		if (!networkInfo.isAvailable()) // 连接不可用
		{
			netType = 0;
		}
		else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
		{
			netType = 1; // 有线网络
		}
		else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			netType = 2; // 局域网
		}

		return netType;
	}

	private static final String HASH_ALGORITHM_MD5 = "MD5";

	/**
	 * Hashes each char's low 8 bits, not an encoded byte form, so text made only of chars up to
	 * 0xFF hashes like its Latin-1 bytes. Returns 32 lowercase hex characters, or "" on any
	 * failure, including a null argument.
	 */
	public static synchronized String MD5(String s)
	{
		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM_MD5);
			char[] cs = s.toCharArray();

			byte[] b = new byte[cs.length];
			for (int i = 0; i < cs.length; i++)
			{
				b[i] = (byte) cs[i];
			}

			byte[] result = messageDigest.digest(b);

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < result.length; i++)
			{

				// Bytes below 0x10 get a leading zero so every byte takes two characters; for
				// example 0x0a becomes "0a" rather than "a".
				if ((result[i] & 0xFF) < 0x10)
				{
					sb.append("0");
				}
				sb.append(Integer.toHexString(result[i] & 0xFF));

			}

			return sb.toString();
		}
		catch (Exception ex)
		{
			CatchLog.sendDeviceInfoCatch(ex.getMessage(), 1);
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns lowercase hex, or null
	 * if MD5 is unavailable; for ASCII-only input the result matches MD5 above.
	 */
	public static String md5(String string)
	{
		byte[] hash;
		try
		{
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		}
		catch (NoSuchAlgorithmException e)
		{
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
			return null;
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : hash)
		{
			// Shifting a signed byte sign-extends it, and the mask keeps only the high nibble; for
			// example 0xF0 (-16) shifts to -1, masks to 15 and yields "f", then the low nibble
			// yields "0".
			int i = b >> 4 & 0xf;
			hex.append(Integer.toHexString(i));
			hex.append(Integer.toHexString(b & 0xf));
		}
		return hex.toString();
	}

	/**
	 * Reads the whole stream as text in the platform default charset, 2048 chars at a time until
	 * read returns -1. The streams are not closed here, so the caller remains responsible for
	 * closing in.
	 */
	public static String readStreamToString(InputStream in) throws IOException
	{
		String read;
		BufferedInputStream bis = new BufferedInputStream(in);
		InputStreamReader isr = new InputStreamReader(bis);
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[2048];

		while (true)
		{
			int numChars = isr.read(buffer);
			if (numChars == -1)
			{
				break;
			}

			sb.append(buffer, 0, numChars);
		}

		read = sb.toString();

		return read;
	}

	/**
	 * Prefers the version stored by initUserAppVer, then the installed package versionName, and
	 * returns "1.0" if any step throws.
	 */
	public static String getVersion(Context context)
	{
		try
		{
			SharedPreferences sp = context.getSharedPreferences("android_sdk", 0);
			String version = sp.getString("appVer", "");
			
			if (!TextUtils.isEmpty(version)) 
				return version;
			
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			return packageInfo.versionName;
		}
		catch (Exception e)
		{
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
			e.printStackTrace();
			return "1.0";
		}
	}


	/**
	 * Builds the request object from mContext, or returns null when setContext was never called.
	 * The keys are put in the order below; if a put throws, the object built so far is returned
	 * without the remaining keys.
	 */
	public static JSONObject packData()
	{
		JSONObject object = null;

		if (mContext != null)
		{
			try
			{
				// 最小属性必备项
				object = new JSONObject();

				// 协议版本
				object.put(KEY_PROTOCOL_VER, getProtocolVersion());

				// getDeviceType reads mUserAgent, which is refreshed only later in this method by
				// getUserAgent, so the first call in a process sees whatever an earlier user-agent
				// call left.
				setOptionParam(object, KEY_DEVICE_TYPE, getDeviceType(mContext)); // 设备类型
				object.put(KEY_OS, getOS()); // 操作系统标识
				object.put(KEY_OSV, getOSV()); // 操作系统版本号
				object.put(KEY_OPEN_UDID, getOpenUDID(mContext)); // OPEN UDID
				object.put(KEY_ANDROID_ID, getAndroidID(mContext)); // ANDROID ID
				object.put(KEY_OAID, getOAID(mContext)); // OAID
				object.put(KEY_IMEI, getIMEI(mContext)); // IMEI
				object.put(KEY_IDFA, getIDFA(mContext)); // IDFA
				object.put(KEY_AAID, getAAID(mContext)); // AAID
				object.put(KEY_DUID, getDUID()); // 用户唯一标识
				object.put(KEY_APP_NAME, getAppName(mContext)); // 应用名称
				object.put(KEY_PKG_NAME, getPackageName(mContext)); // 包名
				object.put(KEY_MKT, getMKT(mContext)); // 运营商编码
				object.put(KEY_MKT_SN, getMKTApp(mContext)); // 应用编码
				object.put(KEY_MKT_CAT, getMKTCat(mContext)); // 分发渠道
				object.put(KEY_MKT_TAG, getMKTTag(mContext)); // 应用TAG
				object.put(KEY_OPR, getOPR(mContext)); // 运营商
				object.put(KEY_NET, getNetClass(mContext)); // 网络状态
				// Also replaces mUserAgent with the stored value, which the next packData call
				// then uses for the device type.
				object.put(KEY_UA, getUserAgent(mContext)); // 设备UA信息
				// getIP returns "", and setOptionParam skips empty values, so the ip key is left
				// out of the object.
				setOptionParam(object, KEY_IP, getIP(mContext)); // IP
				object.put(KEY_TS, getTS()); // 时间
				object.put(KEY_DVW, String.valueOf(getDVW(mContext))); // 设备屏幕宽
				object.put(KEY_DVH, String.valueOf(getDVH(mContext))); // 设备屏幕高
				object.put(KEY_DEN, getDensity(mContext)); // 屏幕密度
				object.put(KEY_ORIENTATION, getOrientation(mContext)); // 设备屏幕方向
				object.put(KEY_VENDOR, getMFR(mContext)); // 生产商
				object.put(KEY_MDL, getMDL()); // 设备型号
				object.put(KEY_SDK_VER, getSdkVersion()); // SDK版本
				object.put(KEY_LAN, getLan(mContext)); // 语言
				object.put(KEY_BRK, getBreak(mContext)); // 越狱
				object.put(KEY_SSID, getSSID(mContext)); // SSID
				object.put(KEY_APP_VER, getVersion(mContext)); // 应用版本
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Logger.e("Ad_Android_SDK", e.getMessage());
				CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
			}

			return object;
		}

		try
		{
			// The exception is thrown and caught on the spot so the missing context is printed and
			// reported before null is returned.
			throw new Exception("Ad_Android_SDK context is null");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
			return null;
		}
	}

	/**
	 * Puts the pair only when value is non-empty, so a null or "" value leaves the key absent
	 * rather than empty; a JSONException from the put is reported and swallowed.
	 */
	private static void setOptionParam(JSONObject parentObject, String key, String value)
	{
		if (!TextUtils.isEmpty(value))
		{
			try
			{
				parentObject.put(key, value);
			}
			catch (JSONException e)
			{
				CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
				e.printStackTrace();
			}
		}
	}
}
