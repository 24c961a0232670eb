/*
 * Single callback fired when the list asks its owner for the next page.
 */
package com.zendarel.video.components.refresh.interfaces;

/**
 * 滑到底部加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
