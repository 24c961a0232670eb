/*
 * Callback for a request whose outcome is one text: onSuccess receives the response and onFail
 * receives the error message.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * MGSV 网络请求回调：成功时收到返回的文本，失败时收到错误信息。
 */
public abstract class MGSVNetHandler {

    public abstract void onSuccess(String result);

    public abstract void onFail(String result);
}
