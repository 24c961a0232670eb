/*
 * Classifies the current connection from an Android NetworkInfo and converts IPv4 addresses
 * between dotted text and a long. getNetType and getNetworkClass both return the wifi label at
 * once for Wi-Fi, and otherwise need non-empty extra info. The first then matches carrier
 * access-point prefixes, and the second maps the numeric mobile subtype to 2g, 3g or 4g.
 * getNetSubType supplies the "name;code" string used for the LTE fallback, and isNetworkAvailable
 * checks two manifest permissions before it queries ConnectivityManager. Exceptions in the
 * classifiers are reported through CatchLog and turned into NET_UNKNOWN.
 */
package com.zendarel.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * ClassName: NetworkUtil <br/>
 * Function: 网络连接信息获取工具类 <br/>
 */
public class NetworkUtil {

	/**
	 * Returned by both classifiers on null input, empty extra info, an unmatched subtype or a
	 * caught exception.
	 */
	public static final String NET_UNKNOWN = "";

	public static final String NET_3GWAP = "3gwap";

	public static final String NET_UNIWAP = "uniwap";

	public static final String NET_WIFI = "wifi";

	public static final String NET_CMWAP = "cmwap";

	public static final String NET_CMNET = "cmnet";

	public static final String NET_CTWAP = "ctwap";

	public static final String NET_CTNET = "ctnet";

	public static final String NET_2G = "2g";

	public static final String NET_3G = "3g";

	public static final String NET_4G = "4g";

	/**
	 * 获取网络大类
	 *
	 * @param context
	 * @param info
	 * @return
	 */
	public static String getNetType(Context context, NetworkInfo info) {
		if(info == null)
			return NET_UNKNOWN;

		String netType = NET_UNKNOWN;
		try {
			//判断是否连接wifi
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = NET_WIFI;
				return netType;
			}

			// toLowerCase runs before the emptiness test, so null extra info throws here and the
			// catch below returns NET_UNKNOWN.
			String extraInfo = info.getExtraInfo().toLowerCase();
			String netSubType = getNetSubType(info);

			if(TextUtils.isEmpty(extraInfo))
				return NET_UNKNOWN;

			// Prefixes are tested in this order and the first hit wins; 3gwap and uniwap share one
			// label, so extra info "uniwap" yields "3gwap".
			if (extraInfo.startsWith(NET_3GWAP) || extraInfo.startsWith(NET_UNIWAP)) {
				netType = NET_3GWAP;
			} else if (extraInfo.startsWith(NET_CMWAP)) {
				netType = NET_CMWAP;
			} else if (extraInfo.startsWith(NET_CTWAP)) {
				netType = NET_CTWAP;
			} else if (extraInfo.startsWith(NET_CTNET)) {
				netType = NET_CTNET;
			} else if (extraInfo.startsWith(NET_CMNET)) {
				netType = NET_CMNET;
			} else {
				// Only an unrecognised access point reaches here: a subtype string such as
				// "LTE;13" gives 4g, while anything else returns the lower-cased extra info
				// itself, e.g. "internet".
				if (netSubType.contains("LTE")) { //4G
					netType = NET_4G;
				} else {
					netType = extraInfo;
				}
			}

		} catch (Exception e) {
			// Every catch in this class reports with the same category value 1.
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
			return NET_UNKNOWN;
		}
		return netType;
	}

	/**
	 * 获取当前网络连接类型:wifi、2g、3g
	 */
	public static String getNetworkClass(Context context, NetworkInfo info) {
		if(info == null)
			return NET_UNKNOWN;

		String networkClass = NET_UNKNOWN;
		try {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkClass = NET_WIFI;
				return networkClass;
			}

			String extraInfo = info.getExtraInfo().toLowerCase();
			getNetSubType(info);
			// The numeric subtype decides the class below; the subtype name is consulted only when
			// the switch has no matching case.
			int subType = info.getSubtype();
			String subTypeName = info.getSubtypeName();

			// A mobile connection without extra info returns NET_UNKNOWN even when its subtype
			// alone would have classified it.
			if(TextUtils.isEmpty(extraInfo))
				return NET_UNKNOWN;

			switch (subType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case 11:
					networkClass = NET_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					networkClass = NET_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkClass = NET_4G;
					break;
				default:
					// Names are compared ignoring case, so an unlisted code whose name is "wcdma"
					// still yields 3g; any other name gives NET_UNKNOWN.
					if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")) {
						networkClass = NET_3G;
					} else if (subTypeName.equalsIgnoreCase("CDMA2000")) {
						networkClass = NET_3G;
					} else {
						networkClass = NET_UNKNOWN;
					}
					break;
			}

		} catch (Exception e) {
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
			return NET_UNKNOWN;
		}
		return networkClass;
	}


	/***
	 * 判断网络是否可用，并且是否开通了INTERNET权限
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {

		//判断权限
		if (ManifestUtil.checkPermission(context, Manifest.permission.INTERNET)
				&& ManifestUtil.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			// Reached only when ManifestUtil reports both permissions; getActiveNetworkInfo gives
			// null when there is no active network, which counts as unavailable.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Both permissions must pass above to reach this check, which tests
			// isAvailable rather than isConnected.
			if (networkInfo != null && networkInfo.isAvailable())
				return true;
			else
				return false;
		} else {
			// Missing either permission logs this message and reports no network without touching
			// ConnectivityManager.
			Logger.e_dev("Ad_Android_SDK", "INTERNET and ACCESS_NETWORK_STATE permission must be enabled in AndroidManifest.xml");
			return false;
		}
	}


	/**
	 * 获得当前网络的制式类型，如 WCDMA,LTE,CMDA
	 *
	 * @param info
	 * @return
	 */
	public static String getNetSubType(NetworkInfo info) {
		if(info == null)
			return "";

		String extraInfo = "";
		try {
			// Wi-Fi has no mobile subtype, so it gets an empty string, as null input and caught
			// exceptions do.
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
				return "";
			// Concatenation turns a null subtype name into the text "null"; the result has the
			// form name;code, e.g. "LTE;13".
			extraInfo = "" + info.getSubtypeName();
			extraInfo = extraInfo + ";" + info.getSubtype();
		} catch (Exception e) {
			CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
			extraInfo = "";
		}
		return extraInfo;
	}

	/**
	 * 将IP地址转换为HTTP协议传输的网络字符序列
	 * @param ipAddress IP地址字符串
	 * @return
	 */
	public static long ip2int(String ipAddress) {
		// Parts past the fourth are ignored; fewer than four throw ArrayIndexOutOfBoundsException,
		// and non-numeric parts throw NumberFormatException.
		String[] ips = ipAddress.split("\\.");
		long ip = Long.valueOf(ips[0])<<24 | Long.valueOf(ips[1])<<16 | Long.valueOf(ips[2])<<8 | Long.valueOf(ips[3]);
		return ip;
	}

	/**
	 * 将HTTP协议传输的网络字符序列转换为IP地址
	 * @param ipAddress HTTP协议传输的网络字符序列
	 * @return
	 */
	public static String int2ip(long ipAddress) {
		String ip = (ipAddress&0xFF) + "."
				+ ((ipAddress>>8)& 0xFF) + "."
				+ ((ipAddress>>16)& 0xFF) + "."
				+ ((ipAddress>>24)& 0xFF);
		return ip;
	}
}
