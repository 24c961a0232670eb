/*
 * Adapts the library's IMGPlayerListener callbacks to abstract methods with shorter names. Each
 * on… override passes its arguments unchanged to the matching abstract method, and the boolean
 * callbacks return that method's result to the player. A subclass implements only the abstract
 * methods, and the library calls the overrides once an instance has been handed to
 * registerListener or initAD on MGSVBaseIxveVik.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.view.MGTimedText;

/**
 * 功能： 视频播放器基类实现功能操作监听
 */

public abstract class MGSVBasePlayerListener implements IMGPlayerListener {
    @Override
    public void onPrepared(IMGPlayer iMediaPlayer) {
        prepared(iMediaPlayer);
    }

    @Override
    public void onCompletion(IMGPlayer iMediaPlayer, int source) {
        completion(iMediaPlayer, source);
    }

    @Override
    public void onPreCompletion(IMGPlayer iMediaPlayer) {
        preCompletion(iMediaPlayer);
    }

    @Override
    public void onBufferingUpdate(IMGPlayer iMediaPlayer, int state) {
        bufferingUpdate(iMediaPlayer, state);
    }

    @Override
    public void onPlayPercent(IMGPlayer iMediaPlayer, int percentage) {
        playPercent(iMediaPlayer, percentage);
    }

    @Override
    public void onSeekComplete(IMGPlayer iMediaPlayer) {
        seekComplete(iMediaPlayer);
    }

    @Override
    public void onVideoSizeChanged(IMGPlayer iMediaPlayer, int videoWidth, int videoHeight, int sarNum, int sarDen) {
        videoSizeChanged(iMediaPlayer, videoWidth, videoHeight, sarNum, sarDen);
    }

    /**
     * The boolean from error goes straight back to the library, together with the source and what
     * values it was given.
     */
    @Override
    public boolean onError(IMGPlayer iMediaPlayer, int source, int what) {
        return error(iMediaPlayer, source, what);
    }

    @Override
    public boolean onInfo(IMGPlayer iMediaPlayer, int source, int what) {
        return info(iMediaPlayer, source, what);
    }

    /**
     * Renamed to playDataCallback, which receives the what code, checksum and byte array
     * unchanged.
     */
    @Override
    public boolean dataCallback(IMGPlayer iMediaPlayer, int what, int checksum, byte[] bytes) {
        return playDataCallback(iMediaPlayer, what, checksum, bytes);
    }

    @Override
    public boolean onBitrateChangeReq(IMGPlayer iMediaPlayer, int category, int extra) {
        return bitrateChangeReq(iMediaPlayer, category, extra);
    }

    @Override
    public void onAudioRenderDataCallback(IMGPlayer iMediaPlayer, byte[] bytes) {
        audioRenderDataCallback(iMediaPlayer, bytes);
    }

    @Override
    public void onTimedText(IMGPlayer iMediaPlayer, MGTimedText mgTimedText) {
        timedText(iMediaPlayer, mgTimedText);
    }

    @Override
    public void onAIInfo(IMGPlayer iMediaPlayer, int what, String info) {
        aIInfo(iMediaPlayer, what, info);
    }

    /**
     * These are the methods a subclass must supply. Each one is reached only through the matching
     * override above.
     */
    public abstract void prepared(IMGPlayer iMediaPlayer);

    public abstract void completion(IMGPlayer iMediaPlayer, int source);

    public abstract void preCompletion(IMGPlayer iMediaPlayer);

    public abstract void bufferingUpdate(IMGPlayer iMediaPlayer, int state);

    public abstract void playPercent(IMGPlayer iMediaPlayer, int percentage);

    public abstract void seekComplete(IMGPlayer iMediaPlayer);

    public abstract void videoSizeChanged(IMGPlayer iMediaPlayer, int videoWidth, int videoHeight, int sarNum, int sarDen);

    public abstract boolean error(IMGPlayer iMediaPlayer, int source, int what);

    public abstract boolean info(IMGPlayer iMediaPlayer, int source, int what);

    public abstract boolean playDataCallback(IMGPlayer iMediaPlayer, int what, int checksum, byte[] bytes);

    public abstract boolean bitrateChangeReq(IMGPlayer iMediaPlayer, int category, int extra);

    public abstract void audioRenderDataCallback(IMGPlayer iMediaPlayer, byte[] bytes);

    public abstract void timedText(IMGPlayer iMediaPlayer, MGTimedText mgTimedText);

    public abstract void aIInfo(IMGPlayer iMediaPlayer, int what, String info);
}
