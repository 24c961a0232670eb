/*
 * Keeps the current session's start time, end time and duration as strings, plus a background
 * flag, in one lazily created instance for the process. getInstance is synchronized, so first use
 * from two threads yields one object. init clears only the three time fields, so inBackMode keeps
 * its value across sessions and is false until it is first set.
 */
package com.valrerex.analitics.domain;

/**
 * 当前会话的开始、结束时间与时长，以及应用是否在后台；进程内唯一
 */
public class SessionData {
    private static SessionData instance;

    private String startTime;
    private String endTime;
    private String duration;
    private boolean inBackMode;

    private SessionData() {
    }

    public static synchronized SessionData getInstance() {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }

    /**
     * 清空时间信息，开始新的会话前调用
     */
    public void init() {
        startTime = null;
        endTime = null;
        duration = null;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isInBackMode() {
        return inBackMode;
    }

    public void setInBackMode(boolean inBackMode) {
        this.inBackMode = inBackMode;
    }

    @Override
    public String toString() {
        return "SessionData{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", duration='" + duration + '\'' +
                ", inBackMode=" + inBackMode +
                '}';
    }
}
