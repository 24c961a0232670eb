/*
 * Embeds a small-window video player that picks a normal or VR player, runs it inside a layout
 * container, and lays a small controller bar over it. The caller must call initVideoView before
 * setVideoPath, start, pause or the other controls; until then each of them does nothing or
 * returns 0. An internal listener updates the player state and the visibility of the layouts, then
 * passes every event it handles to the caller's own listener. When the device is not on Wi-Fi,
 * setVideoPath only stores the path and shows a data-usage alert. Pressing the alert's OK button
 * in onClick runs the same reset-and-load sequence with the stored path.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVRVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseFrameLayout;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGTimedText;
import com.ixvevik.player.view.MGVideoView;

import java.util.Map;

public class MGSVSmallVideoWidget extends MGSVBaseFrameLayout implements IMGSVVideoAndControllerCallback, View.OnClickListener {

    //播放相关的View
    private FrameLayout mVideoViewLayout, mControllerLayout;
    //MiGu播放器
    private MGSVBaseIxveVik mVideoView;
    //小窗口控制栏
    private MGSVSmallVideoControllerView mSmallVideoControllerView;
    /**
     * Shown in place of playback when the device is not on Wi-Fi, and hidden again by setVideoPath
     * on Wi-Fi or by a press on its OK button.
     */
    public RelativeLayout mBigFreeAlert;
    public LinearLayout mBigFreeAlertBtn;

    /**
     * Kept so that onClick can load the same address after the user confirms the data-usage alert.
     */
    private String mPath;
    /**
     * Built once at construction and applied to the player before each new path is loaded.
     */
    private MGPlayerConfig mConfig;

    //是否验证通过
    private static boolean playerVeryfied = false;
    //外界设置的播放器监听器
    private MGSVBasePlayerListener mUserPlayerListener;
    //外界传过来的SDK与用户的交互接口
    private IMGSVUserAndSDKCallback mUserAndSDKCallback;

    /**
     * Registered on the player in initVideoView; it sets the player state and layout visibility
     * first, then forwards the event to mUserPlayerListener when the caller supplied one.
     */
    private MGSVBasePlayerListener mPlayerListener = new MGSVBasePlayerListener() {
        @Override
        public void prepared(IMGPlayer mp) {
            if (mVideoView != null) {
                // The player is marked with state 2 before the caller is told, so a caller that
                // queries getPlayerState inside prepared already sees 2.
                mVideoView.setPlayerState(2);
            }
            if (mUserPlayerListener != null) {
                mUserPlayerListener.prepared(mp);
            }
            // Makes the video container visible again after stopPlayback has hidden it.
            if (mVideoViewLayout != null) {
                mVideoViewLayout.setVisibility(VISIBLE);
            }
        }

        @Override
        public void completion(IMGPlayer mp, int state) {
            // State 6 is recorded only when completion reports state 0; any other completion state
            // is only forwarded.
            if (state == 0){
                if (mVideoView != null){
                    mVideoView.setPlayerState(6);
                }
            }
            if (mUserPlayerListener != null){
                mUserPlayerListener.completion(mp, state);
            }
        }

        @Override
        public void preCompletion(IMGPlayer mp) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.preCompletion(mp);
            }
        }

        @Override
        public void bufferingUpdate(IMGPlayer mp, int percent) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.bufferingUpdate(mp, percent);
            }
        }

        @Override
        public void playPercent(IMGPlayer mp, int percent) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.playPercent(mp, percent);
            }
        }

        @Override
        public void seekComplete(IMGPlayer mp) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.seekComplete(mp);
            }
        }

        @Override
        public void onBufferSeek(IMGPlayer mp, int progress) {

        }

        @Override
        public void videoSizeChanged(IMGPlayer mp, int width, int height, int sarNum, int sarDen) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.videoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }

        @Override
        public boolean error(IMGPlayer mp, int what, int extra) {

            if (mVideoView != null){
                // State -1 is recorded before the caller's error handler runs; the caller's return
                // value is ignored and false is always returned.
                mVideoView.setPlayerState(-1);
            }
            if (mUserPlayerListener != null) {
                mUserPlayerListener.error(mp, what, extra);
            }
            return false;
        }

        @Override
        public boolean info(IMGPlayer mp, int what, int extra) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.info(mp, what, extra);
            }
            switch (what) {
                // 开始渲染
                case IMGPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The controller bar stays hidden until the first video frame is rendered, so
                    // controls never appear over an empty container.
                    if (mControllerLayout != null) {
                        mControllerLayout.setVisibility(VISIBLE);
                    }
                    break;
                // 缓冲结束
                case IMGPlayer.MEDIA_INFO_BUFFERING_END:
                    // Playback resumes on its own when buffering ends only if the player is in
                    // state 4, and the controller's play button is then refreshed to match.
                    if (mVideoView != null && mVideoView.getPlayerState() == 4){
                        mVideoView.videoStart();
                        mSmallVideoControllerView.updatePlayButton();
                    }
                    break;
            }
            return false;
        }

        @Override
        public boolean playDataCallback(IMGPlayer mp, int cmd, int subCmd, byte[] data) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.playDataCallback(mp, cmd, subCmd, data);
            }
            return false;
        }

        @Override
        public boolean onError(IMGPlayer mp, int what, int extra, int info) {

            return false;
        }

        @Override
        public boolean bitrateChangeReq(IMGPlayer mp, int currentBitrate, int expectedBitrate) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.bitrateChangeReq(mp, currentBitrate, expectedBitrate);
            }
            return false;
        }

        @Override
        public void audioRenderDataCallback(IMGPlayer mp, byte[] audioData) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.audioRenderDataCallback(mp, audioData);
            }
        }

        @Override
        public void timedText(IMGPlayer mp, MGTimedText text) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.timedText(mp, text);
            }
        }

        @Override
        public void onDotSeekComplete(IMGPlayer mp) {

        }

        @Override
        public void aIInfo(IMGPlayer mp, int type, String text) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.aIInfo(mp, type, text);
            }
        }

        @Override
        public void onIPv6FailedInfo() {

        }

        @Override
        public void onHttpProxyError(IMGPlayer mp, String cause, int errorCode) {

        }

        @Override
        public void onSeiInfo(IMGPlayer mp, byte[] sei) {

        }
    };

    public MGSVSmallVideoWidget(Context context) {
        super(context);
        initPlayingView();
    }

    public MGSVSmallVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayingView();
    }

    public MGSVSmallVideoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayingView();
    }

    /**
     * 操作Member View,完成一些初始化操作
     */
    private void initPlayingView() {
        // The three views come from the layout given by getResLayoutId, while the controller
        // container is created here and later added on top of the video container.
        mVideoViewLayout = (FrameLayout) getView(R.id.small_fl_player_container);
        mControllerLayout = new FrameLayout(getContext());
        mBigFreeAlert = (RelativeLayout) getView(R.id.small_play_free_alert);
        mBigFreeAlertBtn = (LinearLayout) getView(R.id.small_tv_icon_ok, this);
        // The playback config is read once here and reused for every path loaded by setVideoPath
        // or onClick.
        MGSVPlayerInfo.onlineConfig(mAppContext, false);
        mConfig = MGSVPlayerInfo.initPlayingVideoConfig();
    }

    /**
     * 初始化MiGu播放器
     *
     * @param userPlayerListener 开发者自己设置的播放器监听器
     * @param sdkPlayerCallback  SDK中播放界面与用户交互的接口
     */
    public void initVideoView(MGSVBaseIxveVik.VideoType videoType, String configKey, String configVersion, MGSVBasePlayerListener userPlayerListener, IMGSVUserAndSDKCallback sdkPlayerCallback) {
        // The key and version are stored in shared static fields, so the last widget to call
        // initVideoView sets them for the whole process.
        MGSVPlayerResource.CONFIG_KEY = configKey;
        MGSVPlayerResource.CONFIG_VERSION = configVersion;

        if (!playerVeryfied) {
            MGSVLogUtil.d("MGSV_VERIFIED", "begin_MGSVSmallVideoWidget");
            // initSDK runs on every attempt, but the flag is set only from initLibrary's result,
            // so a failed verification is retried on the next call.
            playerVeryfied = MGMediaFactory.initLibrary(configKey, mAppContext);
            MGMediaFactory.initSDK(mAppContext);
        }
        mUserPlayerListener = userPlayerListener;
        mUserAndSDKCallback = sdkPlayerCallback;
        // Only NORMAL and VR create a player; the listener registration below reads mVideoView, so
        // one of these two types must be passed.
        if (videoType == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(mBaseContext, mVideoViewLayout);
        } else if (videoType == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(mBaseContext, mVideoViewLayout);
        }
        // The controller view gets this widget as its callback target and draws into
        // mControllerLayout.
        mSmallVideoControllerView = new MGSVSmallVideoControllerView(mBaseContext, this, mControllerLayout);
        //添加播放器监听器
        mVideoView.registerListener(mPlayerListener);
        //添加播放器控制栏回调
        if (mSmallVideoControllerView != null) {
            mSmallVideoControllerView.registerSmallVideoViewClickEvents(this);
        }
        // Adding the controller container last puts it above the player surface inside the same
        // container.
        mVideoViewLayout.addView(mControllerLayout);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.mgsv_video_playing_small_view;
    }

    /**
     * 设置播放地址
     *
     * @param path 播放地址
     */
    public void setVideoPath(String path) {
        this.mPath = path;
        // On Wi-Fi the alert is hidden and the path is loaded at once; otherwise only the alert is
        // shown, and loading waits for onClick.
        if (!show4GAlert()) {// WIFI下
            setViewVisibility(mBigFreeAlert, false);
            if (mVideoView != null) {
                //此处进行播放器的重置
                if (mVideoView.getPlayerState() != 0){
                    mVideoView.videoStopPlayback();
                }

                // The config is applied after the stop and before the path is set, so it takes
                // effect for the new source.
                if (mConfig != null) {
                    mVideoView.configure(mConfig);
                }

                mVideoView.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);

                // A null path still resets and configures the player but loads nothing.
                if (null != mPath) {
                    mVideoView.setVideoPath(mPath);
                }
            }
        } else {
            setViewVisibility(mBigFreeAlert, true);
        }
    }

    public void start() {
        if (mVideoView != null) {
            mVideoView.videoStart();
            // The screen is kept on only between start and pause or stopPlayback.
            setKeepScreenOn(true);
        }
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.videoPause();
            setKeepScreenOn(false);
        }
    }

    public void stopPlayback() {
        if (mVideoView != null) {
            // Both containers are hidden here; prepared shows the video container again, and the
            // first rendered frame shows the controller.
            if (mControllerLayout != null) {
                mControllerLayout.setVisibility(INVISIBLE);
            }
            if (mVideoViewLayout != null) {
                mVideoViewLayout.setVisibility(INVISIBLE);
            }
            mVideoView.videoStopPlayback();
            setKeepScreenOn(false);
        }
    }

    public int getCurrentPosition() {
        // Each getter returns 0 while initVideoView has not yet created a player.
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (mVideoView != null) {
            return mVideoView.getDuration();
        }
        return 0;
    }

    public void seekTo(int position) {
        if (mVideoView != null) {
            mVideoView.seekTo(position);
        }
    }

    public int getPlayerState() {
        if (mVideoView != null) {
            return mVideoView.getPlayerState();
        }
        return 0;
    }

    @Override
    public void OnVideoAndControllerClickListener(MGSVViewClickEvents clickEvent, Map<String, Object> parms) {
        // Only MGSV_FULLSCREEN is handled: it is passed to the caller with null parameters, so the
        // incoming parms map is never forwarded, and every other event is ignored.
        switch (clickEvent) {
            case MGSV_FULLSCREEN:
                switch (clickEvent) {
                    case MGSV_FULLSCREEN:
                        if (mUserAndSDKCallback != null) {
                            mUserAndSDKCallback.onClickEventToUser(clickEvent, null);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the OK button of the data-usage alert: it hides the alert and loads mPath with
        // the same stop, configure, scale and load steps as setVideoPath on Wi-Fi.
        if (v.getId() == R.id.small_tv_icon_ok) {
            setViewVisibility(mBigFreeAlert, false);

            if (mVideoView != null) {
                //此处进行播放器的重置
                if (mVideoView.getPlayerState() != 0){
                    mVideoView.videoStopPlayback();
                }

                if (mConfig != null) {
                    mVideoView.configure(mConfig);
                }

                mVideoView.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);

                if (null != mPath) {
                    mVideoView.setVideoPath(mPath);
                }
            }
        }
    }

    //判断是否显示免流量提示
    private boolean show4GAlert() {
        // Any connection that is not Wi-Fi, including no connection at all, counts as needing the
        // alert.
        return !MGSVPlayerNetworkUtil.isWifi(mAppContext);
    }

    private boolean nonNullJudging(View view) {
        return view != null;
    }

    private void setViewVisibility(View view, boolean needShow){
        if (!nonNullJudging(view)) return;
        // Hidden views use GONE, so they take no space in the layout; a null view is skipped.
        view.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }
}
