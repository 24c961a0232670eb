/*
 * One key/value entry of sdkSessionInfo, passed to FormatJson.updateSDKSessionInfo. SessionTime
 * writes fixed keys such as "clientId" once and rewrites "networkType", "sessionId" and "uploadTs"
 * each time getRealTimeSdkSessionInfoStr reads the live info.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * sdkSessionInfo中的一项（键值对），多个sdk共有参数及预留字段
 */
public class SDKSessionInfo implements JsonBean, Serializable {
    private String key;
    private String value;

    public SDKSessionInfo() {
    }

    public SDKSessionInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SDKSessionInfo{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
