package com.ixvevik.player.misc;

import java.io.IOException;

/**
 * A media source the app supplies itself, read by position (the form of
 * android.media.MediaDataSource).
 */
public interface IMediaDataSource {
    /**
     * Takes an absolute position, so reads need not be sequential.
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
