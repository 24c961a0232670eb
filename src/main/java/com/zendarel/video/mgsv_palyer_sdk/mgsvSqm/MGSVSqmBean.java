/*
 * Holds one mutable flag, true until set otherwise, read through isEnableSqmSwitch to gate event
 * logging.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

public class MGSVSqmBean {
    private boolean isEnableSqmSwitch = true;

    public boolean isEnableSqmSwitch() {
        return isEnableSqmSwitch;
    }

    public void setEnableSqmSwitch(boolean enableSqmSwitch) {
        isEnableSqmSwitch = enableSqmSwitch;
    }
}
