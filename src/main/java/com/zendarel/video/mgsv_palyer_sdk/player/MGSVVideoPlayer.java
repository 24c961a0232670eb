/*
 * Plays ordinary video through an MGVideoView that the constructor builds and attaches to the
 * container. It implements the base class's path, start, pause and stop hooks, storing player
 * states 1, 3, 4 and 7. Video paths pass through urlJidGenerator with the application context
 * before they reach the view. Stopping checks ad activity first, which makes it differ from the VR
 * player.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGVideoView;

/**
 * 功能： 基础视频播放器的封装
 */

public class MGSVVideoPlayer extends MGSVBaseIxveVik {

    private static String TAG = "MGSVVideoPlayer";

    /**
     * initPlayer runs after super has stored the context, which the new MGVideoView needs.
     */
    public MGSVVideoPlayer(Context context, FrameLayout videoViewContainer) {
        super(context, videoViewContainer);
        initPlayer();
    }

    @Override
    public void initPlayer() {
        mVideoView = new MGVideoView(mBaseContext);
        addVideoToContainer();
    }


    @Override
    public void configure(MGPlayerConfig config) {
        if (mVideoView instanceof MGVideoView) {
            mVideoView.configure(config);
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        if (mVideoView instanceof MGVideoView) {
            setPlayerState(1);
            videoPath = MGSVViewDisplayUtil.urlJidGenerator(videoPath, mBaseContext.getApplicationContext());
            mVideoView.setVideoPath(videoPath);
        }
    }


    @Override
    public void videoStart() {
        if (mVideoView instanceof MGVideoView) {
            setPlayerState(3);
            mVideoView.start();
            Log.i("VideoDebug","videoStart   mVideoView  is +++++ "+mVideoView);
        }
    }

    @Override
    public void videoPause() {
        if (mVideoView instanceof MGVideoView) {
            setPlayerState(4);
            mVideoView.pause();
        }
    }

    @Override
    public void videoStopPlayback() {
        MGSVLogUtil.d("MGSVLogUtil", "getPlayerState()=" + getPlayerState());
        if (mVideoView instanceof MGVideoView) {
            // When no ad is active, the stop happens once: from state 3 the first call stores 7
            // and stops, and later calls see 7 and do nothing. While an ad is active, every call
            // stops the view and the state stays as it was, for example 3.
            if (!isAdActive()) {
                if (getPlayerState() != 7) {
                    setPlayerState(7);
                    mVideoView.stopPlayback();
                }
            } else {
                mVideoView.stopPlayback();
            }
        }
    }
}
