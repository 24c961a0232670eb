package com.zalritix.videoplus.client.screensdk.bean;

import java.util.List;

/**
 * Reply of Jarvis queryAgentStatus: the asked MACs whose TVs are online.
 */
public class YstTvStatusListBean {
    private String resultCode;
    private String resultMessage;
    /**
     * A MAC that was asked but is missing from data is not online. Data may be null.
     */
    private List<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String deviceMac;

        public String getDeviceMac() {
            return deviceMac;
        }
    }
}
