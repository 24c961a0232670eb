/*
 * Holds one session's package, app version, start time, end time and duration as strings, with
 * plain getters and setters and a toString for logs. The JsonBean marker lets
 * SessionTime.addRuntimeData pass it to FormatJson.combineJson. No field is checked or derived:
 * the duration is stored as given, not computed from start and end, and any unset field prints as
 * "null".
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 一次会话（激活与启动时长）：包名、版本、开始与结束时间、时长，时间均为毫秒字符串
 */
public class BufferSessionData implements JsonBean, Serializable {
    private String apppkg;
    private String appVersion;
    private String startTime;
    private String endTime;
    private String duration;

    public String getApppkg() {
        return apppkg;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    @Override
    public String toString() {
        return "BufferSessionData{" +
                "apppkg='" + apppkg + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
