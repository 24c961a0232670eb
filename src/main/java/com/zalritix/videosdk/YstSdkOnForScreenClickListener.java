package com.zalritix.videosdk;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

/**
 * 自动投屏
 */
public interface YstSdkOnForScreenClickListener {
    //fragmentManager 当前FragmentManager
    //videoContainerView  视频播放时接管的view
    //orientation ：0 竖屏，1 横屏
    //playTyp   ：1 点播 ，3 直播
    //programId 节目 ID
    //programSetId 节目包ID
    //programName 节目 DisplayName
    //programUrl 播放地址
    //currentPosition 当前播放进度
    void onClick(FragmentManager fragmentManager, FrameLayout videoContainerView, int orientation, String playTyp, String programId, String programSetId, String programName, String programUrl, long currentPosition);
}
