package com.zalritix.common.widget.banner.listener;

import com.youth.banner.listener.OnPageChangeListener;

/**
 * 轮播翻页监听
 */
public interface YstOnPageChangeListener extends OnPageChangeListener {
}
