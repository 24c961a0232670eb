/*
 * Holds two block-size constants and a key string; the class declares no methods.
 */
package com.zendarel.mgsv.sdk.common;

public class MGSVRSAUtil {

	private static final String TAG = "MGSVRSAUtil";
	private static final int MAX_DECRYPT_BLOCK = 128;
	private static final int MAX_ENCRYPT_BLOCK = 117;

	public static final String privateKey = "YOUR_RSA_PRIVATE_KEY";
}
