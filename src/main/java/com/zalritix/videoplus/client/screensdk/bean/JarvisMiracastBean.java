/*
 * Describes a play action aimed at a device. The outer holder carries uid, mac, an action string,
 * deviceCode and abilityString, and nests a MiracastBean with program identifiers, names, timing
 * strings, flags and a URL. The outer and inner classes each have their own action field, so
 * setting one does not set the other. Both are plain holders with getters and setters, no checks
 * and no derived values.
 */
package com.zalritix.videoplus.client.screensdk.bean;

public class JarvisMiracastBean {

    private String uid;
    private String mac;
    /**
     * Distinct from MiracastBean.action; a caller filling both levels must set each one.
     */
    private String action;
    private MiracastBean actionData;
    /**
     * Start as empty strings, so they read back as empty rather than null when never set.
     */
    private String deviceCode = "";
    private String abilityString = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public MiracastBean getActionData() {
        return actionData;
    }

    public void setActionData(MiracastBean actionData) {
        this.actionData = actionData;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getAbilityString() {
        return abilityString;
    }

    public void setAbilityString(String abilityString) {
        this.abilityString = abilityString;
    }

    /**
     * Nested payload stored in actionData; the outer getter returns this same object, so changes
     * made through it are seen by the outer holder.
     */
    public static class MiracastBean {

        private String action;
        private String programSeriesId;
        private String programId;
        private String progName;
        private String uuId;
        private String catgId;
        /**
         * A primitive int, so it reads as 0 when never set and cannot express absence, unlike
         * liveTag and stype.
         */
        private int datePoint;
        /**
         * startTime and endTime are kept as plain strings with no parsing or format check here.
         */
        private String startTime;
        private String endTime;
        /**
         * haveDanmu is a String, not a boolean, so whatever text is stored comes back unchanged.
         */
        private String haveDanmu;
        /**
         * liveTag and stype are boxed Integers, so they stay null when never set, and a caller
         * unboxing them into an int must check for null first or it gets a NullPointerException.
         */
        private Integer liveTag;
        private Integer stype;
        private String stamp;
        private String sNo;
        private String faceImg;
        private String content;
        /**
         * The only nested field with a non-null default: it reads back as union unless
         * setUnionType replaces it.
         */
        private String unionType = "union";

        private String url;

        private String assortId;

        /**
         * Another primitive int like datePoint, read as 0 until set; it is separate from the
         * string playerType and from stype.
         */
        private int type;

        private String playerType;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPlayerType() {
            return playerType;
        }

        public void setPlayerType(String playerType) {
            this.playerType = playerType;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getProgramSeriesId() {
            return programSeriesId;
        }

        public void setProgramSeriesId(String programSeriesId) {
            this.programSeriesId = programSeriesId;
        }

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getProgName() {
            return progName;
        }

        public void setProgName(String progName) {
            this.progName = progName;
        }

        public String getUuId() {
            return uuId;
        }

        public void setUuId(String uuId) {
            this.uuId = uuId;
        }

        public String getCatgId() {
            return catgId;
        }

        public void setCatgId(String catgId) {
            this.catgId = catgId;
        }

        public int getDatePoint() {
            return datePoint;
        }

        public void setDatePoint(int datePoint) {
            this.datePoint = datePoint;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getHaveDanmu() {
            return haveDanmu;
        }

        public void setHaveDanmu(String haveDanmu) {
            this.haveDanmu = haveDanmu;
        }

        public Integer getLiveTag() {
            return liveTag;
        }

        public void setLiveTag(Integer liveTag) {
            this.liveTag = liveTag;
        }

        public Integer getStype() {
            return stype;
        }

        public void setStype(Integer stype) {
            this.stype = stype;
        }

        public String getStamp() {
            return stamp;
        }

        public void setStamp(String stamp) {
            this.stamp = stamp;
        }

        public String getsNo() {
            return sNo;
        }

        public void setsNo(String sNo) {
            this.sNo = sNo;
        }

        public String getFaceImg() {
            return faceImg;
        }

        public void setFaceImg(String faceImg) {
            this.faceImg = faceImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUnionType() {
            return unionType;
        }

        public void setUnionType(String unionType) {
            this.unionType = unionType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAssortId() {
            return assortId;
        }

        public void setAssortId(String assortId) {
            this.assortId = assortId;
        }
    }
}
