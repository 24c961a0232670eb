/*
 * Plays VR video through an MGVRVideoView that the constructor creates and adds to the container.
 * Start, pause and stop record player states 3, 4 and 7 through the base class before acting on
 * the view. Each override acts only when the view is an MGVRVideoView. setVideoPath also sets the
 * display and interaction modes. Unlike MGSVVideoPlayer, it passes the path through unchanged, and
 * its stop does not check ad state.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGVRVideoView;

/**
 * 功能： VR视频播放器的封装
 */

public class MGSVVRVideoPlayer extends MGSVBaseIxveVik {

    public MGSVVRVideoPlayer(Context context, FrameLayout videoViewContainer) {
        super(context, videoViewContainer);
        initPlayer();
    }

    @Override
    public void initPlayer() {
        mVideoView = new MGVRVideoView(mBaseContext);
        addVideoToContainer();
    }

    @Override
    public void configure(MGPlayerConfig config) {
        if (mVideoView instanceof MGVRVideoView) {
            mVideoView.configure(config);
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        // Order: state 1 is recorded, the path is set, then anti mode is disabled, the normal
        // display mode is chosen and the motion mode is set with false as its second argument.
        if (mVideoView instanceof MGVRVideoView) {
            setPlayerState(1);
            mVideoView.setVideoPath(videoPath);
            ((MGVRVideoView) mVideoView).setAntiModeEnable(false);
            ((MGVRVideoView) mVideoView).switchDisplayMode(MGVRVideoView.MGVRDisplayMode.MGVR_NORMAL);
            //设置互动模式为陀螺仪模式，以达到VR显示效果
            ((MGVRVideoView) mVideoView).switchInteractiveMode(MGVRVideoView.MGVRInteractiveMode.MGVR_MOTION, false);
        }

    }

    @Override
    public void videoStart() {
        if (mVideoView instanceof MGVRVideoView) {
            setPlayerState(3);
            mVideoView.start();
        }
    }

    @Override
    public void videoPause() {
        if (mVideoView instanceof MGVRVideoView) {
            setPlayerState(4);
            mVideoView.pause();
        }
    }

    @Override
    public void videoStopPlayback() {
        if (mVideoView instanceof MGVRVideoView) {
            // Repeated stop calls do nothing while the state is already 7. For example, from state
            // 3 the first call stores 7 and stops, and a second call returns at once.
            if (getPlayerState() != 7) {
                setPlayerState(7);
                mVideoView.stopPlayback();
            }
        }
    }

}
