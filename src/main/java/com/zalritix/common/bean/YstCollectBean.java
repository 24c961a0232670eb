/*
 * Holds one record of String fields plus a list of YstCornerBean entries, with no constructor,
 * validation or conversion, so every field stays null until its setter runs. Fields such as
 * totalSetNum, startTime and appVersionCode are kept as text, leaving any parsing to whoever reads
 * them. Each getter and setter pair touches only its own field, so they can be called in any
 * order.
 */
package com.zalritix.common.bean;

import java.util.List;

public class YstCollectBean {
    private String programType;
    private String totalSeriesNumber;
    private String channelUuid;
    private String programSeriesId;
    private String appVersionCode;
    /**
     * Stored independently of totalSetNum; the bean neither converts nor compares the two.
     */
    private String newSetNum;
    private String totalSetNum;
    private String lastProgramId;
    private String lastProgramName;
    /**
     * No format is enforced here; getDateline returns exactly the text that was set.
     */
    private String dateline;
    private String deviceType;
    private String uid;
    private String assortId;
    private String startTime;
    private String serviceChannelId;
    /**
     * Kept apart from startTime and endTime; nothing here derives it from them or checks it
     * against them, so the three can disagree.
     */
    private String totalTime;
    private String deviceGroupId;
    private String endTime;
    /**
     * A String rather than a boolean, so no true/false rule is enforced and any text set is
     * returned unchanged.
     */
    private String expired;
    private String bannerImg;
    private String verticalImg;
    /**
     * The only field that is not a String; each entry pairs a cornerImg with a position, both
     * strings.
     */
    private List<YstCornerBean> corner;
    private String playType;
    private String businessType;
    private String objectId;
    private String objectName;

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean's list; returns null if setCorner was never called.
     */
    public List<YstCornerBean> getCorner() {
        return corner;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list show up here too; null is accepted.
     */
    public void setCorner(List<YstCornerBean> corner) {
        this.corner = corner;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getNewSetNum() {
        return newSetNum;
    }

    public void setNewSetNum(String newSetNum) {
        this.newSetNum = newSetNum;
    }

    public String getTotalSetNum() {
        return totalSetNum;
    }

    public void setTotalSetNum(String totalSetNum) {
        this.totalSetNum = totalSetNum;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    /**
     * Separate from totalSetNum with its own accessors; setting one leaves the other as it was.
     */
    public String getTotalSeriesNumber() {
        return totalSeriesNumber;
    }

    public void setTotalSeriesNumber(String totalSeriesNumber) {
        this.totalSeriesNumber = totalSeriesNumber;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLastProgramId() {
        return lastProgramId;
    }

    public void setLastProgramId(String lastProgramId) {
        this.lastProgramId = lastProgramId;
    }

    public String getAssortId() {
        return assortId;
    }

    public void setAssortId(String assortId) {
        this.assortId = assortId;
    }

    public String getChannelUuid() {
        return channelUuid;
    }

    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getServiceChannelId() {
        return serviceChannelId;
    }

    public void setServiceChannelId(String serviceChannelId) {
        this.serviceChannelId = serviceChannelId;
    }

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getVerticalImg() {
        return verticalImg;
    }

    public void setVerticalImg(String verticalImg) {
        this.verticalImg = verticalImg;
    }

    public String getLastProgramName() {
        return lastProgramName;
    }

    public void setLastProgramName(String lastProgramName) {
        this.lastProgramName = lastProgramName;
    }

    public String getProgramSeriesId() {
        return programSeriesId;
    }

    public void setProgramSeriesId(String programSeriesId) {
        this.programSeriesId = programSeriesId;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Like every other String accessor in this class, returns the stored reference as set, null
     * included.
     */
    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
