package com.hpplay.component.screencapture.encode;

/**
 * Control of a video encoder's output side (a draining thread or MediaCodec callbacks).
 */
public interface EncoderControl {

    void start();

    void pause();

    boolean isPaused();

    boolean isRunning();

    /**
     * After this, stopping reports nothing to the owner's handler.
     */
    void markStopped();

    /**
     * Call markStopped first when the owner should not hear of this stop.
     */
    void release();
}
