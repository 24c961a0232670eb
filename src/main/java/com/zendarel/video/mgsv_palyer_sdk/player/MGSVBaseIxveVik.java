/*
 * Wraps a video view from the ixvevik player library inside a FrameLayout supplied by the caller,
 * and forwards playback, display, recording and ad calls to that view. A subclass creates the view
 * in initPlayer and attaches it through addVideoToContainer. Every forwarding method checks
 * mVideoView first, so a call made before a view exists does nothing or returns a fallback: -1,
 * false or null. Rate, display style, sharpness, scale mode, 3D mode and recording flag are cached
 * in fields so the getters answer without asking the view. Each setter updates its cache only when
 * the view accepts the call. Subclasses write the integer player state through setPlayerState, and
 * getPlayerState reads it back.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVClothTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGEnum.MGEnumCollection;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGBaseVideoView;
import com.ixvevik.player.view.MGVideoView;

/**
 * 功能： 咪咕播放器基类
 */

public abstract class MGSVBaseIxveVik {
    public enum VideoType {
        NORMAL, VR
    }

    /**
     * The view that every forwarding method acts on. It is null until a subclass's initPlayer
     * assigns it. The 3D and scale-mode setters also check its runtime type against MGVideoView.
     */
    public MGBaseVideoView mVideoView;
    public VideoType VIDEO_TYPE = VideoType.NORMAL;
    protected FrameLayout mVideoViewContainer;
    protected Context mBaseContext;
    /**
     * Player state integer written by subclasses through setPlayerState. It starts at 0, and the
     * shown players store 1, 3, 4 and 7 in it.
     */
    protected int mCurrentPlayerState = 0;
    //播放倍速、调色、锐化、填充模式等配置，保存在播放器内部
    private float mPlayBackRate = 1.0f;
    private MGEnumCollection.EMGViewDisplayStyle mVideoStyle = MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault;
    private int mSharpenLevel = 0;
    private MGVideoView.MGScaleMode mScaleMode = MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT;
    private boolean mVideo3DMode = false;
    /**
     * Set by startRecording and cleared by stopRecording; getRecordState returns it without asking
     * the view.
     */
    private boolean mRecordState = false;

    /**
     * Only stores the context and container and does not create a view. The subclass constructors
     * call initPlayer after this returns, so mBaseContext is already set when the view is built.
     */
    public MGSVBaseIxveVik(Context context, FrameLayout videoViewContainer) {
        this.mBaseContext = context;
        this.mVideoViewContainer = videoViewContainer;
    }

    public abstract void initPlayer();

    /**
     * Adds the view full size and centred. It is inserted at index 0, so it sits beneath any
     * children already in the container, because FrameLayout draws later children on top. Nothing
     * happens if either the container or the view is null.
     */
    protected void addVideoToContainer() {
        if (mVideoViewContainer != null && mVideoView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            mVideoView.setLayoutParams(layoutParams);
            mVideoViewContainer.addView(mVideoView, 0);
        }
    }

    public abstract void configure(MGPlayerConfig config);

    public abstract void setVideoPath(String videoPath);

    /**
     * Maps rate 1 to 6 onto a quality, for example rate 3 gives _720p. isVertical 7 asks
     * getClothConfig with false and 6 asks with true. Any other isVertical leaves clothConfig
     * null, so no logo is configured. A rate outside 1 to 6 leaves quality null, but that null is
     * still passed on. The config's right, top and scale values are converted by
     * LogoConfigAutoChange with the context before they reach the view.
     */
    public void configLogo(int rate, int isVertical) {
        if (mVideoView != null) {
            MGSVClothTools.Config clothConfig = null;
            MGSVClothTools.Quality quality = null;
            if (rate == 1) {
                quality = MGSVClothTools.Quality._480p;
            } else if (rate == 2) {
                quality = MGSVClothTools.Quality._540p;
            } else if (rate == 3) {
                quality = MGSVClothTools.Quality._720p;
            } else if (rate == 4) {
                quality = MGSVClothTools.Quality._1080p;
            } else if (rate == 5) {
                quality = MGSVClothTools.Quality._2k;
            } else if (rate == 6) {
                quality = MGSVClothTools.Quality._4k;
            }
            if (isVertical == 7) {
                clothConfig = MGSVClothTools.getInstance().getClothConfig(mVideoView.getRenderView(), quality, false);
            } else if (isVertical == 6) {
                clothConfig = MGSVClothTools.getInstance().getClothConfig(mVideoView.getRenderView(), quality, true);
            }
            if (clothConfig != null) {
                MGSVLogUtil.d("VIDEO_CONFIG", "rate=" + rate + "isVertical==" + isVertical + "config=" + clothConfig.toString());
                mVideoView.configLogo(MGSVPlayerInfo.LogoConfigAutoChange(mBaseContext,
                        clothConfig.getScale_right(), clothConfig.getScale_top(), clothConfig.getScale()));
            }
        }
    }

