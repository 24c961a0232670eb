/*
 * Holds one watch record as plain mutable state in private fields, each read and written through a
 * matching getter and setter with no validation, parsing or derived values. Most fields are
 * Strings, but endWatchTime and layoutType are int and dateline is long. Those three read as 0
 * until set, and the rest, including the corner list, read as null. Nothing is copied on the way
 * in or out, so whoever fills an instance shares any list it passes and sees later changes made
 * through that list.
 */
package com.zalritix.common.bean;

import java.util.List;

public class YstWatchRecordBean {

    /**
     * Time and count values kept here as Strings are stored exactly as given; any numeric use, and
     * handling of null or malformed text, falls to the caller.
     */
    private String seconds;
    private String expired;
    private String startTime;
    private String startWatchTime;
    private String nextProgramId;
    private String totalTime;
    private String endTime;
    private String cpCode;
    private String logType;
    private String lastProgramId;
    private String directors;
    private String objectId;
    private String serviceChannelId;
    private String cpPrvdName;
    private String templateId;
    private String deviceType;
    private String bannerImg;
    private String verticalImg;
    private String programType;
    private String actors;
    private String programSeriesId;
    private String lastProgramName;
    private String playType;
    private String programPay;
    private String objectName;
    private String businessType;
    private String account;
    private String newSetNum;
    private String groupTime;
    private String uid;
    private String totalSeriesNumber;
    /**
     * Unlike the String fields around it, this is a primitive int, so an unset value reads as 0
     * rather than null and cannot be told apart from a real zero.
     */
    private int endWatchTime;
    private String seriesNumber;
    /**
     * Primitive int defaulting to 0, with the same unset-versus-zero ambiguity as endWatchTime.
     */
    private int layoutType;
    /**
     * Primitive long, 0 until set, stored as given with no unit conversion in this class.
     */
    private long dateline;
    private String todaySetNum;
    /**
     * Null until setCorner runs; the list is held by reference, not copied.
     */
    private List<YstCornerBean> corner;

    /**
     * Returns the same list instance that was stored, so a caller that modifies it changes this
     * record's corners too.
     */
    public List<YstCornerBean> getCorner() {
        return corner;
    }

    /**
     * Accepts null, which makes getCorner return null again; callers iterating the result should
     * check for that.
     */
    public void setCorner(List<YstCornerBean> corner) {
        this.corner = corner;
    }

    /**
     * Stored as a String like seriesNumber and totalSeriesNumber; no relationship between these
     * counts is enforced here.
     */
    public String getTodaySetNum() {
        return todaySetNum;
    }

    public void setTodaySetNum(String todaySetNum) {
        this.todaySetNum = todaySetNum;
    }

    public String getNewSetNum() {
        return newSetNum;
    }

    public void setNewSetNum(String newSetNum) {
        this.newSetNum = newSetNum;
    }



    /**
     * Returns 0 when never set; the class holds no list of allowed values.
     */
    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getGroupTime() {
        return groupTime;
    }

    public void setGroupTime(String groupTime) {
        this.groupTime = groupTime;
    }

    /**
     * Returns 0 until setDateline is called.
     */
    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getTotalSeriesNumber() {
        return totalSeriesNumber;
    }

    public void setTotalSeriesNumber(String totalSeriesNumber) {
        this.totalSeriesNumber = totalSeriesNumber;
    }

    /**
     * Neither uid nor account is checked for presence, so a record can exist with both null.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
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

    /**
     * This setter sits apart from getBannerImg, which appears further down; both act on the same
     * bannerImg field.
     */
    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getStartWatchTime() {
        return startWatchTime;
    }

    public void setStartWatchTime(String startWatchTime) {
        this.startWatchTime = startWatchTime;
    }

    public String getNextProgramId() {
        return nextProgramId;
    }

    public void setNextProgramId(String nextProgramId) {
        this.nextProgramId = nextProgramId;
    }

    /**
     * Returns 0 when setEndWatchTime was never called.
     */
    public int getEndWatchTime() {
        return endWatchTime;
    }

    public void setEndWatchTime(int endWatchTime) {
        this.endWatchTime = endWatchTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getSeriesNumber() {
        return seriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getLastProgramId() {
        return lastProgramId;
    }

    public void setLastProgramId(String lastProgramId) {
        this.lastProgramId = lastProgramId;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getServiceChannelId() {
        return serviceChannelId;
    }

    public void setServiceChannelId(String serviceChannelId) {
        this.serviceChannelId = serviceChannelId;
    }

    public String getCpPrvdName() {
        return cpPrvdName;
    }

    public void setCpPrvdName(String cpPrvdName) {
        this.cpPrvdName = cpPrvdName;
    }

    public String getBannerImg() {
        return bannerImg;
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

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getProgramSeriesId() {
        return programSeriesId;
    }

    public void setProgramSeriesId(String programSeriesId) {
        this.programSeriesId = programSeriesId;
    }

    public String getLastProgramName() {
        return lastProgramName;
    }

    public void setLastProgramName(String lastProgramName) {
        this.lastProgramName = lastProgramName;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getProgramPay() {
        return programPay;
    }

    public void setProgramPay(String programPay) {
        this.programPay = programPay;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Like every getter here, returns the stored value directly, null if it was never set.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
