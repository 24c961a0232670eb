/*
 * Holds a mutable code and message pair whose code is an int, so a reply without a code reads as
 * 0, the success value.
 */
package com.zalritix.videoplus.client.screensdk.bean;

/**
 * Reply of the MC service; code 0 is success.
 */
public class BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
