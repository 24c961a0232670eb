package com.hpplay.component.screencapture.encode;

/**
 * How the mirror frames are encoded: by MediaCodec drained on a thread, by MediaCodec callbacks,
 * or read back for a software encoder (no codec clock, so no presentation time is set).
 */
public final class EncoderType {

    public static final int HARD_THREAD = 0;
    public static final int HARD_CALLBACK = 1;
    public static final int SOFT = 2;

    /**
     * volatile so a value set on one thread is seen by the encoder threads. Values are stored
     * without any check against 0 to 2.
     */
    private static volatile int type = HARD_THREAD;

    private EncoderType() {
    }

    public static int getType() {
        return type;
    }

    public static void setType(int encoderType) {
        type = encoderType;
    }
}
