/*
 * Holds the app id and channel for crash reporting in a process-wide singleton and decides whether
 * the crash handler is registered. CrashAgent.init first sets the app id and channel on the
 * instance, then calls setupCrashHandler. That method registers CrashHandler only when both upload
 * switches in UploadSettings are exactly 1.
 */
package com.zendarel.uem.crash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public final class CrashConfig {
    private static CrashConfig instance = null;
    private String appId;
    private String channel;

    private CrashConfig() {
        this.appId = null;
        this.channel = null;
    }

    /**
     * Both null checks run while holding the lock on the class object, so at most one instance is
     * ever created.
     */
    public static CrashConfig getInstance() {
        Class cls = CrashConfig.class;
        synchronized (cls) {
            if (instance == null) {
                synchronized (cls) {
                    if (instance == null) {
                        instance = new CrashConfig();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns true even when the switches leave the handler unregistered. It returns false only
     * for a null application or an exception while reading the switches or registering.
     */
    protected static boolean setupCrashHandler(Application application) {
        if (application == null) {
            return false;
        }
        Context applicationContext = application.getApplicationContext();
        try {
            int crashUploadSwitch = UploadSettings.getCrashUploadSwitch(applicationContext);
            int controlUploadSwitch = UploadSettings.getControlUploadSwitch(applicationContext);
            if (crashUploadSwitch == 1 && controlUploadSwitch == 1) {
                CrashHandler.getInstance().register(applicationContext);
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * The channel is chosen in this order: a non-empty argument, then the UEM_CHANNEL manifest
     * metadata, then the value in the SDK preferences, which is an empty string when absent.
     */
    public final void setChannel(Application application, String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
            return;
        }
        String meta = ManifestReader.getMetaData(application, "UEM_CHANNEL");
        if (!TextUtils.isEmpty(meta)) {
            this.channel = meta;
        } else {
            this.channel = EventStore.getChannel(application);
        }
    }

    public final void setAppId(String appID) {
        this.appId = appID;
    }
}
