package com.zalritix.dlna;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;

import java.util.Collection;

/**
 * Results of YstDlnaManager, always delivered on the main thread.
 */
public interface OnYstDlnaListener {

    /**
     * Renderers found by a search, or null when none answered.
     */
    void onDlnaDevice(Collection<Device> devices);

    void onDlnaMediaInfoSetResult(boolean success);

    /**
     * Answer getDlnaMediaInfo and getPosition.
     */
    void onDlnaMediaInfo(MediaInfo mediaInfo);

    void onPositionInfo(PositionInfo positionInfo);

    /**
     * The renderer's transport state (PLAYING, PAUSED_PLAYBACK, STOPPED ...), or the error message
     * of a failed query.
     */
    void onDlnaTransportState(String state);

    /**
     * Each success flag answers the IYstDlnaController call of the same name; onVolume answers
     * getVolume.
     */
    void onPlay(boolean success);

    void onStop(boolean success);

    void onPause(boolean success);

    void onResume(boolean success);

    void onSeek(boolean success);

    void onVolumeSet(boolean success);

    void onVolume(int volume);
}
