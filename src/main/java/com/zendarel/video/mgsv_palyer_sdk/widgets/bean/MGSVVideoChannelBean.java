/*
 * Plain holder for one live channel entry: name, program id, video type and what is now playing,
 * all as text.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 * 直播频道列表项。
 */
public class MGSVVideoChannelBean {

    private String name;
    private String pID;
    private String videoType;
    private String nowPlaying;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getNowPlaying() {
        return nowPlaying;
    }

    public void setNowPlaying(String nowPlaying) {
        this.nowPlaying = nowPlaying;
    }
}
