/*
 * Single callback fired when the user taps the error footer to retry.
 */
package com.zendarel.video.components.refresh.interfaces;

/**
 * 加载更多失败后点击底部重新加载
 */
public interface OnNetWorkErrorListener {
    void reload();
}
