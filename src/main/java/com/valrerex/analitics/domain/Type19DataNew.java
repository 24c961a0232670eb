/*
 * Holds the same timing-report fields as Type19Data plus a program URL and a picture IP. It is an
 * ordinary class with no shared instance and no init reset, so each caller creates and fills its
 * own object. toString prints all seven fields.
 */
package com.valrerex.analitics.domain;

/**
 * 串码定位数据结构
 */

public class Type19DataNew {
    private String type; //串码定位timingReport（串码定位）
    /**
     * A float that starts at 0.0 and prints unquoted in toString, for example loadTime=12.5.
     */
    private float loadTime;//平均时延
    private String networkType;//网络类型
    private String timestamp;//时间戳
    /**
     * Starts at 0 until setNumber is called; unlike the string fields it never prints as null.
     */
    private int number;//次数

    /**
     * This field and picIP start null, and toString prints them in single quotes after the five
     * shared fields.
     */
    private String programeUrl;//节目url
    private String picIP;//图片IP

    public String getPicIP() {
        return picIP;
    }

    public void setPicIP(String picIP) {
        this.picIP = picIP;
    }

    public String getProgrameUrl() {
        return programeUrl;
    }

    public void setProgrameUrl(String programeUrl) {
        this.programeUrl = programeUrl;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(float loadTime) {
        this.loadTime = loadTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;

    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "Type19DataNew{" +
                "type='" + type + '\'' +
                ", loadTime=" + loadTime +
                ", networkType='" + networkType + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", number=" + number +
                ", programeUrl='" + programeUrl + '\'' +
                ", picIP='" + picIP + '\'' +
                '}';
    }
}
