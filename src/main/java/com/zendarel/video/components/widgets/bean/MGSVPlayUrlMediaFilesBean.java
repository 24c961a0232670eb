/*
 * Holds one media-file entry of a play-url result. It has the same usage, media type, code rate,
 * rate description and rate type fields the play-url bean keeps for its own URL, plus a needAuth
 * flag for this entry. The int fields read 0 and needAuth reads false until set.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * 节目可选的一路媒体文件（码率）
 */
public class MGSVPlayUrlMediaFilesBean {

    private int usageCode;
    private int mediaType;
    private int codeRate;
    /**
     * The only text field here, and nothing derives it from codeRate.
     */
    private String rateDesc;
    private boolean needAuth;
    private int rateType;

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

}
