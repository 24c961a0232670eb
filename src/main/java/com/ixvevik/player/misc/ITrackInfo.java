package com.ixvevik.player.misc;

/**
 * One video, audio or subtitle track of the current media.
 */
public interface ITrackInfo {
    int getTrackType();

    int getTrackIndex();

    String getLanguage();

    String getName();

    String getCodecName();

    String getInfoInline();

    /**
     * Display strings, unlike the audio getters below, which return numbers.
     */
    String getVideoResolution();

    String getVideoFrameRate();

    int getRotation();

    int getAudioChannels();

    int getAudioSampleRate();

    int getAudioType();
}
