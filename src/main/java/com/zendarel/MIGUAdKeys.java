/*
 * Shared string and int keys for ad request parameters and option names, plus enumerated values:
 * period types, templates, mark and owner flags, platform types, browser package names and
 * material styles. Nothing here is computed, and callers pass these as keys to setParameter-style
 * methods; MIGUCornerAd, for example, uses AD_EVENT and AD_TIMESLOT. The two non-final booleans
 * IS_DEBUG and IS_PREVIEW are process-wide switches shared by every reader of this class.
 */
package com.zendarel;

public class MIGUAdKeys {
	public static final String PARAMS = "params";

	public static final String ADSIZE = "adsize";

	public static final String APPID = "appid";

	/**
	 * Period codes are the strings "0" to "6", passed as parameter values rather than as ints.
	 */
	public static final String PEROID_SCHEDULE = "0";
	public static final String PEROID_NATURAL_WEEK = "1";
	public static final String PEROID_NATURAL_MOUTH = "2";
	public static final String PEROID_DAY = "3";
	public static final String PEROID_WEEK = "4";
	public static final String PEROID_MONTH = "5";
	public static final String PEROID_UNLIMITED = "6";

	/**
	 * Template codes. The same digit strings "0" to "2" reappear in the flag groups below, so a
	 * value alone does not tell which group it belongs to.
	 */
	public static final String TEMPLATE_DEFALUT = "0";
	public static final String TEMPLATE_LEFT_RIGHT = "1";
	public static final String TEMPLATE_TOP_BOTTOM = "2";

	public static final String MARK_FLAG_IGNORE = "0";
	public static final String MARK_FLAG_TEXT = "1";
	public static final String MARK_FLAG_IMAGE = "2";
	/**
	 * Shares the value "0" with MARK_FLAG_IGNORE, so a comparison against either constant matches
	 * both, and OWNER_FLAG_ERROR aliases it again.
	 */
	public static final String MARK_FLAG_ERROR = "0";
	public static final String OWNER_FLAG_IGNORE = "0";
	public static final String OWNER_FLAG_TEXT = "1";
	public static final String OWNER_FLAG_IMAGE = "2";
	public static final String OWNER_FLAG_ERROR = MARK_FLAG_ERROR;

	public static final String PLAT_TYPE_APP = "APP";
	public static final String PLAT_TYPE_OTT = "OTT";

	/**
	 * Android package names of browsers; BROWSER_DEFAULT is a plain label, not a package name.
	 */
	public static final String BROWSER_360 = "com.qihoo.expressbrowser";
	public static final String BROWSER_SOGOU = "sogou.mobile.explorer";
	public static final String BROWSER_ANDROID = "com.android.browser";
	public static final String BROWSER_GOOGLE = "com.android.chrome";
	public static final String BROWSER_FIREFOX = "org.mozilla.firefox";
	public static final String BROWSER_OUPENG = "com.oupeng.mini.android";
	public static final String BROWSER_2345 = "com.browser2345";
	public static final String BROWSER_UC = "com.UCMobile";
	public static final String BROWSER_QQ = "com.tencent.mtt";
	public static final String BROWSER_DEFAULT = "default";

	public static final String AD_EVENT = "ad_event";

	public static final String BROSWER_TYEP = "browser_type";

	public static final String CONTEXT = "context";

	public static final String STBID = "stbid";

	public static final String USERGROUP = "usergroup";

	public static final String GEO = "geo";

	public static final String EXT = "ext";

	public static final String EXT_INSERTED_AD_ID = "inserted_ad_id";

	/**
	 * VIDEO_CONTENTID and CONTENTID hold the same string "contentId", so either key addresses the
	 * same parameter entry.
	 */
	public static final String VIDEO_CONTENTID = "contentId";

	/**
	 * VIDEO_PLAYERSOURCE and AD_ADTYPE_PLAY_SOURCES likewise share the string "playersource".
	 */
	public static final String VIDEO_PLAYERSOURCE = "playersource";

	public static final String VIDEO_MAXDURATION = "maxduration";

	public static final String VIDEO_MINDURATION = "minduration";

