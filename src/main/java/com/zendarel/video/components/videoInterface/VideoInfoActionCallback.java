package com.zendarel.video.components.videoInterface;

import com.zendarel.video.components.bean.VideoInfoBean;

/**
 * Receives either the play info or an error message.
 */
public interface VideoInfoActionCallback {
    /**
     * 获取播放信息成功
     * @param videoResultBean 播放信息
     */
    void onGetActionSuccess(VideoInfoBean videoResultBean);

    /**
     * 获取播放信息失败
     * @param errorMessage 错误信息
     */
    void onGetActionFailed(String errorMessage);
}
