/*
 * Callback pair that receives either a JSON response or an error message.
 */
package com.zalritix.videosdk;

/**
 * 咪咕网络请求回调
 * {@hide}
 */
public abstract class YstMGNetHandler {

    public abstract void onSuccess(String json);

    public abstract void onFail(String errorMsg);
}
