/*
 * Holds a decoded watch history answer as a code, a message and a list of YstWatchRecordBean
 * entries, each kept exactly as set through plain getters and setters.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * Answer of the watch history query; code "0" is success.
 */
public class YstWatchRecordData {
    private String code;
    private String message;
    /**
     * Stays null until set, so callers must check it before iterating even when the code reports
     * success.
     */
    private List<YstWatchRecordBean> data;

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

    public List<YstWatchRecordBean> getData() {
        return data;
    }

    public void setData(List<YstWatchRecordBean> data) {
        this.data = data;
    }
}
