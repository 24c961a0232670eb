/*
 * Shows a VR cinema scene: a GL view draws a panoramic background image, and player video goes to
 * a Surface, through an MDVRLibrary built in split-eye glass mode. Setting a background tears down
 * any earlier library and background loader, makes a new loader, then builds a new library. That
 * library pulls bitmaps from the loader through its bitmap provider, and the first bitmap's size
 * resizes the texture and fires the ready callback once. Video reaches the screen when
 * startOnSurfaceReady binds the player to the stored surface. Detaching from the window runs
 * onDestroy, which releases the loader and library and marks the view released.
 */
package com.ixvevik.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.ixvevik.player.util.AssetsBmpLoader;
import com.ixvevik.player.util.MultiFishEyeProjectionFactory;
import com.ixvevik.player.util.PicassoBmpLoader;

import java.util.List;

/**
 * 全景视图(观影型VR)
 */
public class MGVirtualCinemaVideoView extends MGBaseVideoView{
    private static final String TAG="MGVirtualCinemaVideoView";
    /**
     * Null until a background setter runs, rebuilt on every background change, and set to null by
     * releaseBackground, onDestroy and the first detach, so each use below checks for null.
     */
    private MDVRLibrary vrLibrary;
    /**
     * Surface given to startOnSurfaceReady; setVideoVisual rebinds it, and onPrepared and
     * onVideoSizeChanged do their video work only while it is non-null.
     */
    private Surface surface = null;
    /**
     * Set on the first detach; onAttachedToWindow rebuilds the render view only once this is true.
     */
    private boolean detached = false;
    /**
     * Kept so setupVisualizer can apply the same anti-distortion setting to every newly built
     * library.
     */
    boolean antiDistortion = false;//默认关闭
    /**
     * Set by onDestroy; once true, startOnSurfaceReady ignores new surfaces.
     */
    private  boolean released = false;

