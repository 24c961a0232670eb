/*
 * Wraps one IMGPlayer at a time in a FrameLayout. setVideoPath stores the source, and openVideo
 * replaces any current player with a new one that prepares asynchronously; releasePlayer tears it
 * down. Requests made before the player is ready are remembered rather than lost: a start goes
 * into targetState and a seek into seekPosition. The stored volume and start offset are pushed
 * into each new player as it opens. A software-decoding fallback reopens the same source through
 * startSwitching, under a last-frame overlay that endSwitching removes and recycles, and player
 * events reach the app through BasePlayerListener, which subclasses extend.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGEnum.MGEnumCollection;
import com.ixvevik.player.MGException.MGIllegalArgumentException;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.MGPlayerDotInfo;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.ixvevik.player.presenter.AdPlayerPresenter;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Base of the video views. It owns the player (made by MGMediaFactory, so it exists only once the
 * library key has been verified), keeps the player state and the state playback should reach,
 * and forwards every player event to the listener the app registered. Subclasses supply the
 * render view and bind its surface to the player.
 *
 * States, as in IMGPlayer: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
 * 6 completed.
 */
public abstract class MGBaseVideoView extends FrameLayout implements IMGVideoView, MediaController.MediaPlayerControl {
    private static final String TAG = "MGBaseVideoView";

    /**
     * Track kinds passed to selectTrack, so that selectAudio, switchAudio and selectSubtitle ask
     * the player for the matching track list.
     */
    private static final int TRACK_TYPE_AUDIO = 1;
    private static final int TRACK_TYPE_SUBTITLE = 2;

    /**
     * Set in initVideoView, so the player factory is given the application context rather than the
     * view's own context.
     */
    protected Context appContext;
    /**
     * Null before openVideo, after releasePlayer, and when the factory gave no player, which is
     * why nearly every forwarding method checks it first.
     */
    protected IMGPlayer player;
    /**
     * Installed on every player that openVideo creates, and detached again in releasePlayer.
     */
    protected IMGPlayerListener playerListener;
    /**
     * Every forwarded event checks this for null, so with no app listener the events are dropped
     * and the boolean callbacks report false.
     */
    protected IMGPlayerListener userListener;
    protected MGPlayerConfig playerConfig;
    protected RenderView renderView;
    protected MediaController mediaController;
    protected LogoController logoController;
    protected AdPlayerPresenter adPresenter;

    protected String videoPath;
    /**
     * Set to 1 by openVideo, 0 by releasePlayer, -1 when opening fails, and 3 or 4 by start and
     * pause.
     */
    protected int playerState = 0;
    /**
     * Survives releasePlayer(false), so a start issued before or during a reopen still counts once
     * the new player exists.
     */
    protected int targetState = 0;
    protected int videoWidth;
    protected int videoHeight;
    protected int aspectNum;
    protected int aspectDen;
    protected int screenWidth;
    protected int screenHeight;
    /** Where to seek once playback can start; 0 for none. */
    protected int seekPosition;
    /**
     * Start offset in milliseconds handed to each new player in openVideo; only positive values
     * are passed, so 0 means no offset.
     */
    private int seekAtStart;
    /** Buffering percent last reported by the player. */
    protected int retryCount = 100;
    /** Video rotation in degrees. */
    protected int switchType;
    /** 3 when the player was reopened after the core asked for a reconnect. */
    protected int openMode;
    /**
     * Reset to false by openVideo for every new player.
     */
    protected boolean audioOnly;
    /** Set after a hardware decoder failure until the software player renders its first frame. */
    protected boolean restarting;
    /**
     * Raised by playQuality, and only when a player took the request.
     */
    protected boolean qualityChanging;
    /**
     * True from startSwitching until endSwitching; while it is true isSwitchLocked refuses ads.
     */
    protected boolean switching;
    protected String contType = "NORMAL";
    protected String tunnelType = "NORMAL";
    protected List<String> pendingUrls;

    /**
     * These three are what the level getters report; nothing in this class changes them.
     */
    protected int brightness = 50;
    protected int contrast = 28;
    protected int saturation = 55;
    /**
     * Replaced only when setViewDisplayStyle reports that all three levels were applied.
     */
    private MGEnumCollection.EMGViewDisplayStyle displayStyle = MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault;
    /**
     * Applied to both channels, and kept so openVideo can give it to each new player; starts at
     * full volume.
     */
    private float volume = 1.0f;

