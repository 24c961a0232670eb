/*
 * Carries the timing values of one crash report through plain getters and setters; every field
 * defaults to zero until set.
 */
package com.zalritix.ystenreport.bean;

public class CrashTimeDataBean {
    private long clientTime;
    private long clientCrashTime;
    private long serverTs;
    /**
     * This class gives ts neither a getter nor a setter.
     */
    private long ts;

    public long getServerTs() {
        return serverTs;
    }

    public void setServerTs(long serverTs) {
        this.serverTs = serverTs;
    }

    public long getClientTime() {
        return clientTime;
    }

    public long getClientCrashTime() {
        return clientCrashTime;
    }

    public void setClientCrashTime(long clientCrashTime) {
        this.clientCrashTime = clientCrashTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

}
