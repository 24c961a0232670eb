/*
 * Holds one page visit as a page name and two long timestamps in a mutable, Serializable bean. It
 * is filled through the three-argument constructor or through the setters; no method relates the
 * two times or derives a duration from them.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 页面停留时长：页面名、进入与离开时间
 */
public class TimeStayData implements JsonBean, Serializable {
    private String page;
    /**
     * Both times start at 0 when the no-argument constructor is used, and nothing requires endTime
     * to be later than startTime; for example, a start of 2000 and an end of 5000 give a stay of
     * 5000 - 2000 = 3000 in whatever unit the caller used.
     */
    private long startTime;
    private long endTime;

    public TimeStayData() {
    }

    public TimeStayData(String page, long startTime, long endTime) {
        this.page = page;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "TimeStayData{" +
                "page='" + page + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
