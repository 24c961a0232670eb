package com.zalritix.tvinteraction.core;

/**
 * Description: 反馈的接口
 */
public interface YstTvFeedBackListener {

    /**
     * 发送成功后，通知页面刷新
     **/
    void notifyUpdateProgress();

}
