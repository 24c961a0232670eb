/*
 * Holds the fields of one cast-to-screen play request, with plain getters and setters and no other
 * logic, except that getProgramNo returns an empty string in place of null. Because playUrl and
 * tvPlayUrl are public, callers can read and write them directly as well as through their
 * accessors.
 */
package com.zalritix.videoplus.client.screensdk.bean.castscreen;

/**
 * 投屏播放实体类
 */
public class CastPlayBean  {

    /**
     * Primitive int, so it reads 0 until a setter runs; it is never null.
     */
    int limitFree;

    String playSource;//源编码

    String programNo;//节目编码

    String sNo;

    String pContentId;

    /**
     * Public field, so setPlayUrl and a direct assignment both write the same value.
     */
    public String playUrl;

    /**
     * Stored apart from playUrl. Which of the two URLs a consumer plays is decided outside this
     * class.
     */
    public String tvPlayUrl;

    String auth;

    String playerType;

    String programSeriesId;//剧集Id

    String programId;//唯一标识

    String programName;//视频名称

    String uuId;

    String catgId;//栏目id

    /**
     * Primitive int that defaults to 0 when no setter has run.
     */
    int datePoint;

    /**
     * Start and end times are kept as raw strings. Nothing here checks their format or that start
     * comes before end.
     */
    String startTime;

    String endTime;

    /**
     * Defaults to false when no setter has run.
     */
    boolean haveDanmu;

    String extras;

    public int getLimitFree() {
        return limitFree;
    }

    public void setLimitFree(int limitFree) {
        this.limitFree = limitFree;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getsNo() {
        return sNo;
    }

    public void setsNo(String sNo) {
        this.sNo = sNo;
    }

    public String getProgramNo() {
        // Returns "" instead of null, so callers can concatenate or compare it without a null
        // check. The other String getters return null while their field is unset.
        return programNo == null ? "" : programNo;
    }

    public void setProgramNo(String programNo) {
        this.programNo = programNo;
    }

    public String getpContentId() {
        return pContentId;
    }

    public void setpContentId(String pContentId) {
        this.pContentId = pContentId;
    }


    public String getPlayUrl() {
        return playUrl;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getTvPlayUrl() {
        return tvPlayUrl;
    }

    public void setTvPlayUrl(String tvPlayUrl) {
        this.tvPlayUrl = tvPlayUrl;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getProgramSeriesId() {
        return programSeriesId;
    }

    public void setProgramSeriesId(String programSeriesId) {
        this.programSeriesId = programSeriesId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getCatgId() {
        return catgId;
    }

    public void setCatgId(String catgId) {
        this.catgId = catgId;
    }

    public int getDatePoint() {
        return datePoint;
    }

    public void setDatePoint(int datePoint) {
        this.datePoint = datePoint;
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isHaveDanmu() {
        return haveDanmu;
    }

    public void setHaveDanmu(boolean haveDanmu) {
        this.haveDanmu = haveDanmu;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
