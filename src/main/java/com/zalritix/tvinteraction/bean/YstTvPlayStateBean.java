/*
 * Serializable snapshot of what a player is doing: program set and program ids, names and images,
 * play URL and type, start, end and progress times, play state, volume levels and a mode. It is a
 * passive holder whose accessors store and return values unchanged, so meaning and units come from
 * whoever fills it.
 */
package com.zalritix.tvinteraction.bean;

import java.io.Serializable;

/**
 * @Description: 播放状态
 **/
public class YstTvPlayStateBean implements Serializable {
    /**
     * totalProgress and playProgress are longs that default to 0, so an unset snapshot reports
     * zero progress rather than failing.
     */
    private long totalProgress;

    private String phImg;

    private String psId;

    private String typeCode;

    /**
     * Bean tools that read accessors see this boolean as singleSet, through isSingleSet() and
     * setSingleSet(), while tools that read fields see isSingleSet; renaming either side can break
     * mapping that relies on the other.
     */
    private boolean isSingleSet;

    private String pvImg;
    private String number;
    private String actionType;
    private String code;
    private long endTime;
    private String type;
    private long playProgress;
    private String playUrl;
    private long startTime;
    private String psName;
    /**
     * time is a String while startTime and endTime are longs, so it is carried as text and never
     * converted here.
     */
    private String time;
    private String programId;
    private String uuid;
    /**
     * Free text; no set of allowed states is enforced here.
     */
    private String playState;
    /**
     * Volume values are plain ints with no range check; nothing here keeps currentVolume within
     * maxVolume.
     */
    private int maxVolume;
    private int currentVolume;
    /**
     * Defaults to 0 when unset; its values are not interpreted in this class.
     */
    private int mode;



    public long getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }

    public String getPhImg() {
        return phImg;
    }

    public void setPhImg(String phImg) {
        this.phImg = phImg;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public boolean isSingleSet() {
        return isSingleSet;
    }

    public void setSingleSet(boolean singleSet) {
        isSingleSet = singleSet;
    }

    public String getPvImg() {
        return pvImg;
    }

    public void setPvImg(String pvImg) {
        this.pvImg = pvImg;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getPlayState() {
        return playState;
    }

    public void setPlayState(String playState) {
        this.playState = playState;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
