/*
 * Holds timing-report figures (type, average load time, network type, timestamp and count) in one
 * shared instance created lazily. init resets four of the five fields to empty or zero and leaves
 * networkType as it was, so a cleared instance still carries the last network type.
 */
package com.valrerex.analitics.domain;

public class Type19Data {
    private static Type19Data type19Data;

    private String type; //串码定位timingReport（串码定位）
    private float loadTime;//平均时延
    private String networkType;//网络类型
    private String timestamp;//时间戳
    private int number;//次数

    /**
     * Every call returns the same object, so all callers read and write one set of fields.
     */
    public static Type19Data getInstance() {
        if (type19Data == null) {
            type19Data = new Type19Data();
        }

        return type19Data;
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

    /**
     * After this call toString shows type and timestamp as empty quotes, loadTime 0.0 and number
     * 0.
     */
    public void init() {
        type = "";
        loadTime = 0;
        timestamp = "";
        number = 0;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "Type19Data{" +
                "type='" + type + '\'' +
                ", loadTime=" + loadTime +
                ", networkType='" + networkType + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", number=" + number +
                '}';
    }
}