	public static final String CONTENTID = "contentId";

	public static final String CONTEXT_KEYWORD = "keyword";

	public static final String CONTEXT_VIDEOID = "videoid";

	public static final String CONTEXT_CHANNELID = "channelid";

	public static final String CONTEXT_TAGS = "tags";

	public static final String CONTEXT_TITLE = "title";

	public static final String CONTEXT_DURATION = "duration";

	public static final String EXT_PHONE_NUM = "pnumber";

	public static final String AD_ADTYPE_REDIRECT = "redirect";

	public static final String AD_ADTYPE_PLAY_SOURCES = "playersource";

	public static final String AD_ADTYPE_BRAND = "brand";

	/**
	 * AD_TIMESLOTS and AD_TIMESLOT differ only by the trailing s; MIGUCornerAd clears and sets the
	 * singular one.
	 */
	public static final String AD_TIMESLOTS = "timeslots";
	public static final String AD_TIMESLOT = "timeslot";

	public static final String AD_ADTYPE_DIALNUMBER = "dialnumber";

	public static final String AD_ADTYPE_DOWNLOAD = "download";

	public static final String AD_ADTYPE_DEEPLINK = "deeplink";

	public static final String AD_ADTYPE_DEEPLINKSTART = "deeplinkstart_url";

	public static final String AD_ADTYPE_DEEPLINKSUCC = "deeplinksucc_url";

	public static final String AD_CACHEABLE = "cacheable";

	public static final String AD_SHAREABLE = "shareable";

	public static final String AD_ADTYPE_INSTALLATION = "installation";

	public static final String DEBUG_MODE = "debug_mode";

	public static final String IMAGE_CACHE_TYPE = "image_cache_type";

	public static final String DOWNLOAD_ALERT = "download_alert";

	public static final String CUSTOM_POLICY_KEYWORD = "custom_policy_keyword";

	public static final String CUSTOM_BROSWER = "custom_browser";

	public static final String BATCH_CNT = "batch_cnt";
	public static final String SHOW_TIME_FULLSCREEN = "show_time_fullscreen";
	public static final String BACK_KEY_INTERCEPTION = "back_key_interception";
	public static final String BACK_KEY_ENABLE = "back_key_enable";

	/**
	 * Unlike the neighbouring option keys, its value is the constant's own upper-case name.
	 */
	public static final String AD_CACHEABLE_4G = "AD_CACHEABLE_4G";
	public static final String AD_ASYN_RETURN = "asyn_return";

	/**
	 * Video material kinds; VIDEO_MATERIAL_HIGH_LIGHT and AD_HIGH_LIGHT below are both 12.
	 */
	public static final int VIDEO_MATERIAL_BANNER = 0;
	public static final int VIDEO_MATERIAL_NATIVE = 1;
	public static final int VIDEO_MATERIAL_VIDEO = 2;

	public static final int VIDEO_MATERIAL_HIGH_LIGHT = 12;

	/**
	 * These two are non-final, so any code can change them at runtime for every user of this
	 * class.
	 */
	public static boolean IS_DEBUG = false;

	public static boolean IS_PREVIEW = false;

	// 广告物料样式
	public static final String AD_MATERIAL_STYLE = "materialstyles";
	/**
	 * Material style codes are not contiguous: 1, 2 and 8 are unused, and AD_MATERIAL_VIDEO (7)
	 * differs from AD_BOOTSCREEN_MATERIAL_VIDEO (9).
	 */
	public static final int AD_MATERIAL_DEFAULT_IMG = 0;
	public static final int AD_MATERIAL_JS = 3;
	public static final int AD_MATERIAL_SMALL_IMG = 4;
	public static final int AD_MATERIAL_BIG_IMG = 5;
	public static final int AD_MATERIAL_THREE_IMG = 6;
	public static final int AD_MATERIAL_VIDEO = 7;
	public static final int AD_BOOTSCREEN_MATERIAL_VIDEO = 9;
	public static final int AD_MATERIAL_FLOAT_IMG = 10;
	public static final int AD_MATERIAL_JS_ZIP = 11;
	public static final int AD_HIGH_LIGHT = 12;
}
