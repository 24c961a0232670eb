/*
 * Carries a watch-history list of MGSVHistoryItemBean entries. Each entry is a flat set of strings
 * and ints plus a picture bean taken from the player SDK's station package. The list starts empty
 * and can be replaced through setPHList or grown one entry at a time through addPHList. Both act
 * on the same list object that getPHList returns.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史列表
 */
public class MGSVHistoryBean {

    /**
     * Returned by reference from getPHList, so a caller that changes that list also changes this
     * bean.
     */
    private List<MGSVHistoryItemBean> pHList = new ArrayList<>();

    public List<MGSVHistoryItemBean> getPHList() {
        return pHList;
    }

    public void setPHList(List<MGSVHistoryItemBean> pHList) {
        // Null is swapped for a new empty list, so addPHList does not call add on null after this
        // setter runs. Any other list is kept as the caller's own object.
        this.pHList = pHList == null ? new ArrayList<MGSVHistoryItemBean>() : pHList;
    }

    public void addPHList(MGSVHistoryItemBean item) {
        // Appends at the end without checks, so null entries and repeated entries are kept, in the
        // order they were added.
        pHList.add(item);
    }

    /**
     * 一条观看历史
     */
    public static class MGSVHistoryItemBean {
        /**
         * Because it is a static nested class, an item can be created without an enclosing
         * MGSVHistoryBean. Times, the live flag and the type fields are held as text and are not
         * parsed here, so any comparison on them is a string comparison.
         */
        private String mobile;
        private String nodeId;
        private String mId;
        /**
         * Held as a String, like createTime and updateTime. Nothing here checks its format or
         * sorts entries by it.
         */
        private String currTime;
        private String platform;
        private String createTime;
        private String updateTime;
        private String userId;
        private String contName;
        /**
         * Kept as a String rather than a boolean, so callers must compare its text themselves.
         */
        private String isLive;
        private String source;
        /**
         * Uses the picture bean from the player SDK package and stays null until it is set.
         */
        private MGSVDisplayCompDataPicBean image;
        private String introduction;
        private String videoType;
        private String programType;
        /**
         * part, subPart and stbcontId are ints, so a value that was never set reads 0 and cannot
         * be told apart from an explicit 0.
         */
        private int part;
        private int subPart;
        private int stbcontId;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public String getCurrTime() {
            return currTime;
        }

        public void setCurrTime(String currTime) {
            this.currTime = currTime;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getContName() {
            return contName;
        }

        public void setContName(String contName) {
            this.contName = contName;
        }

        public String getIsLive() {
            return isLive;
        }

        public void setIsLive(String isLive) {
            this.isLive = isLive;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public MGSVDisplayCompDataPicBean getImage() {
            return image;
        }

        public void setImage(MGSVDisplayCompDataPicBean image) {
            this.image = image;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getProgramType() {
            return programType;
        }

        public void setProgramType(String programType) {
            this.programType = programType;
        }

        public int getPart() {
            return part;
        }

        public void setPart(int part) {
            this.part = part;
        }

        public int getSubPart() {
            return subPart;
        }

        public void setSubPart(int subPart) {
            this.subPart = subPart;
        }

        public int getStbcontId() {
            return stbcontId;
        }

        public void setStbcontId(int stbcontId) {
            this.stbcontId = stbcontId;
        }
    }

}
