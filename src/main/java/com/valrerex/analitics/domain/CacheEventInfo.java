/*
 * Serializable record of one cached event: a message type, an event name, a string parameter map
 * and an integer duration.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;
import java.util.Map;

public class CacheEventInfo implements Serializable {

    private String type;//报文类型
    private String eventName;//事件名称
    private Map<String, String> paramMap;//参数
    /**
     * Filled from the constructor's duration argument and read or changed through getDu and setDu.
     */
    private int du;

    public CacheEventInfo(String type, String eventName, Map<String, String> paramMap, int duration) {
        this.type = type;
        this.eventName = eventName;
        // The map is stored by reference, so later changes the caller makes to it show up here,
        // and serializing this object works only if that map's class is Serializable.
        this.paramMap = paramMap;
        this.du = duration;
    }

    public String getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public int getDu() {
        return du;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public void setDu(int duration) {
        this.du = duration;
    }
}
