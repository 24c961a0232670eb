package com.zalritix.tvinteraction.bean;

import java.util.List;

/**
 * On-demand barrage poll answer: the messages around the play position.
 */
public class YstDanMuDataBean {
    private int code;
    private String msg;
    /**
     * Null when the answer carries no messages.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String username;
        private String msg;
        /** Play position (s) at which it was sent. */
        private Long playTime;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getMsg() {
            return msg;
        }

        public Long getPlayTime() {
            return playTime;
        }
    }
}
