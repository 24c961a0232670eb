/*
 * YstSwipeToLoadLayout calls this once each time a load-more begins.
 */
package com.zalritix.common.widget.swipetoloadlayout;

/**
 * 上拉加载更多回调
 */
public interface YstOnLoadMoreListener {
    void onLoadMore();
}
