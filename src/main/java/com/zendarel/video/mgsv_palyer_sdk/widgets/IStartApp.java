/*
 * Declares one callback, startApp, for implementers to run when called.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

public interface IStartApp {

    public void startApp();
}
