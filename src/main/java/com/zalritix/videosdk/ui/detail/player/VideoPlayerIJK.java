/*
 * Wraps an ijkplayer IjkMediaPlayer in a FrameLayout: a black container holds a TextureRenderView
 * for the video frames and, when a watermark URL is configured, a centred image on top of it.
 * setVideoPath is the main entry point. It fires onReset when the path is empty or changes, builds
 * a fresh player with options taken from the YstIjkPlayer singleton, rebuilds the render view,
 * then sets the data source and calls prepareAsync. Player callbacks go through the adapter built
 * in setListener, which turns ijkplayer info codes into YstPlayerEventListener events, so
 * setListener must run before the player is created. mCurrentPlayState is tracked locally and
 * gates pause, resume and release.
 */
package com.zalritix.videosdk.ui.detail.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.detail.TextureRenderView;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerIJK extends FrameLayout {
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    public static final int MEDIA_INFO_VIDEO_ROTATION_RENDERER = 10002;
    /**
     * Play states stored in mCurrentPlayState through setPlayState; isInPlaybackState counts
     * ERROR, IDLE, PREPARING, START_ABORT and PLAYBACK_COMPLETED as not playable.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;
    /**
     * Compared against the what argument of onInfo; the two buffering codes and
     * MEDIA_INFO_START_EXECUTE are also passed on as the type argument of onBuffer.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_RENDERING_START = 3;
    public static final int MEDIA_INFO_START_EXECUTE = 10005;
    private Context mContext;
    private FrameLayout mPlayerContainer;
    protected AudioFocusHelper mAudioFocusHelper;
    private TextureRenderView mRenderView;
    private SurfaceView surfaceView;
    /**
     * Replaced by each createPlayer call and set to null by release; most public methods check it
     * for null before use.
     */
    private IjkMediaPlayer mMediaPlayer = null;
    /**
     * Last path given to setVideoPath; the next path is compared with it to decide whether onReset
     * fires, and prepareDataSource reads it.
     */
    private String mPath = "";
    protected int mCurrentPlayState = STATE_IDLE;
    protected boolean mEnableAudioFocus = false;
    protected boolean mIsMute;
    protected int[] mVideoSize = {0, 0};
    private ImageView placeholderImg;
    /**
     * The outward listener is kept for onReset; the second field is the adapter installed on each
     * new IjkMediaPlayer.
     */
    private YstIjkPlayer.YstPlayerEventListener playerEventListener;
    private VideoPlayerListener listener;
    /**
     * path keeps the last non-empty URL given to start, so a later call with an empty URL reuses
     * it.
     */
    private String path;
    private String poster;

    public VideoPlayerIJK(Context context) {
        super(context);
        initVideoView(context);
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Shared by all three constructors; the stored Context is later used for image loading and for
     * the Activity cast in getDecorView.
     */
    private void initVideoView(Context context) {
        this.mContext = context;
        initView();
        setFocusable(true);
    }

    protected void initView() {
        // Black container that fills this view; addDisplay and addPlaceholderImg put their views
        // into it.
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mPlayerContainer, params);
    }

    // 添加播放窗口,并添加播放器
    protected void addDisplay() {

        // Dropping and releasing the old render view first leaves only one render surface in the
        // container when setVideoPath or replay runs again.
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
        }
        mRenderView = new TextureRenderView(getContext());
        // Binds the new view to the current mMediaPlayer, so createPlayer must already have run;
        // after replay this is the same player, reset by startPrepare.
        mRenderView.attachToPlayer(mMediaPlayer); // 添加视频播放器
        mRenderView.setScaleType(1);
        mRenderView.setVideoSize(mPlayerContainer.getHeight(), mPlayerContainer.getWidth());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mRenderView.setLayoutParams(params);
        mPlayerContainer.addView(mRenderView.getView(), params); // 添加视屏播放view
        // The watermark is removed and added again so that it is the last child and draws above
        // the new render view in the FrameLayout.
        if (placeholderImg != null) {
            mPlayerContainer.removeView(placeholderImg);
        }
        addPlaceholderImg();
    }

    /**
     * 添加播放器水印图
     */
    public void addPlaceholderImg() {
        // The watermark URL comes from the BIMS config; an empty value skips the overlay entirely.
        String watermark = YstBimsUtils.getInstance()
            .getValue("BIMS_MOBILE_PLAYER_WATERMARK");
        if (TextUtils.isEmpty(watermark)) {
            return;
        }
        placeholderImg = new ImageView(getContext());
        YstGlideUtils.load(mContext, watermark, placeholderImg, R.mipmap.yst_video_placeholder);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        placeholderImg.setLayoutParams(params);
        mPlayerContainer.addView(placeholderImg);
    }

    public void stopFullScreen(FrameLayout frameLayout, boolean mIsLand) {
        // In landscape, moves the given layout from the Activity's decor view back into this view;
        // in portrait nothing happens.
        if (mIsLand) {
            ViewGroup viewGroup = getDecorView();
            if (viewGroup == null) {
                return;
            }
            viewGroup.removeView(frameLayout);
            addView(frameLayout);
        } else {
            return;
        }
    }

    protected ViewGroup getDecorView() {
        // Requires mContext to be an Activity: any other Context type makes this cast throw
        // ClassCastException, and the null check only covers a null context.
        Activity activity = (Activity) mContext;
        if (activity == null) {
            return null;
        }
        return (ViewGroup) activity.getWindow()
            .getDecorView();
    }

    /**
     * 设置播放地址并开始准备播放
     */
    public void setVideoPath(String videoPath) {
        // A new AudioFocusHelper is made on every call, but only when mEnableAudioFocus is set; it
        // is false by default.
        if (mEnableAudioFocus) {
            mAudioFocusHelper = new AudioFocusHelper(this);
        }
        // onReset fires for an empty path and for a non-empty path that differs from mPath. For
        // example, mPath "a" followed by "b" fires it, and then "b" again does not.
        if (TextUtils.isEmpty(videoPath)) {
            if (playerEventListener != null) {
                playerEventListener.onReset();
            }
        }
        if (!TextUtils.isEmpty(videoPath) && !videoPath.equals(mPath)) {
            if (playerEventListener != null) {
                playerEventListener.onReset();
            }
        }
        mPath = videoPath;
        YstLogUtils.d("setVideoPath" + mPath);
        // The player is rebuilt even for an unchanged path. The order matters: createPlayer makes
        // mMediaPlayer, addDisplay attaches the render view to it, and startPrepare sets the
        // source and begins async preparation.
        createPlayer();
        //设置渲染视图
        addDisplay();
        //准备播放器
        startPrepare(false);
    }

    /**
     * 是否处于静音
     */
    public boolean isMute() {
        return this.mIsMute;
    }

    /**
     * 开始准备播放(直接播放)
     */
    protected void startPrepare(boolean reset) {
        // reset returns the existing player to idle so setDataSource can be called again; replay
        // needs this because it keeps the same player.
        if (reset) {
            mMediaPlayer.reset();
        }
        // With an empty path or a failed setDataSource, prepareAsync is skipped and the state is
        // left unchanged.
        if (prepareDataSource()) {
            mMediaPlayer.prepareAsync();
            // The state becomes PLAYING later, either when onInfo reports the first rendered frame
            // or when play is called.
            setPlayState(STATE_PREPARING);
        }

    }

    /**
     * Unlike setVideoPath, keeps the current IjkMediaPlayer and resets it before preparing mPath
     * again.
     */
    public void replay(boolean resetPosition) {
        //设置渲染视图
        addDisplay();
        // 开始播放视频
        startPrepare(true);
    }

    /**
     * Returns true only when mPath is non-empty and setDataSource succeeds; an IOException is
     * printed and reported as false.
     */
    private boolean prepareDataSource() {
        if (!TextUtils.isEmpty(mPath)) {
            try {
                mMediaPlayer.setDataSource(mPath);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    public void setVolume(float v1, float v2) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(v1, v2);
        }
    }

    /**
     * 创建播放器并设置与播放有关的监听
     */
    private void createPlayer() {
        // The previous player is stopped, detached from its display and released before the field
        // is replaced, so each view holds one native player at a time.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.release();
        }

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        // native_setLogLevel is static, so the debug log level applies to every ijkplayer instance
        // in the process.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        // The options set through YstIjkPlayer (hardware decoding, accurate seek, ...).
        YstIjkPlayer.getInstance().applyOptions(ijkMediaPlayer);
        mMediaPlayer = ijkMediaPlayer;

        // Callbacks are attached only if setListener has already run; a listener set later is not
        // attached until the next createPlayer.
        if (listener != null) {
            mMediaPlayer.setOnPreparedListener(listener); //准备好之后回调
            mMediaPlayer.setOnInfoListener(listener);
            mMediaPlayer.setOnSeekCompleteListener(listener); // seek完成后回调
            mMediaPlayer.setOnBufferingUpdateListener(listener);
            mMediaPlayer.setOnErrorListener(listener);
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setOnVideoSizeChangedListener(listener);
        }

    }

    /**
     * Stores the outward listener and builds an adapter that turns IjkMediaPlayer callbacks into
     * its events. The next createPlayer installs it. The adapter reads the parameter, not the
     * field, so passing null silences all events.
     */
    public void setListener(final YstIjkPlayer.YstPlayerEventListener listener) {
        this.playerEventListener = listener;
        this.listener = new VideoPlayerListener() {
            // Becomes true at the first rendered frame and false on MEDIA_INFO_START_EXECUTE or an
            // error; while false, buffering and completion events are dropped.
            private volatile boolean isPlay = false;

            @Override
            public void onPrepared(IMediaPlayer mp) {
                YstLogUtils.i("5---MM");
                if (listener != null) {
                    listener.onPrepare();
                }
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Handled before the switch because it is not one of the cases; it clears isPlay,
                // so buffering reported before the next first frame is ignored.
                if (what == MEDIA_INFO_START_EXECUTE) {
                    isPlay = false;
                    if (listener != null) {
                        listener.onBuffer(MEDIA_INFO_START_EXECUTE);
                    }
                }
                YstLogUtils.i(isPlay + "4---MM" + what + "----" + extra);
                switch (what) {
                    case MEDIA_INFO_BUFFERING_START:
                        // For example, 701 during the initial load, while isPlay is still false,
                        // is not forwarded.
                        if (isPlay && listener != null) {
                            listener.onBuffer(MEDIA_INFO_BUFFERING_START);
                        }
                        break;
                    case MEDIA_INFO_BUFFERING_END:
                        if (isPlay && listener != null) {
                            listener.onBuffer(MEDIA_INFO_BUFFERING_END);
                        }
                        break;
                    // First rendered frame: marks PLAYING, keeps the screen on and turns on
                    // forwarding of buffering and completion.
                    case MEDIA_INFO_RENDERING_START: // 视频真正播放的地方
                        setPlayState(STATE_PLAYING);
                        mPlayerContainer.setKeepScreenOn(true);
                        isPlay = true;
                        if (listener != null) {
                            listener.onStart();
                        }
                        break;
                    // The rotation in degrees arrives in extra and is handed to the render view.
                    case MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        if (mRenderView != null) {
                            mRenderView.setVideoRotation(extra);
                        }
                        break;
                }
                // Returning false reports the info as not handled.
                return false;
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Every buffering update calls onReady, whatever the percent.
                if (listener != null) {
                    listener.onReady();
                }
                YstLogUtils.i("1---MM" + percent);
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Completion is forwarded only if a frame has rendered and no error or
                // MEDIA_INFO_START_EXECUTE has arrived since.
                if (isPlay) {
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
                YstLogUtils.i("2---MM");
            }

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                YstLogUtils.i("6---MM");
            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                YstLogUtils.i("3---MM" + what + "----" + extra);
                // Clears isPlay so that a later onCompletion is not forwarded.
                isPlay = false;
                if (listener != null) {
                    listener.onError(what);
                }
                return false;
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num,
                                           int sar_den) {
                YstLogUtils.i("7---MM" + width);
            }
        };
    }

    //下面是更多操作的方法
    public void play() {
        // Unlike resume, does not check mCurrentPlayState and does not request audio focus; it
        // only requires a player that is not already playing.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            setPlayState(STATE_PLAYING);
            mMediaPlayer.start();
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mPlayerContainer.setKeepScreenOn(true);
        }
    }

    /**
     * 设置播放地址
     */
    public void start(String videoUrl, String imgUrl) {
        // Empty arguments keep the earlier values. For example, start("u1", "p") and then
        // start("", "") calls setVideoPath("u1"), which does not fire onReset because mPath is
        // already "u1".
        if (!TextUtils.isEmpty(videoUrl)) {
            path = videoUrl;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            poster = imgUrl;
        }
        setVideoPath(path);
    }

    /**
     * 销毁MediaPlayer和AudioFocusHelper
     */
    public void release() {
        // Skipped while IDLE; after it runs the state is IDLE again, so repeated calls do nothing.
        if (!isInIdleState()) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mRenderView != null) {
                mPlayerContainer.removeView(mRenderView.getView());
                mRenderView.release();
                mRenderView = null;
            }
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
                mAudioFocusHelper = null;
            }
            mPlayerContainer.setKeepScreenOn(false);
            setPlayState(STATE_IDLE);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Acts only in a playback state while the native player is actually playing; focus is
        // given up only when not muted, matching the request in resume.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            if (mAudioFocusHelper != null) {
                if (!isMute()) {
                    mAudioFocusHelper.abandonFocus();
                }
            }
            mPlayerContainer.setKeepScreenOn(false);
        }
    }

    /**
     * 恢复
     */
    public void resume() {
        // Restarts from PREPARED, PAUSED, BUFFERING or BUFFERED when not playing;
        // PLAYBACK_COMPLETED fails isInPlaybackState, so a finished video is not restarted here.
        if (isInPlaybackState()) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
                if (mAudioFocusHelper != null) {
                    if (!isMute()) {
                        mAudioFocusHelper.requestFocus();
                    }
                }
                mPlayerContainer.setKeepScreenOn(true);
            }
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            // Records PAUSED, so the state alone does not tell a stopped player from a paused one.
            setPlayState(STATE_PAUSED);
            mMediaPlayer.stop();
        }
    }

    public void reset() {
        if (mMediaPlayer != null) {
            // Resets only the native player; mCurrentPlayState is left as it was.
            mMediaPlayer.reset();
        }
    }

    public long getDuration() {
        // Milliseconds from the player, or 0 when none exists.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    // 处于播放状态:播放 暂停 结束
    protected boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED, BUFFERING and BUFFERED, and only with a non-null
        // player.
        return (mMediaPlayer != null && mCurrentPlayState != STATE_ERROR
            && mCurrentPlayState != STATE_IDLE
            && mCurrentPlayState != STATE_PREPARING
            && mCurrentPlayState != STATE_START_ABORT
            && mCurrentPlayState != STATE_PLAYBACK_COMPLETED);
    }

    // 处于空闲状态
    protected boolean isInIdleState() {
        return mCurrentPlayState == STATE_IDLE;
    }

    // 处于初始化失败状态
    private boolean isInStartAbortState() {
        return mCurrentPlayState == STATE_START_ABORT;
    }

    protected void startInPlaybackState() {
        // Same steps as resume without the state or null checks; callers must hold a prepared,
        // non-null player.
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
        if (mAudioFocusHelper != null) {
            if (!isMute()) {
                mAudioFocusHelper.requestFocus();
            }
        }
        mPlayerContainer.setKeepScreenOn(true);
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long msec) {
        YstLogUtils.d("seekTo1");
        if (mMediaPlayer != null) {
            YstLogUtils.d("seekTo2" + msec);
            // Sets enable-accurate-seek to 1 on the current player before every seek, whatever
            // setEnableAccurateSeek stored.
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "enable-accurate-seek", 1);
            mMediaPlayer.seekTo(msec);
        }
    }

    public void prepareAsync() {
        if (mMediaPlayer != null) {
            // Prepares without setting a data source, so the player must already hold one.
            mMediaPlayer.prepareAsync();
        }
    }

    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    public float getSpeed() {
        // Reads the speed property with 0.0f as the default; unlike setSpeed it needs mMediaPlayer
        // to be non-null.
        return mMediaPlayer.getSpeed(0.0f);
    }
}
