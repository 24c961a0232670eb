/*
 * Holds one saved ANR record: an id, its time as text, a cause and a reason. It is built whole
 * through the four-argument constructor or empty and filled through setters.
 */
package com.zalritix.ystenreport.bean;

public class SaveAnrLogBean {
    private long id;
    /**
     * Kept as a String, with no time format enforced here.
     */
    private String anrTime;
    private String cause;
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getAnrTime() {
        return anrTime;
    }

    public void setAnrTime(String anrTime) {
        this.anrTime = anrTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public SaveAnrLogBean(long id, String anrTime, String cause, String reason) {
        this.id = id;
        this.anrTime = anrTime;
        this.cause = cause;
        this.reason = reason;
    }

    /**
     * Leaves id at 0 and the three strings null until the setters run.
     */
    public SaveAnrLogBean() {
    }
}
