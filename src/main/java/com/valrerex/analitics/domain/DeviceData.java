/*
 * One key/value entry of deviceInfo. SessionTime builds it for keys such as "phoneBrand" or "udid"
 * and passes it to FormatJson.updateDeviceInfo. The no-argument constructor together with the
 * setters lets it be filled field by field.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 设备信息中的一项（键值对）
 */
public class DeviceData implements JsonBean, Serializable {
    private String key;
    private String value;

    public DeviceData() {
    }

    public DeviceData(String key, String value) {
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
        return "DeviceData{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
