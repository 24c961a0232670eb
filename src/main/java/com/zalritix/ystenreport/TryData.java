/*
 * Holds one report waiting to be sent again. It keeps the payload fields its kind needs, the
 * target url, the listener to notify and a count of attempts so far. Each of the four constructors
 * fills only the fields its kind uses, leaves the others null, sets tryDataType and starts
 * tryCount at zero. A caller reads getTryDataType to know which getters hold data. After
 * construction, only the attempt count can change, through setTryCount.
 */
package com.zalritix.ystenreport;

import com.zalritix.ystenreport.bean.CrashTimeDataBean;
import com.zalritix.ystenreport.bean.ReportForHttpBean;
import com.zalritix.ystenreport.bean.SaveAnrLogBean;
import com.zalritix.ystenreport.upload.ILogUpload;

/**
 * 再次上报所需的数据及已重试次数
 */
public class TryData {
    private String url;
    private String tryDataType;//类型：crash，errorCode，anr，custom
    private ReportForHttpBean reportForHttpBean;
    private CrashTimeDataBean crashTimeDataBean;
    private String reportContent;
    private String crashLog;
    private byte[] zipAnr;
    private SaveAnrLogBean finalAnrLogBean;
    /**
     * Starts at 0 in every constructor, and only setTryCount changes it afterwards; this class
     * sets no upper limit.
     */
    private int tryCount;
    private String tempJson;
    private ILogUpload.OnUploadFinishedListener onUploadFinishedListener;

    /**
     * Crash form: the type is fixed to "crash", while crashLog, zipAnr, finalAnrLogBean and
     * tempJson stay null.
     */
    public TryData(String url, ReportForHttpBean reportForHttpBean, CrashTimeDataBean crashTimeDataBean, String reportContent, ILogUpload.OnUploadFinishedListener onUploadFinishedListener) {
        this.url = url;
        this.reportForHttpBean = reportForHttpBean;
        this.crashTimeDataBean = crashTimeDataBean;
        this.reportContent = reportContent;
        this.onUploadFinishedListener = onUploadFinishedListener;
        tryDataType = "crash";
        tryCount = 0;
    }

    /**
     * ANR form: the type is fixed to "anr", while crashTimeDataBean, reportContent and tempJson
     * stay null.
     */
    public TryData(String url, ReportForHttpBean reportForHttpBean, String crashLog, byte[] zipAnr, SaveAnrLogBean finalAnrLogBean, ILogUpload.OnUploadFinishedListener onUploadFinishedListener) {
        this.url = url;
        this.reportForHttpBean = reportForHttpBean;
        this.crashLog = crashLog;
        this.zipAnr = zipAnr;
        this.finalAnrLogBean = finalAnrLogBean;
        this.onUploadFinishedListener = onUploadFinishedListener;
        tryDataType = "anr";
        tryCount = 0;
    }

    public TryData(String url, ReportForHttpBean reportForHttpBean, String tempJson, ILogUpload.OnUploadFinishedListener onUploadFinishedListener, String logLevel) {
        this.url = url;
        this.reportForHttpBean = reportForHttpBean;
        this.tempJson = tempJson;
        this.onUploadFinishedListener = onUploadFinishedListener;
        tryCount = 0;
        // Every branch ends with tryDataType equal to logLevel: "errorCode" gives "errorCode",
        // "warn" gives "warn", and null gives null.
        if ("errorCode".equals(logLevel)) {
            tryDataType = "errorCode";
        } else if ("custom".equals(logLevel)) {
            tryDataType = "custom";
        }else {
            tryDataType = logLevel;
        }
    }

    /**
     * The type is taken unchecked from the caller, and finalAnrLogBean stays null, unlike in the
     * "anr" constructor.
     */
    public TryData(String url, ReportForHttpBean reportForHttpBean, String crashLog, byte[] zipAnr, String tryDataType, ILogUpload.OnUploadFinishedListener onUploadFinishedListener) {
        this.url = url;
        this.reportForHttpBean = reportForHttpBean;
        this.crashLog = crashLog;
        this.zipAnr = zipAnr;
        this.onUploadFinishedListener = onUploadFinishedListener;
        this.tryDataType = tryDataType;
        tryCount = 0;
    }

    public String getUrl() {
        return url;
    }

    public ReportForHttpBean getReportForHttpBean() {
        return reportForHttpBean;
    }

    /**
     * Despite the name, this returns the single stored listener, whatever the type.
     */
    public ILogUpload.OnUploadFinishedListener getOnUploadFinishedCrashListener() {
        return onUploadFinishedListener;
    }

    public CrashTimeDataBean getCrashTimeDataBean() {
        return crashTimeDataBean;
    }

    public String getReportContent() {
        return reportContent;
    }

    public String getCrashLog() {
        return crashLog;
    }

    /**
     * Returns the stored array itself, so writes through it change this object's data.
     */
    public byte[] getZipAnr() {
        return zipAnr;
    }

    public SaveAnrLogBean getFinalAnrLogBean() {
        return finalAnrLogBean;
    }

    /**
     * Can hold values outside the four listed, because the last two constructors pass the type
     * through as given.
     */
    public String getTryDataType() {
        return tryDataType;
    }

    public int getTryCount() {
        return tryCount;
    }

    /**
     * Accepts any int, including negatives, without a check.
     */
    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public String getTempJson() {
        return tempJson;
    }
}
