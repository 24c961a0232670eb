/*
 * Stand-in for com.hpplay.sdk.source.api.LelinkPlayerInfo (the Lelink screen-cast SDK), which the registry does not serve: the settings of one cast or mirror session.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Carries only mirroring settings as plain fields; the SDK's class also holds the media URL and
 * type used when casting a file.
 */
public class LelinkPlayerInfo {

    private LelinkServiceInfo lelinkServiceInfo;
    private boolean autoBitrate;
    private int bitRateLevel = 2;
    private int resolutionLevel = 1;
    private int mirrorSendTimeout = 10;
    private int mirrorAudioType = 2;
    private int fullScreen;
    private String castPwd;

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public boolean isAutoBitrate() {
        return autoBitrate;
    }

    public void setAutoBitrate(boolean autoBitrate) {
        this.autoBitrate = autoBitrate;
    }

    public int getBitRateLevel() {
        return bitRateLevel;
    }

    public void setBitRateLevel(int bitRateLevel) {
        this.bitRateLevel = bitRateLevel;
    }

    public int getResolutionLevel() {
        return resolutionLevel;
    }

    public void setResolutionLevel(int resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
    }

    public int getMirrorSendTimeout() {
        return mirrorSendTimeout;
    }

    public void setMirrorSendTimeout(int mirrorSendTimeout) {
        this.mirrorSendTimeout = mirrorSendTimeout;
    }

    public int getMirrorAudioType() {
        return mirrorAudioType;
    }

    public void setMirrorAudioType(int mirrorAudioType) {
        this.mirrorAudioType = mirrorAudioType;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getCastPwd() {
        return castPwd;
    }

    public void setCastPwd(String castPwd) {
        this.castPwd = castPwd;
    }
}
