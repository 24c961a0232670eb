package com.zalritix.tvinteraction.util;

/**
 * Play states the TV reports in a pulled or synced play-state message (playState field), mapped
 * to status codes by YstTvPullScreenMessage.doPullScreenState.
 */
public class YstTvConstants {
    /**
     * These must equal the TV's playState text exactly. They are wire values, not display text.
     */
    public static final String STATE_IDLE = "idle";
    public static final String STATE_PLAY = "play";
    public static final String STATE_BUFFER = "buffer";
    public static final String STATE_PAUSE = "pause";
    public static final String STATE_STOP = "stop";
    public static final String STATE_ERROR = "error";
    public static final String STATE_OVER = "over";
}
