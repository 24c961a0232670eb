/*
 * Exception carrying a normalized error code and a localized description. The constructor adds
 * 70000 to any code below 1000. It then maps the result through a switch onto one of the TIP_
 * constants and asks Resource for that tip's text, and unmatched codes fall to the unknown-error
 * tip. convertErrorCode applies the same normalization without building an exception.
 */
package com.zendarel;

import com.zendarel.resource.Resource;

public class MIGUAdError extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Tip indices passed to Resource.getErrorDescription; of these, only TIP_NETWORK_ERROR is
	 * public.
	 */
	protected static final int TIP_SUCCESS = 0;

	public static final int TIP_NETWORK_ERROR = 1;

	protected static final int TIP_SERVER_ERROR = 2;

	protected static final int TIP_INVALID_REQUEST = 3;

	protected static final int TIP_NO_FILL = 4;

	protected static final int TIP_INVALID_AD_UNIT_ID = 5;
	protected static final int TIP_PERMISSION_ERROR = 6;
	protected static final int TIP_UNKNOWN_ERROR = 7;
	protected static final int TIP_OVER_REQUEST_NUM = 8;
	protected static final int TIP_INVALID_APPID = 9;
	protected static final int TIP_PAGE_LOAD_TIMEOUT = 10;
	protected static final int TIP_PAGE_LOAD_ERROR = 11;
	protected static final int TIP_INVALID_BROWSER = 12;
	protected static final int TIP_EXPOSURED_SUCCESS = 13;
	protected static final int TIP_EXPOSURED_FAILED = 14;
	protected static final int TIP_VIDEO_NO_CACHE = 16;
	protected static final int TIP_VIDEO_NO_END = 17;
	/**
	 * Holds the normalized code, not necessarily the value passed to the constructor.
	 */
	private int mErrorCode = 0;
	private String mDescription = "";

	/**
	 * error code description
	 */
	public MIGUAdError(int errorCode) {
		mErrorCode = errorCode;
		// Short codes are shifted into the 70000 range: 204 becomes 70204 (no-fill tip), and 403
		// becomes 70403 (over-request tip). A negative code such as -1 becomes 69999, which falls
		// to the default. A code of 1000 or more, such as 1003, is kept unchanged and also falls
		// to the default, so 71xxx codes must be passed in full.
		if (mErrorCode < 1000)
			mErrorCode = mErrorCode + 70000;
		// Several codes share a tip: 70400 and 71007 both give the invalid ad unit text, and 71005
		// and 71006 both give the invalid app id text.
		switch (mErrorCode) {
		case 70200:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_SUCCESS);
			break;
		case 70400:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_INVALID_AD_UNIT_ID);
			break;
		case 70204:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_NO_FILL);
			break;
		case 71003:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_NETWORK_ERROR);
			break;
		case 70500:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_SERVER_ERROR);
			break;
		case 71004:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_PERMISSION_ERROR);
			break;
		case 70403:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_OVER_REQUEST_NUM);
			break;
		case 71005:
		case 71006:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_INVALID_APPID);
			break;
		case 71008:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_PAGE_LOAD_TIMEOUT);
			break;
		case 71009:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_PAGE_LOAD_ERROR);
			break;
		case 71010:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_INVALID_BROWSER);
			break;
		case 71002:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_INVALID_REQUEST);
			break;
		case 71012:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_EXPOSURED_SUCCESS);
			break;
		case 71013:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_EXPOSURED_FAILED);
			break;
		case 71007:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_INVALID_AD_UNIT_ID);
			break;
		case 71016:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_VIDEO_NO_CACHE);
			break;
		case 71017:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_VIDEO_NO_END);
			break;
		// Anything unlisted, such as 70404 or 71011, gets the unknown-error text, while the code
		// itself is still kept.
		default:
			mDescription = Resource
					.getErrorDescription(MIGUAdError.TIP_UNKNOWN_ERROR);
			break;
		}
	}

	/**
	 * get error code
	 */
	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * get error description
	 */
	public String getErrorDescription() {
		return mDescription;
	}

	/**
	 * error code
	 */
	public static int convertErrorCode(int errorCode) {
		// Same rule as the constructor, so convertErrorCode(500) returns 70500, the code the
		// server-error case matches.
		if (errorCode < 1000)
			return errorCode + 70000;
		return errorCode;
	}
}
