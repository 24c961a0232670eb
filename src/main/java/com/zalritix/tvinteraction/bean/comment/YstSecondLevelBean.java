/*
 * A reply row, item type 2. Its type number differs from the first-level type 1 and the more-row
 * type 3, so a multi-type adapter can pick the matching layout for each row.
 */
package com.zalritix.tvinteraction.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A reply row (item type 2) under a first-level comment; childPosition is its index among the
 * replies.
 */
public class YstSecondLevelBean extends YstCommentRowBean implements MultiItemEntity {
    public static final int TYPE = 2;

    private String replyUserName;
    private int isReply;
    /**
     * childPosition is the reply's index within its parent's reply list. It is 0 until
     * setChildPosition runs.
     */
    private int childPosition;

    @Override
    public int getItemType() {
        return TYPE;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
