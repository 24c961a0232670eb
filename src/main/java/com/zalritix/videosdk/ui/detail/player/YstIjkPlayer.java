/*
 * Process-wide singleton in front of one VideoPlayerIJK. init binds the view and its layout, hands
 * the stored YstPlayerEventListener to it, and records a tag that release must match. Playback
 * calls such as play, pause, seek, speed and position pass through to the bound view and return
 * defaults when no view is bound. Four option maps collect ijkplayer settings by category;
 * VideoPlayerIJK.createPlayer pulls them into each new IjkMediaPlayer through applyOptions, so
 * options must be added before a video path is set. setYstPlayerEventListener must be called
 * before init.
 */
package com.zalritix.videosdk.ui.detail.player;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.zalritix.common.util.YstLogUtils;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class YstIjkPlayer {

    private static final String TAG = "YstIjkPlayer";

    /** 播放重试次数 */
    private static final int RETRY_MAX = 1;

    protected VideoPlayerIJK player;

    private FrameLayout mFrameLayout;

    private Context context;
    /**
     * 是否是全屏
     */
    private boolean isLand;
    /**
     * 当前播放视频位置标识
     */
    private String tag;
    /**
     * 视频url
     */
    private String currentPath;
    /**
     * Options keyed by name for each ijkplayer category; values are Long or String, and entries
     * stay for every later player until overwritten under the same name.
     */
    private HashMap<String, Object> mPlayerOptions = new HashMap<>();
    private HashMap<String, Object> mFormatOptions = new HashMap<>();
    private HashMap<String, Object> mCodecOptions = new HashMap<>();
    private HashMap<String, Object> mSwsOptions = new HashMap<>();

    /**
     * Created lazily by getHttpDataSourceFactory and reused after that.
     */
    private HttpDataSource.Factory mHttpDataSourceFactory;

    /**
     * 播放重试次数
     */
    private int retryNum = 0;

    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DefaultTrackSelector trackSelector;

    /**
     * 单例
     */
    private static YstIjkPlayer instance;

    private YstIjkPlayer() {

    }

    /**
     * synchronized guards only the lazy creation; the other methods are not synchronized.
     */
    public static synchronized YstIjkPlayer getInstance() {
        if (instance == null) {
            instance = new YstIjkPlayer();
        }
        return instance;
    }

    private YstPlayerEventListener playerEventListener;

    public void setYstPlayerEventListener(YstPlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    /**
     * 初始化播放器
     *  @param context
     * @param ystIjkPlayer
     * @param frameLayout Activity与Fragment中需要播放窗口
     * @param isFullScreen 是否是全屏
     * @param type 当前播放视频标识
     */
    public void init(Context context, VideoPlayerIJK ystIjkPlayer, FrameLayout frameLayout,
                     boolean isFullScreen, String type) {
        // A track selector with default parameters is rebuilt on every init.
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();
        trackSelector = new DefaultTrackSelector(context);
        trackSelector.setParameters(trackSelectorParameters);
        this.context = context;
        isLand = isFullScreen;
        mFrameLayout = frameLayout;
        player = ystIjkPlayer;
        // Hands over the listener held now; a later setYstPlayerEventListener does not reach the
        // view until init runs again.
        player.setListener(playerEventListener); //播放器的回调监听
        tag = type;
    }

    /**
     * 获取播放器
     *
     * @return VideoPlayer
     */
    public VideoPlayerIJK getVideoPlayer() {
        if (player != null) {
            return player;
        }
        return null;
    }

    /**
     * 初始化展示图与播放地址，一次播放
     *
     */
    public void setVideoPath(String videoUrl, String imgUrl) {
        // Resets retryNum, keeps the last non-empty URL and plays currentPath. With both empty it
        // returns without any callback. For example, ("", img) after an earlier "u1" replays "u1".
        retryNum = 0;
        if (!TextUtils.isEmpty(videoUrl)) {
            currentPath = videoUrl;
        }
        YstLogUtils.i(TAG,videoUrl);
        if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(currentPath)) {
            return;
        }
        if (player != null) {
            player.start(currentPath, imgUrl);
        } else {
            // With no bound view, the failure is reported as onError(0).
            if (playerEventListener != null) {
                playerEventListener.onError(0);
            }
        }
    }

    /**
     * 初始化展示图与播放地址，重新播放
     *
     */
    public void setHlsVideoPath() {
        // Replays currentPath with no poster and sets retryNum to RETRY_MAX; with no stored path
        // or no view it does nothing.
        retryNum = RETRY_MAX;
        if (!TextUtils.isEmpty(currentPath)) {
            if (player != null) {
                player.start(currentPath, "");
            }
        }
    }

    private DataSource.Factory getDataSourceFactory() {
        return new DefaultDataSourceFactory(context, getHttpDataSourceFactory());
    }

    private DataSource.Factory getHttpDataSourceFactory() {
        if (mHttpDataSourceFactory == null) {
            // Follows redirects between http and https; one factory is built and shared by
            // getDataSourceFactory.
            mHttpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true);
        }
        return mHttpDataSourceFactory;
    }

    /**
     * 单纯播放。界面展示图和播放地址还是第一次初始化时设置的
     */
    public void play() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * 暂停播放
     */
    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 获取当前播放位置
     *
     * @return 当前播放时间点
     */
    public long getCurrentPosition() {
        if (player != null) {
            long mCurTime = player.getCurrentPosition();
            // Positions more than 5000 ms past the reported duration are returned as 0. For
            // example, with a duration of 60000, a position of 65001 gives 0 and 65000 passes
            // through.
            if (mCurTime > player.getDuration() + 5000) {
                YstLogUtils.d(player.getDuration() + "mCurTime+getCurrentPosition:" + mCurTime);
                return 0;
            } else {
                YstLogUtils.d(player.getDuration() + "mCurTime:" + mCurTime);
                return mCurTime;
            }
        }
        return 0;
    }

    /**
     * 获取当前视频长度
     *
     * @return 当前视频长度
     */
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * 跳至某个点
     *
     * @param position 需要跳转至的点
     */
    public void seekTo(long position) {
        YstLogUtils.d(TAG, "mCurTimeseekTo" + position);
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * 释放播放器
     *
     * @param type 只有当标识一致的时候才可以释放
     */
    public void release(String type) {
        YstLogUtils.d("release");
        // Releases only when type equals the tag given to init, so a caller with a different tag
        // cannot tear down this player; the option maps and the listener are kept.
        if (player != null && tag.equals(type)) {
            player.release();
            player = null;
            context = null;
            mFrameLayout = null;
            trackSelector = null;
        }
    }

    /**
     * 获取播放器状态
     *
     * @return 当前状态正在播放时为true，反之false
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * 设置视频倍数几倍播放
     *
     * @param v 倍速
     */
    public void setVideoSpeed(float v) {
        PlaybackParameters playbackParameters = new PlaybackParameters(v, 1f);
        if (player != null) {
            // Speed is applied only through ijkplayer's setSpeed on the bound view.
            player.setSpeed(v);
        }
    }

    /**
     * ijkplayer配置
     */
    public void setEnableMediaCodec(boolean value) {
        // One flag sets all four MediaCodec player options together, stored as long so
        // applyOptions sends them as integers.
        int codec = value ? 1 : 0;
        addPlayerOption("mediacodec-all-videos", (long) codec);
        addPlayerOption("mediacodec-sync", (long) codec);
        addPlayerOption("mediacodec-auto-rotate", (long) codec);
        addPlayerOption("mediacodec-handle-resolution-change", (long) codec);
    }

    public void setEnableAccurateSeek(boolean enable) {
        // The int expression widens to long, so this calls the long overload.
        addPlayerOption("enable-accurate-seek", enable ? 1 : 0);
    }

    public void addPlayerOption(String name, String value) {
        mPlayerOptions.put(name, value);
    }

    public void addPlayerOption(String name, long value) {
        mPlayerOptions.put(name, value);
    }

    public void addFormatOption(String name, String value) {
        mFormatOptions.put(name, value);
    }

    public void addFormatOption(String name, long value) {
        mFormatOptions.put(name, value);
    }

    public void addCodecOption(String name, String value) {
        mCodecOptions.put(name, value);
    }

    public void addCodecOption(String name, long value) {
        mCodecOptions.put(name, value);
    }

    public void addSwsOption(String name, String value) {
        mSwsOptions.put(name, value);
    }

    public void addSwsOption(String name, long value) {
        mSwsOptions.put(name, value);
    }

    /**
     * Sets the stored options on a newly created player. VideoPlayerIJK calls this before
     * prepareAsync, as ijkplayer reads its options when it prepares.
     */
    void applyOptions(IjkMediaPlayer mediaPlayer) {
        // Each map is written under its own category constant; the order between categories
        // follows these calls.
        applyOptions(mediaPlayer, IjkMediaPlayer.OPT_CATEGORY_PLAYER, mPlayerOptions);
        applyOptions(mediaPlayer, IjkMediaPlayer.OPT_CATEGORY_FORMAT, mFormatOptions);
        applyOptions(mediaPlayer, IjkMediaPlayer.OPT_CATEGORY_CODEC, mCodecOptions);
        applyOptions(mediaPlayer, IjkMediaPlayer.OPT_CATEGORY_SWS, mSwsOptions);
    }

    /**
     * Long values use the numeric setOption and all others are cast to String; the add methods
     * accept only String and long, so only these two types are stored.
     */
    private static void applyOptions(IjkMediaPlayer mediaPlayer, int category, HashMap<String, Object> options) {
        for (Map.Entry<String, Object> option : options.entrySet()) {
            if (option.getValue() instanceof Long) {
                mediaPlayer.setOption(category, option.getKey(), (Long) option.getValue());
            } else {
                mediaPlayer.setOption(category, option.getKey(), (String) option.getValue());
            }
        }
    }

    public void lookBack() {
    }

    /**
     * 播放器事件回调监听
     */
    public interface YstPlayerEventListener {

        /**
         * 点击后准备播放,这里可以设置一个loading动画
         */
        void onPrepare();

        /**
         * 缓冲更新时回调,可以将loading动画设置gone
         */
        void onReady();

        /**
         * 播放过程中出现卡顿与停顿
         *
         * @param type 缓冲状态标识，701开始缓冲，702缓冲结束
         */
        void onBuffer(int type);

        /**
         * 视频开始渲染时回调
         */
        void onStart();

        /**
         *  视频播放完成，界面还原，可以再次播放
         */
        void onCompletion();

        /**
         *  播放地址为空或变更时回调
         *
         */
        void onReset();

        /**
         * 无法播放视频
         *
         * @param code 错误码
         */
        void onError(int code);
    }
}
