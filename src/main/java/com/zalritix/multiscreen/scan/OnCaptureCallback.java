/*
 * Callback that receives a scan result as a String and returns a boolean.
 */
package com.zalritix.multiscreen.scan;

public interface OnCaptureCallback {

    /**
     * 返回扫描结果
     */
    boolean onResultCallback(String result);
}
