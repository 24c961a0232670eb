package com.zalritix.tvinteraction.bean;

import java.util.List;

/**
 * Live and replay barrage poll answer: the messages of the playbill around the play time.
 */
public class YstTvReplayDanMuBean {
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
        /** Playbill play time at which it was sent. */
        private Long timestamp;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getMsg() {
            return msg;
        }

        public Long getTimestamp() {
            return timestamp;
        }
    }
}
