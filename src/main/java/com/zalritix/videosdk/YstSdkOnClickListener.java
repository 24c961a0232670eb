/*
 * One-method callback that delivers click details as a JSON string.
 */
package com.zalritix.videosdk;

/**
 * 点击事件回调
 * @hide
 */
public interface YstSdkOnClickListener {
    void onClick(String jsonInfo);
}
