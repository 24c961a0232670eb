/*
 * Carries one video's identifiers, its play address and a time value as plain mutable fields with
 * matching accessors; nothing here checks the values or links them to each other.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 *
 * @fileName com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoBean.java
 */

public class MGSVVideoBean {
    private String contId;
    private String assetId;
    private String nodeId;
    private String sourceType;
    /**
     * The only numeric field in the class; it is 0 until setCurrTime is called, and the class
     * gives no unit for it.
     */
    private long currTime;
    private String playUrl;

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public String toString() {
        // Wraps each String field in single quotes and leaves currTime bare, so a null id prints
        // as 'null' while an empty one prints as ''.
        return "MGSVVideoBean{" +
                "contId='" + contId + '\'' +
                ", assetId='" + assetId + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", currTime=" + currTime +
                ", playUrl='" + playUrl + '\'' +
                '}';
    }
}
