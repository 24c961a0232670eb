/*
 * Extends YstMgClickData with more String fields and an int position, each behind a plain getter
 * and setter that stores any value, null included, with no checks. The overridden action URL
 * accessors keep their value in this class's own action_url field. toString prints the fields
 * declared here except programSetId and contentId, and nothing from the parent.
 */
package com.zalritix.common.bean;

public class YstClickData extends YstMgClickData {
    private String actionType;
    /**
     * Backing field for the overridden getActionUrl and setActionUrl, so it is the value any
     * caller of those methods reads and writes, and toString labels it action_url.
     */
    private String action_url;
    private String apkUrl;
    private String flowId;//流量首页
    private String topicId;//专题Id
    private String channelSort;//大留白
    /**
     * Primitive int, so it reads 0 until set and can never be null, unlike the String fields
     * around it.
     */
    private int position;
    private String type;
    private String title;
    private String itemId;
    private String itemName;
    private String comname;//推荐位名称  大留白
    private String comtype;//推荐位类型  大留白
    private String comindex;//推荐位位置 大留白
    /**
     * The only field given an initial value: it reads as an empty string rather than null until
     * setProgramSetId runs, though a caller can still set null.
     */
    private String programSetId = "";// 集id
    private String contentId;//  [信道ID]

    public String getProgramSetId() {
        return programSetId;
    }

    public void setProgramSetId(String programSetId) {
        this.programSetId = programSetId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Overrides the parent's accessor, so a caller holding a YstMgClickData reference to this
     * object gets this class's action_url field.
     */
    @Override
    public String getActionUrl() {
        return action_url;
    }

    @Override
    public void setActionUrl(String action_url) {
        this.action_url = action_url;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getChannelSort() {
        return channelSort;
    }

    public void setChannelSort(String channelSort) {
        this.channelSort = channelSort;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getComname() {
        return comname;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public String getComtype() {
        return comtype;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public String getComindex() {
        return comindex;
    }

    public void setComindex(String comindex) {
        this.comindex = comindex;
    }
    /**
     * Built by plain concatenation, so a null field prints as the text null inside quotes, e.g.
     * title='null', while position prints as a bare number such as position=0.
     */
    @Override
    public String toString() {
        return "YstClickData{" +
                "actionType='" + actionType + '\'' +
                ", action_url='" + action_url + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", flowId='" + flowId + '\'' +
                ", topicId='" + topicId + '\'' +
                ", channelSort='" + channelSort + '\'' +
                ", position=" + position +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", comname='" + comname + '\'' +
                ", comtype='" + comtype + '\'' +
                ", comindex='" + comindex + '\'' +
                '}';
    }
}
