/*
 * Data holder for one phone-to-screen cast. It names what to play (program, series, channel, IPTV
 * ids and episode) and the live time window. It also carries the phone and TV playback URLs, a
 * play type and source, auth and free flags, and an opaque extras string. There is no logic: the
 * String fields stay null and the int fields stay 0 until set.
 */
package video.bean;

/**
 * Description : 手机投屏bean
 */


public class YstMiracastBean {

    private String programId;           // 内容id
    private String programSetId;        // 系列剧内容id
    private String channelUuid;
    /**
     * beginTime and endTime are kept as strings; nothing here parses them or checks that beginTime
     * comes before endTime.
     */
    private String beginTime;           // 直播开始时间
    private String endTime;             // 直播结束时间
    private String playUrl;
    /**
     * tvPlayUrl is stored independently of playUrl; neither is derived from the other, so a sender
     * must fill both if both are needed.
     */
    private String tvPlayUrl;
    private String programName;
    private String pContentId;  // iptv id
    private String programNo;
    private String code;
    private String sNo;     // iptv 第几集
    private String playType;
    /**
     * As a primitive, time reads 0 both when unset and when explicitly given 0.
     */
    private int time;
    private String auth; // 认证标志
    private String playSource;
    /**
     * limitFree likewise cannot distinguish unset from 0.
     */
    private int limitFree; // 限免标签
    /**
     * extras is carried as one string and is not parsed or split by this class.
     */
    private String extras;// 其他字段


    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramSetId() {
        return programSetId;
    }

    public void setProgramSetId(String programSetId) {
        this.programSetId = programSetId;
    }

    public String getChannelUuid() {
        return channelUuid;
    }

    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getTvPlayUrl() {
        return tvPlayUrl;
    }

    public void setTvPlayUrl(String tvPlayUrl) {
        this.tvPlayUrl = tvPlayUrl;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * The accessor names getpContentId/setpContentId (and getsNo/setsNo below) keep a lower-case
     * letter after get/set, so the JavaBeans property names derived from them are pContentId and
     * sNo, matching the fields.
     */
    public String getpContentId() {
        return pContentId;
    }

    public void setpContentId(String pContentId) {
        this.pContentId = pContentId;
    }

    public String getProgramNo() {
        return programNo;
    }

    public void setProgramNo(String programNo) {
        this.programNo = programNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getsNo() {
        return sNo;
    }

    public void setsNo(String sNo) {
        this.sNo = sNo;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public int getLimitFree() {
        return limitFree;
    }

    public void setLimitFree(int limitFree) {
        this.limitFree = limitFree;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

}
