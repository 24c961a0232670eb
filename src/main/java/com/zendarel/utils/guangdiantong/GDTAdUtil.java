/*
 * Helpers for ad tracking URLs carrying the marker "migu_gdt=": they detect the marker in a string
 * or JSON array, strip it, or strip it and append a click id. They also fill size and click-point
 * macros, set acttype to 1 in redirect URLs, and read query parameters and a bit flag. No state is
 * kept, and the array helpers return new arrays.
 */
package com.zendarel.utils.guangdiantong;

import android.net.Uri;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 结合广点通sdk进行的一些附加参数处理
 */
public final class GDTAdUtil {

	private static final String TAG = "GDTAdUtil";
	
	/**
	 * An element that getString cannot read is logged and skipped, so scanning goes on; only a
	 * marked element returns true.
	 */
	public static final boolean haveGDTFlag(JSONArray display) {
		if (display != null && display.length() > 0) {
			int length = display.length();
			for (int i = 0; i < length; i++) {
				try {
					String str = display.getString(i);
					if (str.contains("migu_gdt="))
						return true;

				} catch (JSONException e) {
					e.printStackTrace();
					CatchLog.sendLog(1, TAG+e.getMessage(), null);
				}
			}
		}
		return false;
	}
	
	public static final boolean haveGDTFlag(String str) {
		//如果包含转换代码
		if(str != null && str.contains("migu_gdt="))
		{
			return true;
		}
		return false;
	}

	/**
	 * The placeholders hold no regex metacharacters, so replaceAll matches them literally and
	 * replaces every copy; e.g. "w=__WIDTH__" with width 320 becomes "w=320".
	 */
	public static final String replaceGDTMacros(String url, int width, int height, int downX, int downY, int upX, int upY) {
		String retUrl = url
				.replaceAll("__WIDTH__", width + "")
				.replaceAll("__HEIGHT__", height + "")
				.replaceAll("IT_CLK_PNT_DOWN_X", downX+"")
				.replaceAll("IT_CLK_PNT_DOWN_Y", downY+"")
				.replaceAll("IT_CLK_PNT_UP_X", upX+"")
				.replaceAll("IT_CLK_PNT_UP_Y", upY+"");
		Logger.w_dev("Ad_Android_SDK", "url===" + retUrl);
		return retUrl;
	}

	public static final String removeGDTFlag(String str)
	{
		return str.replace("migu_gdt=","");
	}

	/**
	 * An element that cannot be read ends the copy, and only the elements before it are returned.
	 */
	public static JSONArray removeGDTFlags(JSONArray display)
	{
		JSONArray newConversion = new JSONArray();
		if (display != null && display.length() > 0) {
			int length = display.length();
			for (int i = 0; i < length; i++) {
				try {
					String str = display.getString(i);
					if (str.contains("migu_gdt="))
						str = str.replace("migu_gdt=","");

					newConversion.put(str);
				} catch (JSONException e) {
					e.printStackTrace();
					CatchLog.sendLog(1, TAG+e.getMessage(), null);
					return newConversion;
				}
			}
		}
		return newConversion;
	}
	public static String getUriParam(String uri,String param)
	{
		return Uri.parse(uri).getQueryParameter(param);
	}

	/**
	 * A null or empty clickid yields an empty array. Otherwise, e.g. "c?migu_gdt=a=1" with clickid
	 * "77" becomes "c?a=1&clickid=77", and unmarked elements are copied as they are.
	 */
	public static JSONArray handleJsonArray(JSONArray display,String clickid)
	{
		JSONArray newDisplay = new JSONArray();
		if (display != null && display.length() > 0&&!TextUtils.isEmpty(clickid)) {
			int length = display.length();
			for (int i = 0; i < length; i++) {
				try {
					String str = display.getString(i);
					if (str.contains("migu_gdt="))
						str = str.replace("migu_gdt=","")+"&clickid="+clickid;

					newDisplay.put(str);
				} catch (JSONException e) {
					e.printStackTrace();
					CatchLog.sendLog(1, TAG+e.getMessage(), null);
					return newDisplay;
				}
			}
		}
		return newDisplay;
	}

	/*
	 * 对获取到的重定向地址进行处理,广点通处理方式
	 */
	public static String disposeRedirectUrl(String redirectUrl)
	{
		if(redirectUrl != null)
		{
			String[] paramArray = redirectUrl.split("&");
			if (paramArray != null && paramArray.length > 0) {
				int count = paramArray.length;
				for (int k = 0; k < count; k++) {
					if (paramArray[k].startsWith("acttype")) {
						// The first "&" piece starting with acttype is replaced everywhere it
						// occurs; e.g. "x?a=2&acttype=0" becomes "x?a=2&acttype=1".
						return redirectUrl.replace(paramArray[k], "acttype=1");
					}
				}
			}
		}
		return redirectUrl;
	}
	public static String getFsName(String redirectUrl)
	{
		String fsName = "";
		try
		{
			// Gives "" if parsing throws, but null when fsname is absent.
			fsName = Uri.parse(redirectUrl).getQueryParameter("fsname");

		}
		catch (Exception e)
		{
			CatchLog.sendLog(1, TAG+e.getMessage(), null);
		}
		return fsName;
	}
	public static boolean needJsonDownload(int fsType)
	{
		try {
			// fsType 的第一位是否为 1 表明是否需要 json 下载;
			// 1 代表需要服务器端下载
			String binaryStr = Integer.toBinaryString(fsType);
			// The last binary digit is the lowest bit, so 5 ("101") gives true and 4 ("100")
			// false.
			char c = binaryStr.charAt(binaryStr.length() - 1);
			if(c == '1') {
				return true;
			}
		}catch (Exception e) {
			CatchLog.sendLog(1, TAG+e.getMessage(), null);
		}
		return false;
	}
}
