/*
 * Holds one user's program reservation as returned by the Jarvis reservation endpoints. It records
 * who reserved it (uid, mac, nickname, device type) and what was reserved (program, series,
 * channel and object ids and names, images, tags). It also records when it plays (time slots, day
 * lists, TV start and end times) and several flags. The same shape arrives as the data of an add
 * or update reply, as each element of a list reply, and inside a judge reply. There is no logic
 * beyond accessors.
 */
package video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 用户节目预约实体
 */

public class YstTvUserProgram implements Serializable {

    /**
     * Every flag field (autoSwitchFlag, hintFlag, mutePlayFlag, originalFlag, singleFlag, topFlag)
     * and expired is a String, not a boolean, so any test must compare text, and an absent value
     * is null.
     */
    private String autoSwitchFlag;
    private String bannerImg;
    private String businessType;
    /**
     * createTime and updateTime keep whatever text is sent; unlike tvStartTime and tvEndTime they
     * are not numeric here.
     */
    private String createTime;
    private String deviceType;
    /**
     * endTimeSlot and startTimeSlot are strings, and nothing checks that the start slot precedes
     * the end slot.
     */
    private String endTimeSlot;
    private String expired;
    private String headPic;
    private String hintFlag;
    /**
     * id is separate from programId, objectId and originalId; nothing here links them or falls
     * back from one to another.
     */
    private String id;
    private String mac;
    private String mutePlayFlag;
    /**
     * nextSeriesNumber, seriesNumber and seriesStep are independent strings; the class never
     * computes the next number from the current one plus the step, so each must be set on its own.
     */
    private String nextSeriesNumber;
    private String nickname;
    private String objectId;
    private String objectName;
    private String originalFlag;
    private String originalId;
    /**
     * playDay, playDays and playDaysWeekDayNum are three independent fields. Setting one does not
     * update the others, so any code that changes the schedule must keep them consistent itself.
     */
    private String playDay;
    /**
     * Because the class is Serializable, the lists stored here must also be serializable for Java
     * serialization to succeed; ArrayList and Arrays.asList lists are.
     */
    private List<String> playDays;
    /**
     * The elements are boxed Integers, so a null element can be stored, and unboxing it to int
     * would throw NullPointerException.
     */
    private List<Integer> playDaysWeekDayNum;
    private String playType;
    private String programId;
    private String programName;
    private String programSeriesTags;
    private String programType;
    private String seriesNumber;
    private String seriesStep;
    private String singleFlag;
    private String startTimeSlot;
    private String topFlag;
    private String uid;
    private String updateTime;
    private String verticalImg;
    /**
     * tvStartTime and tvEndTime are primitive longs that default to 0, so 0 cannot be told apart
     * from an unset time, whereas the String time fields stay null.
     */
    private long tvStartTime;
    private long tvEndTime;
    /**
     * channelUuid and channelName are kept apart from the program and series fields; a reservation
     * may carry either or both.
     */
    private String channelUuid;
    private String channelName;
    private String programSeriesId	;
    /**
     * programSeriesName pairs with programSeriesId, but nothing here looks one up from the other.
     */
    private String programSeriesName;

    public String getAutoSwitchFlag() {
        return autoSwitchFlag;
    }

    public void setAutoSwitchFlag(String autoSwitchFlag) {
        this.autoSwitchFlag = autoSwitchFlag;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEndTimeSlot() {
        return endTimeSlot;
    }

    public void setEndTimeSlot(String endTimeSlot) {
        this.endTimeSlot = endTimeSlot;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHintFlag() {
        return hintFlag;
    }

    public void setHintFlag(String hintFlag) {
        this.hintFlag = hintFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMutePlayFlag() {
        return mutePlayFlag;
    }

    public void setMutePlayFlag(String mutePlayFlag) {
        this.mutePlayFlag = mutePlayFlag;
    }

    public String getNextSeriesNumber() {
        return nextSeriesNumber;
    }

    public void setNextSeriesNumber(String nextSeriesNumber) {
        this.nextSeriesNumber = nextSeriesNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getOriginalFlag() {
        return originalFlag;
    }

    public void setOriginalFlag(String originalFlag) {
        this.originalFlag = originalFlag;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getPlayDay() {
        return playDay;
    }

    public void setPlayDay(String playDay) {
        this.playDay = playDay;
    }

    public List<String> getPlayDays() {
        return playDays;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getPlayDays, and the getter returns the stored list itself.
     */
    public void setPlayDays(List<String> playDays) {
        this.playDays = playDays;
    }

    public List<Integer> getPlayDaysWeekDayNum() {
        return playDaysWeekDayNum;
    }

    /**
     * Stores the given reference just as setPlayDays does, with no copy and no sync to playDays.
     */
    public void setPlayDaysWeekDayNum(List<Integer> playDaysWeekDayNum) {
        this.playDaysWeekDayNum = playDaysWeekDayNum;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramSeriesTags() {
        return programSeriesTags;
    }

    public void setProgramSeriesTags(String programSeriesTags) {
        this.programSeriesTags = programSeriesTags;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getSeriesNumber() {
        return seriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    public String getSeriesStep() {
        return seriesStep;
    }

    public void setSeriesStep(String seriesStep) {
        this.seriesStep = seriesStep;
    }

    public String getSingleFlag() {
        return singleFlag;
    }

    public void setSingleFlag(String singleFlag) {
        this.singleFlag = singleFlag;
    }

    public String getStartTimeSlot() {
        return startTimeSlot;
    }

    public void setStartTimeSlot(String startTimeSlot) {
        this.startTimeSlot = startTimeSlot;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVerticalImg() {
        return verticalImg;
    }

    public void setVerticalImg(String verticalImg) {
        this.verticalImg = verticalImg;
    }

    public String getChannelUuid() {
        return channelUuid;
    }

    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getProgramSeriesId() {
        return programSeriesId;
    }

    public void setProgramSeriesId(String programSeriesId) {
        this.programSeriesId = programSeriesId;
    }

    public String getProgramSeriesName() {
        return programSeriesName;
    }

    public void setProgramSeriesName(String programSeriesName) {
        this.programSeriesName = programSeriesName;
    }

    public long getTvStartTime() {
        return tvStartTime;
    }

    /**
     * The times are stored exactly as given, with no conversion and no check that the start comes
     * before the end.
     */
    public void setTvStartTime(long tvStartTime) {
        this.tvStartTime = tvStartTime;
    }

    public long getTvEndTime() {
        return tvEndTime;
    }

    public void setTvEndTime(long tvEndTime) {
        this.tvEndTime = tvEndTime;
    }
}
