/*
 * Holds the SDK's remote configuration: polling and validity times, upload path, a ForbiddenBean
 * of blocked event codes, a list of fork-stream configs with an on/off flag, an encryption marker,
 * and upload interval and size values. Fields are filled one by one through setters, with no range
 * checks here. toString gives a partial summary.
 */
package com.valrerex.analitics.domain;

import java.util.List;

public class SdkConfigBean {

    private long refreshTime;//配置轮询时间
    private long validTime;//配置有效期时长
    private String uploadPath;//上报路径
    private ForbiddenBean forbidden;//json数据禁止发送
    private List<ForkConfigBean> forkStreamConfig;//forkstream配置
    /**
     * Starts at 0 when the configuration never sets it; the other numbers also default to 0 and
     * the object fields to null.
     */
    private int forkOn = 0;//forkstream开关
    /**
     * Kept as a String rather than a boolean, so callers compare it against the text that the
     * configuration supplies.
     */
    private String decrypt;//数据是否加密
    private long uploadTime;//间隔
    private long uploadSize;//大小

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public ForbiddenBean getForbidden() {
        return forbidden;
    }

    public void setForbidden(ForbiddenBean forbidden) {
        this.forbidden = forbidden;
    }

    public int getForkOn() {
        return forkOn;
    }

    public void setForkOn(int forkOn) {
        this.forkOn = forkOn;
    }

    public void setDecrypt(String decrypt) {
        this.decrypt = decrypt;
    }

    public String getDecrypt() {
        return decrypt;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public List<ForkConfigBean> getForkStreamConfig() {
        return forkStreamConfig;
    }

    public void setForkStreamConfig(List<ForkConfigBean> forkStreamConfig) {
        this.forkStreamConfig = forkStreamConfig;
    }

    @Override
    public String toString() {
        // The summary covers the refresh and valid times, the path, forkOn and the fork configs,
        // but leaves out forbidden, decrypt, uploadTime and uploadSize.
        String tm = "refreshTime: "+refreshTime+", validTime: "+validTime+", uploadPath"+uploadPath+", forkOn: "+forkOn+",forkStreamConfig:";
        // Each fork config is appended in parentheses: with two entries the end reads
        // "forkStreamConfig:( a )  ( b )  ", and with a null or empty list it stops at the colon.
        if(forkStreamConfig!=null && forkStreamConfig.size()>0){
            for(int i=0;i<forkStreamConfig.size();i++){
                tm+="( "+forkStreamConfig.get(i).toString()+" )  ";
            }
        }
        return tm;
    }
}
