/*
 * Holds one GT message: an action type with its URL and a set of category, page, content,
 * recommendation and topic ids, plus a subject and a VOD type. Two constants name action type
 * values, though nothing in this class compares against them or validates actionType.
 */
package video.bean;

/**
 * Description : GT消息
 */


public class YstTvGTMessageBean {

    /**
     * Per the field comment, only the "channel" value marks a channel, so ACTION_TYPE_PS and any
     * other value count as content; the comparison must be done by callers.
     */
    public static final String ACTION_TYPE_CHANNEL = "channel";
    public static final String ACTION_TYPE_PS = "ps";
    private String actionType;//channel = 是频道，其他 = 是内容
    private String actionUrl;
    private String categoryName;
    private String pageID;
    private String contentID;
    private String recid;
    private String topicid;
    private String subject;
    /**
     * vodType is a free String and is not checked against the two values named in its comment.
     */
    private String vodType; //VOC=分类,BOC=合集节目ID


    /**
     * These one-line accessors work the same way as the multi-line ones below.
     */
    public String getVodType() {return vodType;}

    public void setVodType(String vodType) {this.vodType = vodType;}

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }
}
