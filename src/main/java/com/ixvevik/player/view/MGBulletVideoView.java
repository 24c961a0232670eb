/*
 * Wraps a video player in a frame view whose picture is drawn through a GL render view driven by a
 * VR library, adding bullet-time viewing with drag, fling and pinch controls. Setting a video path
 * first creates the render view and the library. The library then hands back a Surface, which is
 * kept in a field and bound to the player whenever start() runs. When a video is prepared before
 * that surface exists, onPrepared sets a flag that the surface-ready callback consumes to start
 * playback later. An inner player listener updates the playerState, targetState and video size
 * fields inherited from the base view, and library callbacks are forwarded to the listeners
 * registered here.
 */
package com.ixvevik.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.zte.vrlib.ZteVrLibrary;

import java.util.List;

public final class MGBulletVideoView extends MGBaseVideoView {

    private static final String TAG2 = "MGBulletVideoView";

    /**
     * Surface supplied by the library's surface-ready callback; it stays null until then, so
     * start(), setVideoVisual and the player listener check it before binding or starting.
     */
    private Surface surface = null;
    private boolean startPending = false; // 为true时，surface就绪后启动播放一次

    private GestureListener gestureListener;
    private StateListener stateListener;
    private BulletTimeStateListener bulletTimeStateListener;

    /**
     * Null until initRenderView builds it and again after onDestroy; every pass-through method
     * checks it and does nothing while it is null.
     */
    private ZteVrLibrary vrLibrary;

    boolean bulletReady = false;
    /**
     * Set by onPrepared when a video stream is prepared before the surface exists; the
     * surface-ready callback clears it and starts playback only if targetState is still 3 at that
     * moment.
     */
    private boolean startWhenSurfaceReady = false; // 是否surface一OK就启动播放
    private MGBulletProjectionMode projectionMode = MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_16; // 投影模式

    public int reallyWidth = 0;
    public int reallyHeight = 0;

    /**
     * Bullet-time state codes, matching the 0 start, 1 playing, 2 end, 3 error values the library
     * passes to the bullet-time callback.
     */
    public static int BULLET_STATE_START = 0;
    public static int BULLET_STATE_PLAYING = 1;
    public static int BULLET_STATE_END = 2;
    public static int BULLET_STATE_ERROR = 3;

    /**
     * Edge reached by the view, as reported to StateListener; the values 1 to 4 match the integer
     * codes of the library's state callback, which setupVisualizer translates into these
     * constants.
     */
    public enum MGBulletStateMode {
        MGBULLET_STATE_REACH_LEFT(1),
        MGBULLET_STATE_REACH_RIGHT(2),
        MGBULLET_STATE_REACH_TOP(3),
        MGBULLET_STATE_REACH_BOTTOM(4);

        private int value;

        MGBulletStateMode(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * getValue() returns the code passed to the library's switchProjectionMode; restartPlayback
     * builds the library with 203, the value of MGBULLET_PROJECTION_TIME_16.
     */
    public enum MGBulletProjectionMode {
        MGBULLET_PROJECTION_TIME_4(200),
        MGBULLET_PROJECTION_TIME_8(201),
        MGBULLET_PROJECTION_TIME_9(202),
        MGBULLET_PROJECTION_TIME_16(203);

        private int value;

        MGBulletProjectionMode(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * 状态监听
     */
    public interface StateListener {
        /**
         * 状态改变
         *
         * @param state 状态值
         */
        void onStateChanged(MGBulletStateMode state);
    }

    /**
     * 手势监听
     */
    public interface GestureListener {
        /**
         * 单击
         *
         * @param e 事件
         */
        void onClick(MotionEvent e);
    }

    // 子弹屏状态监听
    public interface BulletTimeStateListener {
        /**
         * Receives the library's code unchanged; the BULLET_STATE_* constants name the values
         * listed for it.
         */
        void onBulletTimeStateChange(int state);
    }

    /**
     * Every constructor runs initVideoView, which installs the bullet player listener before the
     * base class initialises.
     */
    public MGBulletVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MGBulletVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MGBulletVideoView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        initVideoView(ctx);
    }

    /**
     * Width is the default display width; height is the display height in fullscreen, otherwise a
     * 16:9 box derived from the width. For example, 1080 wide gives 1080 * 9 / 16 = 607 after
     * integer division. The logo layout is refreshed afterwards even when there is no context.
     */
    private void initReallySize(boolean isFullscreen) {
        if (null != getContext()) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                reallyWidth = wm.getDefaultDisplay().getWidth();
                if (isFullscreen) {
                    reallyHeight = wm.getDefaultDisplay().getHeight();
                } else {
                    reallyHeight = reallyWidth * 9 / 16;
                }
            }
            MGLog.i(TAG2, "initReallySize, w" + reallyWidth + ", h= " + reallyHeight + ", isFullscreen= " + isFullscreen);
        }
        if (null != logoController) {
            logoController.updateLayouts(MGBulletVideoView.this);
        }
    }

