/*
 * Abstract base for the reported event models. It holds the id type, user ID, IMEI and channel ID
 * that every event shares, and each subclass names its kind through getEventType. MGSVBaseUserType
 * gives the map keys for the user fields, and MGSVPlayerEventType pairs each event name with a
 * numeric string code.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * @Desc: 在咪咕视频播放器SDK日志回传子事件类型的业务模型
 */

public abstract class MGSVSQMBaseEvents {
    //*********   BASE INFO
    private String idType;
    private String userId;
    private String imei;
    private String mgsvChannelId;

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMgsvChannelId() {
        return mgsvChannelId;
    }

    public void setMgsvChannelId(String mgsvChannelId) {
        this.mgsvChannelId = mgsvChannelId;
    }

    /**
     * Each subclass in this package returns one fixed constant, so an object's type never changes.
     */
    public abstract MGSVPlayerEventType getEventType();

    public enum MGSVBaseUserType {

        ID_TYPE("idType"),
        USER_IMEI("imei"),
        USER_ID("userId");

        private String id;

        MGSVBaseUserType(String s) {
            id = s;
        }

        public String getId() {
            return id;
        }
    }

    //SDK 各个页面的事件名称与值
    public enum MGSVPlayerEventType {

        MGSV_PROGRAM("MGSV_PROGRAM", "10"), // 节目事件
        MGSV_PROGRAM_CLICK("MGSV_PROGRAM_CLICK", "11"),
        MGSV_LOGIN("MGSV_LOGIN", "12"),
        MGSDKINIT("MGSDKINIT", "13"),
        MGSDKPAGE("MGSDKPAGE", "14");

        private String name;
        private String value;

        MGSVPlayerEventType(String s, String v) {
            name = s;
            value = v;
        }

        public String getEventName() {
            return name;
        }

        public String getEventValue() {
            return value;
        }

        @Override
        public String toString() {
            // Joins name and code with one space; for example, MGSV_LOGIN yields "MGSV_LOGIN 12".
            return name + " " + value;
        }

    }
}
