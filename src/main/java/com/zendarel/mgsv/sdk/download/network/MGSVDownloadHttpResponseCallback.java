/*
 * Receives either the response text or an error description.
 */
package com.zendarel.mgsv.sdk.download.network;

public abstract class MGSVDownloadHttpResponseCallback {
    public abstract void onSuccess(String response);
    public abstract void onFail(String err);
}
