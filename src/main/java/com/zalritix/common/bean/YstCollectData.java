/*
 * Wraps a favourites answer: a status code and a message, both text, and the list of favourite
 * entries; since code is a String, it is compared with equals on text, not as a number.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * Answer of the favourites query; code "0" is success.
 */
public class YstCollectData {
    private String code;
    private String message;
    private List<YstCollectBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<YstCollectBean> getData() {
        return data;
    }

    public void setData(List<YstCollectBean> data) {
        this.data = data;
    }
}
