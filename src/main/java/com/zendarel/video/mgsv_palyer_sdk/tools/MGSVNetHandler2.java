/*
 * Callback with one success path and a two-argument failure path. Subclasses implement both
 * abstract methods and inherit the single-argument onFail.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * MGSV 网络请求回调（带异常）：失败时除错误信息外还带上引起失败的异常（可能为 null）。
 * 只给出错误信息的失败转到 onFail(result, null)。
 */
public abstract class MGSVNetHandler2 {

    public abstract void onSuccess(String result);

    public abstract void onFail(String result, Exception e);

    /**
     * This method is concrete, so code that only has a message can report a failure without an
     * exception.
     */
    public void onFail(String result) {
        onFail(result, null);
    }
}
