package com.ixvevik.player.view;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * Logo drawn over the playing video, with no time limit and a transparent background.
 */
public class BannerLogo extends LogoItem {

    private static final String TAG = "MGBannerLogo";

    protected BannerLogo(MGSequenceConfig.SeqInfo info) {
        super(info);
    }

    @Override
    public void render(MGBaseVideoView videoView) {
        MGLog.i(TAG, "render banner logo: " + info.toString());
        // Unlike EndingLogo, no countdown is started and no background is set, so the video shows
        // through.
        attach(videoView);
    }
}
