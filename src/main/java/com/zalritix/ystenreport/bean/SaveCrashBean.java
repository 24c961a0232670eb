package com.zalritix.ystenreport.bean;

/**
 * One captured crash or ANR: type ("anr", ...) tells which; crashLog is the path of the file that
 * holds the trace and crashTime the millisecond string it was written at. isReport is set once the
 * record has been uploaded.
 */
public class SaveCrashBean {
    /**
     * MyFileObserver uses the capture time in milliseconds as id, the same value crashTime holds
     * as text.
     */
    private long id;
    /**
     * Text taken from the trace header; empty when the header gave no pid.
     */
    private String pid;
    private String packageName;
    private String type;
    private String crashLog;
    private String crashTime;
    private boolean isReport;

    public SaveCrashBean(long id, String pid, String packageName, String type, String crashLog,
                         String crashTime, boolean isReport) {
        this.id = id;
        this.pid = pid;
        this.packageName = packageName;
        this.type = type;
        this.crashLog = crashLog;
        this.crashTime = crashTime;
        this.isReport = isReport;
    }

    public SaveCrashBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCrashLog() {
        return crashLog;
    }

    public void setCrashLog(String crashLog) {
        this.crashLog = crashLog;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    /**
     * false for rows MyFileObserver inserts; set to true only once the row has been uploaded.
     */
    public boolean getIsReport() {
        return isReport;
    }

    public void setIsReport(boolean isReport) {
        this.isReport = isReport;
    }
}
