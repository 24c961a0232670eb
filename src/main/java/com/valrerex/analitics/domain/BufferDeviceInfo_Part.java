/*
 * Serializable JsonBean holding three device fields, appchannel, osversion and userId, with plain
 * getters and setters and a toString that lists all three.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 设备信息中的部分字段（appchannel、osversion、userId）
 */
public class BufferDeviceInfo_Part implements JsonBean, Serializable {
    private String appchannel;
    private String osversion;
    private String userId;

    public BufferDeviceInfo_Part() {
    }

    /**
     * The two-argument constructor leaves userId null until setUserId is called, and toString then
     * prints it as the text null.
     */
    public BufferDeviceInfo_Part(String appchannel,String osversion) {
        this.appchannel = appchannel;
        this.osversion = osversion;
    }

    public String getAppchannel() {
        return appchannel;
    }

    public void setAppchannel(String appchannel) {
        this.appchannel = appchannel;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BufferDeviceInfo_Part{" +
                "appchannel='" + appchannel + '\'' +
                ", osversion='" + osversion + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
