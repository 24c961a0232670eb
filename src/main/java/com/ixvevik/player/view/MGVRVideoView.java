/*
 * Plays video through the MDVRLibrary VR renderer: it adds a GL render view, hands it to the
 * library, and binds the player to the library's surface once the surface-ready callback delivers
 * it. Playback can be started from start(), from the nested listener's onPrepared, or from that
 * callback, and the shared flags startOnSurfaceReady and detached decide which path starts it. On
 * detach the render view and library are torn down while the display and interactive modes are
 * saved; on reattach both are rebuilt and the saved modes reapplied. The enums map mode names to
 * the integer codes the library takes, and the getters map codes back.
 */
package com.ixvevik.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.asha.vrlib.MDVRLibrary;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.util.List;

public final class MGVRVideoView extends MGBaseVideoView {

    private static final String TAG3 = "MGVRVideoView";
    private Surface surface = null;
    /**
     * Kept apart from the library so it can be reapplied whenever a new library is built, in
     * setupVisualizer and onAttachedToWindow; setAntiModeEnable updates it even while no library
     * exists.
     */
    boolean antiModeEnabled = false;
    private MDVRLibrary vrLibrary;
    /**
     * Set by onPrepared when the video is ready before the surface exists; onSurfaceReady clears
     * it and may start playback, so the deferred start fires at most once.
     */
    private boolean startOnSurfaceReady = false;
    /**
     * These two defaults are overwritten in onDetachedFromWindow with the library's current modes
     * and reapplied in onAttachedToWindow, so the user's choice survives a detach and reattach.
     */
    private MGVRInteractiveMode interactiveMode = MGVRInteractiveMode.MGVR_MOTION;
    private MGVRDisplayMode displayMode = MGVRDisplayMode.MGVR_GLASS;
    private MGVRProjectionMode projectionMode = MGVRProjectionMode.MGVR_PROJECTION_SPHERE;
    /**
     * Stays true from the end of onDetachedFromWindow until the next onSurfaceReady; while true,
     * onInfo ignores events and onAttachedToWindow rebuilds the render view.
     */
    private boolean detached = false;// 是否已经detached
    public int reallyWidth = 0;
    public int reallyHeight = 0;

    /**
     * Width is always the display width; height is the display height in fullscreen, otherwise
     * 16:9 of the width with integer division, e.g. 1080 wide gives 1080 * 9 / 16 = 607. The logo
     * layout is refreshed even when there is no context.
     */
    private void updateViewSize(boolean isFullScreen) {
        if (null != getContext()) {
            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            if (null != wm) {
                reallyWidth = wm.getDefaultDisplay().getWidth();
                if (isFullScreen) {
                    reallyHeight = wm.getDefaultDisplay().getHeight();
                } else {
                    reallyHeight = reallyWidth * 9 / 16;
                }
            }
            MGLog.i(TAG3, "initReallySize, w" + reallyWidth + ", h= " + reallyHeight + ", isFullscreen= " + isFullScreen);
        }
        //如果有logo直接刷新
        if (logoController != null) {
            logoController.updateLayouts(this);
        }
    }

    /**
     * Receives the clicks the library reports through its gesture callback, set with
     * setGestureListener.
     */
    public interface GestureListener {
        void onClick(MotionEvent event);
    }

    private GestureListener gestureListener;

    public MGVRVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MGVRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MGVRVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Called only from initRenderView after the render view has been added, because
     * restartPlayback casts that view to GLSurfaceView; the stored anti-distortion flag is applied
     * before the library is resumed.
     */
    private void setupVisualizer() {

        MGLog.d(TAG3, "initVR");
        vrLibrary = restartPlayback();
        if (vrLibrary != null) {
            vrLibrary.setAntiDistortionEnabled(antiModeEnabled);
            vrLibrary.onResume(getContext());
        }
    }

