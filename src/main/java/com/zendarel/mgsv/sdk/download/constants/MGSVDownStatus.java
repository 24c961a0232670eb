package com.zendarel.mgsv.sdk.download.constants;

/**
 * Install state of the app the MGSV SDK hands off to: installed, its downloaded package is being
 * installed, or nothing to do.
 */
public enum MGSVDownStatus {
    /**
     * NONE is the state when nothing needs doing.
     */
    NONE, START_INSTALL, INSTALLED
}
