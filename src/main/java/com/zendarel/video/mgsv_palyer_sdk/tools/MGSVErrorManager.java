/*
 * Sends request errors to one static listener set by the host. Every error is logged with its
 * message, parameters and URL, whether or not a listener is set.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVErrorListener;

/**
 * 接口错误上报给宿主：最近一次设置的 MGSVErrorListener 收到错误码。
 */
public class MGSVErrorManager {

    private static final String TAG = "MGSVErrorManager";
    private static MGSVErrorListener sErrorListener;

    public static void setOnErrorListener(MGSVErrorListener listener) {
        sErrorListener = listener;
    }

    /**
     * @param errorCode    错误码
     * @param errorMessage 错误描述
     * @param params       请求参数
     * @param url          请求地址
     */
    public static void setError(String errorCode, String errorMessage, String params, String url) {
        MGSVLogUtil.e(TAG, "code=" + errorCode + " msg=" + errorMessage + " params=" + params + " url=" + url);
        // A local copy keeps the check and the call on the same listener if another thread
        // replaces it. Only the code is passed on; the message, parameters and URL reach nothing
        // but the log.
        MGSVErrorListener listener = sErrorListener;
        if (listener != null) {
            listener.onError(errorCode);
        }
    }
}
