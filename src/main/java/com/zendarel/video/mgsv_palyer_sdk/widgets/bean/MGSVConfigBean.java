/*
 * Holds the player tuning options as plain mutable fields, each with one getter and one setter, so
 * callers fill an instance and hand it on whole. Nothing here validates or converts values: every
 * setter stores its argument as given, and every getter returns the stored value or reference. The
 * four Dolby fields start at -2, while all other fields take Java defaults (0, false, null).
 * toString prints only part of the fields, one per line, with unit labels on some.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * @description  视频播放器配置信息
 * @fileName com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVConfigBean.java
 */

public class MGSVConfigBean {

    private int addrFamilyPriority;
    private String hlsKeyPath;
    private boolean isHwDecoder;
    private String dnsCache;
    private boolean hlsQuickStart;
    private boolean httpKeepAlive;
    /**
     * Defaults to 0.0f, not 1.0f, when never set, and toString prints it as stored.
     */
    private float playbackRate;
    /**
     * toString labels this value in seconds, while it labels the two timeouts below in
     * microseconds, so keep the units apart when setting them.
     */
    private long bufferingTimeLimit;
    /**
     * toString labels this value and bufferingTimeout in microseconds; by that label, 5 seconds is
     * stored as 5000000.
     */
    private long loadingTimeout;
    private long bufferingTimeout;
    private boolean rtmpLowLatency;
    /**
     * Labelled in microseconds by toString and held in an int, so it cannot exceed
     * Integer.MAX_VALUE, roughly 2147 seconds at that unit.
     */
    private int reconnectTimeout;
    private boolean mutePlay;
    /**
     * Labelled in bytes by toString.
     */
    private int flvProbeSize;
    private boolean isHlsQuickSeek;
    private int downloadRate;
    private int tsDownloadCntPrepared;
    /**
     * Labelled in milliseconds by toString, unlike the timeouts that are labelled in microseconds.
     */
    private int minCachedMSecWhenSeeking;
    private boolean hlsVodCacheEnabled;
    private boolean bufferDataPrepared;
    private boolean isAutoRotate;
    /**
     * Raw Map with no type parameters, so its keys and values are unchecked. The getter returns
     * this same map, so changes made through it show up here.
     */
    private Map cdnMap;//formatItem 与 需要的cdn映射关系
    /**
     * Starts at -2 rather than 0, as do the other three Dolby fields, so a value of 0 in any of
     * them can only come from a setter call.
     */
    private int dolbyEndPoint = -2;//cntradiowise
    private int dolbyDapOnOff = -2;//dap开关
    private int dolbyDialogEnhancementGain = -2;//人声增益等级
    private int dolbyMainIndex = -2;//cnt loudness
    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns that same
     * list, so edits on either side are shared. It is null until set.
     */
    private ArrayList<MGSequenceConfig.SeqInfo> logoSeqInfoList;// 播放视频之前，插入片头logo列表

    public int getAddrFamilyPriority() {
        return addrFamilyPriority;
    }

    public void setAddrFamilyPriority(int addrFamilyPriority) {
        this.addrFamilyPriority = addrFamilyPriority;
    }

    public String getHlsKeyPath() {
        return hlsKeyPath;
    }

    public void setHlsKeyPath(String hlsKeyPath) {
        this.hlsKeyPath = hlsKeyPath;
    }

    public boolean isHwDecoder() {
        return isHwDecoder;
    }

    /**
     * The setter is named setHwDecoder, while the field and the getter are both named isHwDecoder;
     * setAutoRotate follows the same pattern.
     */
    public void setHwDecoder(boolean hwDecoder) {
        isHwDecoder = hwDecoder;
    }

    public String getDnsCache() {
        return dnsCache;
    }

    public void setDnsCache(String dnsCache) {
        this.dnsCache = dnsCache;
    }

    public boolean isHlsQuickStart() {
        return hlsQuickStart;
    }

    public void setHlsQuickStart(boolean hlsQuickStart) {
        this.hlsQuickStart = hlsQuickStart;
    }

    public boolean isHttpKeepAlive() {
        return httpKeepAlive;
    }

    public void setHttpKeepAlive(boolean httpKeepAlive) {
        this.httpKeepAlive = httpKeepAlive;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    public void setPlaybackRate(float playbackRate) {
        this.playbackRate = playbackRate;
    }

    public long getBufferingTimeLimit() {
        return bufferingTimeLimit;
    }

    public void setBufferingTimeLimit(long bufferingTimeLimit) {
        this.bufferingTimeLimit = bufferingTimeLimit;
    }

    public long getLoadingTimeout() {
        return loadingTimeout;
    }

    public void setLoadingTimeout(long loadingTimeout) {
        this.loadingTimeout = loadingTimeout;
    }

    public long getBufferingTimeout() {
        return bufferingTimeout;
    }

    public void setBufferingTimeout(long bufferingTimeout) {
        this.bufferingTimeout = bufferingTimeout;
    }

    public boolean isRtmpLowLatency() {
        return rtmpLowLatency;
    }

    public void setRtmpLowLatency(boolean rtmpLowLatency) {
        this.rtmpLowLatency = rtmpLowLatency;
    }

    public int getReconnectTimeout() {
        return reconnectTimeout;
    }

    public void setReconnectTimeout(int reconnectTimeout) {
        this.reconnectTimeout = reconnectTimeout;
    }

    public boolean isMutePlay() {
        return mutePlay;
    }

    public void setMutePlay(boolean mutePlay) {
        this.mutePlay = mutePlay;
    }

    public int getFlvProbeSize() {
        return flvProbeSize;
    }

    public void setFlvProbeSize(int flvProbeSize) {
        this.flvProbeSize = flvProbeSize;
    }

    public boolean isHlsQuickSeek() {
        return isHlsQuickSeek;
    }

    public void setHlsQuickSeek(boolean isHlsQuickSeek) {
        this.isHlsQuickSeek = isHlsQuickSeek;
    }

    public int getDownloadRate() {
        return downloadRate;
    }

    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }

