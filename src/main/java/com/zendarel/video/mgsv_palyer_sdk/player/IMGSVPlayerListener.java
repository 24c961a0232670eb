package com.zendarel.video.mgsv_palyer_sdk.player;

import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

/**
 * 功能： 视频播放时动态操作监听
 */

public interface IMGSVPlayerListener {

    /**
     * Main-video counterpart of onAdPrepared; both receive the playing widget rather than the
     * underlying player.
     */
    void prepared(MGSVPlayingWidget mp);

    void completion(MGSVPlayingWidget mp, int type);

    /**
     * Like error, this takes a type and code pair and returns a boolean to its caller.
     */
    boolean info(MGSVPlayingWidget mp, int type, int code);

    /**
     * 播放错误
     *
     * @param mp   播放控件
     * @param type 错误类型
     * @param code 错误码
     * @return 是否已处理该错误
     */
    boolean error(MGSVPlayingWidget mp, int type, int code);

    /**
     * 拖动进度条开始时执行的动作
     */
    void onStartTrackingTouch();

    /**
     * 拖动进度条结束时执行的动作
     */
    void onStopTrackingTouch();

    /**
     * AD准备好开始播放
     */
    void onAdPrepared(MGSVPlayingWidget player);

    /**
     * AD 播放错误
     */
    boolean onAdError(MGSVPlayingWidget player, int what, int extra);
}