    /**
     * Every constructor runs initVideoView, which installs the VR player listener before the base
     * class init.
     */
    public MGVirtualCinemaVideoView(Context context) {
        super(context);
        initVideoView(context);
    }
    public MGVirtualCinemaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }
    public MGVirtualCinemaVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    /**
     * Builds a fresh library, applies the stored anti-distortion flag, and resumes it right away,
     * so the background renders without waiting for start().
     */
    private void setupVisualizer() {
        MGLog.d(TAG,"initVR");
        vrLibrary =restartPlayback();
        if(vrLibrary !=null){
            vrLibrary.setAntiDistortionEnabled(antiDistortion);
            vrLibrary.onResume(getContext());
        }
    }

    /**
     * Builds a new library over renderView, which the cast requires to be a GLSurfaceView. It is
     * set to glass display, cardboard-motion interaction, a bitmap source backed by
     * backgroundLoader, pinch zoom limited to 1 to 8, barrel distortion at scale 0.95,
     * multi-fisheye projection and MSAA.
     */
    private MDVRLibrary restartPlayback(){
        MGLog.d(TAG,"createVRLibrary");
        return MDVRLibrary.with(getContext())
                .displayMode(MDVRLibrary.DISPLAY_MODE_GLASS)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_CARDBORAD_MOTION)
                .asBitmap(new MDVRLibrary.IBitmapProvider() {
                    // The library passes in its texture callback. The loader pushes any cached
                    // active bitmap at once or starts loading it, and ensureLoaded also preloads
                    // the other eye when caching is on. With no loader, nothing is ever shown.
                    @Override
                    public void registerBitmapListener(MD360BitmapTexture.Callback callback) {
                        MGLog.i(TAG, "registerBitmapListener");
                        if (backgroundLoader != null) {
                            backgroundLoader.setCallback(callback);
                            backgroundLoader.ensureLoaded();
                        }
                    }

                    // Detaches only the callback, so a load that finishes later is not pushed into
                    // the old texture; cached bitmaps stay in the loader.
                    @Override
                    public void unRegisterBitmapListener(MD360BitmapTexture.Callback callback) {
                        if (backgroundLoader != null) {
                            backgroundLoader.setCallback(null);
                        }
                    }
                })
                .pinchConfig(new MDPinchConfig().setMin(1f).setMax(8f).setDefaultValue(0.1f))
                .pinchEnabled(true)
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(true).setScale(0.95f))
                .projectionFactory(new MultiFishEyeProjectionFactory())
                .enableMSAA(true)
                .directorFactory(new MD360DirectorFactory() {
                    // Every director index gets the same director, with its projection shifted
                    // 0.09 on Y.
                    @Override
                    public MD360Director createDirector(int index) {
                        return MD360Director.builder().setProjectYShift(0.09f).build();
                    }
                })
                .build((GLSurfaceView) renderView)
                ;
    }

    /**
     * Creates the render view only when none exists, as a full-size, centred child; setVideoPath
     * and re-attachment both rely on this.
     */
    @Override
    protected void initRenderView() {
        if (renderView == null) {
            renderView = new GLRenderView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            ((View) renderView).setLayoutParams(params);
            addView(((View) renderView));
        }
    }

    /**
     * Ignored while no library exists. Plugins are not carried over when a background setter
     * builds a new library, so add them after setting the background.
     */
    public void addPluginView(MDAbsView view) {
        if (vrLibrary != null) {
            vrLibrary.addPlugin(view);
        }
    }

    /**
     * Marks the content type as "VR" and installs PlayerEventListener only if no listener is set
     * yet, before the base init runs.
     */
    @Override
    public void initVideoView(Context context) {
        this.contType="VR";
        if(playerListener ==null){
            playerListener = new PlayerEventListener();
        }
        super.initVideoView(context);
    }

    @Override
    public void startLivePlay(String cdnUrl) {
    }

    /**
     * Rebuilds only the render view after a detach; vrLibrary and the background loader stay null
     * until a background setter runs again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detached) {
            initRenderView();
        }
    }

    /**
     * On the first detach this removes the render view, runs the full onDestroy teardown and drops
     * both references; the detached flag keeps it from running again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!detached) {
            if (renderView != null) {
                removeView(((View) renderView));
                onDestroy();
                renderView = null;
                vrLibrary = null;
            }
            detached = true;
        }
    }

    @Override
    public void setSubtitleFontSize(float scale) {
    }


    /**
     * Marks the view released, then releases the loader (recycling its bitmaps and cancelling
     * pending loads), clears the ready latch, surface and callback, and finally pauses and
     * destroys the library.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        released =true;
        if (backgroundLoader != null) {
            backgroundLoader.release();
            backgroundLoader = null;
            backgroundReady = false;
        }
        surface = null;
        this.backgroundReadyCallback = null;
        if(vrLibrary !=null){
            MGLog.i(TAG, "onDestroy");
            vrLibrary.onPause(getContext());
            vrLibrary.onDestroy();
            vrLibrary = null;
        }
    }

    /**
     * Applies the flag to the live library, if any, and stores it for libraries built later.
     */
    public void setAntiModeEnable(boolean antiDistortion) {
        if(vrLibrary !=null){
            vrLibrary.setAntiDistortionEnabled(antiDistortion);
        }
        this.antiDistortion = antiDistortion;
    }

    /**
     * Makes sure the GL render view exists before the base class takes the path.
     */
    public void setVideoPath(String path) {
        MGLog.d(TAG,"setVideoPath GLLayout null, initView");
        initRenderView();
        super.setVideoPath(path);
    }

    /**
     * Passing false unbinds the player from any surface; passing true rebinds the stored surface,
     * which is null if startOnSurfaceReady has not run or onDestroy has cleared it.
     */
    public void setVideoVisual(boolean visual) {
        bindSurface(player, visual ? surface : null);
    }

    /**
     * Accepts 0 to 100 only while a library exists, and otherwise returns false without changes;
     * for example, 101 or no library gives false. Unlike the other picture setters, it stores no
     * field.
     */
    @Override
    public boolean setSharpnessLevel(int level) {
        if(level >= 0 && level <= 100 && vrLibrary !=null) {
            return vrLibrary.setSharpnessLevel(level);
        }
        return false;
    }

    /**
     * The field is updated only when the value is actually applied; for example, 50 with a library
     * stores 50 and returns the library's result.
     */
    @Override
    public boolean setViewBrightnessLevel(int level) {
        if(level >= 0 && level <= 100 && vrLibrary !=null) {
            this.brightness=level;
            return vrLibrary.setViewBrightnessLevel(level);
        }
        return false;
    }


    /**
     * Same 0 to 100 range and library check as brightness; contrast is stored only when applied.
     */
    @Override
    public boolean setContrastLevel(int level) {
        if(level >= 0 && level <= 100 && vrLibrary !=null) {
            this.contrast=level;
            return vrLibrary.setContrastLevel(level);
        }
        return false;
    }

    /**
     * Same 0 to 100 range and library check; saturation is stored only when applied.
     */
    @Override
    public boolean setSaturationLevel(int level) {
        if(level >= 0 && level <= 100 && vrLibrary !=null) {
            this.saturation=level;
            return vrLibrary.setSaturationLevel(level);
        }
        return false;
    }


    //恢复播放
    public void onResume() {
        // start() also resumes the library's rendering.
        start();
    }

    //暂停播放
    public void onPause() {
        // Pauses the player first, then the library's rendering and sensors.
        pause();
        if(vrLibrary !=null){
            vrLibrary.onPause(getContext());
        }
    }

    /**
     * Resumes the library on every start, so rendering picks up again after onPause; does nothing
     * to rendering while no library exists.
     */
    @Override
    public void start() {
        super.start();
        if(vrLibrary !=null){
            vrLibrary.onResume(getContext());
        }
    }

    /**
     * Returns null when there is no library and MGVR_INVALID for unmapped values. Because the
     * library is built in glass mode, this is MGVR_GLASS until switchDisplayMode changes it.
     */
    public MGVRVideoView.MGVRDisplayMode getDisplayMode() {
        MGVRVideoView.MGVRDisplayMode ret = null;
        if (vrLibrary != null) {
            int mode = vrLibrary.getDisplayMode();
            switch (mode) {
                case MDVRLibrary.DISPLAY_MODE_GLASS:
                    ret = MGVRVideoView.MGVRDisplayMode.MGVR_GLASS;
                    break;
                case MDVRLibrary.DISPLAY_MODE_NORMAL:
                    ret = MGVRVideoView.MGVRDisplayMode.MGVR_NORMAL;
                    break;
                default:
                    ret = MGVRVideoView.MGVRDisplayMode.MGVR_INVALID;
                    break;
            }
        }
        return ret;
    }

    /**
     * Returns null without a library and MGVR_INTERACTIVE_INVALID for values not listed.
     */
    public MGVRVideoView.MGVRInteractiveMode getInteractiveMode() {
        MGVRVideoView.MGVRInteractiveMode ret = null;
        if (vrLibrary != null) {
            int mode = vrLibrary.getInteractiveMode();
            switch (mode) {
                case MDVRLibrary.INTERACTIVE_MODE_CARDBORAD_MOTION:
                    ret = MGVRVideoView.MGVRInteractiveMode.MGVR_CARDBORAD_MOTION;
                    break;
                case MDVRLibrary.INTERACTIVE_MODE_CARDBORAD_MOTION_WITH_TOUCH:
                    ret = MGVRVideoView.MGVRInteractiveMode.MGVR_CARDBORAD_MOTION_WITH_TOUCH;
                    break;
                case MDVRLibrary.INTERACTIVE_MODE_MOTION:
                    ret = MGVRVideoView.MGVRInteractiveMode.MGVR_MOTION;
                    break;
                case MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH:
                    ret = MGVRVideoView.MGVRInteractiveMode.MGVR_MOTION_WITH_TOUCH;
                    break;
                case MDVRLibrary.INTERACTIVE_MODE_TOUCH:
                    ret = MGVRVideoView.MGVRInteractiveMode.MGVR_TOUCH;
                    break;
                default:
                    ret = MGVRVideoView.MGVRInteractiveMode.MGVR_INTERACTIVE_INVALID;
            }
        }
        return ret;
    }

    /**
     * Cycle playback is not supported by this view; startCyclePlay below ignores its input.
     */
    @Override
    public boolean isCyclePlaying() {
        return false;
    }

    @Override
    public void startCyclePlay(List<String> urls, List<MGPlayerConfig> configs) {

    }

    @Override
    public void initADPlayerPresenter() {
    }

    public MDVRLibrary getVRLibrary() {
        return vrLibrary;
    }

    /**
     * Returns false when no library exists, so the caller can handle the event itself.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return vrLibrary != null && vrLibrary.handleTouchEvent(event);
    }

    /**
     * Motion mode counts as supported only if the device reports a default rotation-vector sensor.
     */
    public boolean isMotionModeSupportted() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(
                Activity.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            MGLog.d(TAG, "Rotation Vector Sensor not found");
            return false;
        }
        return true;
    }

    /**
     * Notified once per background, on its first bitmap; cleared by onDestroy.
     */
    private IBackgroundReadyCallback backgroundReadyCallback;
    /**
     * Replaced by each background setter; the previous loader is released first.
     */
    private BackgroundBitmapLoader backgroundLoader = null;
    /**
     * One-shot latch: true after the first bitmap of the current background; reset by
     * releaseBackground and onDestroy.
     */
    private boolean backgroundReady = false;


    public interface IBackgroundReadyCallback {
        public void onBackgroundReady();
    }

    /**
     * Register this before the background's first bitmap arrives; after the latch is set, it is
     * not called for that background.
     */
    public void setBackgroundReadyListener(IBackgroundReadyCallback backgroundReadyCallback) {
        this.backgroundReadyCallback = backgroundReadyCallback;
    }

    /**
     * Shared by every loader this view makes. Only the first bitmap of either eye resizes the
     * library texture and fires the ready callback. For example, if a 4096x2048 primary arrives
     * first, the texture becomes 4096x2048, and a later 2048x1024 secondary changes nothing.
     */
    BackgroundBitmapLoader.TextureSizeListener sizeListener = new BackgroundBitmapLoader.TextureSizeListener() {
        @Override
        public void onSizeChanged(int width, int height, boolean primary) {
            if (!backgroundReady) {
                if(vrLibrary !=null){
                    vrLibrary.onTextureResize(width, height);
                }
                if (backgroundReadyCallback != null) {
                    backgroundReadyCallback.onBackgroundReady();
                }
                backgroundReady = true;
            }
        }
    };

    /**
     * Loads asset paths through AssetsBmpLoader. Each call loads only the eye asked for, and the
     * loading flag makes repeat requests for an eye with a load in flight do nothing.
     */
    static class FileBackgroundLoader extends BackgroundBitmapLoader {
        private String primaryPath;
        private String secondaryPath;

        public FileBackgroundLoader(Context context, String primaryPath, String secondaryPath, TextureSizeListener sizeListener, boolean cacheEnabled) {
            super(context, sizeListener, cacheEnabled);
            this.primaryPath = primaryPath;
            this.secondaryPath = secondaryPath;
        }

        @Override
        protected void loadBitmap(boolean primary) {
            // On failure, clearLoading resets the flag, so the next push or ensureLoaded for this
            // eye tries again.
            if (!loadingPrimary && primary) {
                AssetsBmpLoader.load(context, primaryPath, new AssetsBmpLoader.Callback() {
                    @Override
                    public void onFailed() {
                        clearLoading(true);
                    }

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        onBitmapReady(bitmap, true);
                    }
                });
                loadingPrimary = true;
            }
            if (!loadingSecondary && !primary) {
                AssetsBmpLoader.load(context, secondaryPath, new AssetsBmpLoader.Callback() {
                    @Override
                    public void onFailed() {
                        clearLoading(false);
                    }

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        onBitmapReady(bitmap, false);
                    }
                });
                loadingSecondary = true;
            }
        }
    }

    /**
     * Same per-eye guard and retry as the file loader, but it loads Uris through PicassoBmpLoader
     * while reusing the AssetsBmpLoader callback type.
     */
    static class UriBackgroundLoader extends BackgroundBitmapLoader {
        private Uri primaryUri;
        private Uri secondaryUri;

        public UriBackgroundLoader(Context context, Uri primaryUri, Uri secondaryUri, TextureSizeListener sizeListener, boolean cacheEnable) {
            super(context, sizeListener, cacheEnable);
            this.primaryUri = primaryUri;
            this.secondaryUri = secondaryUri;
        }

        @Override
        protected void loadBitmap(boolean primary) {
            if (!loadingPrimary && primary) {
                PicassoBmpLoader.load(context, primaryUri, new AssetsBmpLoader.Callback() {
                    @Override
                    public void onFailed() {
                        clearLoading(true);
                    }

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        onBitmapReady(bitmap, true);
                    }
                });
                loadingPrimary = true;
            }
            if (!loadingSecondary && !primary) {
                PicassoBmpLoader.load(context, secondaryUri, new AssetsBmpLoader.Callback() {
                    @Override
                    public void onFailed() {
                        clearLoading(false);
                    }

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        onBitmapReady(bitmap, false);
                    }
                });
                loadingSecondary = true;
            }
        }
    }

    /**
     * Holds a primary and a secondary background bitmap, one of them active, and feeds the active
     * one to the library's texture callback. Subclasses only start loads; results return through
     * onBitmapReady or clearLoading. When caching is off, bitmaps are not kept, so each push or
     * eye switch loads again.
     */
    abstract static class BackgroundBitmapLoader {
        protected Context context;
        /**
         * True while a request for that eye is in flight; this stops duplicate loads.
         */
        protected boolean loadingPrimary;
        protected boolean loadingSecondary;
        protected MD360BitmapTexture.Callback callback;
        /**
         * Filled only when cacheEnabled; recycled by release.
         */
        protected Bitmap primaryBitmap;
        protected Bitmap secondaryBitmap;
        protected boolean cacheEnabled = true;
        /**
         * Set by release so that loads finishing later are dropped in onBitmapReady.
         */
        protected boolean released;
        /**
         * True selects the primary bitmap, false the secondary; changed by selectEye.
         */
        protected boolean primaryActive = true;
        TextureSizeListener sizeListener = null;

        public BackgroundBitmapLoader(Context context, TextureSizeListener sizeListener, boolean cacheEnabled) {
            this.context = context;
            this.sizeListener = sizeListener;
            this.cacheEnabled = cacheEnabled;
        }

        /**
         * Pushes the active bitmap if it is cached; otherwise starts loading it, and onBitmapReady
         * pushes it when it arrives.
         */
        private void pushCurrentBitmap() {
            Bitmap bitmap = primaryActive ? primaryBitmap : secondaryBitmap;
            if (bitmap != null) {
                if (callback != null) {
                    callback.texture(bitmap);
                }
            } else {
                loadBitmap(primaryActive);
            }
        }

        /**
         * Shows or loads the active eye, and with caching preloads the other one so a later switch
         * is immediate. For example, with primary active and nothing cached, both the primary and
         * secondary loads start.
         */
        public void ensureLoaded() {
            pushCurrentBitmap();
            if (cacheEnabled) {
                Bitmap otherBitmap = primaryActive ? secondaryBitmap : primaryBitmap;
                if (otherBitmap == null) {
                    loadBitmap(!primaryActive);
                }
            }
        }

        /**
         * Drops results after release. It clears the eye's loading flag and caches the bitmap if
         * enabled. The bitmap is pushed only if it belongs to the active eye, but every bitmap
         * reports its size. For example, a secondary arriving while primary is active is cached
         * but not shown.
         */
        protected void onBitmapReady(Bitmap bitmap, boolean primary) {
            if (released) {
                return;
            }
            if (primary) {
                loadingPrimary = false;
                if (cacheEnabled) {
                    primaryBitmap = bitmap;
                }
            } else {
                loadingSecondary = false;
                if (cacheEnabled) {
                    secondaryBitmap = bitmap;
                }
            }
            if (callback != null && (primary == primaryActive)) {
                callback.texture(bitmap);
            }
            if (sizeListener != null) {
                sizeListener.onSizeChanged(bitmap.getWidth(), bitmap.getHeight(), primary);
            }
        }

        /**
         * Re-pushes the cached active bitmap as soon as a callback is attached; null detaches
         * without loading.
         */
        public void setCallback(MD360BitmapTexture.Callback callback) {
            this.callback = callback;
            Bitmap bitmap = primaryActive ? primaryBitmap : secondaryBitmap;
            if (bitmap != null && callback != null) {
                callback.texture(bitmap);
            }
        }

        protected abstract void loadBitmap(boolean primary);

        /**
         * Clears the flags and references, recycles both cached bitmaps, and cancels pending loads
         * through both loader utilities' cancelAll. Any texture still using those bitmaps must be
         * stopped first, as releaseBackground does.
         */
        public void release() {
            released = true;
            callback = null;
            context = null;
            loadingPrimary = false;
            loadingSecondary = false;
            sizeListener = null;
            if (primaryBitmap != null) {
                primaryBitmap.recycle();
                primaryBitmap = null;
            }
            if (secondaryBitmap != null) {
                secondaryBitmap.recycle();
                secondaryBitmap = null;
            }
            AssetsBmpLoader.cancelAll();
            PicassoBmpLoader.cancelAll();
        }

        /**
         * Switches the active eye and shows it, loading it first if it is not cached.
         */
        public void selectEye(boolean primary) {
            this.primaryActive = primary;
            this.pushCurrentBitmap();
        }

        /**
         * Failure path: only the loading flag is cleared, and the bitmap stays null, so the next
         * push retries the load.
         */
        protected void clearLoading(boolean primary) {
            if (primary) {
                loadingPrimary = false;
            } else {
                loadingSecondary = false;
            }
        }

        public interface TextureSizeListener {
            void onSizeChanged(int width, int height, boolean primary);
        }
    }

    /**
     * Fully replaces the background: the old library and loader go, a file-based loader is made,
     * and a new library is built, whose bitmap-listener registration starts the loads. The render
     * view should already exist.
     */
    public void setBackgroundAssetsFileName(String dataSource, String dataSourceback, boolean cacheEnabled) {
        releaseBackground();
        backgroundLoader = new FileBackgroundLoader(getContext(), dataSource, dataSourceback, sizeListener, cacheEnabled);
        setupVisualizer();
    }

    /**
     * Same replacement as the assets version, but it uses Uris loaded through PicassoBmpLoader.
     */
    public void setBackgroundURI(Uri dataSource, Uri dataSourceback, boolean cacheEnabled) {
        releaseBackground();
        backgroundLoader = new UriBackgroundLoader(getContext(), dataSource, dataSourceback, sizeListener, cacheEnabled);
        setupVisualizer();
    }

    /**
     * The library is paused and destroyed before the loader recycles bitmaps it may still be
     * using. The latch is reset so the next background resizes the texture and notifies again.
     */
    private void releaseBackground() {
        if (vrLibrary != null) {
            vrLibrary.onPause(getContext());
            vrLibrary.onDestroy();
            vrLibrary = null;
        }
        if (backgroundLoader != null) {
            backgroundLoader.release();
            backgroundLoader = null;
        }
        backgroundReady = false;
    }

    /**
     * 切换背景两份背景的贴图
     * btogBitmap 标识主辅图
     */
    public void switchBackgroundBmp(boolean btogBitmap) {
        // True shows the primary bitmap and false the secondary; without a loader, nothing
        // happens.
        if (this.backgroundLoader != null) {
            this.backgroundLoader.selectEye(btogBitmap);
        }
    }

    /**
     * When a config is given and no logo is playing, banners are drawn and set to half width in
     * glass mode; with no library the mode is null, so full width is used.
     */
    @Override
    public void configLogo(MGSequenceConfig logoConfig) {
        super.configLogo(logoConfig);
        if (logoConfig != null && logoController != null && !logoController.isLogoPlaying()){
            logoController.renderBanners();
            logoController.setHalfWidth(getDisplayMode() == MGVRVideoView.MGVRDisplayMode.MGVR_GLASS);
        }
    }

    /**
     * The cast requires the context to be an Activity. The logo width follows the requested mode
     * even when no library exists.
     */
    public void switchDisplayMode(MGVRVideoView.MGVRDisplayMode mode) {
        if (vrLibrary != null) {
            vrLibrary.switchDisplayMode((Activity) getContext(), mode.getValue());
        }
        if (logoController != null) {
            logoController.setHalfWidth(mode == MGVRVideoView.MGVRDisplayMode.MGVR_GLASS);
        }
    }

    /**
     * force is passed to the library unchanged, and the context must be an Activity for the cast.
     */
    public void switchInteractiveMode(MGVRVideoView.MGVRInteractiveMode mode, boolean force) {
        // without a rotation vector sensor no interactive mode is switched
        if (!isMotionModeSupportted()) {
            return;
        }
        if (vrLibrary != null) {
            vrLibrary.switchInteractiveMode((Activity) getContext(), mode.getValue(), force);
        }
    }

    /**
     * The orientation is forwarded only when a library exists and the context is an Activity.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (vrLibrary != null && getContext() instanceof Activity) {
            vrLibrary.onOrientationChanged((Activity) getContext());
        }
    }

    /**
     * Runs only when both the player and the media controller exist; the controller is anchored to
     * the GL view when present and enabled according to canPlaybackState.
     */
    @Override
    protected void onPrepareStarted(){
        if(player == null || mediaController == null) return;
        mediaController.setMediaPlayer(this);
        if(renderView != null) mediaController.setAnchorView((View) renderView);
        mediaController.setEnabled(canPlaybackState());
    }

    /**
     * Does nothing after onDestroy. The surface is stored for later rebinding and bound to the
     * player right away only if the render view exists.
     */
    public void startOnSurfaceReady(Surface surface) {
        MGLog.i(TAG, "startOnSurfaceReady()");
        if(released) return;
        this.surface = surface;
        if (renderView != null && this.surface != null) {
            bindSurface(player, this.surface);
        }
    }

    /**
     * Adds VR-view handling on top of the base listener: rotation info, rendering start, size
     * changes, errors, prepare and completion.
     */
    private class PlayerEventListener extends BasePlayerListener {
        @Override
        public boolean onInfo(IMGPlayer mp, int what, int extra) {
            super.onInfo(mp, what, extra);
            switch (what) {
                // As the log says, this is the rotation-change info; its extra is stored in
                // switchType.
                case 10001:
                    switchType = extra;
                    MGLog.i(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;

                // On rendering start, a pending restart is reported as 10301 with extra 0,
                // switching ends, and banners are redrawn, reloading the logo config first if
                // quality was changing.
                case 3:
                    if(restarting && playerListener !=null) {
                        restarting = false;
                        playerListener.onInfo(player, 10301, 0);
                    }
                    endSwitching();

                    MGLog.i(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    //begin play logo start.
                    if(logoController != null) logoController.removeBanners();
                    if (qualityChanging) {//Quality Changing
                        if(logoController != null) logoController.loadConfig(playerConfig.getLogoConfig());
                        qualityChanging = false;
                    }
                    if(logoController != null)logoController.renderBanners();
                    //begin play logo end.
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean dataCallback(IMGPlayer mp, int type, int framePts, byte[] data) {
            super.dataCallback(mp, type, framePts, data);
            return false;
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer mp, int prebitrate, int curbitrate) {
            super.onBitrateChangeReq(mp, prebitrate, curbitrate);
            return false;
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int aspectRatioDen, int aspectRatioNum) {
            MGLog.i(TAG, "onVideoSizeChanged");
            super.onVideoSizeChanged(mp, width, height,aspectRatioDen,aspectRatioNum);
            // Acts only when width, height or aspect changed and a surface exists. For example, a
            // second 1920x1080 report with the same aspect does nothing, while a new size is
            // stored, the last frame is restored, the controller is re-anchored and a layout is
            // requested.
            if ((MGVirtualCinemaVideoView.this.videoWidth != width || MGVirtualCinemaVideoView.this.videoHeight != height
                    ||MGVirtualCinemaVideoView.this.aspectDen != aspectRatioDen
                    ||MGVirtualCinemaVideoView.this.aspectNum != aspectRatioNum) && surface != null) {
                MGVirtualCinemaVideoView.this.videoWidth = width;
                MGVirtualCinemaVideoView.this.videoHeight = height;
                MGVirtualCinemaVideoView.this.aspectDen = aspectRatioDen;
                MGVirtualCinemaVideoView.this.aspectNum =aspectRatioNum;
                MGLog.i(TAG, "setVideoSize " + width + "x" + height);
                restoreLastFrame();
                if(mediaController !=null) {
                    mediaController.setAnchorView(MGVirtualCinemaVideoView.this);
                }
                MGVirtualCinemaVideoView.this.requestLayout();
            }
        }

        /**
         * A pending restart is reported as 10301 with extra -1. Error 10000023 switches to
         * software playback and leaves the states alone; any other error sets both states to -1.
         */
        @Override
        public boolean onError(IMGPlayer mp, int what, int extra) {
            MGLog.i(TAG, "Error: " + what + "," + extra+", datasource:"+ mp.getDataSource());
            super.onError(mp, what,extra);
            if(restarting && playerListener != null) {
                restarting = false;
                playerListener.onInfo(player, 10301, -1);
            }
            if(10000023 == what) {
                fallbackSoftwarePlay();
                return true;
            }
            playerState = -1;
            targetState = -1;
            return true;
        }

        /**
         * Error type 10000023 returns true at once without the base handling; all other types go
         * to the base class and return false.
         */
        @Override
        public boolean onError(IMGPlayer mp, int type, int errorNum, int errorMsg) {
            if (10000023 == type)
                return true;
            super.onError(mp, type,errorNum,errorMsg);
            return false;
        }
        @Override
        public void onBufferingUpdate(IMGPlayer player, int percent) {
            super.onBufferingUpdate(player,percent);
            retryCount =percent;
        }
        @Override
        public void onPlayPercent(IMGPlayer mp, int percent) {

        }
        @Override
        public void onSeiInfo(IMGPlayer mp, byte[] seiInfo) {
            super.onSeiInfo(mp, seiInfo);
        }


        /**
         * A zero width or height marks the stream audio-only, skips the ad and notifies the logo
         * controller. The state becomes 2. Video starts only with a surface, while audio-only
         * starts without one; either way, targetState 3 is required.
         */
        @Override
        public void onPrepared(IMGPlayer mp) {
            MGLog.i(TAG, "onPrepared() " + mp.getVideoWidth() + "x" + mp.getVideoHeight()+"cached:"+mp.getVideoCachedDuration());
            super.onPrepared(mp);
            if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                audioOnly=true;
                if(adPresenter !=null){
                    adPresenter.skipAd();
                }
                if (logoController != null){
                    logoController.onPlayerRestart();
                }
            }
            playerState = 2;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if(!audioOnly) {
                MGLog.i(TAG, "video size: " + videoWidth +"/"+videoHeight);
                if (surface != null) {
                    if(targetState ==3){
                        start();
                        if (null != mediaController)
                            mediaController.show();
                    } else if (!isPlaying() && (getCurrentPosition() > 0)) {
                        if (null != mediaController)
                            // Show the media controls when we're paused into a video and make 'em stick.
                            mediaController.show(0);
                    }
                }
            }else {
                if(targetState ==3){
                    start();
                }
            }
        }
        @Override
        public void onSeekComplete(IMGPlayer mp) {
            super.onSeekComplete(mp);
        }
        /**
         * Both the current and target states are set to 6.
         */
        @Override
        public void onCompletion(IMGPlayer player, int Status) {
            MGLog.i(TAG, "onCompletion");
            super.onCompletion(player, Status);
            playerState = 6;
            targetState = 6;

        }
        /**
         * With a logo controller, it handles pre-completion; without one, completion is notified
         * at once.
         */
        @Override
        public void onPreCompletion(IMGPlayer player) {
            if (logoController != null){
                logoController.onPlayerPreComplete();
            }else {
                notifyCompletion();
            }
        }
        @Override
        public void onAudioRenderDataCallback(IMGPlayer mp, byte[] data) {
          super.onAudioRenderDataCallback(mp, data);
        }

        @Override
        public void onBufferSeek(IMGPlayer mp, int position)  {
            super.onBufferSeek(mp, position);
        }
        @Override
        public void onTimedText(IMGPlayer mp, MGTimedText text){
        }

        @Override
        public void onIPv6FailedInfo() {
            super.onIPv6FailedInfo();
        }

        @Override
        public void onHttpProxyError(IMGPlayer mp, String url, int errCode) {
            super.onHttpProxyError(mp,url,errCode);
        }
    }
}
