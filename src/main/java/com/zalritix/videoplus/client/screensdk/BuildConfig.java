package com.zalritix.videoplus.client.screensdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.zalritix.videoplus.client.screensdk";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 67;
    public static final String VERSION_NAME = "1.2.0";

    public static final boolean isMagicBox = true;
    public static final boolean isExchangeUidMode = true;
    public static final boolean isMqttOpen = true;
    public static final boolean isNoLoginMode = true;
}
