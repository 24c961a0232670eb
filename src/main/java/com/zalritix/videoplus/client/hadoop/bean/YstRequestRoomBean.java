/*
 * Room entity for one upload request, keyed by seqid. It carries shared request parameters such as
 * time, device id, version, platform, mac and network details, plus the packed log content, its
 * count and a send state. Most columns are public fields, while nettype, wifiid, innerip and
 * gatwaymac are private and reach Room only through their getter and setter pairs. Both
 * constructors exist: the full one fills every column in field order, and the empty one leaves
 * everything unset.
 */
package com.zalritix.videoplus.client.hadoop.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 公共参数
 **/
@Entity
public class YstRequestRoomBean {
    //请求id
    @PrimaryKey
    @NonNull
    public String seqid;
    //时间
    public String curtime;
    //设备id
    public String deviceid;
    //软件版本
    public String versionid;
    //平台
    public String platformid;
    //mac
    public String mac;
    //重试次数
    public String retryseqid;
    //网络状态
    private String nettype;
    //wifi id
    private String wifiid;
    //内网ip
    private String innerip;
    //网关mac
    private String gatwaymac;
    //内容数量
    public int contentcount;
    //内容打包
    public String contenttext;
    //发送状态
    public int sendState;


    /**
     * Send state is a plain int, and nothing in this class restricts its values.
     */
    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getContenttext() {
        return contenttext;
    }

    public void setContenttext(String contenttext) {
        this.contenttext = contenttext;
    }

    /**
     * The entry count is stored separately from contenttext, so both have to be updated together
     * to stay consistent.
     */
    public int getContentcount() {
        return contentcount;
    }

    public void setContentcount(int contentcount) {
        this.contentcount = contentcount;
    }

    public String getGatwaymac() {
        return gatwaymac;
    }

    public void setGatwaymac(String gatwaymac) {
        this.gatwaymac = gatwaymac;
    }

    public String getInnerip() {
        return innerip;
    }

    public void setInnerip(String innerip) {
        this.innerip = innerip;
    }

    /**
     * Room reads and writes this private column through this getter and setter pair, so their
     * names must keep matching the field name.
     */
    public String getWifiid() {
        return wifiid;
    }

    public void setWifiid(String wifiid) {
        this.wifiid = wifiid;
    }

    /**
     * Same pattern as wifiid: a private column that is reachable only through these accessors.
     */
    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    /**
     * The retry value is kept as a String, not a number, so any counting has to parse it first.
     */
    public String getRetryseqid() {
        return retryseqid;
    }

    public void setRetryseqid(String retryseqid) {
        this.retryseqid = retryseqid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    public String getVersionid() {
        return versionid;
    }

    public void setVersionid(String versionid) {
        this.versionid = versionid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    @NonNull
    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(@NonNull String seqid) {
        this.seqid = seqid;
    }

    /**
     * Arguments follow the field order, and all but contentcount and sendState are Strings, so
     * swapping two String arguments compiles without error and stores values in the wrong columns.
     */
    public YstRequestRoomBean(@NonNull String seqid, String curtime, String deviceid, String versionid, String platformid, String mac, String retryseqid, String nettype, String wifiid, String innerip, String gatwaymac, int contentcount, String contenttext, int sendState) {
        this.seqid = seqid;
        this.curtime = curtime;
        this.deviceid = deviceid;
        this.versionid = versionid;
        this.platformid = platformid;
        this.mac = mac;
        this.retryseqid = retryseqid;
        this.nettype = nettype;
        this.wifiid = wifiid;
        this.innerip = innerip;
        this.gatwaymac = gatwaymac;
        this.contentcount = contentcount;
        this.contenttext = contenttext;
        this.sendState = sendState;
    }

    /**
     * Leaves seqid null although it is the NonNull primary key, so it has to be set before the row
     * is inserted.
     */
    public YstRequestRoomBean() {
    }

    @Override
    public String toString() {
        // Prints every field, including the whole contenttext, so the output grows with the size
        // of the packed content.
        return "YstRequestRoomBean{" +
                "seqid='" + seqid + '\'' +
                ", curtime='" + curtime + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", versionid='" + versionid + '\'' +
                ", platformid='" + platformid + '\'' +
                ", mac='" + mac + '\'' +
                ", retryseqid='" + retryseqid + '\'' +
                ", nettype='" + nettype + '\'' +
                ", wifiid='" + wifiid + '\'' +
                ", innerip='" + innerip + '\'' +
                ", gatwaymac='" + gatwaymac + '\'' +
                ", contentcount=" + contentcount +
                ", contenttext='" + contenttext + '\'' +
                ", sendState=" + sendState +
                '}';
    }
}
