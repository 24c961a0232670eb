/*
 * Base class for the two kinds of comment row shown in the list: YstFirstLevelBean for first-level
 * comments and YstSecondLevelBean for replies. It carries the author, the text, the time, the like
 * state and three layout fields. It does not implement getItemType; each subclass supplies that
 * through MultiItemEntity, so the adapter can tell the rows apart.
 */
package com.zalritix.tvinteraction.bean.comment;

/**
 * What a first-level comment row and a reply row share: who wrote what when, likes, and where the
 * row sits in the laid-out list.
 */
public abstract class YstCommentRowBean {
    private String id;
    private String userId;
    private String userName;
    private String headImg;
    private String content;
    /** Milliseconds, as text. */
    private String createTime;
    private String programSetId;
    private String pId;
    private String pUsername;
    private String source;
    private int likeCount;
    /**
     * isLike is stored as an int rather than a boolean, and the shown code gives no meaning to any
     * of its values.
     */
    private int isLike;
    /**
     * position, firstPosition and positionCount are 0 until a setter runs, because Java starts int
     * fields at 0. Code that lays out the list must set them before reading them.
     */
    private int position;
    private int firstPosition;
    private int positionCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The millisecond count is turned into text as it is stored. For example, setCreateTime(1500L)
     * makes getCreateTime() return "1500". No date formatting happens here.
     */
    public void setCreateTime(long createTime) {
        this.createTime = String.valueOf(createTime);
    }

    public String getProgramSetId() {
        return programSetId;
    }

    public void setProgramSetId(String programSetId) {
        this.programSetId = programSetId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpUsername() {
        return pUsername;
    }

    public void setpUsername(String pUsername) {
        this.pUsername = pUsername;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }
}
