package com.ixvevik.player.misc;

import com.ixvevik.player.MediaInfo2;

/**
 * The MGInfoView of one stream of MediaInfo2.
 */
public class StreamTrackView implements MGInfoView {
    private final MediaInfo2.StreamInfo streamInfo;

    /**
     * Keeps the given stream as it is; no copy is made.
     */
    public StreamTrackView(MediaInfo2.StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }
}
