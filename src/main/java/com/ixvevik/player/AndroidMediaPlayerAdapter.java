/*
 * Wraps the platform MediaPlayer behind the IMGPlayer interface and keeps its own integer state in
 * currentState. The expected order is a setDataSource overload (state 0), then prepareAsync (state
 * 1), then start, pause and stop, with each of those calls checking currentState first and doing
 * nothing when it does not match. MediaPlayerEventHandler gets every MediaPlayer callback and
 * moves the state on: 2 when prepared, 6 when playback completes and -1 on error. It then forwards
 * the event to the listener field. reset and release return the state to 0 and close any
 * MediaDataSource that this class created.
 */
package com.ixvevik.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.misc.IMediaDataSource;
import com.ixvevik.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayerAdapter implements IMGPlayer, ISurfaceTextureHolder {
    private static final String logTag = "a";
    private Context context;

    /**
     * Inclusive bounds checked by setPlaybackRate, so 0.5 and 2.0 are accepted but 0.49 and 2.01
     * are rejected.
     */
    private static final float MIN_PLAYBACK_RATE = 0.5f;
    private static final float MAX_PLAYBACK_RATE = 2.0f;
    private float playbackRate = 1.0F;

    /**
     * In this class the lock is taken only around creating the MediaPlayer, not around later calls
     * to it.
     */
    private final Object lock = new Object();

    private final MediaPlayer mediaPlayer;

    private final MediaPlayerEventHandler eventHandler;

     /**
      * Package-private so MediaPlayerEventHandler can read it directly; while it is null, every
      * forwarded event is dropped, though state changes still happen.
      */
     IMGPlayerListener listener = null;
    //0:idle
    //-1:error
    // 1: preparing
    // 2: prepared
    // 3: started
    // 4: paused
    // 5: stopped
    // 6: playback finished.
    int currentState = 0;
    /**
     * Offset in milliseconds, applied by the next start() that actually starts playback and then
     * cleared to 0.
     */
    private long seekAtStart;
    /**
     * Owned by this adapter: created by setDataSource(IMediaDataSource) and closed by
     * closeDataSource on replacement, reset or release.
     */
    private MediaDataSource mediaDataSource;
    /**
     * Set only by setDataSource(String); the other overloads leave the previous path here.
     */
    private String dataSource;
    private SurfaceTexture surfaceTexture;
    /**
     * When set, releaseSurfaceTexture gives an outgoing texture to this host instead of releasing
     * it.
     */
    private FrameAvailableListener surfaceTextureHost;
    private TextureView textureView;

    /**
     * eventHandler has to be assigned before registerListeners runs, or every MediaPlayer listener
     * would be registered as null; the default stream type is music until setAudioStreamType
     * changes it.
     */
    public AndroidMediaPlayerAdapter(Context context)
    {
        this.context = context;
        synchronized (lock) {
            MGLog.d(logTag, "MediaPlayer");
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        eventHandler = new MediaPlayerEventHandler(this);

        registerListeners();
    }

    /**
     * An IOException from close is printed and swallowed; the field is nulled in either case, so a
     * second call does nothing.
     */
    private void closeDataSource() {
        if (mediaDataSource != null) {
            try {
                mediaDataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaDataSource = null;
        }
    }

    /**
     * A single handler object serves all eight MediaPlayer callback types, so each state change
     * made in response to an event lives in MediaPlayerEventHandler.
     */
    private void registerListeners()
    {
        mediaPlayer.setOnPreparedListener(eventHandler);
        mediaPlayer.setOnBufferingUpdateListener(eventHandler);
        mediaPlayer.setOnCompletionListener(eventHandler);
        mediaPlayer.setOnSeekCompleteListener(eventHandler);
        mediaPlayer.setOnVideoSizeChangedListener(eventHandler);
        mediaPlayer.setOnErrorListener(eventHandler);
        mediaPlayer.setOnInfoListener(eventHandler);
        mediaPlayer.setOnTimedTextListener(eventHandler);
    }

    /**
     * Either hands the current texture to the host through onFrameAvailable or releases it when no
     * host is set, but never both; the field is cleared afterwards so it is handled only once.
     */
    public void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            if (surfaceTextureHost != null) {
                surfaceTextureHost.onFrameAvailable(surfaceTexture);
            } else {
                surfaceTexture.release();
            }
            surfaceTexture = null;
        }
    }

    @Override
    public void addSQMParameter(Map<String, String> data) {

    }

    public int getCurrentState()
    {
        return currentState;
    }
    /**
     * True only for states 2 through 6 (prepared, started, paused, stopped, finished). Idle,
     * preparing and error return false, which keeps the query methods from calling MediaPlayer in
     * those states.
     */
    public boolean isValidState() {
        return (currentState != -1 &&
                currentState != 0 &&
                currentState != 1) ;
    }


    @Override
    public void closeDolby() {

    }

    @Override
    public boolean deselectTrack(int index) {
        return false;
    }

    @Override
    public void enableAccurateSeek(boolean en) {

    }

    @Override
    public float getAVDiff() {
        return 0;
    }

    @Override
    public double getAVq2dBaseTime() {
        return 0;
    }

    @Override
    public int getAudioBitrate() {
        return 0;
    }

    @Override
    public long getAudioCachedDuration() {
        return 0;
    }

    @Override
    public int getAudioSession() {
        return 0;
    }

    @Override
    public ITrackInfo[] getAudioTracks() {
        return new ITrackInfo[0];
    }

    @Override
    public long getBufferAvailMSec() {
        return 0;
    }

    @Override
    public long getBufferAvailSize() {
        return 0;
    }

    @Override
    public long getBufferTotalSize() {
        return 0;
    }

    @Override
    public long getBufferUsedSize() {
        return 0;
    }

    @Override
    public int getBufferingPercentage() {
        return 0;
    }

    @Override
    public Bundle getCurrentMediaInfo() {
        return null;
    }

    @Override
    public long getCurrentPTS() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 both in states that are not valid and when MediaPlayer throws, so callers
        // cannot tell "at the start" apart from "unavailable".
        try {
            return isValidState() ? mediaPlayer.getCurrentPosition() : 0;
        } catch (final Exception ignored) {
        }
        return 0;
    }

    @Override
    public int getCurrentSeq() {
        return 0;
    }

    @Override
    public Bitmap getCurrentSnapshot(final int width, final int height) {
        MGLog.i(logTag, "getSnapshot size" + " " + width + " : " + height);
        Bitmap bitmap = null;

        // A snapshot needs a TextureView from setTextureView and two positive sizes; for example 0
        // x 720 gives null without reading the view.
        if (textureView == null) {
            return null;
        }

        if (width > 0 && height > 0)
            bitmap = textureView.getBitmap(width, height);
        else
            bitmap = null;
        return bitmap;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public float getDecoderFPS() {
        return 0;
    }

    @Override
    public float getDisplayFPS() {
        return 0;
    }

    @Override
    public int getDownloadSpeed() {
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            // seekTo uses this as its upper bound, so while the state is not valid only a seek to
            // 0 passes.
            return isValidState() ? mediaPlayer.getDuration() : 0;
        } catch (final Exception ignored) {
        }
        return 0;
    }

    @Override
    public long getFrameDropped() {
        return 0;
    }

    @Override
    public int getSelectedTrack(int category) {
        return 0;
    }

    @Override
    public Bundle getSnapshotInfo(int interval) {
        return null;
    }

    @Override
    public Bundle getStatisticsPeriodDownloadInfos() {
        return null;
    }

    @Override
    public ITrackInfo[] getSubtitleTracks() {
        return new ITrackInfo[0];
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public Bundle getTrafficDataStat(boolean reset) {
        return null;
    }

    @Override
    public int getVideoBitrate() {
        return 0;
    }

    @Override
    public long getVideoCachedDuration() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return isValidState() ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public ITrackInfo[] getVideoTracks() {
        return new ITrackInfo[0];
    }

    @Override
    public int getVideoWidth() {
        return isValidState() ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public float getWatchedDur() {
        return 0;
    }

    @Override
    public boolean isLooping() {
        // Goes to MediaPlayer directly without checking currentState.
        return mediaPlayer.isLooping();
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        // Reads MediaPlayer rather than currentState, so it can differ from state 3; any exception
        // is reported as false.
        try {
            return mediaPlayer.isPlaying();
        } catch (final Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean isSwitchingAudioTrack() {
        return false;
    }

    @Override
    public boolean isUsingDolbyCodec() {
        return false;
    }

    @Override
    public void mixAudioTracks(int mixCount, int mixConfig, int needRefresh) throws MGException.MGIllegalArgumentException {

    }

    @Override
    public void openDolby(String assetDir) {

    }

    @Override
    public void pause() throws IllegalStateException
    {
        MGLog.d(logTag, "pause " + "mCurrentState:" + currentState  + " this:" + this);
        if(currentState == 3) {
            mediaPlayer.pause();
            currentState = 4;
        }
    }

    @Override
    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mode) {

    }

    @Override
    public void prepareAsync() throws IllegalStateException
    {
        MGLog.d(logTag, "prepareAsync");

        if (currentState == 0) {
            mediaPlayer.prepareAsync();
            currentState = 1;
        }
    }

    @Override
    public void redirectHostSet(Map<String, String> hostwithIpMap) {

    }

    @Override
    public void release() {
        currentState = 0;
        mediaPlayer.release();
        closeDataSource();
    }

    @Override
    public void reset()
    {
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            MGLog.i(logTag, "reset " + "e:" + e);
        }
        currentState = 0;
        closeDataSource();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {

        MGLog.d(logTag, "seekTo " + "mCurrentState:" + currentState + " msec:" + msec);
        if (msec >= 0 && msec <= getDuration()) {
            mediaPlayer.seekTo((int) msec);
        }
    }

    @Override
    public boolean selectTrack(int track, int category) {
        return false;
    }

    @Override
    public void sendBmpDataToNative(int width, int height, int[] data) {

    }

    @Override
    public void setAudioRenderDataCallbackEnable(boolean enable) {

    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setBandWidthCaclFreq(int level, int nFreqMS) {

    }

    @Override
    public void setBrightness(Context mContext, float brightness) {
        if (mContext instanceof Activity) {
            if (brightness < 0 && brightness != -1)
                brightness = 0;
            else if (brightness > 1)
                brightness = 1;
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            if (brightness == -1)
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            else
                lp.screenBrightness = brightness;
            window.setAttributes(lp);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        currentState = 0;
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(IMediaDataSource dataSource) {
        currentState = 0;
        // The previous adapter-owned source is closed first, so only one DataSourceAdapter is ever
        // held.
        closeDataSource();
        mediaDataSource = new DataSourceAdapter(dataSource);
        mediaPlayer.setDataSource(mediaDataSource);
    }

    @Override
    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException {
        currentState = 0;
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        MGLog.d(logTag, "setDataSource path:" + path);

        currentState = 0;
        dataSource = path;
        Uri uri = Uri.parse(path);
        if (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().equalsIgnoreCase("file")) {
            mediaPlayer.setDataSource(uri.getPath());
        } else {
            mediaPlayer.setDataSource(path);
        }
    }

    @Override
    public void setDolbyAssociatedIndex(int aIndex) throws MGException.MGIllegalArgumentException {

    }

    @Override
    public void setDolbyDapOnoff(int result) throws MGException.MGIllegalArgumentException {

    }

    @Override
    public void setDolbyDialogEnhancementGain(int gain) throws MGException.MGIllegalArgumentException {

    }

    @Override
    public void setDolbyEndpoint(int endpoint) throws MGException.MGIllegalArgumentException {

    }

    @Override
    public void setDolbyMainAssoPref(int pref) throws MGException.MGIllegalArgumentException {

    }

    @Override
    public void setDolbyMainIndex(int mainIndex) throws MGException.MGIllegalArgumentException {

    }

    @Override
    public void setDolbyMixerSwitch(int mixerSwitch) throws MGException.MGIllegalArgumentException {

    }

    @Override
    public void setDolbyOutputWave(String wave) {

    }

    @Override
    public void setDrmKeyPath(String path, int timeoutSec) {

    }

    @Override
    public void setFlvProbeSize(int probesize) {

    }

    @Override
    public void setLivePlaySeekable(boolean enable) {
        MGLog.i(logTag, "setLivePlaySeekable:" + enable);
    }

    @Override
    public void setLiveSeek(boolean enable) {

    }

    @Override
    public void setMutePlay(boolean mute) {

    }

    @Override
    public boolean setNewGSLBUrl(String url) {
        return false;
    }

    @Override
    public boolean setPlaybackRate(float rate)
    {
        if (Build.VERSION.SDK_INT >= 23) {
            if (rate < MIN_PLAYBACK_RATE || rate > MAX_PLAYBACK_RATE)
            {
                MGLog.i(logTag, "setPlaybackRate " + "rate:" + rate + " is not supported");
                return false;
            } else {
                PlaybackParams playbackParams = new PlaybackParams();
                playbackParams.setSpeed(rate);
                mediaPlayer.setPlaybackParams(playbackParams);
                return true;
            }
        }
        else
        {
            MGLog.i(logTag, "setPlaybackRate "+"rate:"+rate+" need android version >= 23");
            return false;
        }
    }

    @Override
    public void setPlayerEventLisenter(IMGPlayerListener lisenter)
    {
        MGLog.i(logTag, "setPlayerEventLisenter: " + lisenter);
        this.listener = lisenter;
    }

    @Override
    public void setRtmpLowLatencyEnable(boolean enable) {

    }

    @Override
    public void setSeekAtStart(long time)
    {
        this.seekAtStart = time;
    }

    @Override
    public void setSurface(Surface surface)
    {
        MGLog.d(logTag, "setSurface "+"surface:"+surface);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (this.surfaceTexture == surfaceTexture) {
            return;
        }

        releaseSurfaceTexture();
        this.surfaceTexture = surfaceTexture;

    }

    @Override
    public void setSurfaceTextureHost(FrameAvailableListener host) {

        surfaceTextureHost = host;
    }

    @Override
    public void setTextureView(TextureView textureView)
    {
        this.textureView = textureView;
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
       mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() throws IllegalStateException
    {
        MGLog.d(logTag, "start " + "mCurrentState:" + currentState  + " this:" + this);
        if (currentState == 2 || currentState == 4 || currentState == 6) {
            mediaPlayer.start();
            if (seekAtStart > 0) {
                mediaPlayer.seekTo((int)seekAtStart);
                seekAtStart = 0;
            }
            currentState = 3;
        }
    }

    @Override
    public int startRecording(String filename) {
        return 0;
    }

    @Override
    public void stop() throws IllegalStateException
    {
        MGLog.d(logTag, "stop "+"mCurrentState:"+currentState  + " this:" + this);
        if(isValidState() && currentState != 5) {
            mediaPlayer.stop();
            currentState = 5;
        }

    }

    @Override
    public void stopRecording() {

    }

    /**
     * IMediaDataSource to android.media.MediaDataSource adapter.
     */
    private static class DataSourceAdapter extends MediaDataSource {
        /**
         * Each call is passed straight to this source. MediaPlayer reads through readAt under the
         * MediaDataSource contract (the number of bytes read, or -1 at the end of the data), so
         * the wrapped IMediaDataSource has to keep that contract.
         */
        private final IMediaDataSource source;

        public DataSourceAdapter(IMediaDataSource source) {
            this.source = source;
        }

        @Override
        public void close() throws IOException {
            source.close();
        }

        @Override
        public long getSize() throws IOException {
            return source.getSize();
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            return source.readAt(position, buffer, offset, size);
        }
    }
}
