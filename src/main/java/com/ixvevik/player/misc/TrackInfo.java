/*
 * Wraps one stream's metadata record and a separately set track type code, and answers
 * type-specific queries from the two. The audio getters return record fields only when the code is
 * 1, and the video getters only when it is 0; otherwise they return 0 or null. Language and name
 * fall back to "und" when missing or empty. getInfoInline builds a one-line description by
 * branching on the code, and toString wraps it in the class name. The code starts at -1, so
 * setTrackType must be called before the type-specific getters report anything but defaults.
 */
package com.ixvevik.player.misc;

import android.text.TextUtils;

import com.ixvevik.player.MediaInfo2;

public class TrackInfo
        implements ITrackInfo {
    /**
     * Can be swapped at any time through setStreamInfo; getInfoInline and getTrackIndex read it
     * without a null check, while the other getters check it first.
     */
    private MediaInfo2.StreamInfo streamInfo;
    // 0 = video, 1 = audio, 2 = timed text, 3 = subtitle
    private int trackType = -1;

    public TrackInfo(MediaInfo2.StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * Passes the record held at call time to the new view.
     */
    public MGInfoView newView() {
        return new StreamTrackView(this.streamInfo);
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public void setStreamInfo(MediaInfo2.StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * Returns 0 when there is no record or the type is not audio (1); for example, a video track
     * whose record lists two channels still reports 0.
     */
    public int getAudioChannels() {
        if ((this.streamInfo != null) && (1 == getTrackType())) {
            return this.streamInfo.channels;
        }
        return 0;
    }

    public int getAudioSampleRate() {
        int sampleRate;
        if ((this.streamInfo != null) && (1 == getTrackType())) {
            sampleRate = this.streamInfo.sampleRate;
        } else {
            sampleRate = 0;
        }
        return sampleRate;
    }

    /**
     * Same guard as getAudioChannels: the record's audioType only for audio tracks, otherwise 0.
     */
    public int getAudioType() {
        int audioType;
        if ((this.streamInfo != null) && (1 == getTrackType())) {
            audioType = this.streamInfo.audioType;
        } else {
            audioType = 0;
        }
        return audioType;
    }

    /**
     * Unlike the audio and video getters, this ignores the track type; it is null only when no
     * record is set.
     */
    public String getCodecName() {
        String str = null;
        if (this.streamInfo != null) {
            str = this.streamInfo.getCodecName();
        }
        return str;
    }

    /**
     * Layout by type: 0 gives video (index, codec, resolution, fps), 1 gives audio (index, codec,
     * sample rate, language, name, channels, type), 2 gives timed text (index, language, name), 3
     * gives just "SUBTITLE", and any other code, including the initial -1, gives "UNKNOWN".
     */
    public String getInfoInline() {
        StringBuilder builder = new StringBuilder(128);
        int type = this.trackType;
        String str;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        str = "UNKNOWN";
                    } else {
                        str = "SUBTITLE";
                    }
                } else {
                    // Example: index 2, empty language, name "Commentary" gives "TIMEDTEXT index:
                    // 2, language: und, name: Commentary".
                    builder.append("TIMEDTEXT");
                    builder.append(" index: ");
                    builder.append(getTrackIndex());
                    builder.append(", language: ");
                    builder.append(getLanguage());
                    builder.append(", name: ");
                    str = getName();
                }
                // Shared last append for the non-audio, non-video branches: the name for timed
                // text, or the whole label for subtitle and unknown codes.
                builder.append(str);
            } else {
                builder.append("AUDIO");
                builder.append(" index: ");
                builder.append(getTrackIndex());
                builder.append(", codecName: ");
                // Reads the record directly, so audio and video descriptions need a record to be
                // set.
                builder.append(this.streamInfo.getCodecName());
                builder.append(", sampleRate: ");
                builder.append(this.streamInfo.getSampleRateInline());
                builder.append(", language: ");
                builder.append(getLanguage());
                builder.append(", name: ");
                builder.append(getName());
                builder.append(", channels: ");
                builder.append(getAudioChannels());
                builder.append(", type: ");
                builder.append(getAudioType());
            }
        } else {
            builder.append("VIDEO");
            builder.append(" index: ");
            builder.append(getTrackIndex());
            builder.append(", codecName: ");
            builder.append(this.streamInfo.getCodecName());
            builder.append(", resolution: ");
            builder.append(this.streamInfo.getResolutionInline());
            builder.append(", fps: ");
            str = this.streamInfo.getFpsInline();
            builder.append(str);
        }
        return builder.toString();
    }

    /**
     * Returns "und" both when there is no record and when its language is null or empty, so
     * callers cannot tell these cases apart.
     */
    public String getLanguage() {
        if ((this.streamInfo != null) && (!TextUtils.isEmpty(this.streamInfo.language))) {
            return this.streamInfo.language;
        }
        return "und";
    }

    /**
     * Same "und" fallback as getLanguage, applied to the record's name.
     */
    public String getName() {
        if ((this.streamInfo != null) && (!TextUtils.isEmpty(this.streamInfo.name))) {
            return this.streamInfo.name;
        }
        return "und";
    }

    /**
     * Video tracks only; every other type, or a missing record, gives 0.
     */
    public int getRotation() {
        if ((this.streamInfo != null) && (getTrackType() == 0)) {
            return this.streamInfo.getRotation();
        }
        return 0;
    }

    /**
     * No null guard, so a record must be set before this is called.
     */
    public int getTrackIndex() {
        return this.streamInfo.index;
    }

    public int getTrackType() {
        return this.trackType;
    }

    /**
     * Null for non-video tracks or when no record is set; getVideoResolution follows the same
     * rule.
     */
    public String getVideoFrameRate() {
        if ((this.streamInfo != null) && (getTrackType() == 0)) {
            return this.streamInfo.getFpsInline();
        }
        return null;
    }

    public String getVideoResolution() {
        if ((this.streamInfo != null) && (getTrackType() == 0)) {
            return this.streamInfo.getResolutionInline();
        }
        return null;
    }

    /**
     * For example, a track whose type was never set prints "TrackInfo{UNKNOWN}".
     */
    public String toString() {
        return getClass().getSimpleName() + "{" + getInfoInline() + "}";
    }
}
