/*
 * Bundles the text ids and kinds that name a programme with its loaded YstMediaData and two long
 * seek points in one Serializable object. This object and every nested type it reaches implement
 * Serializable, so Java serialization can write and read back the whole graph, media data and
 * episode lists included, as long as the lists are serializable ones. No serialVersionUID is
 * declared, so adding or removing a field here or in a nested type changes the computed one, and
 * copies written before the change can no longer be read back.
 */
package com.zalritix.common.bean;

import java.io.Serializable;

/**
 * What a play detail screen is opened with (passed in the "PlayData" extra): the kind of video,
 * the programme it names and, once loaded, its media data; also the last seek's start and end.
 */
public class YstPlayData implements Serializable {
    private String videoType;
    private String enterType;
    private String businessType;
    private String programSetId;
    private String programId;
    private String uuid;
    private String channelSort;
    /**
     * This stays null until the media data is loaded and set; the ids above can be used before
     * then.
     */
    private YstMediaData mediaData;
    /**
     * These longs default to 0, so an object that has never seeked reports 0 for both start and
     * end.
     */
    private long seekStartPoint;
    private long seekEndPoint;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getProgramSetId() {
        return programSetId;
    }

    public void setProgramSetId(String programSetId) {
        this.programSetId = programSetId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChannelSort() {
        return channelSort;
    }

    public void setChannelSort(String channelSort) {
        this.channelSort = channelSort;
    }

    public YstMediaData getMediaData() {
        return mediaData;
    }

    public void setMediaData(YstMediaData mediaData) {
        this.mediaData = mediaData;
    }

    public long getSeekStartPoint() {
        return seekStartPoint;
    }

    public void setSeekStartPoint(long seekStartPoint) {
        this.seekStartPoint = seekStartPoint;
    }

    public long getSeekEndPoint() {
        return seekEndPoint;
    }

    public void setSeekEndPoint(long seekEndPoint) {
        this.seekEndPoint = seekEndPoint;
    }
}
