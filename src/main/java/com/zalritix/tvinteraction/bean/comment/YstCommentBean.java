package com.zalritix.tvinteraction.bean.comment;

import java.util.List;

/**
 * A page of a programme series' comments: code "200", the total count and the first-level
 * comments, each with its replies.
 */
public class YstCommentBean {
    /**
     * The code is text, so compare it with "200" as a string.
     */
    private String code;
    private String msg;
    private int total;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends YstCommentItemBean {
        /**
         * Null for a comment without replies.
         */
        private List<YstCommentItemBean> replayList;

        public List<YstCommentItemBean> getReplayList() {
            return replayList;
        }
    }
}
