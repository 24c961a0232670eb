/*
 * Shows an opening logo over the video and starts its countdown, whose finish the controller's
 * listener uses to move on to the next opening logo.
 */
package com.ixvevik.player.view;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

public class OpeningLogo extends LogoItem {

    private static final String TAG = "MGOpeningLogo";

    protected OpeningLogo(MGSequenceConfig.SeqInfo info) {
        super(info);
    }

    @Override
    public void render(MGBaseVideoView videoView) {
        MGLog.i(TAG, "render header logo: " + info.toString());

        startCountdown();
        if (timer != null)
            timer.start();

        // Opaque black behind the logo fills the container area.
        setBackgroundColor(0xff000000);
        attach(videoView);
    }
}
