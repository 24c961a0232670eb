/*
 * Callback that receives an error reported as a string code.
 */
package com.zendarel.video.mgsv_palyer_sdk.listeners;

public interface MGSVErrorListener {
    void onError(String errorCode);
}
