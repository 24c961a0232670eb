/*
 * Single callback fired when a pull-down or code-triggered refresh starts.
 */
package com.zendarel.video.components.refresh.interfaces;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
