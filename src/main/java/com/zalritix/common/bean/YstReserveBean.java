package com.zalritix.common.bean;

/**
 * A live programme the user reserves or cancels: the calendar event it makes (title, description,
 * start and end in ms) and where its card sits in the feed (row and item index).
 */
public class YstReserveBean {
    private String title;
    private String desc;
    /**
     * Start and end are epoch milliseconds; nothing checks that end is after start.
     */
    private long startTime;
    private long endTime;
    /** True when the programme is reserved already, so a click cancels it. */
    private boolean reserve;
    /**
     * Row index and item index of the card in the feed. Both are 0 until set, which is also a
     * valid first position.
     */
    private int parentIndex;
    private int childIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }
}
