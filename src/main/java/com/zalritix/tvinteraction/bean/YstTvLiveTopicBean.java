package com.zalritix.tvinteraction.bean;

/**
 * The barrage server's answer when joining a live chat room or barrage: code 200 with the MQTT
 * topic to subscribe to in data.
 */
public class YstTvLiveTopicBean {
    private int code;
    private String msg;
    /**
     * The topic is only meaningful when code is 200.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
