/*
 * Declares the control surface of a video view. It covers playback, seeking and volume, and also
 * picture tuning (contrast, saturation, sharpness, brightness), subtitles and audio tracks,
 * recording, snapshots, cyclic and live playback, quality switching and extra SQM parameters. The
 * interface holds no state. Each getter's result, and the meaning of each boolean return, rests
 * with the implementing class.
 */
package com.ixvevik.player.view;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGEnum.MGEnumCollection;
import com.ixvevik.player.MGException.MGIllegalArgumentException;
import com.ixvevik.player.MGPlayerDotInfo;
import com.ixvevik.player.playerConfig.MGPlayerConfig;

import java.util.List;
import java.util.Map;

public interface IMGVideoView {
    void setPlaybackVolume(float playerVolume);
    void start();
    void pause();
    int getDuration();
    int getCurrentPosition();
    void seekTo(int millisecond);
    void stopPlayback();
    void setScaleMode(MGVideoView.MGScaleMode scaleMode);

    int getVideoWidth();
    int getVideoHeight();
    boolean isPlaying();
    /**
     * This and getBufferPercentage are separate declarations with the same int result type.
     * Implementations must supply both.
     */
    int getBufferingPercentage();
    boolean canPause();
    boolean canSeekBackward();
    boolean canSeekForward();

    int getAudioSessionId();

    void setVideoPath(String url);
    void setSeekAtStart(int millisecond);
    void setBrightness(float playerBrightness);
    void showSubtitle(boolean visible);
    boolean selectSubtitle(int index);
    boolean selectAudio(int index);
    /**
     * Unlike selectAudio, which reports through a boolean, this method declares
     * MGIllegalArgumentException in its signature.
     */
    void switchAudio(int currentAudioStreamID) throws MGIllegalArgumentException;
    boolean setContrastLevel(int level);
    int getContrastLevel();
    boolean setSaturationLevel(int level);
    int getSaturationLevel();
    boolean setSharpnessLevel(int level);
    void setBandWidthCaclFreq(int innerFrame, int outFrame);
    boolean setViewBrightnessLevel(int level);
    void setSubtitleFontSize(float fontSize);
    void setSubtitleFontColor(int fontcolor);
    boolean setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle style);
    public int getViewBrightnessLevel();
    int startRecording(String url);
    void stopRecording();
    boolean setNewGSLBUrl(String url);
    Bitmap getCurrentSnapshot(int gifWidth, int gifHeight);
    /**
     * The non-blocking counterpart of getCurrentSnapshot. Its result arrives through
     * ISnapShotListener.onComplete as raw pixel bytes rather than as a returned Bitmap.
     */
    void getCurrentSnapshotAsync(int snapWidth, int snapHeight, ISnapShotListener callBack);
    void setVideoPictureScale(float picWidth, boolean isMaxLengthEnable);

    int getBufferPercentage();

    void registerListener(IMGPlayerListener listener);

    void onDestroy();

    void playLiveSeek(int position);

    public double getAVq2dBaseTime();

    public String getCurContType();

    long getCurrentPTS();

    float getWatchedDur();

    /** @hide 初始化广告MVP*/
    @Deprecated
    public void initADPlayerPresenter();

    /**
     * Takes two parallel lists, one of paths and one of MGPlayerConfig. isCyclePlaying is the
     * matching query.
     */
    public void startCyclePlay(List<String> videoPathList, List<MGPlayerConfig> configList);

    public boolean isCyclePlaying();

    void startLivePlay(String url);
    void setVolume(float leftVolume);

    Bundle getSnapshotInfo(int snapWidth);

    boolean seekToDotInfo(List<MGPlayerDotInfo> urlList);

    void setVideoRotation(int degree);

    /**
     * Takes the target URL together with an MGChangeQualityMode declared in IMGPlayer.
     */
    void playQuality(String url,IMGPlayer.MGChangeQualityMode mode);

    void openDolby(String from);

    void closeDolby();

    /*
    *  是否支持播控操作
    */
    boolean canPlaybackState();

    /**
     * Parameters are passed as string key/value pairs.
     */
    void addSQMParameter(Map<String, String> params);

    /**
     * A single-method callback used by getCurrentSnapshotAsync to deliver the snapshot pixels.
     */
    public interface ISnapShotListener {
        void onComplete(byte[] pixels);
    }
}
