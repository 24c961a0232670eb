/*
 * Holds a decoded answer for one programme's watch history: a code, a message and a single
 * YstWatchRecordBean, with plain getters and setters.
 */
package com.zalritix.common.bean;

/**
 * Answer of the watch history query for one programme; code "0" is success.
 */
public class YstWatchRecordSingleData {
    private String code;
    private String message;
    /**
     * Stays null until set, so it can be null even beside a success code.
     */
    private YstWatchRecordBean data;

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

    public YstWatchRecordBean getData() {
        return data;
    }

    public void setData(YstWatchRecordBean data) {
        this.data = data;
    }
}
