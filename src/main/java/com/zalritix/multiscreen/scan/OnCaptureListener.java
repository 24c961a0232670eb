/*
 * Listener that receives a decoded ZXing Result together with the barcode Bitmap and a scale
 * factor.
 */
package com.zalritix.multiscreen.scan;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface OnCaptureListener {

    /**
     * 处理扫描结果
     */
    void onHandleDecode(Result result, Bitmap barcode, float scaleFactor);
}
