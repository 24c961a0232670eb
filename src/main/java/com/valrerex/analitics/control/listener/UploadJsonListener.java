/*
 * Callback contracts for sending a JSON payload, with a target URL in the nested custom variant.
 */
package com.valrerex.analitics.control.listener;

/**
 * 网络发送

 */
public interface UploadJsonListener {
    public void upload(String json, boolean isEncrypted, boolean needForkOn);

    interface CustomeJsonListener {
        public void cusUpload(String url, boolean needForkOn, String cusjson);
    }
}
