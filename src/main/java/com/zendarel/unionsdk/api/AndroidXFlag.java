package com.zendarel.unionsdk.api;

/**
 * Whether the host app uses AndroidX (YES), the support library (NO), or is not known yet.
 */
public enum AndroidXFlag {
    /**
     * UNKNOW is the state before it has been determined.
     */
    UNKNOW, YES, NO
}
