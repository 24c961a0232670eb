/*
 * Serializable JsonBean holding six session-start strings: network type, app package, session id,
 * app version, client id and imei. Each has a plain getter and setter, and toString prints all
 * six.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 对应session start接口中的一些字段，如networkType、apppkg、sessionId、appVersion
 */
public class BufferSDKSessionInfo implements JsonBean, Serializable {
    private String networkType;
    private String apppkg;
    private String sessionId;
    private String appVersion;
    private String clientId;
    private String imei;

    /**
     * The no-argument constructor leaves every field null until the setters fill them in.
     */
    public BufferSDKSessionInfo() {
    }

    /**
     * Arguments are assigned in field order, so swapping two String arguments still compiles but
     * puts the values under the wrong names.
     */
    public BufferSDKSessionInfo(String networkType, String apppkg, String sessionId, String appVersion, String clientId, String imei) {
        this.networkType = networkType;
        this.apppkg = apppkg;
        this.sessionId = sessionId;
        this.appVersion = appVersion;
        this.clientId = clientId;
        this.imei = imei;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getApppkg() {
        return apppkg;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        // The output is for reading, not JSON: each value is wrapped in single quotes, and a null
        // field appears as null.
        return "BufferSDKSessionInfo{" +
                "networkType='" + networkType + '\'' +
                ", apppkg='" + apppkg + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", clientId='" + clientId + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
