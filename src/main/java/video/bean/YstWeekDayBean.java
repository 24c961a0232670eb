/*
 * Serializable value holder for one day entry, with a date value, a label and a display date, all
 * given together through the only constructor.
 */
package video.bean;

import java.io.Serializable;

public class YstWeekDayBean implements Serializable{
    private String dateTime;
    private String showLabel;
    private String showDateTime;

    /**
     * There is no no-arg constructor, so each instance starts with all three values supplied, and
     * the setters can replace any of them later.
     */
    public YstWeekDayBean(String dateTime, String showLabel, String showDateTime) {
        this.dateTime = dateTime;
        this.showLabel = showLabel;
        this.showDateTime = showDateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(String showLabel) {
        this.showLabel = showLabel;
    }

    public String getShowDateTime() {
        return showDateTime;
    }

    public void setShowDateTime(String showDateTime) {
        this.showDateTime = showDateTime;
    }
}
