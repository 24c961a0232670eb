/*
 * Configuration holder that can only be obtained through its static accessor, which constructs an
 * instance under the class lock.
 */
package com.zalritix.tvinteraction.mirror.config;

public class MirrorConfig {
    private static final String TAG = "MirrorConfig";

    private static MirrorConfig sInstance;

    public static MirrorConfig getInstance() {
        synchronized (MirrorConfig.class) {
            sInstance = new MirrorConfig();
        }
        return sInstance;
    }

    private MirrorConfig(){

    }
}
