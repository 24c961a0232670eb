package com.zalritix.tvinteraction.core;

/**
 * Called on the main looper, at most once per one-second tick.
 */
public interface YstTvProgressListener {
    /**
     * 播放进度回调
     *
     * @param progress 播放进度
     */
    void onProgress(long progress);
}
