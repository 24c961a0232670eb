/*
 * Describes one click event by id, type, location and timestamp. It implements JsonBean but,
 * unlike the other beans here, not Serializable.
 */
package com.valrerex.analitics.domain;

public class ClickEventData implements JsonBean  {

    private String clickEventId;
    private String clickType;
    private String clickLocation;
    /**
     * A boxed Long, so an unset timestamp stays null rather than 0 and toString prints null.
     */
    private Long clickTimeStamp;

    public ClickEventData() {
    }

    /**
     * Argument order differs from field order: callers pass clickType, clickLocation,
     * clickEventId, then clickTimeStamp.
     */
    public ClickEventData(String clickType, String clickLocation, String clickEventId, Long clickTimeStamp) {
        this.clickType = clickType;
        this.clickLocation = clickLocation;
        this.clickEventId = clickEventId;
        this.clickTimeStamp = clickTimeStamp;
    }

    public String getClickEventId() {
        return clickEventId;
    }

    public void setClickEventId(String clickEventId) {
        this.clickEventId = clickEventId;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickLocation() {
        return clickLocation;
    }

    public void setClickLocation(String clickLocation) {
        this.clickLocation = clickLocation;
    }

    public Long getClickTimeStamp() {
        return clickTimeStamp;
    }

    public void setClickTimeStamp(Long clickTimeStamp) {
        this.clickTimeStamp = clickTimeStamp;
    }

    @Override
    public String toString() {
        // Follows constructor order and leaves the timestamp unquoted because it is a number.
        return "ClickEventData{" +
                "clickType='" + clickType + '\'' +
                ", clickLocation='" + clickLocation + '\'' +
                ", clickEventId='" + clickEventId + '\'' +
                ", clickTimeStamp=" + clickTimeStamp +
                '}';
    }
}
