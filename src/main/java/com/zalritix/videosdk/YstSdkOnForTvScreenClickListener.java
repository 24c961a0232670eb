package com.zalritix.videosdk;

/**
 * 手动投屏
 * @hide
 */
public interface YstSdkOnForTvScreenClickListener {
    //fragmentManager 当前FragmentManager
    //videoContainerView  视频播放时接管的view
    //orientation ：0 竖屏，1 横屏
    //playTyp   ：1 点播 ，3 直播
    void onClick(YstSDkTvScreenBean bean);
}
