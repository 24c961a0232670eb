/*
 * Event model for a program click. It carries the program ID and the click-event value on top of
 * the shared user fields, and reports MGSV_PROGRAM_CLICK as its type. The nested enums give the
 * map keys used when the event is flattened into strings, and the string codes for the kinds of
 * click.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

public class MGSVProgramClickEvent extends MGSVSQMBaseEvents {

    private String mProgramID;  //节目的id

    private String mProgramClickEvent;   //节目的点击事件
    //MGSV_PROGRAM_CLICK_EVENT

    public String getProgramID() {
        return mProgramID;
    }

    public void setProgramID(String programID) {
        this.mProgramID = programID;
    }

    public String getProgramClickEvent() {
        return mProgramClickEvent;
    }

    public void setProgramClickEvent(String programClickEvent) {
        this.mProgramClickEvent = programClickEvent;
    }

    @Override
    public MGSVPlayerEventType getEventType() {
        return MGSVPlayerEventType.MGSV_PROGRAM_CLICK;
    }

    /**
     * Each constant wraps the map key string that getEventName returns; the channel-ID key text is
     * the same as the one in the program event's enum.
     */
    public enum MGSVProgramClickEventType {

        PROGRAM_ID("MGSV_PROGRAM_ID"),
        PROGRAM_CLICK_EVENT("MGSV_PROGRAM_CLICK_EVENT"),
        MGSV_CHANNEL_ID("MGSV_CHANNEL_ID"),
        SDK_VERSION("MGSV_SDK_VERSION");

        private String name;

        MGSVProgramClickEventType(String s) {
            name = s;
        }

        public String getEventName() {
            return name;
        }
    }

    public enum MGSVClickType {
        RETRY("0"),
        OPEN_MIGU_VIDEO("1"),

        MORE("2"),
        FLOW("3");

        private String name;

        MGSVClickType(String s) {
            name = s;
        }

        public String getClickType() {
            return name;
        }
    }
}
