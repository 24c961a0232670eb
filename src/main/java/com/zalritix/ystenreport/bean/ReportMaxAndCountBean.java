/*
 * Pairs an id with a report limit and a count of successful reports. The no-argument constructor
 * leaves all three at zero for setters to fill.
 */
package com.zalritix.ystenreport.bean;

public class ReportMaxAndCountBean {
    private long id;
    private long reportMax;
    private long reportSuccessCount;

    public long getReportSuccessCount() {
        return reportSuccessCount;
    }

    public void setReportSuccessCount(long reportSuccessCount) {
        this.reportSuccessCount = reportSuccessCount;
    }

    public long getReportMax() {
        return reportMax;
    }

    public void setReportMax(long reportMax) {
        this.reportMax = reportMax;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the values as given, with no check that reportSuccessCount stays at or below
     * reportMax.
     */
    public ReportMaxAndCountBean(long id, long reportMax, long reportSuccessCount) {
        this.id = id;
        this.reportMax = reportMax;
        this.reportSuccessCount = reportSuccessCount;
    }

    public ReportMaxAndCountBean() {
    }
}
