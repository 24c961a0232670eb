package com.zalritix.tvinteraction.util;

import android.text.TextUtils;

/**
 * Each parser returns the default for null or empty text and for text that fails to parse, logging
 * the error.
 */
public class YstTvParseUtil {
	private static final String TAG = "YstTvParseUtil";

	/**
	 * 解析整型数据，如果出现转换错误，直接返回0
	 *
	 * @param i
	 *            待解析的整型字符串
	 * @return 解析后的结果，当解析错误时返回0
	 */
	public static int parseInt(String i) {
		return parseInt(i, 0);
	}

	/**
	 * 解析整型数据，如果出现转换错误，则返回设定的默认值
	 *
	 * @param i
	 *            待解析的整型字符串
	 * @param defInt
	 *            希望返回的默认值
	 * @return 解析后的结果，当解析错误时返回默认值
	 */
	public static int parseInt(String i, int defInt) {
		int result = defInt;
		try {
			if (TextUtils.isEmpty(i)) {
				result = defInt;
			} else {
				// Integer.parseInt neither trims nor accepts overflow, so " 5" or "3000000000"
				// yields defInt.
				result = Integer.parseInt(i);
			}
		} catch (Exception e) {
			YstTvLogUtils.eTag(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * 解析长整型数据，如果出现转换错误，直接返回0
	 *
	 * @param i
	 *            待解析的长整型字符串
	 * @return 解析后的结果，当解析错误时返回0
	 */
	public static long parseLong(String i) {
		return parseLong(i, 0L);
	}

	/**
	 * 解析长整型数据，如果出现转换错误，则返回设定的默认值
	 *
	 * @param i
	 *            待解析的长整型字符串
	 * @param defLong
	 *            希望返回的默认值
	 * @return 解析后的结果，当解析错误时返回默认值
	 */
	public static long parseLong(String i, long defLong) {
		long result = defLong;
		try {
			if (TextUtils.isEmpty(i)) {
				result = defLong;
			} else {
				result = Long.parseLong(i);
			}
		} catch (Exception e) {
			YstTvLogUtils.eTag(TAG,e.getMessage());
		}
		return result;
	}

	/**
	 * 解析浮点类型数据，如果出现转换错误，直接返回0
	 *
	 * @param i
	 *            待解析的浮点类型字符串
	 * @return 解析后的结果，当解析错误时返回0
	 */
	public static float parseFloat(String i) {
		return parseFloat(i, 0);
	}

	/**
	 * 解析浮点类型数据，如果出现转换错误，则返回设定的默认值
	 *
	 * @param i
	 *            待解析的浮点类型字符串
	 * @param defFloat
	 *            希望返回的默认值
	 * @return 解析后的结果，当解析错误时返回默认值
	 */
	public static float parseFloat(String i, float defFloat) {
		float result = defFloat;
		try {
			if (TextUtils.isEmpty(i)) {
				result = defFloat;
			} else {
				// Unlike the integer parsers, Float.parseFloat trims spaces and accepts "NaN" and
				// "Infinity". Those come back as those values, not the default.
				result = Float.parseFloat(i);
			}
		} catch (Exception e) {
			YstTvLogUtils.eTag(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * 解析浮点类型数据，如果出现转换错误，直接返回0
	 *
	 * @param i
	 *            待解析的浮点类型字符串
	 * @return 解析后的结果，当解析错误时返回0
	 */
	public static double parseDouble(String i) {
		return parseDouble(i, 0);
	}

	/**
	 * 解析浮点类型数据，如果出现转换错误，则返回设定的默认值
	 *
	 * @param i
	 *            待解析的浮点类型字符串
	 * @param defDouble
	 *            希望返回的默认值
	 * @return 解析后的结果，当解析错误时返回默认值
	 */
	public static double parseDouble(String i, double defDouble) {
		double result = defDouble;
		try {
			if (TextUtils.isEmpty(i)) {
				result = defDouble;
			} else {
				result = Double.parseDouble(i);
			}
		} catch (Exception e) {
			YstTvLogUtils.eTag(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * 解析布尔类型数据，如果出现转换错误，返回false
	 *
	 * @param i 待解析的布尔类型字符串
	 * @return 解析后的结果，当解析错误时返回false
	 */
	public static boolean parseBoolean(String i) {
		return parseBoolean(i, false);
	}

	/**
	 * 解析布尔类型数据，如果出现转换错误，则返回设定的默认值
	 *
	 * @param i 待解析的布尔类型字符串
	 * @param defBoolean 希望返回的默认值
	 * @return 解析后的结果，当解析错误时返回默认值
	 */
	public static boolean parseBoolean(String i, boolean defBoolean) {
		boolean result = defBoolean;
		try {
			if (TextUtils.isEmpty(i)) {
				result = defBoolean;
			} else {
				// Boolean.parseBoolean never throws, and anything other than case-insensitive
				// "true" gives false. So parseBoolean("yes", true) returns false; the default
				// applies only to null or empty text.
				result = Boolean.parseBoolean(i);
			}
		} catch (Exception e) {
			YstTvLogUtils.eTag(TAG, e.getMessage());
		}
		return result;
	}

}
