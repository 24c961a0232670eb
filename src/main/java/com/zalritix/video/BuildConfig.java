package com.zalritix.video;

/**
 * Build constants of the video module, which the Android build generates (not in the first
 * commit). TVASSSDK_VERSION_CODE is the version of the TV assistant SDK (the screen SDK) that the
 * MQTT header reports.
 */
public final class BuildConfig {
    public static final String TVASSSDK_VERSION_CODE =
            String.valueOf(com.zalritix.videoplus.client.screensdk.BuildConfig.VERSION_CODE);
}
