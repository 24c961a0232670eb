package com.zalritix.tvinteraction.bean.comment;

/**
 * The comment server's answer to a new comment or reply: code "200" and the stored comment.
 */
public class YstSendCommentBean {
    /**
     * Kept as text, so the success check compares against the string "200", not a number.
     */
    private String code;
    private String msg;
    private YstCommentItemBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public YstCommentItemBean getData() {
        return data;
    }
}
