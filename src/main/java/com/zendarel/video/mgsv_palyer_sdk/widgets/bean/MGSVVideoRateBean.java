/*
 * Describes one selectable rate of a video as plain mutable fields, each with a getter and a
 * setter; the class holds no logic of its own.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 *
 * @fileName com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean.java
 */

public class MGSVVideoRateBean {
    private String pid;

    /**
     * Like the other int fields here, it is 0 until set, so a stored 0 cannot be told apart from a
     * value never assigned.
     */
    private int usageCode;

    private int mediaType;

    private int codeRate;

    private String rateDesc;

    /**
     * Defaults to false, so an instance whose flag was never set reads as needing no
     * authorization.
     */
    private boolean needAuth;

    private int rateType;

    private String url;

    /**
     * Its accessors are isVideoCurrentRate and setVideoCurrentRate, not the names the field would
     * suggest, so search for those names when tracing which code marks the current rate.
     */
    private boolean isCurrentRate;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getUsageCode() {
        return usageCode;
    }

    public void setUsageCode(int usageCode) {
        this.usageCode = usageCode;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(int codeRate) {
        this.codeRate = codeRate;
    }

    public String getRateDesc() {
        return rateDesc;
    }

    public void setRateDesc(String rateDesc) {
        this.rateDesc = rateDesc;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public int getRateType() {
        return rateType;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public boolean isVideoCurrentRate() {
        return isCurrentRate;
    }

    public void setVideoCurrentRate(boolean currentRate) {
        isCurrentRate = currentRate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