    /**
     * Builds the library through restartPlayback, sets its touch sensitivity to 5 and translates
     * its integer edge codes into MGBulletStateMode. Called from initRenderView right after the
     * render view is created.
     */
    private void setupVisualizer() {
        MGLog.d(TAG2, "initBulletLib");
        vrLibrary = restartPlayback();
        vrLibrary.setTouchSensitivity(5);
        vrLibrary.setOnStateListener(new ZteVrLibrary.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                if (stateListener != null) {
                    // Any code outside 1 to 4 falls through the default branch and is reported as
                    // MGBULLET_STATE_REACH_LEFT. When no StateListener is registered, the code is
                    // dropped.
                    MGBulletStateMode stateMode = MGBulletStateMode.MGBULLET_STATE_REACH_LEFT;
                    switch (i) {
                        case 1:
                            stateMode = MGBulletStateMode.MGBULLET_STATE_REACH_LEFT;
                            break;
                        case 2:
                            stateMode = MGBulletStateMode.MGBULLET_STATE_REACH_RIGHT;
                            break;
                        case 3:
                            stateMode = MGBulletStateMode.MGBULLET_STATE_REACH_TOP;
                            break;
                        case 4:
                            stateMode = MGBulletStateMode.MGBULLET_STATE_REACH_BOTTOM;
                            break;
                        default:
                            break;
                    }
                    stateListener.onStateChanged(stateMode);
                }
            }
        });
    }

    /**
     * Creates and wires a new library instance. The view's context must be an Activity, and
     * renderView must already be a GLBulletRenderView; otherwise the casts throw
     * ClassCastException.
     */
    private ZteVrLibrary restartPlayback() {
        MGLog.d(TAG2, "createBulletLibrary");
        ZteVrLibrary vrLibrary;
        int projection = 203;

        // The asVideo callback hands each new surface straight to the player.
        vrLibrary = ZteVrLibrary.with((Activity) getContext()).projectionMode(projection).asVideo(new ZteVrLibrary.IOnSurfaceReadyCallback() {
            @Override
            public void onSurfaceReady(Surface surface) {
                player.setSurface(surface);
            }
        }).build((GLBulletRenderView) renderView);
        vrLibrary.setOnBulletTimeStateListener(new ZteVrLibrary.OnBulletTimeStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // 0：start 1：playing 2：end 3：error
                if (null != bulletTimeStateListener) {
                    bulletTimeStateListener.onBulletTimeStateChange(i);
                }
            }
        });

        // This callback keeps the surface for later binds and runs any start that was waiting for
        // it. Each flag is cleared before start() is called, so a repeated callback does not start
        // twice.
        vrLibrary.setOnSurfaceReadyCallback(new ZteVrLibrary.IOnSurfaceReadyCallback() {
            @Override
            public void onSurfaceReady(Surface surface) {
                MGBulletVideoView.this.surface = surface;
                if (startPending) {
                    startPending = false;
                    start();
                }
                if (startWhenSurfaceReady) {
                    startWhenSurfaceReady = false;
                    if (targetState == 3) {
                        start();
                    }
                }
            }
        });
        // Clicks from the library are forwarded only while a GestureListener is set.
        vrLibrary.setGestureListener(new ZteVrLibrary.IGestureListener() {
            @Override
            public void onClick(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onClick(e);
                }
            }
        });
        return vrLibrary;
    }

    @Override
    protected void initRenderView() {
        // Guarded so that repeated setVideoPath calls reuse the existing render view and library
        // instead of adding another child and building a second library.
        if (null == renderView) {
            renderView = new GLBulletRenderView(getContext());
            ((View) renderView).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            this.addView((View) renderView);
            // Library setup needs renderView to be assigned above, since restartPlayback passes it
            // to build().
            setupVisualizer();
        }
    }

    @Override
    protected void onPrepareStarted() {
        // The controller is wired only when both the player and the controller exist. Its anchor
        // is the render view when there is one, and it is enabled according to canPlaybackState().
        if (player != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            if (null != renderView) {
                mediaController.setAnchorView((View) renderView);
            }
            mediaController.setEnabled(canPlaybackState());
        }
    }

    @Override
    public void configLogo(MGSequenceConfig config) {
        super.configLogo(config);

        // Banners are rendered and half width is turned off only when a config was given and no
        // logo is currently playing.
        if (null != config && null != logoController) {
            if (!logoController.isLogoPlaying()) {
                logoController.renderBanners();
                logoController.setHalfWidth(false);
            }
        }
    }

    /**
     * 获取缩放比例
     *
     * @return 缩放比例
     */
    public float getCurrentScale() {
        if (vrLibrary != null) {
            return vrLibrary.getCurrentScale();
        }
        // Zero means that no library exists, not that the scale is zero.
        return 0;
    }

    /**
     * 获取投影模式
     *
     * @return 投影模式
     */
    MGBulletProjectionMode getProjectionMode() {
        // Maps the library's 0 to 3 result onto the enum in declaration order; any other result,
        // or a missing library, yields MGBULLET_PROJECTION_TIME_16.
        if (vrLibrary != null) {
            int pm = vrLibrary.getProjectionMode();
            if (0 == pm) {
                return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_4;
            } else if (1 == pm) {
                return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_8;
            } else if (2 == pm) {
                return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_9;
            } else if (3 == pm) {
                return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_16;
            }
        }
        return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_16;
    }

    /**
     * 获取视频显示范围
     *
     * @return 显示范围
     */
    public Rect getVideoWindow() {
        if (vrLibrary != null) {
            return vrLibrary.getVideoWindow();
        }
        // Null when the library has not been built or has been destroyed.
        return null;
    }

    @Override
    public void initADPlayerPresenter() {
        // Only logs and does not call the base implementation.
        MGLog.i(TAG2, "initADPlayerPresenter");
    }

    @Override
    public void initVideoView(Context context) {
        // contType is set before the base initialisation runs, and the listener is installed only
        // if none is set yet.
        contType = "VR";
        if (playerListener == null) {
            playerListener = new BulletPlayerListener();
        }
        super.initVideoView(context);
    }

    @Override
    public boolean isCyclePlaying() {
        // Cycle playback is not supported by this view; startCyclePlay and startLivePlay are empty
        // as well.
        return false;
    }

    /**
     * 是否开启惯性滑动
     *
     * @return true:开启惯性滑动
     */
    public boolean isFlingEnabled() {
        if (vrLibrary != null) {
            return vrLibrary.isFlingEnabled();
        }
        return false;
    }

    /**
     * 是否开启多指缩放
     *
     * @return true：开启多指缩放
     */
    public boolean isPinchEnabled() {
        if (vrLibrary != null) {
            return vrLibrary.isPinchEnabled();
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // The library is reoriented only for an Activity context. The size is then recomputed,
        // with landscape treated as fullscreen.
        if (vrLibrary != null && getContext() instanceof Activity) {
            vrLibrary.onOrientationChanged((Activity) getContext());
        }

        if (null != getResources()) {
            MGLog.i(TAG2, "onConfigurationChanged, orientation= " + getResources().getConfiguration().orientation);
            initReallySize(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pauses the library before destroying it and then drops the reference, so every
        // pass-through setter becomes a no-op afterwards.
        if (vrLibrary != null) {
            MGLog.i(TAG2, "onDestroy");
            vrLibrary.onPause(getContext());
            vrLibrary.onDestroy();
            vrLibrary = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The logo layout is updated now and once more after the next global layout of the render
        // view. The listener removes itself on its first call, so each measure pass adds one
        // one-shot listener.
        if (null != logoController) {
            logoController.updateLayouts(MGBulletVideoView.this);
        }
        renderView.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                renderView.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (null != logoController) {
                    logoController.updateLayouts(MGBulletVideoView.this);
                }
            }
        });
    }

    /**
     * 旋转显示范围
     *
     * @param context 上下文
     */
    public void onOrientationChanged(Context context) {
        if (vrLibrary != null) {
            vrLibrary.onOrientationChanged(context);
        }
    }

    /**
     * 当activity挂起时调用
     */
    public void onPause() {
        // Pauses the player first, then the library's rendering.
        pause();
        if (vrLibrary != null) {
            vrLibrary.onPause(getContext());
        }
    }

    /**
     * 复位
     */
    public void onReset() {
        if (vrLibrary != null) {
            vrLibrary.onReset();
        }
    }

    /**
     * 当activity恢复时调用
     */
    public void onResume() {
        // Resuming is just start(), which also rebinds the surface and resumes the library.
        start();
    }

    /**
     * 设置纹理大小
     *
     * @param width  纹理宽度
     * @param height 纹理高度
     */
    public void onTextureResize(float width, float height) {
        if (vrLibrary != null) {
            vrLibrary.onTextureResize(width, height);
        }
    }

    /**
     * 设置子弹屏状态监听器
     *
     * @param listener 状态监听器
     */
    public void setBulletStateListener(BulletTimeStateListener listener) {
        // Only one listener is kept; a new call replaces it, and null stops forwarding.
        bulletTimeStateListener = listener;
    }

    /**
     * 设置默认的窗口序号
     *
     * @param windowNo 窗口序号
     */
    public void setDefaultWindowNo(int windowNo) {
        if (vrLibrary != null) {
            vrLibrary.setDefaultWindowNo(windowNo);
        }
    }

    /**
     * 设置是否允许拖动视图
     *
     * @param isEnabled true：允许拖拽
     */
    public void setDragEnabled(boolean isEnabled) {
        if (vrLibrary != null) {
            vrLibrary.setDragEnabled(isEnabled);
        }
    }

    /**
     * 设置是否开启惯性滑动
     *
     * @param enabled true:开启惯性滑动
     */
    public void setFlingEnabled(boolean enabled) {
        if (vrLibrary != null) {
            vrLibrary.setFlingEnabled(enabled);
        }
    }

    /**
     * 设置惯性滑动的灵敏度
     *
     * @param radio 灵敏度
     */
    public void setFlingSensitivity(float radio) {
        if (vrLibrary != null) {
            vrLibrary.setFlingSensitivity(radio);
        }
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops click forwarding.
     */
    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    /**
     * 设置是否开启多指缩放
     *
     * @param enabled true：支持多指缩放
     */
    public void setPinchEnabled(boolean enabled) {
        if (vrLibrary != null) {
            vrLibrary.setPinchEnabled(enabled);
        }
    }

    /**
     * 设置允许缩放的最大值
     *
     * @param radio 最大值
     */
    public void setPinchMaxScale(float radio) {
        if (vrLibrary != null) {
            vrLibrary.setPinchMaxScale(radio);
        }
    }

    /**
     * 设置允许缩放的最小值
     *
     * @param radio 最小值
     */
    public void setPinchMinScale(float radio) {
        if (vrLibrary != null) {
            vrLibrary.setPinchMinScale(radio);
        }
    }

    /**
     * 设置放大比率
     *
     * @param radio 放大比率
     */
    public void setPinchScale(float radio) {
        if (vrLibrary != null) {
            vrLibrary.setPinchScale(radio);
        }
    }

    /**
     * 设置多指缩放的灵敏度
     *
     * @param radio 灵敏度
     */
    public void setPinchSensitivity(float radio) {
        if (vrLibrary != null) {
            vrLibrary.setPinchSensitivity(radio);
        }
    }

    /**
     * 设置投影模式
     *
     * @param mode 投影模式
     */
    public void setProjectionMode(MGBulletProjectionMode mode) {
        if (vrLibrary != null) {
            // Passes the enum's 200-series code; like the build step, this requires an Activity
            // context.
            vrLibrary.switchProjectionMode((Activity) getContext(), mode.getValue());
        }
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops edge-state forwarding.
     */
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /**
     * Subtitle font size is ignored by this view.
     */
    @Override
    public void setSubtitleFontSize(float textSize) {
    }

    /**
     * 设置滑屏灵敏度
     *
     * @param radio 灵敏度
     */
    public void setTouchSensitivity(float radio) {
        if (vrLibrary != null) {
            vrLibrary.setTouchSensitivity(radio);
        }
    }

    @Override
    public void setVideoPath(String path) {
        MGLog.d(TAG2, "setVideoPath GLLayout null, initView");
        // Creates the render view and library, if they are absent, before the base class takes the
        // path.
        initRenderView();
        super.setVideoPath(path);
    }

    public void setVideoVisual(boolean visual) {
        // Passing false binds a null surface, detaching the player's video output while the stored
        // surface is kept for a later call with true.
        bindSurface(player, visual ? this.surface : null);
    }

    /**
     * 设置视频可视区域
     *
     * @param rect 可视区域
     */
    public void setVideoWindow(Rect rect) {
        if (vrLibrary != null) {
            vrLibrary.setVideoWindow(rect);
        }
    }

    /**
     * 显示子弹屏
     *
     * @param windowNo 子弹屏窗口编号
     * @param isFull   是否全屏
     */
    public void showBulletTime(int windowNo, boolean isFull) {

        if (vrLibrary != null) {
            // Both the window number and the fullscreen choice are handled by the library.
            vrLibrary.showBulletTime(windowNo, isFull);
        }
    }

    @Override
    public void start() {
        MGLog.i(TAG2, "start()");
        // The surface is rebound on every start, so a surface detached by setVideoVisual(false) or
        // delivered after preparation is attached before playback resumes.
        if (renderView != null && surface != null) {
            bindSurface(player, surface);
        }
        super.start();
        // Library rendering resumes only after the player has been started.
        if (vrLibrary != null) {
            vrLibrary.onResume(getContext());
        }
    }

    @Override
    public void startCyclePlay(List<String> contIds, List<MGPlayerConfig> playerConfigs) {
        // DO nothing
    }

    @Override
    public void startLivePlay(String streamId) {
        // DO nothing
    }

    /**
     * Player callbacks for this view. Most delegate to BasePlayerListener, while completion,
     * errors, info, preparation and size changes also update the shared state fields and the logo,
     * controller and surface handling.
     */
    private class BulletPlayerListener extends BasePlayerListener {
        @Override
        public boolean dataCallback(IMGPlayer player, int mode, int arg1, byte[] data) {
            super.dataCallback(player, mode, arg1, data);
            // Returns false after delegating, whatever the base returned.
            return false;
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer mp, byte[] audioData) {
            super.onAudioRenderDataCallback(mp, audioData);
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer mp, int url, int fromBitrate) {
            super.onBitrateChangeReq(mp, url, fromBitrate);
            return false;
        }

        @Override
        public void onBufferSeek(IMGPlayer mp, int bufferSeekPosition) {
            super.onBufferSeek(mp, bufferSeekPosition);
        }

        @Override
        public void onBufferingUpdate(IMGPlayer mediaPlayer, int percent) {
            super.onBufferingUpdate(mediaPlayer, percent);
            retryCount = percent;
        }

        @Override
        public void onCompletion(IMGPlayer mp, int mode) {
            MGLog.i(TAG2, "onCompletion");
            super.onCompletion(mp, mode);
            // Completion sets both states to 6, so a later surface-ready callback sees a
            // targetState other than 3 and does not restart playback.
            playerState = 6;
            targetState = 6;
        }

        @Override
        public boolean onError(IMGPlayer mp, int what, int extra) {
            MGLog.i(TAG2, "Error: " + what + "," + extra + ", datasource:" + mp.getDataSource());
            super.onError(mp, what, extra);
            // If a restart was in progress, the failure is reported through playerListener as info
            // 10301 with extra -1. restarting is cleared first, so the failure is reported only
            // once.
            if (restarting) {
                if (null != playerListener) {
                    restarting = false;
                    playerListener.onInfo(player, 10301, -1);
                }
            }
            // The software-decode fallback error switches decoding and returns without touching
            // the state fields; any other error sets both states to -1.
            if (10000023 == what) { //FALLBACK_SOFTWARE_DECODE
                fallbackSoftwarePlay();
                return true;
            }
            playerState = -1;
            targetState = -1;
            return true;
        }

        @Override
        public boolean onError(IMGPlayer mp, int what, int extra, int mode) {
            // The four-argument variant returns true for the fallback code without calling the
            // base; other codes go to the base and return false.
            if(10000023 == what){
                return true;
            }
            super.onError(mp, what, extra, mode);
            return false;
        }

        @Override
        public void onHttpProxyError(IMGPlayer player, String url, int error) {
            super.onHttpProxyError(player, url, error);
        }

        @Override
        public void onIPv6FailedInfo() {
            super.onIPv6FailedInfo();
        }

        @Override
        public boolean onInfo(IMGPlayer mp, int what, int extra) {
            super.onInfo(mp, what, extra);
            switch (what) {
                // Video rendering has started. A pending restart is reported as 10301 with extra
                // 0, the switch ends, and banners are removed. The logo config is reloaded if a
                // quality change was pending, and banners are then rendered again, in that order,
                // so the rendered banners use the newest config.
                case 3:
                    if (restarting) {
                        if (null != playerListener) {
                            restarting = false;
                            playerListener.onInfo(player, 10301, 0);
                        }
                    }
                    endSwitching();
                    MGLog.i(TAG2, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    if (logoController != null) {
                        logoController.removeBanners();
                    }

                    if (qualityChanging) {
                        if (logoController != null) {
                            logoController.loadConfig(playerConfig.getLogoConfig());
                        }
                        qualityChanging = false;
                    }

                    if (logoController != null) {
                        logoController.renderBanners();
                    }
                    break;
                case 10001:
                    // extra is stored in switchType and logged; nothing else happens here.
                    switchType = extra;
                    MGLog.i(TAG2, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;
            }
            return false;
        }

        @Override
        public void onPlayPercent(IMGPlayer mp, int percent) {

        }

        @Override
        public void onPreCompletion(IMGPlayer mp) {
            // With a logo controller, completion handling is left to it; without one, completion
            // is notified right away.
            if (logoController != null) {
                logoController.onPlayerPreComplete();
            } else {
                notifyCompletion();
            }
        }

        @Override
        public void onPrepared(IMGPlayer mp) {
            MGLog.i(TAG2, "onPrepared() " + mp.getVideoWidth() + "x" +
                    mp.getVideoHeight() + "cached:" + mp.getVideoCachedDuration());
            super.onPrepared(mp);

            // A zero width or height is treated as audio only: any ad is skipped and the logo
            // controller is restarted.
            if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                audioOnly = true;
                if (adPresenter != null) {
                    adPresenter.skipAd();
                }

                if (logoController != null) {
                    logoController.onPlayerRestart();
                }
            }

            // playerState becomes 2 before the start decision below.
            playerState = 2;

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (!audioOnly) {
                MGLog.i(TAG2, "video size: " + videoWidth + "/" + videoHeight);
                // With a surface, playback starts now if targetState is 3 and the controller is
                // shown; if playback is paused mid-stream, the controller is shown with argument
                // 0. Without a surface, the decision is deferred to the surface-ready callback
                // through startWhenSurfaceReady.
                if (surface != null) {
                    if (targetState == 3) {
                        start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else if (!isPlaying() && (getCurrentPosition() > 0) && mediaController != null) {
                        mediaController.show(0);
                    }
                } else {
                    startWhenSurfaceReady = true;
                }
            } else {
                // Audio-only playback needs no surface, so it starts at once when targetState is
                // 3.
                if (targetState == 3) {
                    start();
                }
            }
        }

        @Override
        public void onSeekComplete(IMGPlayer mp) {
            super.onSeekComplete(mp);
        }

        @Override
        public void onSeiInfo(IMGPlayer player, byte[] data) {
            super.onSeiInfo(player, data);
        }

        @Override
        public void onTimedText(IMGPlayer mp, MGTimedText text) {
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int den, int num) {
            MGLog.i(TAG2, "onVideoSizeChanged");
            super.onVideoSizeChanged(mp, width, height, den, num);
            // Acts only when the size or aspect actually changed. If the surface is not ready yet,
            // it returns before storing the new values, so the same change is detected again on
            // the next callback.
            if (videoWidth != width || videoHeight != height || aspectDen != den || aspectNum != num) {
                if (surface == null) {
                    return;
                }
                videoWidth = width;
                videoHeight = height;
                aspectDen = den;
                aspectNum = num;
                MGLog.i(TAG2, "setVideoSize " + videoWidth + "x" + videoHeight);
                // Restores the last frame and re-anchors the controller to this whole view. It
                // then pushes size and aspect to the render view and requests layout so the new
                // dimensions are measured.
                restoreLastFrame();
                if (mediaController != null) {
                    mediaController.setAnchorView(MGBulletVideoView.this);
                }

                renderView.setSurfaceSize(videoWidth, videoHeight);
                renderView.setVideoSize(aspectDen, aspectNum);
                requestLayout();
            }
        }
    }
}
