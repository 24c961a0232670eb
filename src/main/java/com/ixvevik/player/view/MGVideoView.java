/*
 * Hosts a video player's render surface inside a FrameLayout. It picks a TextureView- or
 * SurfaceView-based render view, connects the player and an optional GL render engine to the
 * surface through one shared render callback, and starts playback only once a surface exists and
 * the target state asks for it. Player events arrive through a nested listener that updates size,
 * state and subtitles. Those events drive subtitle rebuilds, logo banner layout, the last-frame
 * overlay used during source switching, and a looping ad-presenter mode for cycle play. Subtitle
 * work goes through a Handler message, so rebuilds run on that Handler's thread after the
 * triggering callback returns.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.presenter.AdPlayerPresenter;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class MGVideoView extends MGBaseVideoView
{
    private static final String TAG = "MGVideoView";
    /**
     * The only message code that messageHandler acts on. onSurfaceChanged, onPrepared,
     * onVideoSizeChanged and switchTo3DMode each send it to rebuild the subtitle views.
     */
    private static final int MSG_REFRESH_SUBTITLE = 1;
    /**
     * Font size used when the measured width is above 1280 and no explicit size has been set.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;
    private static final int MAX_TEXT_SIZE = 36;
    /**
     * Created on the first surface of a TextureRenderView in onSurfaceCreated. It stays null for
     * surface views, so the colour-level setters and snapshots then do nothing.
     */
    private RenderEngine renderEngine;
    //Context
    private Context appContext2;
    //Scale Mode
    private int aspectRatio = 0;
    //Render View
    private MGRenderMode renderMode = MGRenderMode.MG_TEXTURE_VIEW;
    /**
     * Non-null only between onSurfaceCreated and onSurfaceDestroyed. start() treats null as "no
     * surface yet" and defers playback.
     */
    private RenderView.RenderHolder surfaceHolder = null;
    /**
     * Set when the surface goes away and cleared by createPlayer once a new render view is built.
     * While true, createPlayer rebuilds the view on the next start or visibility change.
     */
    private boolean surfaceDestroyed = false;

    /**
     * When true, subtitles and logos are laid out for two half-width views. Only switchTo3DMode
     * changes it, and only when a render engine exists.
     */
    private boolean is3DMode = false;
    /**
     * Every constructor defers to initVideoView after the superclass constructor, so each one sets
     * the application context, tunnel type and listener the same way.
     */
    public MGVideoView(Context context)
    {
        super(context);
        initVideoView(context);
    }

    public MGVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initVideoView(context);
    }

    public MGVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    public MGVideoView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    @Override
    protected void initRenderView()
    {
        resetLogoController();
        if (renderMode.getValue().equals(MGRenderMode.MG_TEXTURE_VIEW.getValue()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            MGLog.i(TAG, "use TextureRenderView");
            renderView = new TextureRenderView(appContext2);
        }
        else
        {
            MGLog.i(TAG, "use SurfaceRenderView");
            renderView = new SurfaceRenderView(appContext2);
        }
        setRenderView(renderView);
    }

    /**
     * The string values are compared with equals() in initRenderView and setVideoVisual, so two
     * modes are treated alike only if their strings match.
     */
    public enum MGRenderMode
    {
        MG_TEXTURE_VIEW("TEXTUREVIEW"), MG_SURFACE_VIEW("SURFACEVIEW");
        private String value;

        MGRenderMode(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Each value is the integer stored in aspectRatio and passed to RenderView.setAspectRatio. The
     * field's default of 0 matches MG_SCALE_MODE_FIT.
     */
    public enum MGScaleMode
    {
        MG_SCALE_MODE_FIT(0),
        MG_SCALE_MODE_FIT_16_9(1),
        MG_SCALE_MODE_FIT_4_3(2),
        MG_SCALE_MODE_FILL(3),
        MG_SCALE_MODE_ASPECT_FILL(4),
        MG_SCALE_MODE_ASPECT_FILL_HORIZONTAL(5),
        MG_SCALE_MODE_ASPECT_FILL_VERTICAL(6),
        MG_SCALE_MODE_ASPECT_FILL_HORIZONTAL_CUT_BOTTOM(7),
        MG_SCALE_MODE_ASPECT_FILL_HORIZONTAL_CUT_TOP(8),
        MG_SCALE_MODE_ASPECT_FILL_VERTICAL_CUT_RIGHT(9),
        MG_SCALE_MODE_ASPECT_FILL_VERTICAL_CUT_LEFT(10),;

        private final int value;

        private MGScaleMode(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    @Override
    protected void releasePlayer(boolean enableQueue)
    {
        // Only a GlRenderEngine is released and nulled here, before the base class releases the
        // player. After this, the next texture surface creation builds a fresh engine.
        if (renderEngine instanceof GlRenderEngine)
        {
            GlRenderEngine glVideoRenderEngine = (GlRenderEngine) renderEngine;
            glVideoRenderEngine.release();
            renderEngine = null;
        }
        super.releasePlayer(enableQueue);
    }

    @Override
    public void initVideoView(Context context)
    {
        // The application context is used instead of the passed one for every view this class
        // creates, including the subtitle layout, the render views and the ad player view.
        appContext2 = context.getApplicationContext();
        tunnelType = "NORMAL";
        // The listener is created only once, so calling initVideoView again keeps the existing
        // listener.
        if (playerListener == null)
        {
            playerListener = new PlayerListener();
        }
        super.initVideoView(context);

    }

    private void resetLogoController()
    {
        // Removes the current render view from the layout and unregisters surfaceCallback, so the
        // old view can no longer drive playback. The method is also used by setRenderView(null)
        // during stopPlayback.
        if (renderView != null)
        {
            View view = renderView.getView();
            renderView.removeRenderCallback(surfaceCallback);
            renderView = null;
            removeView(view);
        }
    }

    private void createPlayer()
    {
        MGLog.i(TAG, "drawRender: mAudioOnly = " + audioOnly + ", isSurfaceDestroy = " + surfaceDestroyed);
        // Does nothing for audio-only streams or while a surface is still alive. Otherwise it
        // rebuilds the render view, rebinds the player if an engine and texture view are present,
        // and reattaches the media controller.
        if (!audioOnly && surfaceDestroyed)
        {
            initRenderView();
            if (player != null && renderEngine != null && renderView.getView() instanceof TextureRenderView)
            {
                TextureRenderView textureRenderView = (TextureRenderView) renderView.getView();
                surfaceHolder = textureRenderView.getSurfaceHolder();
                bindSurfaceHolder(player, surfaceHolder);
            }
            surfaceDestroyed = false;
            attachMediaController();
        }
    }

    /**
     * One callback instance is shared by every render view this class creates. Each method first
     * ignores events whose holder belongs to a view that has already been replaced.
     */
    private RenderView.RenderCallback surfaceCallback = new RenderView.RenderCallback()
    {
        @Override
        public void onSurfaceChanged(RenderView.RenderHolder holder, int format, int w, int h)
        {
            MGLog.i(TAG, "onSurfaceChanged" + " " + holder.getSurfaceTexture() + ", w = " + w + ", h = " + h);
            if (holder.getRenderView() != renderView)
            {
                MGLog.e(TAG, "onSurfaceChanged: unmatched render callback");
                return;
            }
            // The surface size is stored so that setupVisualizer can compare it with the video
            // size when the render view waits for a resize.
            screenWidth = w;
            screenHeight = h;
            if (renderEngine != null)
            {
                renderEngine.setSurfaceSize(w, h);
            }

            if (messageHandler != null)
            {
                messageHandler.sendEmptyMessage(MSG_REFRESH_SUBTITLE);
            }

            MGLog.i(TAG, "onSurfaceChanged: mCurrentState = " + playerState + ", mTargetState = " + targetState);
            // Playback resumes only when the player is not in state 3 but the target is 3, for
            // example after start() was deferred.
            boolean isValidState = (3 != playerState && targetState == 3);
            // When the view waits for a resize, the surface must equal the video size. For
            // example, a 1920x1080 video on a 1280x720 surface gives false here and playback does
            // not start.
            boolean hasValidSize = !(renderView.shouldWaitForResize() && (videoWidth != w || videoHeight != h));
            if (player != null && isValidState && hasValidSize)
            {
                MGLog.i(TAG, "onSurfaceChanged: start to play when current state is not playing and target state is playing");
                if (seekPosition != 0)
                {
                    player.seekTo(seekPosition);
                }
                start();
            }
            if (logoController != null && !logoController.isLogoPlaying())
            {
                logoController.setHalfWidth(is3DMode);
            }

            // In 3D mode the banners are removed and re-rendered at half width instead of only
            // being re-laid out.
            if (!is3DMode)
            {
                if (logoController != null)
                {
                    logoController.updateLayouts(MGVideoView.this);
                }
            }
            else
            {
                redrawMediaSequence();
            }
        }

        @Override
        public void onSurfaceCreated(RenderView.RenderHolder holder, int w, int h)
        {
            MGLog.i(TAG, "onSurfaceCreated" + ":" + w + " x " + h + ", st " + holder.getSurfaceTexture() + ", strender: " + renderEngine);

            if (holder.getRenderView() != renderView)
            {
                MGLog.e(TAG, "onSurfaceCreated: unmatched render callback");
                return;
            }
            // Stored before the engine and player are set up, because start() and startMediaPlayer
            // test it for a usable surface.
            surfaceHolder = holder;
            // surfaceDestroyed is not cleared here; createPlayer clears it.
            if (surfaceDestroyed && logoController != null)
            {
                MGLog.i(TAG, "onSurfaceCreated: surface created after destoryed while playing");
                logoController.updateLayouts(MGVideoView.this);
            }

            try
            {
                if (renderView instanceof TextureRenderView)
                {
                    // The engine is built once on the first texture surface and reused for later
                    // surface size changes. A surface view never gets one.
                    if (renderEngine == null)
                    {
                        // wait until the render engine has been set up on the surface texture
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        renderEngine = new GlRenderEngine(surfaceHolder.getSurfaceTexture(), countDownLatch);
                        // Any exception in this block, including an interrupt of this wait, is
                        // caught below and only logged.
                        countDownLatch.await();
                    }
                    renderEngine.setSurfaceSize(w, h);
                }

                //Init Media Player
                if (player == null)
                {
                    openVideo();
                }

                // If openVideo left player null, bindSurfaceHolder returns without binding.
                bindSurfaceHolder(player, holder);

                //Start to play
                MGLog.i(TAG, "onSurfaceCreated: mCurrentState = " + playerState + ", mTargetState = " + targetState);
                // States 2 and 4 with target 3 start playback. State 2 is the value onPrepared
                // sets.
                boolean isValidState = (2 == playerState || 4 == playerState) && targetState == 3;
                if (isValidState)
                {
                    // A prepared player in cycle mode goes straight to startMediaPlayer instead of
                    // through start(), which skips the surface and ad-presenter checks in start().
                    if (2 == playerState && isCyclePlaying())
                    {
                        startMediaPlayer();
                    }
                    else
                    {
                        MGLog.i(TAG, "onSurfaceCreated: start to play when current state is prepared or paused and target state is playing");
                        if (seekPosition != 0)
                        {
                            player.seekTo(seekPosition);
                        }
                        start();
                    }
                }
            }
            catch (Exception e)
            {
                MGLog.e(TAG, "create video render exception: ", e);
            }
        }

        @Override
        public void onSurfaceDestroyed(RenderView.RenderHolder holder)
        {
            MGLog.i(TAG, "onSurfaceDestroyed " + holder.getSurfaceTexture());
            if (holder.getRenderView() != renderView)
            {
                MGLog.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // Marks the surface as gone so that the next start() or setVideoVisual call rebuilds
            // the render view through createPlayer.
            surfaceDestroyed = true;
            surfaceHolder = null;

            if (logoController != null)
            {
                logoController.onRenderViewDestroy();
            }

        }
    };

    private void setRenderView(RenderView renderView)
    {
        // A null view is how stopPlayback tears the current render view down.
        if (renderView == null)
        {
            resetLogoController();
            return;
        }

        // Scale mode, video size and sample aspect ratio are applied before the view is attached.
        // A new view therefore keeps the state of the previous one. The size and ratio are applied
        // only if they are already known, meaning positive.
        renderView.setAspectRatio(aspectRatio);
        if (videoWidth > 0 && videoHeight > 0)
        {
            renderView.setVideoSize(videoWidth, videoHeight);
        }
        if (aspectDen > 0 && aspectNum > 0)
        {
            renderView.setVideoSampleAspectRatio(aspectDen, aspectNum);
        }

        View renderUIView = renderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);
        // Registering the callback is what routes this view's surface creation, change and
        // destruction into surfaceCallback.
        renderView.addRenderCallback(surfaceCallback);
    }

    private void bindSurfaceHolder(IMGPlayer mp, RenderView.RenderHolder holder)
    {
        MGLog.i(TAG, "bindSurfaceHolder, mp: " + mp + " holder: " + holder);
        // Both a player and a holder are required, so nothing is bound before openVideo has
        // created the player.
        if (mp == null || holder == null)
        {
            return;
        }

        // The engine, when present, is bound to the holder before the player is attached to it.
        if (renderEngine != null)
        {
            holder.bindRenderEngine(renderEngine);
        }
        holder.bindToMediaPlayer(mp);

    }

    /**
     * Handler(Callback) attaches to the Looper of the thread that constructs the view. Returning
     * false lets Handler's own handleMessage run as well.
     */
    private Handler messageHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == MSG_REFRESH_SUBTITLE)
            {
                // rebuild the subtitle layout, keeping its previous visibility
                final int visible;
                // An existing layout that has children is torn down after its visibility is saved,
                // so a hidden subtitle layout stays hidden after the rebuild. With no prior
                // layout, the rebuild starts visible.
                if (subtitleLayout != null && subtitleLayout.getChildCount() > 0)
                {
                    visible = subtitleLayout.getVisibility();
                    subtitleLayout.removeAllViewsInLayout();
                    removeView(subtitleLayout);
                    subtitleLayout = null;
                }
                else
                {
                    visible = View.VISIBLE;
                }
                formatTime(visible);
            }
            return false;
        }
    });

    private void startMediaPlayer()
    {
        MGLog.i(TAG, "startMediaPlayer: mMediaPlayer = " + player + ", mSurfaceHolder = " + surfaceHolder);
        // Needs both a player and a live surface; otherwise the call does nothing and leaves the
        // states as they were. A pending seekPosition is applied before starting.
        if (player != null && surfaceHolder != null)
        {
            if (seekPosition != 0)
            {
                player.seekTo(seekPosition);
            }

            player.start();
            // Both current and target state are set to 3 directly, without going through the base
            // start().
            playerState = 3;
            targetState = 3;

        }
    }

    private void startAudioPlay()
    {
        MGLog.d(TAG, "startAudioPlay");
        // Audio-only playback needs no surface, so only the player is checked, and no pending seek
        // is applied.
        if (player != null)
        {
            player.start();
            playerState = 3;
            targetState = 3;
        }
    }

    private void formatTime(int visible)
    {
        // Sizes come from the render view. Before layout they are 0, which makes calcSubtitleSize
        // fall to its smallest band.
        if (renderView == null || renderView.getView() == null)
        {
            return;
        }

        int w = renderView.getView().getWidth();
        int h = renderView.getView().getHeight();
        int currW = w;
        if (is3DMode)
        {
            // In 3D each eye gets half the width. For example, 1920 becomes 960, which
            // calcSubtitleSize maps to 16.
            currW = currW / 2;
        }

        float textSize = calcSubtitleSize(currW);

        if (subtitleLayout == null)
        {
            subtitleLayout = new LinearLayout(appContext2);
            subtitleLayout.setVisibility(visible);
            subtitleLayout.setGravity(Gravity.CENTER);
            subtitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        FrameLayout.LayoutParams lp;
        // 3D mode adds one extra TextView here, and the unconditional add below supplies the
        // second, giving one subtitle per half. Non-3D mode gets a single view.
        if (is3DMode)
        {
            lp = new FrameLayout.LayoutParams(currW, h, Gravity.CENTER);
            subtitleLayout.addView(createSubtitleView(textSize), lp);
        }

        lp = new FrameLayout.LayoutParams(currW, h, Gravity.CENTER);
        subtitleLayout.addView(createSubtitleView(textSize), lp);
        //Add Subtitle
        final FrameLayout.LayoutParams subtitleLp = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
        addView(subtitleLayout, subtitleLp);
    }

    private float calcSubtitleSize(int w)
    {
        // An explicit size from setSubtitleFontSize, stored in playbackRate, overrides the width
        // bands. computeVideoSize resets it to -1 so the bands apply again.
        if (playbackRate > 0.0f)
        {
            return playbackRate;
        }

        // The bands are upper-inclusive. For example, w=1080 gives 16 and w=1081 gives 17. Widths
        // above 1280 keep 18, and any width of 200 or less, including 0, gives 4.
        float textSize = DEFAULT_TEXT_SIZE;
        if (w <= 1280 && w > 1080)
        {
            textSize = 17.0f;
        }
        else if (w <= 1080 && w > 720)
        {
            textSize = 16.0f;
        }
        else if (w <= 720 && w > 640)
        {
            textSize = 15.0f;
        }
        else if (w <= 640 && w > 560)
        {
            textSize = 14.0f;
        }
        else if (w <= 560 && w > 480)
        {
            textSize = 13.0f;
        }
        else if (w <= 480 && w > 440)
        {
            textSize = 12.0f;
        }
        else if (w <= 440 && w > 400)
        {
            textSize = 11.0f;
        }
        else if (w <= 400 && w > 360)
        {
            textSize = 10.0f;
        }
        else if (w <= 360 && w > 320)
        {
            textSize = 9.0f;
        }
        else if (w <= 320 && w > 280)
        {
            textSize = 8.0f;
        }
        else if (w <= 280 && w > 240)
        {
            textSize = 7.0f;
        }
        else if (w <= 240 && w > 200)
        {
            textSize = 6.0f;
        }
        else if (w <= 200)
        {
            textSize = 4.0f;
        }

        MGLog.i(TAG, "getTextSize: " + textSize);
        return textSize;
    }

    private TextView createSubtitleView(float textSize)
    {
        TextView subtitle = new TextView(appContext2);
        subtitle.setSingleLine(false);
        // subtitleText holds HTML, because onTimedText turns spaces into &nbsp; and newlines into
        // <br />.
        subtitle.setText(Html.fromHtml(subtitleText));
        subtitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        subtitle.setTextSize(textSize);
        // The text colour is changed only when subtitleColorSet is true; otherwise the TextView
        // keeps its default.
        if (subtitleColorSet)
        {
            subtitle.setTextColor(subtitleFontColor);
        }
        return subtitle;
    }

    private void computeVideoSize()
    {
        if (messageHandler != null)
        {
            // A null token removes every pending message, so no queued subtitle rebuild runs after
            // this clears the layout.
            messageHandler.removeCallbacksAndMessages(null);
        }

        if (subtitleLayout != null)
        {
            if (subtitleLayout.getChildCount() > 0)
            {
                subtitleLayout.removeAllViewsInLayout();
            }
            removeView(subtitleLayout);
            subtitleLayout = null;
        }

        // Clears the font-size override and the text, so the next playback starts from width-based
        // sizes and an empty subtitle.
        playbackRate = -1.0f;
        subtitleText = "";
    }

    private void feedVideoToEncoder()
    {
        MGLog.d(TAG, "stopCyclePlay");
        // Tears down the ad presenter after skipping its current ad, and drops pendingUrls. After
        // this, isCyclePlaying() returns false.
        if (adPresenter != null)
        {
            adPresenter.skipAd();
            adPresenter.deInitAd();
            adPresenter = null;
        }

        if (pendingUrls != null)
        {
            // pendingUrls is the same list that was passed to startCyclePlay, so clear() also
            // empties the caller's list.
            pendingUrls.clear();
            pendingUrls = null;
        }
    }

    public void setVideoRenderType(MGRenderMode type)
    {
        // Stored only. It takes effect the next time initRenderView builds a view, for example in
        // setVideoPath or startSwitching.
        this.renderMode = type;
        if (adPresenter != null)
        {
            adPresenter.setVideoRenderType(type);
        }
    }

    protected void setVideoVisual(boolean isVisible)
    {
        // Texture mode only toggles this container's visibility and never rebuilds the render
        // view.
        if (renderMode.getValue().equals(MGRenderMode.MG_TEXTURE_VIEW.getValue()))
        {
            if (isVisible)
            {
                this.setVisibility(View.VISIBLE);
            }
            else
            {
                this.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (renderView == null)
        {
            return;
        }

        // For surface views, the render view may be rebuilt here first if its surface was
        // destroyed. The visibility below then applies to the current view.
        createPlayer();
        if (isVisible)
        {
            renderView.getView().setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);
        }
        else
        {
            renderView.getView().setVisibility(View.INVISIBLE);
            this.setVisibility(View.INVISIBLE);
        }
    }

    protected void setupVisualizer()
    {
        MGLog.d(TAG, "playerListenerPrepared: mTargetState = " + targetState);
        if (renderView != null)
        {
            // The size and ratio are pushed unconditionally, so the render view can lay out before
            // playback starts.
            renderView.setVideoSize(videoWidth, videoHeight);
            renderView.setVideoSampleAspectRatio(aspectDen, aspectNum);
            // Playback waits while the view is still resizing and the surface does not yet match
            // the video. onSurfaceChanged then starts it once the sizes agree.
            if (!renderView.shouldWaitForResize() || screenWidth == videoWidth && screenHeight == videoHeight)
            {
                if (targetState == 3)
                {
                    start();
                    if (mediaController != null)
                    {
                        mediaController.show();
                    }
                }
                else if (!isPlaying() && (seekPosition != 0 || getCurrentPosition() > 0))
                {
                    if (mediaController != null)
                    {
                        // Show the media controls when we're paused
                        // into a video and make 'em stick.
                        mediaController.show(0);
                    }
                }
            }
        }
    }

    private void redrawMediaSequence()
    {
        MGLog.d(TAG, "redrawMediaSequence");

        // Banners are always removed and re-rendered. The logo config is reloaded only once per
        // quality change, because qualityChanging is cleared right after.
        if (logoController != null)
        {
            logoController.removeBanners();
        }

        if (qualityChanging)
        {

            if (logoController != null)
            {
                logoController.loadConfig(playerConfig.getLogoConfig());
            }
            qualityChanging = false;
        }

        if (logoController != null)
        {
            logoController.renderBanners();
            if (is3DMode)
            {
                logoController.setHalfWidth(true);
            }
        }
    }

    @Override
    protected void startSwitching()
    {
        // The order matters: the last frame is captured from the old texture view before
        // initRenderView replaces it. That frame is then shown over the new view until
        // endSwitching.
        MGLog.i(TAG, "startSwitching");
        switching = true;
        restartPlayback();
        initRenderView();
        openVideo();
        addSwitchingView();
    }

    protected void restartPlayback()
    {
        // Only a texture view can return a bitmap. The previous frame is recycled first so that
        // only one snapshot is held, and nothing is captured until the video size is known.
        if (renderView != null && renderView instanceof TextureRenderView)
        {
            TextureRenderView textureRenderView = (TextureRenderView) renderView;
            //Snap and Reset Last Frame
            if (videoWidth > 0 && videoHeight > 0)
            {
                recycleLastFrame();
                lastFrame = textureRenderView.getBitmap(textureRenderView.getWidth(), textureRenderView.getHeight());
                MGLog.d(TAG, "snapLastFrame" + lastFrame);
            }
        }
    }

    @Override
    protected void addSwitchingView()
    {
        MGLog.i(TAG, "addSwitchingView");

        // Any earlier overlay is removed first, so only one switching image exists. Without a
        // render view, the image is created but never added.
        removeSwitchingView();

        switchingImage = new ImageView(getContext());
        if (renderView != null)
        {
            View renderUIView = renderView.getView();

            // The overlay uses the render view's centred WRAP_CONTENT layout params, so it sits
            // where the video does.
            switchingImage.setLayoutParams(renderUIView.getLayoutParams());
            restoreLastFrame();
            addView(switchingImage);

        }
    }

    @Override
    public boolean isCyclePlaying()
    {
        // True from startCyclePlay until feedVideoToEncoder nulls pendingUrls.
        return pendingUrls != null;
    }

    @Override
    public void setSubtitleFontSize(float fontSize)
    {
        // Non-positive sizes are ignored and the current size stays in effect.
        if (fontSize <= 0.0)
        {
            return;
        }

        if (subtitleLayout != null)
        {
            for (int i = 0; i < subtitleLayout.getChildCount(); ++i)
            {
                TextView subtitleTextView = (TextView) subtitleLayout.getChildAt(i);
                subtitleTextView.setTextSize(fontSize);
            }
        }

        // Kept so later subtitle rebuilds also use this size. For example, 20 gives 20 at any
        // width.
        playbackRate = fontSize;
    }

    @Override
    protected void attachMediaController()
    {
        // The controller is attached only once this view has been laid out with a non-zero size,
        // and only when a player exists. The controller is anchored to this view.
        if (player != null && mediaController != null && getWidth() > 0
                && getHeight() > 0)
        {
            MGLog.i(TAG, "attachMediaController: " + getWidth() + ", " + getHeight());
            mediaController.setMediaPlayer(this);
            View anchorView = this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(canPlaybackState());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Logo layouts follow every measure pass, so banners track the view's size.
        if (logoController != null)
        {
            logoController.updateLayouts(this);
        }
    }

    @Override
    public void configLogo(MGSequenceConfig logoConf)
    {
        super.configLogo(logoConf);
        // New banners are drawn right away only when a config was given and the logo is not
        // currently playing.
        if (logoConf != null && logoController != null && !logoController.isLogoPlaying())
        {
            logoController.renderBanners();
            logoController.setHalfWidth(is3DMode);
        }
    }

    @Override
    public void getCurrentSnapshotAsync(int wantedWidth, int wantedHeight, IMGVideoView.ISnapShotListener snapShotListener)
    {
        // Without a render engine, such as with a surface view, the listener is never called.
        if (renderEngine == null)
        {
            return;
        }
        renderEngine.requestSnapshot(wantedWidth, wantedHeight, snapShotListener);
    }

    /**
     * Most overrides only delegate to BasePlayerListener. The rest add this view's state changes,
     * switching, subtitles and logo handling on top.
     */
    private class PlayerListener extends BasePlayerListener
    {
        @Override
        public boolean dataCallback(IMGPlayer mp, int datatype, int size, byte[] data)
        {
            super.dataCallback(mp, datatype, size, data);
            return false;
        }

        @Override
        public void onAIInfo(IMGPlayer mp, int type, String info)
        {
            super.onAIInfo(mp, type, info);
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer mp, byte[] data)
        {
            super.onAudioRenderDataCallback(mp, data);
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer mp, int bitrateinkbps, int err)
        {
            super.onBitrateChangeReq(mp, bitrateinkbps, err);
            return false;
        }

        @Override
        public void onBufferSeek(IMGPlayer mp, int timeMs)
        {
            super.onBufferSeek(mp, timeMs);
        }

        @Override
        public void onBufferingUpdate(IMGPlayer mp, int percent)
        {
            super.onBufferingUpdate(mp, percent);
            // The buffering percent is stored in retryCount.
            retryCount = percent;
        }

        @Override
        public void onCompletion(IMGPlayer mp, int isLive)
        {
            MGLog.i(TAG, "onCompletion" + ": extra = " + isLive);
            super.onCompletion(mp, isLive);
            // States are set to 6 only when the extra is 0.
            if (isLive == 0)
            {
                playerState = 6;
                targetState = 6;
            }
        }

        @Override
        public boolean onError(IMGPlayer mp, int what, int code)
        {
            MGLog.i(TAG, "onError" + ": " + what + "," + code + ", datasource:" + mp.getDataSource());

            // A pending restart is reported first as info 10301 with -1, the same code onInfo uses
            // with 0 on success.
            if (restarting && playerListener != null)
            {
                restarting = false;
                playerListener.onInfo(player, 10301, -1);
            }

            // For this code the player falls back to software playback and the error is consumed.
            // The states are left unchanged and the base handler is not called.
            if (10000023 == what)
            {
                fallbackSoftwarePlay();
                return true;
            }

            playerState = -1;
            targetState = -1;

            return super.onError(mp, what, code);
        }

        @Override
        public void onHttpProxyError(IMGPlayer mp, String msg, int code)
        {
            super.onHttpProxyError(mp, msg, code);
        }

        @Override
        public boolean onInfo(IMGPlayer mp, int what, int extra)
        {
            // The base handler runs before the cases below. The re-entrant onInfo call with 10301
            // falls through to the default case.
            super.onInfo(mp, what, extra);
            switch (what)
            {
            case 3:
                if (restarting && playerListener != null)
                {
                    restarting = false;
                    playerListener.onInfo(player, 10301, 0);
                }

                // On info 3, the switching overlay is ended, banners are redrawn, and an active
                // cycle play is stopped.
                endSwitching();
                MGLog.i(TAG, "MEDIA_INFO_VIDEO_RENDERING_START utc sec: " + extra);
                redrawMediaSequence();
                if (isCyclePlaying())
                {
                    feedVideoToEncoder();
                }
                break;
            case 10001:
                // The extra is stored in switchType, the same field setVideoRotation writes.
                switchType = extra;
                MGLog.i(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case 20000003:
                // This sequence releases the player without queueing, rebuilds the render view and
                // reopens the video. It then flags the new player as loading and starts it. The
                // cast assumes openVideo produced an MGMediaPlayer.
                releasePlayer(false);
                openMode = 3;
                startSwitching();
                if (player != null)
                {
                    ((MGMediaPlayer) player).setLoadingFlag(true);
                }
                start();
                break;
            default:
                break;
            }

            return false;
        }

        @Override
        public void onPlayPercent(IMGPlayer mp, int percent)
        {

        }

        @Override
        public void onPreCompletion(IMGPlayer mp)
        {
            // With a logo controller, pre-completion is left to it. Otherwise completion is
            // reported here and both states become 6.
            if (logoController != null)
            {
                logoController.onPlayerPreComplete();
            }
            else
            {
                MGLog.i(TAG, "onPreCompletion");
                notifyCompletion();
                playerState = 6;
                targetState = 6;
            }
        }

        @Override
        public void onPrepared(IMGPlayer mp)
        {
            MGLog.i(TAG, "onPrepared" + ": " + mp.getVideoWidth() + " x " + mp.getVideoHeight()
                    + ", cached: " + mp.getVideoCachedDuration());

            // playerState is set to 2 before the base handler runs, so the base handler sees the
            // prepared state.
            playerState = 2;
            super.onPrepared(mp);
            // A zero width or height marks the stream as audio-only. The ad is then skipped and
            // the logo restarted.
            if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0)
            {
                audioOnly = true;
                if (adPresenter != null)
                {
                    adPresenter.skipAd();
                }
                if (logoController != null)
                {
                    logoController.onPlayerRestart();
                }
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (messageHandler != null)
            {
                messageHandler.sendEmptyMessage(MGVideoView.MSG_REFRESH_SUBTITLE);
            }

            // Audio-only streams start at once. Cycle play starts when a surface exists.
            // Everything else goes through setupVisualizer, which may defer start until the
            // surface matches.
            if (audioOnly)
            {
                startAudioPlay();
            }
            else
            {
                if (isCyclePlaying())
                {
                    startMediaPlayer();
                }
                else
                {
                    setupVisualizer();
                }
            }
        }

        @Override
        public void onSeiInfo(IMGPlayer mp, byte[] data)
        {
            super.onSeiInfo(mp, data);
        }

        @Override
        public void onSeekComplete(IMGPlayer mp)
        {
            super.onSeekComplete(mp);
        }

        @Override
        public void onTimedText(IMGPlayer mp, MGTimedText text)
        {
            if (text != null && subtitleLayout != null)
            {
                // Each child gets the same converted text. For example, "a b\nc" becomes
                // "a&nbsp;b<br />c". With no subtitle layout or no children, subtitleText is left
                // unchanged.
                for (int i = 0; i < subtitleLayout.getChildCount(); ++i)
                {
                    String content = text.getText().replaceAll(" ", "&nbsp;");
                    content = content.replaceAll("\n", "<br />");
                    subtitleText = content;
                    TextView subtitleTextView = (TextView) subtitleLayout.getChildAt(i);
                    subtitleTextView.setText(Html.fromHtml(subtitleText));
                }
            }
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer IMGplayer, int width, int height, int sarNum, int sarDen)
        {
            MGLog.i(TAG, "onVideoSizeChanged");
            super.onVideoSizeChanged(IMGplayer, width, height, sarNum, sarDen);
            // aspectDen holds sarNum and aspectNum holds sarDen. The comparison uses the same
            // pairing, so an unchanged ratio is not treated as a change.
            if (videoWidth != width || videoHeight != height || aspectDen != sarNum || aspectNum != sarDen)
            {
                // Without a render view the fields are not updated, so the next size event still
                // counts as a change.
                if (renderView != null)
                {
                    videoWidth = width;
                    videoHeight = height;
                    aspectDen = sarNum;
                    aspectNum = sarDen;
                    MGLog.i(TAG, "setVideoSize " + videoWidth + "x" + videoHeight + " sar: " + aspectDen + ":" + aspectNum);

                    // The last-frame overlay is restored before the view is resized to the new
                    // dimensions.
                    restoreLastFrame();

                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(aspectDen, aspectNum);
                    attachMediaController();
                    requestLayout();

                    if (messageHandler != null)
                    {
                        messageHandler.sendEmptyMessage(MGVideoView.MSG_REFRESH_SUBTITLE);
                    }
                }
            }
        }

        @Override
        public boolean onError(IMGPlayer mp, int what, int extra, int i)
        {
            // This variant swallows the same error code without triggering the software fallback.
            if (10000023 == what)
            {
                return true;
            }
            return super.onError(mp, what, extra, i);
        }

        @Override
        public void onIPv6FailedInfo()
        {
            super.onIPv6FailedInfo();
        }
    }

    @Override
    public boolean setContrastLevel(int contrast)
    {
        // Only 0 to 100 inclusive is accepted, and a render engine is required. The value is
        // stored before the engine call, so it is kept even if the engine returns false. The
        // brightness and saturation setters follow the same pattern, while sharpness is not
        // stored.
        if (contrast < 0 || contrast > 100 || renderEngine == null)
        {
            return false;
        }

        this.contrast = contrast;
        return renderEngine.setContrast(contrast);
    }

    @Override
    public boolean setViewBrightnessLevel(int brightness)
    {
        if (brightness < 0 || brightness > 100 || renderEngine == null)
        {
            return false;
        }

        this.brightness = brightness;
        return renderEngine.setBrightness(brightness);
    }

    @Override
    public boolean setSaturationLevel(int saturation)
    {
        if (saturation < 0 || saturation > 100 || renderEngine == null)
        {
            return false;
        }

        this.saturation = saturation;
        return renderEngine.setSaturation(saturation);
    }

    @Override
    public boolean setSharpnessLevel(int sharpness)
    {
        if (sharpness < 0 || sharpness > 100 || renderEngine == null)
        {
            return false;
        }

        return renderEngine.setSharpness(sharpness);
    }

    @Override
    @Deprecated
    public void initADPlayerPresenter()
    {
        MGLog.i(TAG, "initADPlayerPresenter");
        // The ad view is a separate MGVideoView built on the application context. It shares this
        // view's media controller.
        MGBaseVideoView adPlayerView = new MGVideoView(appContext2);
        adPresenter = new AdPlayerPresenter(adPlayerView, this);
        adPlayerView.setMediaController(mediaController);
    }

    @Override
    public void start()
    {
        MGLog.i(TAG, "start()");
        createPlayer();

        // With no ad presenter and no surface, only the target state is recorded. onSurfaceCreated
        // later starts playback because the target is 3. With an ad presenter, the call proceeds
        // even without a surface.
        if (adPresenter == null && surfaceHolder == null)
        {
            MGLog.i(TAG, "start return directly because surface has not been created.");
            targetState = 3;
            return;
        }
        MGLog.i(TAG, "start: mCurrentState =  " + playerState + "，canPlaybackState() = " + canPlaybackState());
        super.start();
    }

    @Override
    public void setScaleMode(MGScaleMode mode)
    {
        MGLog.i(TAG, "setScaleMode:" + mode.name());
        // Stored so that render views built later get the same mode through setRenderView. A null
        // mode throws at mode.name().
        this.aspectRatio = mode.getValue();
        if (renderView != null)
        {
            renderView.setAspectRatio(aspectRatio);
        }

        if (adPresenter != null)
        {
            adPresenter.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void setVideoRotation(int degree)
    {
        this.switchType = degree;
        if (renderView != null)
        {
            renderView.setVideoRotation(degree);
        }
        if (adPresenter != null)
        {
            adPresenter.setVideoRotation(degree);
        }
    }

    @Override
    public void stopPlayback()
    {
        // Recording stops and the subtitles are cleared before the render view is detached and the
        // base class stops the player.
        stopRecording();
        computeVideoSize();
        setRenderView(null);
        super.stopPlayback();
    }

    @Override
    public void setVideoPath(String path)
    {
        MGLog.i(TAG, "setVideoPath mRenderView null, initRender");
        // Every new path gets a freshly built render view before the base class opens it.
        initRenderView();
        super.setVideoPath(path);
    }

    @Override
    public void startCyclePlay(List<String> videoPaths, List<MGPlayerConfig> playerConfig)
    {
        MGLog.d(TAG, "startCyclePlay");
        if (videoPaths == null || videoPaths.size() == 0)
        {
            MGLog.d(TAG, "startCyclePlay: list is null or size is 0");
            return;
        }

        // A null config list is allowed; otherwise it must have exactly one entry per path.
        if (playerConfig != null && videoPaths.size() != playerConfig.size())
        {
            MGLog.d(TAG, "startCyclePlay: path list size " + videoPaths.size() + " is not equal to config list size " + playerConfig.size());
            return;
        }

        // Setting pendingUrls first makes isCyclePlaying() true before the looping ad presenter is
        // configured.
        this.pendingUrls = videoPaths;
        initADPlayerPresenter();
        if (adPresenter != null)
        {
            adPresenter.setVideoRenderType(this.renderMode);
            adPresenter.initAd();
            adPresenter.setLoop(true);
            adPresenter.setAdList(videoPaths, playerConfig);
        }
    }

    @Override
    public void startLivePlay(String liveUrl)
    {
        MGLog.d(TAG, "startLivePlay: url = " + liveUrl);
        // Live URLs take the same path as setVideoPath, including the new render view.
        setVideoPath(liveUrl);
    }

    public void switchTo3DMode(boolean flag)
    {
        // Without a render engine, the request is ignored and is3DMode keeps its old value.
        if (renderEngine != null)
        {
            renderEngine.set3DMode(flag);
            is3DMode = flag;
            if (messageHandler != null)
            {
                messageHandler.sendEmptyMessage(MSG_REFRESH_SUBTITLE);
            }
            if (logoController != null)
            {
                logoController.setHalfWidth(is3DMode);
            }
        }
    }
}