    protected LinearLayout subtitleLayout;
    protected String subtitleText = "";
    /** Subtitle text size set through setSubtitleFontSize; -1 sizes it by the view width. */
    protected float playbackRate = -1.0f;
    /**
     * subtitleColorSet records whether a color was chosen, since any int, 0 included, is a valid
     * color.
     */
    protected int subtitleFontColor;
    protected boolean subtitleColorSet;

    /** Last frame of the old player, shown over the view while the source is switched. */
    protected Bitmap lastFrame;
    protected ImageView switchingImage;

    public MGBaseVideoView(Context context) {
        super(context);
    }

    public MGBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MGBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the render view (once) and adds it to this view.
     */
    protected abstract void initRenderView();

    /**
     * Subclasses set their player listener before calling this; without one the base listener is
     * used.
     */
    public void initVideoView(Context context) {
        // The application context is kept, not the one passed in, so the view does not hand the
        // caller's context on to the player factory.
        appContext = context.getApplicationContext();
        // A listener that a subclass set beforehand is kept; only a missing one is replaced with
        // the base listener.
        if (playerListener == null) {
            playerListener = new BasePlayerListener();
        }
        // A config given to configure before this call is kept as well.
        if (playerConfig == null) {
            playerConfig = new MGPlayerConfig();
        }
        videoWidth = 0;
        videoHeight = 0;
        playerState = 0;
        targetState = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public IMGPlayer getPlayer() {
        return player;
    }

    public RenderView getRenderView() {
        return renderView;
    }

    @Deprecated
    public AdPlayerPresenter getADPlayerPresenter() {
        return adPresenter;
    }

    public int getPlayerState() {
        return playerState;
    }

    /**
     * Applied to the next player opened; an open native player takes it at once.
     */
    public void configure(MGPlayerConfig config) {
        // A null config is ignored and the current one stays in place.
        if (config == null) {
            return;
        }
        playerConfig = config;
        // Only an MGMediaPlayer is handed the config, both here and in openVideo.
        if (player instanceof MGMediaPlayer) {
            ((MGMediaPlayer) player).initConfig(config);
        }
        if (logoController != null) {
            logoController.setSequenceConfig(config.getLogoConfig());
        }
    }

    /**
     * A null config removes every logo.
     */
    public void configLogo(MGSequenceConfig logoConf) {
        // playerConfig must already exist, from initVideoView or configure. The controller is
        // created on first use and only reloaded after that.
        playerConfig.setLogoConfig(logoConf);
        if (logoController == null) {
            // The new controller reads the logo config from playerConfig itself.
            logoController = new LogoController(this, playerConfig);
        } else {
            logoController.setSequenceConfig(playerConfig.getLogoConfig());
        }
    }

    public void setMediaController(MediaController controller) {
        // The old controller is hidden before it is dropped, so it does not stay on screen.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    /**
     * Empty here; a subclass attaches the controller to the view, and onPrepareStarted calls this
     * again for each new player.
     */
    protected void attachMediaController() {
    }

    /**
     * Called once a player has been asked to prepare.
     */
    protected void onPrepareStarted() {
        attachMediaController();
    }

    @Override
    public void registerListener(IMGPlayerListener listener) {
        // Only one app listener is held, so registering another replaces it and null stops all
        // forwarding to the app.
        userListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
        // A pending seek for the previous source is dropped so that it is not applied to the new
        // one.
        seekPosition = 0;
        openVideo();
        // Layout and redraw are requested because the new source may bring a different video size.
        requestLayout();
        invalidate();
    }

    /**
     * Makes a new player for videoPath and asks it to prepare. Without a verified library key the
     * factory gives no player, and the view goes to the error state.
     */
    protected void openVideo() {
        // Without a path nothing is opened, and any current player stays as it is.
        if (videoPath == null) {
            return;
        }
        // The old player goes first with targetState kept, so a start requested earlier still
        // applies to the new player.
        releasePlayer(false);
        audioOnly = false;
        try {
            player = MGMediaFactory.getPlayer(appContext);
        } catch (Exception e) {
            // A factory exception is handled exactly like the factory returning no player.
            MGLog.e(TAG, "openVideo: " + e);
            player = null;
        }
        if (player == null) {
            MGLog.e(TAG, "openVideo: no player, the library is not verified");
            // With both states at -1, canPlaybackState is false, so start, pause and seek only
            // record what was asked.
            playerState = -1;
            targetState = -1;
            return;
        }
        try {
            // The config and listener are set before setDataSource and prepareAsync, so
            // preparation uses the config and its events are delivered.
            if (player instanceof MGMediaPlayer) {
                ((MGMediaPlayer) player).initConfig(playerConfig);
            }
            player.setPlayerEventLisenter(playerListener);
            // A start offset set before any player existed is applied here.
            if (seekAtStart > 0) {
                player.setSeekAtStart(seekAtStart);
            }
            player.setDataSource(videoPath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The stored volume is reapplied, so a setVolume made before opening is not lost.
            player.setVolume(volume, volume);
            player.prepareAsync();
            // State 1 keeps canPlaybackState false, so until the state moves on, start and seek
            // are only recorded.
            playerState = 1;
            onPrepareStarted();
        } catch (Exception e) {
            MGLog.e(TAG, "openVideo " + videoPath + " failed: " + e);
            playerState = -1;
            targetState = -1;
            // A setup failure reaches the app as an I/O error through the same listener path as
            // player errors, with 0 as the implementation code.
            if (playerListener != null) {
                playerListener.onError(player, IMGPlayer.MG_MEDIA_ERROR_IO, 0);
            }
        }
    }

    /**
     * Releases the player. With clearTargetState the playback the app asked for is forgotten too.
     */
    protected void releasePlayer(boolean clearTargetState) {
        if (player != null) {
            // The listener is detached first, so stop and reset deliver no callbacks into the view
            // during teardown.
            player.setPlayerEventLisenter(null);
            // stop and reset share one try, so a failure in either is only logged and release
            // still runs after it.
            try {
                player.stop();
                player.reset();
            } catch (Exception e) {
                MGLog.e(TAG, "releasePlayer: " + e);
            }
            player.release();
            player = null;
        }
        // The state goes to 0 even when there was no player to release.
        playerState = 0;
        if (clearTargetState) {
            targetState = 0;
        }
    }

    /**
     * Null-safe helper for subclasses that bind their render surface to a player.
     */
    protected void bindSurface(IMGPlayer mp, Surface surface) {
        if (mp != null) {
            mp.setSurface(surface);
        }
    }

    /**
     * True when the player can take start, pause and seek: prepared, playing, paused or completed.
     */
    @Override
    public boolean canPlaybackState() {
        return player != null && playerState != -1 && playerState != 0 && playerState != 1;
    }

    /**
     * With a logo controller, an opening logo may be shown first while the video waits.
     */
    @Override
    public void start() {
        // If the player is not ready, only targetState changes here, and the start is acted on
        // later.
        if (canPlaybackState()) {
            // With a logo controller, this method neither starts the player nor sets state 3; it
            // only notifies the controller and resumes it.
            if (logoController != null) {
                logoController.onPlayerStart();
                logoController.resume();
            } else {
                player.start();
                playerState = 3;
            }
        }
        // Set in every case, so a start made while preparing or reopening is remembered.
        targetState = 3;
    }

    @Override
    public void pause() {
        // The isPlaying check means a completed or already paused player keeps its state; only a
        // playing one moves to 4.
        if (canPlaybackState() && player.isPlaying()) {
            player.pause();
            playerState = 4;
        }
        // Recorded even when the player is not ready, and the logos pause in either case.
        targetState = 4;
        if (logoController != null) {
            logoController.pause();
        }
    }

    @Override
    public void seekTo(int millisecond) {
        // For example, seekTo(5000) while the state is 1 stores 5000 in seekPosition; once the
        // player is ready, the call goes straight to it and any pending position is cleared.
        if (canPlaybackState()) {
            player.seekTo(millisecond);
            seekPosition = 0;
            if (logoController != null) {
                // The logos are moved to the same position so they stay in step with the video.
                logoController.seekTo(millisecond);
            }
        } else {
            seekPosition = millisecond;
        }
    }

    @Override
    public void stopPlayback() {
        // Logos are cleared, then the switching overlay is removed, then the player is released
        // with targetState reset to 0 so nothing restarts it; lastFrame is kept until onDestroy
        // recycles it.
        if (logoController != null) {
            logoController.clearAll();
        }
        removeSwitchingView();
        releasePlayer(true);
    }

    @Override
    public void onDestroy() {
        // Ads are torn down before the player. Afterwards the view holds no player and no
        // last-frame bitmap.
        if (adPresenter != null) {
            adPresenter.deInitAd();
            adPresenter = null;
        }
        stopPlayback();
        recycleLastFrame();
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    /**
     * Reports the end to the app: called when the player reaches the end of the stream and any
     * ending logo has been shown.
     */
    protected void notifyCompletion() {
        // The app gets onPreCompletion here; onCompletion is forwarded separately by
        // BasePlayerListener.
        if (mediaController != null) {
            mediaController.hide();
        }
        if (userListener != null) {
            userListener.onPreCompletion(player);
        }
    }

    /**
     * The hardware decoder failed: reopen the same source with software decoding at the same
     * position. The first rendered frame clears restarting.
     */
    protected void fallbackSoftwarePlay() {
        MGLog.i(TAG, "fallbackSoftwarePlay");
        // The position is read before the release, because afterwards getCurrentPosition returns
        // 0.
        int position = getCurrentPosition();
        // The decoder flag is changed on the shared config, so openVideo hands it to the new
        // player.
        playerConfig.getPlayerPropertyConfig().isHwDecoder = false;
        restarting = true;
        // targetState is saved because openVideo sets it to -1 if opening fails; the saved value
        // is restored below.
        int target = targetState;
        // startSwitching calls openVideo, which releases again; with the player already null that
        // second release only resets the state.
        releasePlayer(false);
        startSwitching();
        // A zero position, as when nothing had played yet, leaves seekPosition as it was.
        if (position > 0) {
            seekPosition = position;
        }
        targetState = target;
        // The new player is still at state 1, so start only records 3. For example, a fallback at
        // 42000 ms during playback ends with seekPosition 42000 and targetState 3.
        if (targetState == 3) {
            start();
        }
    }

    /**
     * Reopens the player on the current source. Subclasses also cover the view with the last frame
     * until the new player renders.
     */
    protected void startSwitching() {
        // The flag is set before openVideo, so isSwitchLocked already refuses ads while the new
        // player opens.
        switching = true;
        openVideo();
        addSwitchingView();
    }

    /**
     * Empty here; subclasses add the overlay that shows lastFrame.
     */
    protected void addSwitchingView() {
    }

    protected void endSwitching() {
        // Guarded so that repeated calls, or calls with no switch under way, do nothing.
        if (switching) {
            switching = false;
            removeSwitchingView();
            recycleLastFrame();
        }
    }

    protected void removeSwitchingView() {
        // The bitmap is detached from the ImageView but not recycled; recycleLastFrame does that.
        if (switchingImage != null) {
            removeView(switchingImage);
            switchingImage.setImageBitmap(null);
            switchingImage = null;
        }
    }

    protected void restoreLastFrame() {
        // Only a bitmap that has not been recycled is shown, since a recycled bitmap cannot be
        // drawn.
        if (switchingImage != null && lastFrame != null && !lastFrame.isRecycled()) {
            switchingImage.setImageBitmap(lastFrame);
        }
    }

    protected void recycleLastFrame() {
        if (lastFrame != null) {
            // The bitmap is detached from the ImageView before it is recycled, so the view never
            // draws a recycled bitmap.
            if (switchingImage != null) {
                switchingImage.setImageBitmap(null);
            }
            if (!lastFrame.isRecycled()) {
                lastFrame.recycle();
            }
            lastFrame = null;
        }
    }

    /**
     * Ads are refused while the source is being switched or the video has reached its end.
     */
    public boolean isSwitchLocked() {
        // State 6 is completed.
        return switching || playerState == 6;
    }

    @Override
    public void setPlaybackVolume(float playerVolume) {
        setVolume(playerVolume);
    }

    @Override
    public void setVolume(float leftVolume) {
        // Stored even without a player, so openVideo applies it later.
        volume = leftVolume;
        if (player != null) {
            player.setVolume(leftVolume, leftVolume);
        }
    }

    public boolean setPlaybackRate(float rate) {
        // False when there is no player; otherwise the player's own answer.
        return player != null && player.setPlaybackRate(rate);
    }

    @Override
    public int getDuration() {
        // -1 when the player cannot take playback calls; getCurrentPosition gives 0 in the same
        // case.
        return canPlaybackState() ? (int) player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        // 0 while preparing, idle or failed; fallbackSoftwarePlay relies on reading it before the
        // release.
        return canPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return canPlaybackState() && player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getBufferingPercentage() {
        // Both this and the MediaController getBufferPercentage below return retryCount, which
        // starts at 100.
        return retryCount;
    }

    @Override
    public int getBufferPercentage() {
        return retryCount;
    }

    @Override
    public boolean canPause() {
        // These three always return true, so a MediaController offers pause and both seek
        // directions.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // 0 when there is no player.
        return player != null ? player.getAudioSession() : 0;
    }

    @Override
    public void setSeekAtStart(int millisecond) {
        // Kept for players opened later, and also passed to the current player if there is one.
        seekAtStart = millisecond;
        if (player != null) {
            player.setSeekAtStart(millisecond);
        }
    }

    @Override
    public void setBrightness(float playerBrightness) {
        if (player != null) {
            player.setBrightness(getContext(), playerBrightness);
        }
    }

    @Override
    public void showSubtitle(boolean visible) {
        // Nothing happens until a subclass has created the subtitle layout.
        if (subtitleLayout != null) {
            subtitleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean selectSubtitle(int index) {
        return player != null && player.selectTrack(index, TRACK_TYPE_SUBTITLE);
    }

    @Override
    public boolean selectAudio(int index) {
        return player != null && player.selectTrack(index, TRACK_TYPE_AUDIO);
    }

    @Override
    public void switchAudio(int currentAudioStreamID) throws MGIllegalArgumentException {
        // Negative ids throw. A valid id is ignored when there is no player, and the result of
        // selectTrack is discarded.
        if (currentAudioStreamID < 0) {
            throw new MGIllegalArgumentException("switchAudio stream id is invalid id=" + currentAudioStreamID);
        }
        if (player != null) {
            player.selectTrack(currentAudioStreamID, TRACK_TYPE_AUDIO);
        }
    }

    @Override
    public boolean setContrastLevel(int level) {
        // In this class the picture-level setters apply nothing and return false, while the
        // getters report the stored defaults.
        return false;
    }

    @Override
    public int getContrastLevel() {
        return contrast;
    }

    @Override
    public boolean setSaturationLevel(int level) {
        return false;
    }

    @Override
    public int getSaturationLevel() {
        return saturation;
    }

    @Override
    public boolean setSharpnessLevel(int level) {
        return false;
    }

    @Override
    public boolean setViewBrightnessLevel(int level) {
        return false;
    }

    @Override
    public int getViewBrightnessLevel() {
        return brightness;
    }

    @Override
    public void setBandWidthCaclFreq(int innerFrame, int outFrame) {
        if (player != null) {
            player.setBandWidthCaclFreq(innerFrame, outFrame);
        }
    }

    @Override
    public void setSubtitleFontSize(float fontSize) {
        // Zero and negative sizes are ignored and the last size stays, which is -1 until one is
        // set.
        if (fontSize > 0) {
            playbackRate = fontSize;
        }
    }

    @Override
    public void setSubtitleFontColor(int fontcolor) {
        // The color is stored with its flag so subtitle views made later can take it; text views
        // already in the layout are recolored now.
        subtitleFontColor = fontcolor;
        subtitleColorSet = true;
        if (subtitleLayout != null) {
            for (int i = 0; i < subtitleLayout.getChildCount(); i++) {
                View child = subtitleLayout.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(fontcolor);
                }
            }
        }
    }

    /**
     * Applies the style's brightness, contrast and saturation; true only when all three took.
     */
    @Override
    public boolean setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle style) {
        if (style == null) {
            return false;
        }
        // &= is used rather than && so all three setters run even after one fails. Because this
        // class's setters all return false, applied ends false and the style is not recorded
        // unless a subclass overrides them.
        boolean applied = setViewBrightnessLevel(style.getBrightness());
        applied &= setContrastLevel(style.getContrast());
        applied &= setSaturationLevel(style.getSaturation());
        if (applied) {
            displayStyle = style;
        }
        return applied;
    }

    public MGEnumCollection.EMGViewDisplayStyle getViewDisplayStyle() {
        return displayStyle;
    }

    /**
     * The first banner logo of the config is recorded into the file as well.
     */
    @Override
    public int startRecording(String url) {
        // -1 without a player; otherwise the result of the player's startRecording.
        if (player == null) {
            return -1;
        }
        // The banner is set up only for an MGMediaPlayer that has a logo controller.
        if (player instanceof MGMediaPlayer && logoController != null) {
            MGSequenceConfig.SeqInfo banner = null;
            MGSequenceConfig logoConf = playerConfig.getLogoConfig();
            if (logoConf != null) {
                for (MGSequenceConfig.SeqInfo info : logoConf.logoInfos) {
                    // The first non-null banner entry wins; when there is none, null is passed on.
                    if (info != null && info.type == MGSequenceConfig.SeqType.BANNER_LOGO) {
                        banner = info;
                        break;
                    }
                }
            }
            logoController.configureTvLogo((MGMediaPlayer) player, banner);
        }
        return player.startRecording(url);
    }

    @Override
    public void stopRecording() {
        if (player != null) {
            player.stopRecording();
        }
    }

    @Override
    public boolean setNewGSLBUrl(String url) {
        return player != null && player.setNewGSLBUrl(url);
    }

    @Override
    public Bitmap getCurrentSnapshot(int width, int height) {
        return player != null ? player.getCurrentSnapshot(width, height) : null;
    }

    /**
     * Takes the snapshot on a thread of its own and hands the listener a PNG; nothing is called
     * back when there is no picture.
     */
    @Override
    public void getCurrentSnapshotAsync(final int snapWidth, final int snapHeight, final ISnapShotListener callBack) {
        // The snapshot is taken on the calling thread. Only the PNG encoding and the callback run
        // on the new thread, so onComplete arrives off the caller's thread.
        final Bitmap bitmap = getCurrentSnapshot(snapWidth, snapHeight);
        if (bitmap == null || callBack == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality argument of 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                callBack.onComplete(out.toByteArray());
            }
        }).start();
    }

    /**
     * Scales the render view by the given factor; with isMaxLengthEnable the factor is kept to 1
     * at most, so the picture never grows past the view.
     */
    @Override
    public void setVideoPictureScale(float picScale, boolean isMaxLengthEnable) {
        if (renderView == null || picScale <= 0) {
            return;
        }
        // For example, 1.5 becomes 1.0 with isMaxLengthEnable and stays 1.5 without it; 0.8 stays
        // 0.8 either way.
        float scale = isMaxLengthEnable ? Math.min(picScale, 1.0f) : picScale;
        renderView.getView().setScaleX(scale);
        renderView.getView().setScaleY(scale);
    }

    @Override
    public void playLiveSeek(int position) {
        if (player != null) {
            // The live-seek flag is set on the player first; if the player is not ready, seekTo
            // only stores the position.
            player.setLiveSeek(true);
        }
        seekTo(position);
    }

    @Override
    public double getAVq2dBaseTime() {
        return player != null ? player.getAVq2dBaseTime() : 0;
    }

    @Override
    public String getCurContType() {
        return contType;
    }

    @Override
    public long getCurrentPTS() {
        return player != null ? player.getCurrentPTS() : 0;
    }

    @Override
    public float getWatchedDur() {
        return player != null ? player.getWatchedDur() : 0;
    }

    @Override
    @Deprecated
    public void initADPlayerPresenter() {
    }

    @Override
    public void startCyclePlay(List<String> videoPathList, List<MGPlayerConfig> configList) {
    }

    @Override
    public boolean isCyclePlaying() {
        return false;
    }

    @Override
    public void startLivePlay(String url) {
        setVideoPath(url);
    }

    @Override
    public Bundle getSnapshotInfo(int snapWidth) {
        return player != null ? player.getSnapshotInfo(snapWidth) : null;
    }

    @Override
    public boolean seekToDotInfo(List<MGPlayerDotInfo> urlList) {
        return player instanceof MGMediaPlayer && ((MGMediaPlayer) player).seekToDotInfo(urlList);
    }

    @Override
    public void setVideoRotation(int degree) {
        // Stored in switchType even when there is no render view yet.
        switchType = degree;
        if (renderView != null) {
            renderView.setVideoRotation(degree);
        }
    }

    @Override
    public void setScaleMode(MGVideoView.MGScaleMode scaleMode) {
    }

    /**
     * The logo config is reloaded when the new quality renders its first frame.
     */
    @Override
    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mode) {
        if (player != null) {
            // The flag is raised only when a player exists to take the request.
            qualityChanging = true;
            player.playQuality(url, mode);
        }
    }

    @Override
    public void openDolby(String from) {
        if (player != null) {
            player.openDolby(from);
        }
    }

    @Override
    public void closeDolby() {
        if (player != null) {
            player.closeDolby();
        }
    }

    @Override
    public void addSQMParameter(Map<String, String> params) {
        if (player != null) {
            player.addSQMParameter(params);
        }
    }

    /**
     * Forwards every player event to the app's listener. Subclasses extend it with their own
     * handling and call these for the forwarding.
     */
    protected class BasePlayerListener implements IMGPlayerListener {

        @Override
        public void onPrepared(IMGPlayer mp) {
            // Enabling the controller is the only view-side work done here; the state is not
            // changed by this listener.
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            if (userListener != null) {
                userListener.onPrepared(mp);
            }
        }

        @Override
        public void onPreCompletion(IMGPlayer mp) {
            // Completion goes through notifyCompletion, so a subclass that overrides it controls
            // when the app hears of the end.
            notifyCompletion();
        }

        @Override
        public void onCompletion(IMGPlayer mp, int counts) {
            if (mediaController != null) {
                mediaController.hide();
            }
            if (userListener != null) {
                userListener.onCompletion(mp, counts);
            }
        }

        @Override
        public void onBufferingUpdate(IMGPlayer mp, int percent) {
            if (userListener != null) {
                userListener.onBufferingUpdate(mp, percent);
            }
        }

        @Override
        public void onSeekComplete(IMGPlayer mp) {
            if (userListener != null) {
                userListener.onSeekComplete(mp);
            }
        }

        @Override
        public void onDotSeekComplete(IMGPlayer mp) {
            if (userListener != null) {
                userListener.onDotSeekComplete(mp);
            }
        }

        @Override
        public void onBufferSeek(IMGPlayer mp, int seekms) {
            if (userListener != null) {
                userListener.onBufferSeek(mp, seekms);
            }
        }

        @Override
        public void onPlayPercent(IMGPlayer mp, int percent) {
            if (userListener != null) {
                userListener.onPlayPercent(mp, percent);
            }
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sarNum, int sarDen) {
            if (userListener != null) {
                userListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }

        @Override
        public boolean onError(IMGPlayer mp, int frameworkErr, int implErr) {
            // The controller is hidden on this error form; the four-argument onError below
            // forwards without hiding it.
            if (mediaController != null) {
                mediaController.hide();
            }
            return userListener != null && userListener.onError(mp, frameworkErr, implErr);
        }

        @Override
        public boolean onError(IMGPlayer mp, int category, int type, int extra) {
            // False when no app listener is registered, as with every boolean callback here.
            return userListener != null && userListener.onError(mp, category, type, extra);
        }

        @Override
        public boolean onInfo(IMGPlayer mp, int what, int extra) {
            return userListener != null && userListener.onInfo(mp, what, extra);
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer mp, int category, int extra) {
            return userListener != null && userListener.onBitrateChangeReq(mp, category, extra);
        }

        @Override
        public void onHttpProxyError(IMGPlayer mp, String url, int errCode) {
            if (userListener != null) {
                userListener.onHttpProxyError(mp, url, errCode);
            }
        }

        @Override
        public boolean dataCallback(IMGPlayer mp, int what, int checksum, byte[] data) {
            return userListener != null && userListener.dataCallback(mp, what, checksum, data);
        }

        @Override
        public void onAIInfo(IMGPlayer mp, int what, String info) {
            if (userListener != null) {
                userListener.onAIInfo(mp, what, info);
            }
        }

        @Override
        public void onTimedText(IMGPlayer mp, MGTimedText text) {
            if (userListener != null) {
                userListener.onTimedText(mp, text);
            }
        }

        @Override
        public void onSeiInfo(IMGPlayer mp, byte[] data) {
            if (userListener != null) {
                userListener.onSeiInfo(mp, data);
            }
        }

        @Override
        public void onIPv6FailedInfo() {
            if (userListener != null) {
                userListener.onIPv6FailedInfo();
            }
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer mp, byte[] data) {
            if (userListener != null) {
                userListener.onAudioRenderDataCallback(mp, data);
            }
        }
    }
}
