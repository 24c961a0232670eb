/*
 * Event model for a program view. It holds the program ID, user type and publish time next to the
 * shared base fields, and reports MGSV_PROGRAM as its type. Its nested enums supply the map keys
 * used to flatten it and the string codes for user types.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * @Desc: 节目的事件
 */
public class MGSVProgramEvent extends MGSVSQMBaseEvents {

    private String mProgramID;  //节目的id
    private String mUerType;  //	用户类型
    private String mProgramPublishTime;

    public String getProgramID() {
        return mProgramID;
    }

    public void setProgramID(String programID) {
        this.mProgramID = programID;
    }

    public String getProgramPublishTime() {
        return mProgramPublishTime;
    }

    public void setProgramPublishTime(String publishTime) {
        this.mProgramPublishTime = publishTime;
    }

    public String getUerType() {
        return mUerType;
    }

    public void setUerType(String type) {
        this.mUerType = type;
    }

    @Override
    public MGSVPlayerEventType getEventType() {
        return MGSVPlayerEventType.MGSV_PROGRAM;
    }


    public enum MGSVProgramEventType {

        PROGRAM_ID("MGSV_PROGRAM_ID"),
        PROGRAM_USER_TYPE("MGSV_PROGRAM_USER_TYPE"),
        PROGRAM_PUBLISH_TIME("MGSV_PROGRAM_PUBLISH_TIME"),
        MGSV_CHANNEL_ID("MGSV_CHANNEL_ID"),
        SDK_VERSION("MGSV_SDK_VERSION");

        private String name;

        MGSVProgramEventType(String s) {
            name = s;
        }

        public String getEventName() {
            return name;
        }
    }

    /**
     * getUerType returns the codes "0" to "3" as strings. The event's setUerType takes a plain
     * String, so nothing ties the stored value to these constants.
     */
    public enum MGSVUserType {

        VISITOR("0"),
        LOGIN("1"),
        MEMBER_ONE("2"),
        LOGIN_TWO("3");

        private String name;

        MGSVUserType(String s) {
            name = s;
        }

        public String getUerType() {
            return name;
        }
    }
}
