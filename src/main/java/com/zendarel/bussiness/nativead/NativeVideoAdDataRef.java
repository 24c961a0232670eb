package com.zendarel.bussiness.nativead;

/**
 * Content and play state of a native video ad.
 */
public interface NativeVideoAdDataRef {
    String getVideoUrl();

    String getMime();

    int[] getTimePoints();

    int getPlayState();

    void setPlayState(int state);

    int getPlayProgress();

    /**
     * Progress is in milliseconds.
     */
    void setPlayProgress(int msec);

    boolean isDownLoading();
}
