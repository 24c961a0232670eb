/*
 * Derives the request endpoint from the magicbox.backend system property, with one trailing slash
 * removed.
 */
package com.zendarel;

public class Config {
	/* ad server domain */
	public static String DOMAIN = System.getProperty("magicbox.backend", "https://ads.example").replaceAll("/$", "");

	/**
	 * Computed once when the class loads, so reassigning DOMAIN later does not change this value.
	 */
	public static String URL_SERVER = DOMAIN + "/request/sdk10";

	// sdk version
	public static String versionName = "6.2.3.1";
}
