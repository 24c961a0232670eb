/*
 * YstSwipeToLoadLayout calls this only when a user's pull-and-release triggers refresh.
 */
package com.zalritix.common.widget.swipetoloadlayout;

/**
 * 下拉刷新回调
 */
public interface YstOnRefreshListener {
    void onRefresh();
}
