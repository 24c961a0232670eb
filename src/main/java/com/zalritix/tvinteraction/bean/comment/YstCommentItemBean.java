/*
 * Holds one comment or reply as the comment server returns it. The class has only getters and no
 * setters, so the rest of the code can read its fields but never change them.
 */
package com.zalritix.tvinteraction.bean.comment;

/**
 * One comment or reply as the comment server sends it.
 */
public class YstCommentItemBean {
    private String id;
    private String uid;
    private String username;
    private String userIcon;
    private String msg;
    /** yyyy-MM-dd HH:mm:ss */
    private String createTime;
    private String programSetId;
    private String programSetName;
    private String pId;
    private String pUid;
    private String pUsername;
    private String source;
    /**
     * level and likeCount are ints, so they read 0 whenever they are never filled.
     */
    private int level;
    private int likeCount;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getProgramSetId() {
        return programSetId;
    }

    public String getProgramSetName() {
        return programSetName;
    }

    /**
     * The getter names keep the field's lower-case p (getpId, getpUid, getpUsername), so callers
     * must use exactly that spelling.
     */
    public String getpId() {
        return pId;
    }

    public String getpUid() {
        return pUid;
    }

    public String getpUsername() {
        return pUsername;
    }

    public String getSource() {
        return source;
    }

    public int getLevel() {
        return level;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