    private MDVRLibrary restartPlayback() {
        MGLog.d(TAG3, "createVRLibrary");
        // The context is cast to Activity and renderView to GLSurfaceView, so this throws
        // ClassCastException if the view lives in a non-Activity context.
        return MDVRLibrary.getMGDefaultVRLib((Activity) getContext(), (GLSurfaceView) renderView, new MDVRLibrary.IOnSurfaceReadyCallback() {
            @Override
            public void onSurfaceReady(Surface surface) {
                MGLog.d(TAG3, "onSurfaceReady");
                // Stored so start and setVideoVisual can later bind the player to it.
                MGVRVideoView.this.surface = surface;
                // After a reattach, the first surface resumes playback unconditionally and clears
                // the flag.
                if (detached) {
                    detached = false;
                    start();
                }
                // A start deferred by onPrepared; the flag is cleared before checking targetState,
                // the same condition onPrepared uses when a surface is already present.
                if (startOnSurfaceReady) {
                    startOnSurfaceReady = false;
                    if (targetState == 3) {
                        start();
                    }
                }
            }
        }, new MDVRLibrary.INotSupportCallback() {
            @Override
            public void onNotSupport(int mode) {
                // Mode 1 is the value of MGVR_MOTION, so only that case gets a named label.
                MGLog.d(TAG3, mode == 1 ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode));
            }
        }, new MDVRLibrary.IGestureListener() {
            @Override
            public void onClick(MotionEvent event) {
                if (gestureListener != null) {
                    gestureListener.onClick(event);
                }
            }
        });
    }

    @Override
    protected void initRenderView() {
        // The null check makes repeated calls from setVideoPath and onAttachedToWindow harmless;
        // after a detach renderView is null again, so the next call builds a fresh view and
        // library.
        if (renderView == null) {
            renderView = new GLRenderView(getContext());
            ((View) renderView).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            addView((View) renderView);
            setupVisualizer();
        }
    }

    @Override
    protected void onPrepareStarted() {
        //Enabling the functionality of the progress bar
        // after preparing the resources
        if (player != null && mediaController != null) {
            // Wires the controller to this view only when both a player and a controller exist; it
            // is anchored to the render view when there is one.
            mediaController.setMediaPlayer(this);
            if (renderView != null) {
                mediaController.setAnchorView((View) renderView);
            }
            mediaController.setEnabled(canPlaybackState());
        }
    }

    @Override
    public void configLogo(MGSequenceConfig config) {
        super.configLogo(config);
        // Banners are redrawn only when the logo controller is not already playing; half width is
        // set only for glass mode, and getDisplayMode returns null without a library, so the flag
        // is false then.
        if (config != null && logoController != null && !logoController.isLogoPlaying()) {
            logoController.renderBanners();
            logoController.setHalfWidth(MGVRDisplayMode.MGVR_GLASS.equals(getDisplayMode()));
        }
    }

    @Override
    public boolean isCyclePlaying() {
        // Live and cycle playback are not handled here: this reports false and the two start
        // overrides below do nothing.
        return false;
    }

    @Override
    public void startLivePlay(String url_r) {
    }

    @Override
    public void startCyclePlay(List<String> urls, List<MGPlayerConfig> playerConfigs) {
    }

    @Override
    public void initADPlayerPresenter() {
        // VR 暂不支持广告
    }

    @Override
    public void initVideoView(Context context) {
        // Both values are set before super.initVideoView runs, and an existing playerListener is
        // kept rather than replaced.
        contType = "VR";
        if (playerListener == null) {
            playerListener = new MGVRPlayerListener();
        }
        super.initVideoView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattach path: the view and library are rebuilt, and since detached stays true,
        // onSurfaceReady will call start when the new surface arrives.
        if (detached) {
            initRenderView();

            if (vrLibrary != null) {
                vrLibrary.setAntiDistortionEnabled(antiModeEnabled);
                // Reapplies the modes saved at detach; the interactive mode is restored with
                // isUseSensor false.
                switchDisplayMode(displayMode);
                switchInteractiveMode(interactiveMode, false);
            }
        }
        MGLog.i(TAG3, "onAttachedToWindow-->");
        // On attach the size is always computed as non-fullscreen, i.e. 16:9 of the display width.
        updateViewSize(false);
    }

    @Override
    public void onDestroy() {
        // The library is paused before it is destroyed and then dropped, so a second call only
        // repeats super.onDestroy.
        super.onDestroy();
        if (vrLibrary != null) {
            MGLog.i(TAG3, "onDestroy");
            vrLibrary.onPause(getContext());
            vrLibrary.onDestroy();
            vrLibrary = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The library is told about orientation only when the context is an Activity, which its
        // API takes.
        if (vrLibrary != null && getContext() instanceof Activity) {
            vrLibrary.onOrientationChanged((Activity) getContext());
        }
        if (null != getResources()) {
            MGLog.i(TAG3, "onConfigurationChanged, orientation= " + getResources().getConfiguration().orientation);
            // Landscape is treated as fullscreen (full display height); any other orientation gets
            // the 16:9 height.
            updateViewSize(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A second detach without a reattach in between returns here without tearing anything down
        // again.
        if (detached) {
            return;
        }
        if (renderView != null) {
            View renderUIView = (View) renderView;
            removeView(renderUIView);
            if (vrLibrary != null) {
                // Modes must be read before onDestroy drops the library, since both getters return
                // null without one.
                interactiveMode = getInteractiveMode();
                displayMode = getDisplayMode();
            }
            onDestroy();
            renderView = null;

            vrLibrary = null;
        }
        // Set even when there was no render view, so the next attach still takes the rebuild path.
        detached = true;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layouts are refreshed now and once more after the next global layout, when the render
        // view has its final size.
        if (logoController != null) {
            logoController.updateLayouts(this);
        }
        // Each measure pass adds a listener that removes itself after its first call; with no
        // render view, e.g. after a detach, the call throws and the catch lets measuring go on.
        try {
            // re-render the logo once after the next layout pass
            renderView.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    renderView.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (logoController != null) {
                        logoController.updateLayouts(MGVRVideoView.this);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void setVideoPath(String path) {
        MGLog.d(TAG3, "setVideoPath GLLayout null, initView");
        // The render view and library must exist before a path is set, since the surface comes
        // from the library.
        initRenderView();
        super.setVideoPath(path);
    }

    public void setVideoVisual(boolean visible) {
        // Passing false binds a null surface, so the player has no video output until this is
        // called with true.
        bindSurface(player, visible ? surface : null);
    }

    @Override
    public void start() {
        MGLog.i(TAG3, "start()");
        // Without a delivered surface the player is started unbound; onSurfaceReady binds it later
        // through another start call.
        if (renderView != null && surface != null) {
            bindSurface(player, surface);
        }
        super.start();
        if (vrLibrary != null) {
            vrLibrary.onResume(getContext());
        }
    }

    public void onResume() {
        // Resuming is the same as start, which also resumes the library.
        start();
    }

    public void onPause() {
        // The player is paused before the library, mirroring start's order in reverse.
        pause();
        if (vrLibrary != null) {
            vrLibrary.onPause(getContext());
        }
    }

    public void resetView() {
        if (vrLibrary != null) {
            // Does nothing when no library exists.
            vrLibrary.resetVisualAngle(getContext());
        }
    }

    /**
     * 切换显示模式 普通模式，双眼模式
     */
    public void switchDisplayMode(MGVRDisplayMode mode) {
        // The logo width follows the requested mode even when there is no library to switch.
        if (vrLibrary != null) {
            vrLibrary.switchDisplayMode((Activity) getContext(), mode.getValue());
        }
        if (logoController != null) {
            logoController.setHalfWidth(MGVRDisplayMode.MGVR_GLASS == mode);
        }
    }

    /**
     * Returns null when no library exists and MGVR_INVALID for any code other than 101 or 102.
     */
    public MGVRDisplayMode getDisplayMode() {
        MGVRDisplayMode mode = null;
        if (vrLibrary != null) {
            switch (vrLibrary.getDisplayMode()) {
                case 102:
                    mode = MGVRDisplayMode.MGVR_GLASS;
                    break;
                case 101:
                    mode = MGVRDisplayMode.MGVR_NORMAL;
                    break;
                default:
                    mode = MGVRDisplayMode.MGVR_INVALID;
            }
        }
        return mode;
    }

    public void setProjectionMode(MGVRProjectionMode mode) {
        if (vrLibrary != null) {
            // The projection is not stored, so it is not reapplied after a detach rebuilds the
            // library.
            vrLibrary.switchProjectionMode((Activity) getContext(), mode.getValue());
        }
    }

    /**
     * 切换交互模式  手机，头控
     */
    public void switchInteractiveMode(MGVRInteractiveMode mode, boolean isUseSensor) {
        // Returns without calling the library when the device has no rotation vector sensor,
        // unless touch mode is asked.
        if (!isMotionModeSupportted() && mode != MGVRInteractiveMode.MGVR_TOUCH) {
            return;
        }
        //Map mode to value that MDVRLirary could accept.
        if (vrLibrary != null) {
            // isUseSensor is passed straight to the library; onAttachedToWindow always passes
            // false.
            vrLibrary.switchInteractiveMode((Activity) getContext(), mode.getValue(), isUseSensor);
        }
    }

    /**
     * Maps the library's code back to the enum; null when no library exists,
     * MGVR_INTERACTIVE_INVALID for codes outside 1 to 5.
     */
    public MGVRInteractiveMode getInteractiveMode() {
        MGVRInteractiveMode mode = null;
        if (vrLibrary != null) {
            switch (vrLibrary.getInteractiveMode()) {
                case 4:
                    mode = MGVRInteractiveMode.MGVR_CARDBORAD_MOTION;
                    break;
                case 1:
                    mode = MGVRInteractiveMode.MGVR_MOTION;
                    break;
                case 5:
                    mode = MGVRInteractiveMode.MGVR_CARDBORAD_MOTION_WITH_TOUCH;
                    break;
                case 3:
                    mode = MGVRInteractiveMode.MGVR_MOTION_WITH_TOUCH;
                    break;
                case 2:
                    mode = MGVRInteractiveMode.MGVR_TOUCH;
                    break;
                default:
                    mode = MGVRInteractiveMode.MGVR_INTERACTIVE_INVALID;
            }
        }
        return mode;
    }

    public void setAntiModeEnable(boolean enable) {
        if (vrLibrary != null) {
            vrLibrary.setAntiDistortionEnabled(enable);
        }
        // Stored after the library call so it is applied to any library built later.
        antiModeEnabled = enable;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public boolean isMotionModeSupportted() {
        // Queried on each call; only a null rotation vector sensor reports no motion support.
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            MGLog.d(TAG3, "Rotation Vector Sensor not found");
            return false;
        }
        return true;
    }

    /**
     * delegate the touch event to the VR library
     */
    @Deprecated
    public boolean handleTouchEvent(MotionEvent event) {
        // Reports false when no library exists, without looking at the event.
        return vrLibrary != null && vrLibrary.handleTouchEvent(event);
    }

    @Override
    public boolean setViewBrightnessLevel(int percent) {
        // Accepts 0 to 100 inclusive, so 101 or -1 return false; the field is stored before the
        // library call even if the library then reports false.
        if (percent < 0 || percent > 100 || vrLibrary == null) {
            return false;
        }
        this.brightness = percent;
        return vrLibrary.setViewBrightnessLevel(percent);
    }

    @Override
    public boolean setContrastLevel(int percent) {
        if (percent < 0 || percent > 100 || vrLibrary == null) {
            return false;
        }
        this.contrast = percent;
        return vrLibrary.setContrastLevel(percent);
    }

    @Override
    public boolean setSaturationLevel(int percent) {
        if (percent < 0 || percent > 100 || vrLibrary == null) {
            return false;
        }
        this.saturation = percent;
        return vrLibrary.setSaturationLevel(percent);
    }

    @Override
    public boolean setSharpnessLevel(int percent) {
        if (percent < 0 || percent > 100 || vrLibrary == null) {
            return false;
        }
        // Unlike the three setters above, the accepted sharpness value is not stored in a field.
        return vrLibrary.setSharpnessLevel(percent);
    }

    @Override
    public void setSubtitleFontSize(float percent) {
    }

    /**
     * Player callbacks for the VR view; most pass straight to the base listener, while the
     * overridden ones drive start timing, logo banners and error handling.
     */
    private class MGVRPlayerListener extends MGBaseVideoView.BasePlayerListener {

        @Override
        public boolean onInfo(IMGPlayer player, int what, int extra) {
            super.onInfo(player, what, extra);
            // While detached or without a render view, events reach only the base handler and this
            // returns true.
            if (detached || renderView == null) {
                return true;
            }
            switch (what) {
                // Code 3, logged as video rendering start, ends any switch and redraws the logo
                // banners.
                case 3:
                    if (restarting && playerListener != null) {// 由于硬解失败导致的重新播放，此回调表示播放器已经准备好，这时抛出自定义 info code: 10301，提示底层播放器准备好了
                        restarting = false;
                        // Extra 0 marks a successful restart; onError reports the same code with
                        // -1.
                        playerListener.onInfo(MGVRVideoView.this.player, 10301, 0);
                    }
                    endSwitching();// 结束切换
                    MGLog.i(TAG3, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    //获取Logo上下线信息
                    if (logoController != null) {
                        logoController.removeBanners();
                    }
                    // The logo config is reloaded only after a quality change, and the flag is
                    // cleared so the reload happens once.
                    if (qualityChanging) {
                        if (logoController != null) {
                            logoController.loadConfig(playerConfig.getLogoConfig());
                        }
                        qualityChanging = false;
                    }
                    if (logoController != null) {
                        logoController.renderBanners();
                        // Half width is only turned on here, never off, matching glass mode.
                        if (MGVRDisplayMode.MGVR_GLASS.equals(getDisplayMode())) {
                            logoController.setHalfWidth(true);
                        }
                    }
                    break;
                case 10001:
                    // Code 10001, logged as rotation changed, stores its extra in switchType.
                    switchType = extra;
                    MGLog.i(TAG3, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;
                default:
                    break;
            }
            return false;
        }


        @Override
        public void onPrepared(final IMGPlayer iPlayer) {
            MGLog.i(TAG3, "onPrepared() " + iPlayer.getVideoWidth() + "x" + iPlayer.getVideoHeight() + "cached:" + iPlayer.getVideoCachedDuration());
            super.onPrepared(iPlayer);
            // A zero width or height means audio only: any ad is skipped and the logo controller
            // is told the player restarted.
            if (iPlayer.getVideoWidth() == 0 || iPlayer.getVideoHeight() == 0) {
                audioOnly = true;
                if (adPresenter != null) {
                    adPresenter.skipAd();
                }
                if (logoController != null) {
                    logoController.onPlayerRestart();
                }
            }
            playerState = 2;
            videoWidth = iPlayer.getVideoWidth();
            videoHeight = iPlayer.getVideoHeight();
            if (!audioOnly) {
                MGLog.i(TAG3, "video size: " + videoWidth + "/" + videoHeight);
                // With a surface, playback can start now; without one, the start is deferred to
                // onSurfaceReady through startOnSurfaceReady.
                if (surface != null) {
                    if (targetState == 3) {
                        start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else if (!isPlaying() && (getCurrentPosition() > 0) && mediaController != null) {
                        // Show the media controls when we're paused into a video and make 'em stick.
                        mediaController.show(0);
                    }
                } else {
                    // start once the VR surface becomes ready
                    startOnSurfaceReady = true;
                }
            } else {
                // no surface is created while performing audio-only playback, so there's no need to wait for it
                if (targetState == 3) {
                    start();
                }
            }
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer iPlayer, int width, int height, int sarNum, int sarDen) {
            MGLog.i(TAG3, "onVideoSizeChanged");
            super.onVideoSizeChanged(iPlayer, width, height, sarNum, sarDen);
            boolean videoSizeChanged = videoWidth != width || videoHeight != height || MGVRVideoView.this.aspectDen != sarNum || aspectNum != sarDen;
            // New values are stored only while a surface exists; a change reported before that
            // leaves the values set in onPrepared.
            if (videoSizeChanged && surface != null) {
                videoWidth = width;
                videoHeight = height;
                aspectDen = sarNum;
                aspectNum = sarDen;
                MGLog.i(TAG3, "setVideoSize " + videoWidth + "x" + videoHeight);
                restoreLastFrame();
                if (mediaController != null) {
                    mediaController.setAnchorView(MGVRVideoView.this);
                }
                // Re-measuring also refreshes logo layouts through onMeasure.
                requestLayout();
            }
        }

        @Override
        public void onSeekComplete(IMGPlayer player) {
            super.onSeekComplete(player);
        }

        @Override
        public void onPlayPercent(IMGPlayer player, int percent) {

        }

        @Override
        public void onPreCompletion(IMGPlayer iPlayer) {
            // With a logo controller, completion is left to it; otherwise completion is notified
            // directly.
            if (logoController != null) {
                logoController.onPlayerPreComplete();
            } else {
                notifyCompletion();
            }
        }

        @Override
        public void onCompletion(IMGPlayer iPlayer, int screenType) {
            MGLog.i(TAG3, "onCompletion");
            super.onCompletion(iPlayer, screenType);
            // Both states are set to the same value so nothing tries to resume after completion.
            playerState = 6;
            targetState = 6;
        }

        @Override
        public boolean onError(IMGPlayer player, int what, int extra) {
            MGLog.i(TAG3, "Error: " + what + "," + extra + ", datasource:" + player.getDataSource());
            super.onError(player, what, extra);
            // A restart that ends in an error is reported with code 10301 and extra -1, so
            // listeners waiting for the restart are released.
            if (restarting && playerListener != null) {
                restarting = false;
                playerListener.onInfo(MGVRVideoView.this.player, 10301, -1);
            }
            // Code 10000023 switches to fallbackSoftwarePlay and leaves both states unchanged,
            // unlike every other error.
            if (10000023 == what) {
                fallbackSoftwarePlay();
                return true;
            }
            playerState = -1;
            targetState = -1;

            return true;
        }

        @Override
        public boolean onError(IMGPlayer player, int what, int flowState, int extra) {
            // The same code is swallowed here without calling the base handler, since the
            // three-argument onError handles it.
            if (10000023 == what) {
                return true;
            }
            super.onError(player, what, flowState, extra);
            return false;
        }

        @Override
        public void onTimedText(IMGPlayer player, MGTimedText text) {
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer player, byte[] data) {
            super.onAudioRenderDataCallback(player, data);
        }

        @Override
        public void onSeiInfo(IMGPlayer player, byte[] data) {
            super.onSeiInfo(player, data);
        }

        @Override
        public boolean dataCallback(IMGPlayer player, int id, int len, byte[] data) {
            super.dataCallback(player, id, len, data);
            return false;
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer player, int protocol, int bitrate) {
            super.onBitrateChangeReq(player, protocol, bitrate);
            return false;
        }

        @Override
        public void onBufferingUpdate(IMGPlayer player, int percent) {
            super.onBufferingUpdate(player, percent);
            retryCount = percent;
        }

        @Override
        public void onBufferSeek(IMGPlayer player, int newpos) {
            super.onBufferSeek(player, newpos);
        }

        @Override
        public void onIPv6FailedInfo() {
            super.onIPv6FailedInfo();
        }

        @Override
        public void onHttpProxyError(IMGPlayer player, String msg, int position) {
            super.onHttpProxyError(player, msg, position);
        }
    }

    /**
     * Values are the codes the library takes for display modes; MGVR_INVALID is only produced by
     * getDisplayMode for an unknown code.
     */
    public enum MGVRDisplayMode {
        MGVR_NORMAL(101),
        MGVR_GLASS(102),
        MGVR_INVALID(-1);
        private int value;

        MGVRDisplayMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

    }

    /**
     * Codes passed to the library by setProjectionMode; no getter maps them back.
     */
    public enum MGVRProjectionMode {
        MGVR_PROJECTION_SPHERE(201),
        MGVR_PROJECTION_PLANE(207);
        private int value;

        MGVRProjectionMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Codes match those decoded by getInteractiveMode; only MGVR_TOUCH bypasses the sensor check
     * in switchInteractiveMode.
     */
    public enum MGVRInteractiveMode {
        MGVR_MOTION(1),
        MGVR_TOUCH(2),
        MGVR_MOTION_WITH_TOUCH(3),
        MGVR_CARDBORAD_MOTION(4),
        MGVR_CARDBORAD_MOTION_WITH_TOUCH(5),
        MGVR_INTERACTIVE_INVALID(-1);

        private int value;

        MGVRInteractiveMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
