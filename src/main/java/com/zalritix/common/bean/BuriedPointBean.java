/*
 * A mutable holder with only the default constructor, filled through its setters and read back
 * through its getters, with no logic between them. Each value is exactly what was last set:
 * strings start null and startPlayTime starts 0, so an unset start cannot be told apart from a
 * real one. The fields fall into ids, the position in the programme, and statistics grouped by
 * kind.
 */
package com.zalritix.common.bean;

/**
 * Values of one playback session that the detail screen collects for the play tracking events.
 * Counts and times are kept as the text the tracker sends; only the start time is a timestamp (ms).
 */
public class BuriedPointBean {
    /**
     * playId, topicId and recId are stored as given; nothing here checks their form or relates
     * them to each other.
     */
    private String playId;
    /**
     * The only numeric field, so readers of the other times must convert text while this one is
     * used directly.
     */
    private long startPlayTime;
    /**
     * pauseTime is text like the rest, separate from the pause count and maximum below.
     */
    private String pauseTime;
    private String topicId;
    private String cause;
    private String recId;
    /**
     * currentProgramIndex and currentPosition are strings too, so an index of 2 is held as "2" and
     * any arithmetic needs a parse first.
     */
    private String currentProgramIndex;
    private String currentPosition;
    private String loadTime;
    /**
     * Seek, pause and buffer each have a count and a maximum time; buffer also has bufferTimeCost,
     * and no method relates the three.
     */
    private String seekCount;
    private String seekTimeMax;
    private String pauseCount;
    private String pauseTimeMax;
    private String bufferCount;
    private String bufferTimeMax;
    private String bufferTimeCost;
    /**
     * startPoint, seconds and totalNumber are free text with no range or unit enforced here.
     */
    private String startPoint;
    private String seconds;
    private String totalNumber;

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    /**
     * Takes a long; a caller filling the string fields converts first, as String.valueOf(3) gives
     * "3" for a count of three.
     */
    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getCurrentProgramIndex() {
        return currentProgramIndex;
    }

    public void setCurrentProgramIndex(String currentProgramIndex) {
        this.currentProgramIndex = currentProgramIndex;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getSeekCount() {
        return seekCount;
    }

    public void setSeekCount(String seekCount) {
        this.seekCount = seekCount;
    }

    public String getSeekTimeMax() {
        return seekTimeMax;
    }

    public void setSeekTimeMax(String seekTimeMax) {
        this.seekTimeMax = seekTimeMax;
    }

    public String getPauseCount() {
        return pauseCount;
    }

    public void setPauseCount(String pauseCount) {
        this.pauseCount = pauseCount;
    }

    public String getPauseTimeMax() {
        return pauseTimeMax;
    }

    public void setPauseTimeMax(String pauseTimeMax) {
        this.pauseTimeMax = pauseTimeMax;
    }

    public String getBufferCount() {
        return bufferCount;
    }

    public void setBufferCount(String bufferCount) {
        this.bufferCount = bufferCount;
    }

    public String getBufferTimeMax() {
        return bufferTimeMax;
    }

    public void setBufferTimeMax(String bufferTimeMax) {
        this.bufferTimeMax = bufferTimeMax;
    }

    public String getBufferTimeCost() {
        return bufferTimeCost;
    }

    public void setBufferTimeCost(String bufferTimeCost) {
        this.bufferTimeCost = bufferTimeCost;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }
}
