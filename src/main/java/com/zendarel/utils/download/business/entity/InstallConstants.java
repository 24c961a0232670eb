package com.zendarel.utils.download.business.entity;

/**
 * Broadcast actions of the install step after an APK download.
 */
public class InstallConstants {
    /**
     * Plain action strings; senders and receivers must use exactly this text.
     */
    public static final String ACTION_INSTALL_START = "com.zendarel.install.start";
    public static final String ACTION_INSTALL_COMPLETE = "com.zendarel.install.complete";
}
