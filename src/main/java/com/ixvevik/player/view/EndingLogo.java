package com.ixvevik.player.view;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * Full-screen logo shown after the video ends, for info.duration milliseconds.
 */
public class EndingLogo extends LogoItem {

    private static final String TAG = "MGEndingLogo";

    protected EndingLogo(MGSequenceConfig.SeqInfo info) {
        super(info);
    }

    @Override
    public void render(MGBaseVideoView videoView) {
        MGLog.i(TAG, "render tail logo: " + info.toString());

        // Started before attach, so the duration counts from when render is called.
        startCountdown();

        // Opaque black, so the last video frame does not show around the logo.
        setBackgroundColor(0xff000000);
        attach(videoView);
    }
}