    public int getTsDownloadCntPrepared() {
        return tsDownloadCntPrepared;
    }

    public void setTsDownloadCntPrepared(int tsDownloadCntPrepared) {
        this.tsDownloadCntPrepared = tsDownloadCntPrepared;
    }

    public int getMinCachedMSecWhenSeeking() {
        return minCachedMSecWhenSeeking;
    }

    public void setMinCachedMSecWhenSeeking(int minCachedMSecWhenSeeking) {
        this.minCachedMSecWhenSeeking = minCachedMSecWhenSeeking;
    }

    public boolean isHlsVodCacheEnabled() {
        return hlsVodCacheEnabled;
    }

    public void setHlsVodCacheEnabled(boolean hlsVodCacheEnabled) {
        this.hlsVodCacheEnabled = hlsVodCacheEnabled;
    }

    public boolean isBufferDataPrepared() {
        return bufferDataPrepared;
    }

    public void setBufferDataPrepared(boolean bufferDataPrepared) {
        this.bufferDataPrepared = bufferDataPrepared;
    }

    public boolean isAutoRotate() {
        return isAutoRotate;
    }

    public void setAutoRotate(boolean autoRotate) {
        isAutoRotate = autoRotate;
    }

    @Override
    public String toString() {
        // Omits cdnMap, the four Dolby fields, logoSeqInfoList and isAutoRotate. Two labels also
        // differ from their field names: minCachedMilliSecondWhenSeeking and hls_vod_cache. A new
        // field must be added here explicitly or it will not appear in the printed text.
        return "addrFamilyPriority=" + addrFamilyPriority +
                "\nhlsKeyPath=" + hlsKeyPath +
                "\nisHwDecoder=" + isHwDecoder +
                "\ndnsCache=" + dnsCache +
                "\nhlsQuickStart=" + hlsQuickStart +
                "\nhttpKeepAlive=" + httpKeepAlive +
                "\nplaybackRate=" + playbackRate +
                "\nmutePlay=" + mutePlay +
                "\nrtmpLowLatency=" + rtmpLowLatency +
                "\nisHlsQuickSeek=" + isHlsQuickSeek +
                "\ndownloadRate=" + downloadRate +
                "\ntsDownloadCntPrepared=" + tsDownloadCntPrepared +
                "\nminCachedMilliSecondWhenSeeking=" + minCachedMSecWhenSeeking + "毫秒" +
                "\nbufferingTimeLimit=" + bufferingTimeLimit + "秒" +
                "\nloadingTimeout=" + loadingTimeout + "微秒" +
                "\nbufferingTimeout=" + bufferingTimeout + "微秒" +
                "\nreconnectTimeout=" + reconnectTimeout + "微秒" +
                "\nflvProbeSize=" + flvProbeSize + "字节" +
                "\nhls_vod_cache=" + hlsVodCacheEnabled +
                "\nbufferDataPrepared=" + bufferDataPrepared;
    }


    /**
     * Returns the stored map itself, not a copy.
     */
    public Map getCdnMap() {
        return cdnMap;
    }

    public void setCdnMap(Map cdnMap) {
        this.cdnMap = cdnMap;
    }

    /**
     * Returns -2 until setDolbyEndPoint is called; the other three Dolby getters behave the same
     * way.
     */
    public int getDolbyEndPoint() {
        return dolbyEndPoint;
    }

    public void setDolbyEndPoint(int dolbyEndPoint) {
        this.dolbyEndPoint = dolbyEndPoint;
    }

    public int getDolbyDapOnOff() {
        return dolbyDapOnOff;
    }

    public void setDolbyDapOnOff(int dolbyDapOnOff) {
        this.dolbyDapOnOff = dolbyDapOnOff;
    }

    public int getDolbyDialogEnhancementGain() {
        return dolbyDialogEnhancementGain;
    }

    public void setDolbyDialogEnhancementGain(int dolbyDialogEnhancementGain) {
        this.dolbyDialogEnhancementGain = dolbyDialogEnhancementGain;
    }

    public int getDolbyMainIndex() {
        return dolbyMainIndex;
    }

    public void setDolbyMainIndex(int dolbyMainIndex) {
        this.dolbyMainIndex = dolbyMainIndex;
    }

    public ArrayList<MGSequenceConfig.SeqInfo> getLogoSeqInfoList() {
        return logoSeqInfoList;
    }

    public void setLogoSeqInfoList(ArrayList<MGSequenceConfig.SeqInfo> logoSeqInfoList) {
        this.logoSeqInfoList = logoSeqInfoList;
    }
}