    /**
     * Passing null to the view's configLogo removes any logo set by configLogo.
     */
    public void configLogoRemove() {
        if (mVideoView != null) {
            mVideoView.configLogo(null);
        }
    }

    public void registerListener(IMGPlayerListener listener) {
        if (mVideoView != null) {
            mVideoView.registerListener(listener);
        }
    }

    public abstract void videoStart();

    public abstract void videoPause();

    public abstract void videoStopPlayback();

    public boolean isPlaying() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    public void setPlaybackVolume(float dataSources) {
        if (mVideoView != null) {
            mVideoView.setPlaybackVolume(dataSources);
        }
    }

    public void setVolume(float dataSources) {
        if (mVideoView != null) {
            mVideoView.setVolume(dataSources);
        }
    }

    public void setBrightness(float brightness) {
        if (mVideoView != null) {
            mVideoView.setBrightness(brightness);
        }
    }

    public float getPlaybackRate() {
        return mPlayBackRate;
    }

    /**
     * 设置播放倍速
     *
     * @param playbackRate 视频原始播放速率1.0
     */
    public void setPlaybackRate(float playbackRate) {
        if (mVideoView != null) {
            mPlayBackRate = playbackRate;
            mVideoView.setPlaybackRate(playbackRate);
        }
    }

    public MGEnumCollection.EMGViewDisplayStyle getViewDisplayStyle() {
        return mVideoStyle;
    }

