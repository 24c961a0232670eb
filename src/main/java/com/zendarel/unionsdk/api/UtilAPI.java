/*
 * Returns the cached Android ID, null until loadAndroidId has run.
 */
package com.zendarel.unionsdk.api;

public class UtilAPI {
	
	public static synchronized String getAndroidId() {
		return AndroidIdHelper.getAndroidId();
	}
}
