/*
 * Wraps one AdPlayer, built from the two views handed to the constructor, and forwards ad control
 * calls to it: setup and teardown, adding ads, playback, volume, render settings and listener
 * registration. Every method checks adPlayer for null first, so without a player the setters do
 * nothing and the getters return fixed defaults. The getters differ in their defaults. Buffering
 * and ad count also require an active ad and fall back to 100 and 0. Position and duration check
 * only for null and fall back to 0.
 */
package com.ixvevik.player.presenter;

import android.content.Context;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.AdPlayer;
import com.ixvevik.player.view.MGBaseVideoView;
import com.ixvevik.player.view.MGVideoView;

import java.util.List;

@Deprecated
public final class AdPlayerPresenter {
    private static final String TAG = "AdPlayerPresenter";

    /**
     * The only collaborator. It is assigned once in the constructor and never cleared here, so the
     * null checks below only matter if that assignment is skipped.
     */
    private AdPlayer adPlayer = null;

    @Deprecated
    public AdPlayerPresenter(MGBaseVideoView mainView,MGBaseVideoView videoView) {
        // The context comes from mainView, so mainView must be non-null or construction throws.
        // AdPlayer receives videoView before mainView, the reverse of this constructor's parameter
        // order.
        Context mContext = mainView.getContext();
        adPlayer = new AdPlayer(mContext,videoView,mainView);
    }

    @Deprecated
    public void deInitAd() {
        // The player reference is logged before teardown, so the trace shows whether there was
        // anything to release.
        MGLog.i(TAG,"deInitAd: mAdPlayer = "+adPlayer);
        if(adPlayer != null){
            adPlayer.deInitAd();
        }
    }

    /**
     * get ad's buffering percent
     * @deprecated
     */
    @Deprecated
    public int getBufferingPercentage() {
        // A caller that treats 100 as fully buffered sees no pending buffering when no ad is
        // running.
        if (adPlayer == null || !adPlayer.isAdActive()) {
            // 如果没有广告激活，则一直返回100
            return 100;
        }
        return adPlayer.getBufferingPercentage();
    }

    /**
     * 获取播放Ad的个数
     * @deprecated
     */
    @Deprecated
    public int getCurAdNum() {
        // Like buffering, the count is gated on an active ad, so an ad that was added but is not
        // active reports 0.
        if (adPlayer == null || !adPlayer.isAdActive()) {
            return 0;
        }
        return adPlayer.getCurAdNum();
    }

    /**
     * @deprecated
     * get ad player's current playing position
     */
    @Deprecated
    public int getCurrentPosition() {
        // Only null is checked, not isAdActive, so the player's own position is returned even when
        // no ad is active.
        if (adPlayer == null) {
            return 0;
        }
        return adPlayer.getCurrentPosition();
    }

    /**
     * get ad's total duration, if there is no ad player, return 0.
     * @deprecated
     */
    @Deprecated
    public int getDuration() {
        if (adPlayer == null) {
            return 0;
        }
        return adPlayer.getDuration();
    }


    /**
     * @deprecated
     * init Ad player
     */
    @Deprecated
    public void initAd() {
        if (adPlayer != null) {
            adPlayer.initAd();
        }
    }

    /**
     * @deprecated
     * init Ad player
     */
    @Deprecated
    public void initAd(String url) {
        // 没人调用的参数
        initAd();
    }

    /**
     * if return true, means we set ad and the ad is activated , it may be playing or pause
     *
     * @deprecated
     */
    @Deprecated
    public boolean isActive() {
        // Both conditions must hold. A missing player and a player with no active ad both read as
        // false.
        return adPlayer != null && adPlayer.isAdActive();
    }

    /**
     * if return true, means we set ad and the ad is playing
     *
     * @deprecated
     */
    @Deprecated
    public boolean isPlaying() {
        return adPlayer != null && adPlayer.isAdPlaying();
    }

    /**
     * @deprecated
     * Pauses playback.
     */
    @Deprecated
    public void pause() {
        if (adPlayer != null) {
            adPlayer.pause();
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void registerAdListener(IMGPlayerListener adEventListener) {
        MGLog.i(TAG,"registerAdListener: mAdPlayer = "+adPlayer+" adEventListener = "+adEventListener);
        if(adPlayer != null){
            adPlayer.setPlayerListener(adEventListener);
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setAd(String url) {
        // A null config is passed to the two-argument overload, leaving any default to
        // AdPlayer.addAd.
        setAd(url, null);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setAd(String url, MGPlayerConfig option) {
        if (adPlayer != null) {
            adPlayer.addAd(url, option);
        }
    }

    /**
     * set list to play
     * @deprecated
     */
    @Deprecated
    public void setAdList(List<String> list, List<MGPlayerConfig> options) {
        // A null URL list is ignored silently. The options list is not checked and goes to
        // addAdList as given, even if null or of a different length.
        if (list == null) {
            return;
        }

        if (adPlayer != null) {
            adPlayer.addAdList(list, options);
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setAspectRatio(int type) {
        if (adPlayer != null) {
            adPlayer.setAspectRatio(type);
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setLoop(boolean isLoop) {
        if (adPlayer != null) {
            adPlayer.setLoop(isLoop);
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setVideoRenderType(MGVideoView.MGRenderMode mode) {
        if (adPlayer != null) {
            adPlayer.setRenderMode(mode);
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setVideoRotation(int rotation) {
        if (adPlayer != null) {
            adPlayer.setVideoRotation(rotation);
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setVolume(float volume) {
        // Clamps the volume into 0..1 before forwarding, for example 1.5 becomes 1, -0.2 becomes 0
        // and 0.7 is unchanged.
        if (volume > 1f) {
            volume = 1f;
        } else if (volume < 0f) {
            volume = 0f;
        }
        if (adPlayer != null) {
            adPlayer.setVolume(volume);
        }
    }

    /**
     * 跳过广告
     */
    @Deprecated
    public void skipAd() {
        if (adPlayer != null) {
            adPlayer.skipAd();
        }
    }

    /**
     * @deprecated
     * Starts or resumes playback.
     */
    @Deprecated
    public void start() {
        if (adPlayer != null) {
            adPlayer.start();
        }
    }
}