    /**
     * 设置视频调色模式
     *
     * @param viewDisplayMode 调色模式
     */
    public void setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle viewDisplayMode) {
        if (mVideoView != null) {
            mVideoStyle = viewDisplayMode;
            mVideoView.setViewDisplayStyle(viewDisplayMode);
        }
    }

    public int getSharpnessLevel() {
        return mSharpenLevel;
    }

    /**
     * 设置视频锐化级别
     *
     * @param sharpnessLevel 锐化级别
     */
    public void setSharpnessLevel(int sharpnessLevel) {
        if (mVideoView != null) {
            mSharpenLevel = sharpnessLevel;
            mVideoView.setSharpnessLevel(sharpnessLevel);
        }
    }

    /**
     * 设置是否切换到3D模式
     *
     * @param bSwitchTo3DMode 是否为3D模式
     */
    public void switchTo3DMode(boolean bSwitchTo3DMode) {
        if (mVideoView instanceof MGVideoView) {
            mVideo3DMode = bSwitchTo3DMode;
            ((MGVideoView) mVideoView).switchTo3DMode(bSwitchTo3DMode);
        }
    }

    public boolean getSwitchTo3DMode() {
        return mVideo3DMode;
    }

    /**
     * Returns -1 when there is no view, and the same holds for getCurrentPosition.
     */
    public int getDuration() {
        if (mVideoView != null) {
            return mVideoView.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return -1;
    }

    public void seekTo(int msec) {
        if (mVideoView != null) {
            mVideoView.seekTo(msec);
        }
    }

    public void setSeekAtStart(int msec) {
        if (mVideoView != null) {
            mVideoView.setSeekAtStart(msec);
        }
    }

    public MGVideoView.MGScaleMode getScaleMode() {
        return mScaleMode;
    }

    /**
     * 设置视频填充模式
     *
     * @param scaleMode 模式枚举值
     */
    public void setScaleMode(MGVideoView.MGScaleMode scaleMode) {
        if (mVideoView != null && mVideoView instanceof MGVideoView) {
            mScaleMode = scaleMode;
            ((MGVideoView) mVideoView).setScaleMode(scaleMode);
        }
    }

    /**
     * 切换视频清晰度
     *
     * @param url           切换的清晰度地址
     * @param changeQuality 切换模式
     */
    public void playQuality(String url, IMGPlayer.MGChangeQualityMode changeQuality) {
        // The URL goes through urlJidGenerator with the application context, the same way
        // setAdPath and MGSVVideoPlayer.setVideoPath handle theirs. Any exception is logged and
        // swallowed, so the caller sees no failure.
        try {
            if (mVideoView != null) {
                url = MGSVViewDisplayUtil.urlJidGenerator(url, mBaseContext.getApplicationContext());
                mVideoView.playQuality(url, changeQuality);
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", "playQuality " + e.getMessage());
        }
    }

    /**
     * 进行直播时移
     *
     * @param timeShiftTime
     */
    public void playLiveSeek(int timeShiftTime) {
        if (mVideoView != null) {
            mVideoView.playLiveSeek(timeShiftTime);
        }
    }


    /**
     * 视频截图，截图的源大小取决于视频宽高
     *
     * @return 当前帧截图
     */
    public Bitmap getScreenSnapShot() {
        // The snapshot size is the video's own width and height, not the size of the view on
        // screen.
        if (mVideoView != null) {
            return mVideoView.getCurrentSnapshot(mVideoView.getVideoWidth(),
                    mVideoView.getVideoHeight());
        }
        return null;
    }

    /**
     * 开始录制屏幕
     *
     * @param path 存放目录
     * @return 录制状态
     */
    public int startRecording(String path) {
        if (mRecordState) {
            mRecordState = false;
        }
        if (mVideoView != null) {
            mRecordState = true;
            return mVideoView.startRecording(path);
        }
        return -1;
    }

    public boolean getRecordState() {
        return mRecordState;
    }

    /**
     * 停止屏幕录制
     */
    public void stopRecording() {
        // The flag is cleared only when a view exists.
        if (mVideoView != null) {
            mVideoView.stopRecording();
            mRecordState = false;
        }
    }

    public int getPlayerState() {
        return mCurrentPlayerState;
    }

    /**
     * 设置当前播放状态
     */
    public void setPlayerState(int playerState) {
        MGSVLogUtil.i("VIDEO_PLAYING", "setPlayerState playerState==" + playerState);
        this.mCurrentPlayerState = playerState;
    }


    /**
     * Creates the ad presenter, initialises it with null, then registers the listener.
     * Registration goes through registerAdListener, which does nothing if the presenter is still
     * null, and setAdPath, skipAd and the other ad methods also need this presenter.
     */
    public void initAD(IMGPlayerListener listener) {
        if (mVideoView == null) {
            return;
        }
        mVideoView.initADPlayerPresenter();
        //获取AD播放器实例
        if (mVideoView.getADPlayerPresenter() != null) {
            mVideoView.getADPlayerPresenter().initAd(null);
        }
        registerAdListener(listener);
    }

    /**
     * 注册广告监听
     */
    private void registerAdListener(IMGPlayerListener impLister) {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.getADPlayerPresenter() != null) {
            mVideoView.getADPlayerPresenter().registerAdListener(impLister);
        }
    }

    /**
     * The ad URL is rewritten by urlJidGenerator before setAd. Nothing happens until initAD has
     * produced a presenter.
     */
    public void setAdPath(String adUrl, MGPlayerConfig config) {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.getADPlayerPresenter() != null) {
            String url = MGSVViewDisplayUtil.urlJidGenerator(adUrl, mBaseContext.getApplicationContext());
            mVideoView.getADPlayerPresenter()
                    .setAd(url, config);
        }
    }

    /**
     * 跳过广告
     */

    public void skipAd() {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.getADPlayerPresenter() != null) {
            mVideoView.getADPlayerPresenter()
                    .skipAd();
        }
    }

    /**
     * Returns false when there is no view or no presenter. MGSVVideoPlayer.videoStopPlayback uses
     * this result to choose how it stops.
     */
    public boolean isAdActive() {
        if (mVideoView == null) {
            return false;
        }
        if (mVideoView.getADPlayerPresenter() != null) {
            boolean isActive = mVideoView.getADPlayerPresenter().isActive();
            MGSVLogUtil.i("VIDEO_PLAYING", "isAdActive =" + isActive);
            return isActive;
        } else {
            return false;
        }
    }

    public boolean isAdPlaying() {
        if (mVideoView == null) {
            return false;
        }
        if (mVideoView.getADPlayerPresenter() != null) {
            boolean isPlaying = mVideoView.getADPlayerPresenter().isPlaying();
            MGSVLogUtil.i("VIDEO_PLAYING", "isAdPlaying =" + isPlaying);
            return isPlaying;
        } else {
            return false;
        }
    }

    public void setAdVolume(float dataSources) {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.getADPlayerPresenter() != null) {
            mVideoView.getADPlayerPresenter().setVolume(dataSources);
        }
    }
}
