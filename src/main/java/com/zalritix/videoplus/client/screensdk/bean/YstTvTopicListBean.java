/*
 * Holds a result code and one DataBean per asked MAC; resultMessage has no getter, so only the
 * code and list are read.
 */
package com.zalritix.videoplus.client.screensdk.bean;

import java.util.List;

/**
 * Reply of Jarvis queryAgentTopic: the MQTT topic and client id of each asked MAC.
 */
public class YstTvTopicListBean {
    private String resultCode;
    private String resultMessage;
    private List<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Pairs a MAC with the topic and client id used to reach that TV.
     */
    public static class DataBean {
        private String deviceMac;
        private String topic;
        private String cid;

        public String getDeviceMac() {
            return deviceMac;
        }

        public String getTopic() {
            return topic;
        }

        public String getCid() {
            return cid;
        }
    }
}
