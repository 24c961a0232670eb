/*
 * One-method callback that delivers a View to the implementer.
 */
package com.zalritix.videosdk;

import android.view.View;

/**
 * 启动投屏添加视图
 * @hide
 */
public interface YstSdkOnAddViewListener {
    void onAddView(View view);
}
