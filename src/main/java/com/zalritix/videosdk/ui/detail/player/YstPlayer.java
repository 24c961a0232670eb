/*
 * Wraps one app-wide ExoPlayer for the detail screen. getInstance returns the shared object, and
 * init must run first to build the player and bind it to a StyledPlayerView. setVideoPath then
 * loads media, treating paths that contain m3u8 as HLS. Every control method checks the player
 * field, so before init or after release each one does nothing or returns 0 or false. An inner
 * listener turns ExoPlayer states into YstPlayerEventListener callbacks and handles errors,
 * reloading a failed source once as HLS before it reports onError.
 */
package com.zalritix.videosdk.ui.detail.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.zalritix.common.util.YstLogUtils;

public class YstPlayer {

    private static final String TAG = "YstPlayer";
    /**
     * Retries allowed per setVideoPath call; with 1, a source gets one HLS reload after its first
     * error.
     */
    private static final int RETRY_MAX = 1;
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one object.
     */
    private static YstPlayer instance;
    protected SimpleExoPlayer player;
    private Context context;
    private DefaultTrackSelector trackSelector;
    private HttpDataSource.Factory mHttpDataSourceFactory;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private YstPlayerEventListener playerEventListener;
    /**
     * Last path passed to setVideoPath, which setHlsVideoPath reuses on a retry.
     */
    private String currentPath;
    /**
     * Retries used for currentPath; setVideoPath resets it to 0 and setHlsVideoPath sets it to
     * RETRY_MAX.
     */
    private int retryNum = 0;

    private YstPlayer() {
    }

    public static synchronized YstPlayer getInstance() {
        if (instance == null) {
            instance = new YstPlayer();
        }
        return instance;
    }

    public void setYstPlayerEventListener(YstPlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    /**
     * Must run before setVideoPath, since every load and control method skips its work while
     * player is null.
     */
    public void init(Context context, StyledPlayerView exo_player){

        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();
        //选择媒体资源
        trackSelector = new DefaultTrackSelector(context);
        trackSelector.setParameters(trackSelectorParameters);

        this.context = context;
        //实例化SimpleExoPlayer
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        //设置媒体播放状态监听
        player.addListener(new PlayerEventListener());
        //设置输出日志监听
        player.addAnalyticsListener(new EventLogger(trackSelector));
        //设置音频属性
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        //缓冲加载好之后自动进行播放
        player.setPlayWhenReady(true);

        exo_player.setPlayer(player);
        // RESIZE_MODE_FILL stretches the video to the view's bounds and ignores its aspect ratio.
        exo_player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    /**
     * Resetting retryNum gives each new path a fresh retry. Paths containing "m3u8" anywhere,
     * including in a query string, get an HLS source built on the custom data source factory; for
     * other paths ExoPlayer infers the format from the URI. A null or empty path is only stored
     * and logged.
     */
    public void setVideoPath(String path){
        retryNum = 0;
        currentPath = path;
        YstLogUtils.i(TAG,path);
        if (!TextUtils.isEmpty(path)){
            if (path.contains("m3u8")){
                HlsMediaSource mediaSource =  new HlsMediaSource.Factory(getDataSourceFactory()).createMediaSource(MediaItem.fromUri(path));
                if (player!=null){
                    player.prepare(mediaSource);
                }
            } else {
                MediaItem mediaItem = MediaItem.fromUri(path);
                if (player!=null){
                    player.setMediaItem(mediaItem);
                    player.prepare();
                }
            }
        }
    }
    /**
     * Reloads currentPath as HLS whatever its extension. Setting retryNum to RETRY_MAX first sends
     * the next error to onError instead of retrying again.
     */
    public void setHlsVideoPath(){
        retryNum = RETRY_MAX;
        if (!TextUtils.isEmpty(currentPath)){
            HlsMediaSource mediaSource =  new HlsMediaSource.Factory(getDataSourceFactory()).createMediaSource(MediaItem.fromUri(currentPath));
            if (player!=null){
                player.prepare(mediaSource);
            }
        }
    }



    /**
     * Builds a new wrapper on each call around the single cached HTTP factory, so local file and
     * asset URIs are handled as well as HTTP ones.
     */
    private DataSource.Factory getDataSourceFactory() {
        return new DefaultDataSourceFactory(context, getHttpDataSourceFactory());
    }

    private DataSource.Factory getHttpDataSourceFactory() {
        // Created once and cached. Cross-protocol redirects let an http URL redirect to https and
        // the reverse.
        if (mHttpDataSourceFactory == null) {
            mHttpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true);
        }
        return mHttpDataSourceFactory;
    }


    public void play() {
        if (player!=null){
            player.play();
        }
    }

    public void onPause() {
        if (player!=null){
            player.pause();
        }
    }

    public long getCurrentPosition() {
        if (player!=null){
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (player!=null){
            return player.getDuration();
        }
        return 0;
    }

    public void seekTo(long time) {
        if (player!=null){
            player.seekTo(time);
        }
    }

    /**
     * Nulling the field after release turns every other method into a no-op until init runs again.
     */
    public void release() {
        if (player!=null){
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        if (player!=null){
            return player.isPlaying();
        }
        return false;
    }

    public void setVideoSpeed(float speed) {
        // Pitch stays at 1, so only the speed changes; for example, 1.5f plays 50% faster at
        // normal pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1);
        if (player!=null){
            player.setPlaybackParameters((playbackParameters));
        }
    }

    public void lookBack() {
    }

    private class PlayerEventListener implements Player.Listener {

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            YstLogUtils.e(TAG,"playbackState=="+playbackState);
            // States are forwarded only when a listener is registered, and IDLE maps to onPrepare.
            if (playerEventListener!=null){
                switch (playbackState){
                    case Player.STATE_IDLE://空闲
                        playerEventListener.onPrepare();
                        break;
                    case Player.STATE_BUFFERING://缓冲
                        playerEventListener.onBuffer();
                        break;
                    case Player.STATE_READY://准备完毕
                        playerEventListener.onReady();
                        break;
                    case Player.STATE_ENDED://播放结束
                        playerEventListener.onCompletion();
                        break;
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            YstLogUtils.e(TAG,"error=="+error.getErrorCodeName());
            // Falling behind a live HLS window is recovered by jumping to the live edge and
            // re-preparing, and it does not count as a retry. For other errors, an .mp4 that fails
            // first has retryNum 0, so it is reloaded as HLS with retryNum 1; a second failure
            // reaches onError.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW){
                if (player!=null){
                    player.seekToDefaultPosition();
                    player.prepare();
                }
            } else {
                if (retryNum < RETRY_MAX){
                    setHlsVideoPath();
                } else {
                    if (playerEventListener!=null){
                        playerEventListener.onError();
                    }
                }
            }
        }
    }


    /**
     * Callbacks driven by ExoPlayer playback state changes and by errors left after the retry.
     */
    public interface YstPlayerEventListener{

        void onPrepare();

        void onBuffer();

        void onReady();

        void onError();

        void onCompletion();
    }
}
