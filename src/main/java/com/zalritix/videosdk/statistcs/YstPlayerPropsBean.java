/*
 * Holds one playback session's statistics as plain String fields and turns them into key-value
 * maps for six kinds of report. Callers fill the fields through the setters, then call a build
 * method, which copies a fixed subset of the fields into a new HashMap under snake_case keys, such
 * as pc_type for pcType. The fields are the only shared state: every build method reads the same
 * values, so one instance can feed several reports, and each map captures the values present at
 * the moment it is built. Nothing is validated or converted, so unset fields reach the map as null
 * values and numeric measures stay whatever text the caller stored.
 */
package com.zalritix.videosdk.statistcs;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计点播放器参数
 */
public class YstPlayerPropsBean {

    /**
     * Every field is a String and starts as null. The fields from playid through shareId form the
     * descriptive block that most build methods copy, while the later groups feed only particular
     * reports.
     */
    private String playid;
    private String ctype;
    private String pcType;
    private String uuid;
    private String cid;
    private String pid;
    private String playbillId;
    private String playbillStartTime;
    private String playbillEndTime;
    private String setNo;
    private String catgId;
    private String childCatgId;
    private String topicId;
    private String activityId;
    private String ext_id;
    private String startTime;
    private String endTime;
    private String url;
    private String source;
    private String business;
    private String recid;
    private String cause;
    private String shareId;
    /**
     * totalNumber is copied only into the QoS and heartbeat maps, under the key total_number.
     */
    private String totalNumber;
    /**
     * startPoint goes into the seek, buffer, QoS and heartbeat maps, but endPoint goes only into
     * the seek and QoS maps, so a buffer report carries a start point with no end point.
     */
    private String startPoint;
    private String endPoint;
    /**
     * loadTime is read only by buildPlayQosMap.
     */
    private String loadTime;

    /**
     * The seek, pause and buffer counts and totals below are read only by buildPlayQosMap. The
     * single-event costs seekTimeCost and bufferTimeCost go only into the seek and buffer maps.
     * Nothing derives one group from the other, so a caller who records a seek must set both
     * groups for both reports to reflect it.
     */
    private String seekCount;
    private String seekTotalTimeCost;
    private String seekTimeCost;

    private String pauseCount;
    private String pauseTotalTimeCost;

    private String bufferCount;
    private String bufferTotalTimeCost;
    private String bufferTimeCost;

    /**
     * totalTimeCost and wifiStream appear in both the QoS and heartbeat maps. playTotalTimeCost
     * appears only in QoS, mobileStream only in the heartbeat, and definition only in the buffer
     * map.
     */
    private String playTotalTimeCost;
    private String totalTimeCost;
    private String wifiStream;
    private String mobileStream;
    private String definition;

    /**
     * The two error fields are copied only by buildPlayQosMap, so no other report carries error
     * details.
     */
    private String errorType;
    private String errorInfo;

    /**
     * These current-value fields are copied only by buildHeartBeatMap. That map has no end_time or
     * end_point key, so these stand in place of the end values there.
     */
    private String currTime;
    private String currPoint;
    private String currPlayTimeCost;

    /**
     * The accessors store and return references with no checks, so a null or empty string passes
     * straight through into every map built afterwards.
     */
    public String getPlayid() {
        return playid;
    }

    public void setPlayid(String playid) {
        this.playid = playid;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getPcType() {
        return pcType;
    }

    public void setPcType(String pcType) {
        this.pcType = pcType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPlaybillId() {
        return playbillId;
    }

    public void setPlaybillId(String playbillId) {
        this.playbillId = playbillId;
    }

    public String getPlaybillStartTime() {
        return playbillStartTime;
    }

    public void setPlaybillStartTime(String playbillStartTime) {
        this.playbillStartTime = playbillStartTime;
    }

    public String getPlaybillEndTime() {
        return playbillEndTime;
    }

    public void setPlaybillEndTime(String playbillEndTime) {
        this.playbillEndTime = playbillEndTime;
    }

    public String getSetNo() {
        return setNo;
    }

    public void setSetNo(String setNo) {
        this.setNo = setNo;
    }

    public String getCatgId() {
        return catgId;
    }

    public void setCatgId(String catgId) {
        this.catgId = catgId;
    }

    public String getChildCatgId() {
        return childCatgId;
    }

    public void setChildCatgId(String childCatgId) {
        this.childCatgId = childCatgId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getExt_id() {
        return ext_id;
    }

    public void setExt_id(String ext_id) {
        this.ext_id = ext_id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getSeekTimeCost() {
        return seekTimeCost;
    }

    public void setSeekTimeCost(String seekTimeCost) {
        this.seekTimeCost = seekTimeCost;
    }

    public String getBufferTimeCost() {
        return bufferTimeCost;
    }

    public void setBufferTimeCost(String bufferTimeCost) {
        this.bufferTimeCost = bufferTimeCost;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getSeekCount() {
        return seekCount;
    }

    public void setSeekCount(String seekCount) {
        this.seekCount = seekCount;
    }

    public String getSeekTotalTimeCost() {
        return seekTotalTimeCost;
    }

    public void setSeekTotalTimeCost(String seekTotalTimeCost) {
        this.seekTotalTimeCost = seekTotalTimeCost;
    }

    public String getPauseCount() {
        return pauseCount;
    }

    public void setPauseCount(String pauseCount) {
        this.pauseCount = pauseCount;
    }

    public String getPauseTotalTimeCost() {
        return pauseTotalTimeCost;
    }

    public void setPauseTotalTimeCost(String pauseTotalTimeCost) {
        this.pauseTotalTimeCost = pauseTotalTimeCost;
    }

    public String getBufferCount() {
        return bufferCount;
    }

    public void setBufferCount(String bufferCount) {
        this.bufferCount = bufferCount;
    }

    public String getBufferTotalTimeCost() {
        return bufferTotalTimeCost;
    }

    public void setBufferTotalTimeCost(String bufferTotalTimeCost) {
        this.bufferTotalTimeCost = bufferTotalTimeCost;
    }

    public String getPlayTotalTimeCost() {
        return playTotalTimeCost;
    }

    public void setPlayTotalTimeCost(String playTotalTimeCost) {
        this.playTotalTimeCost = playTotalTimeCost;
    }

    public String getTotalTimeCost() {
        return totalTimeCost;
    }

    public void setTotalTimeCost(String totalTimeCost) {
        this.totalTimeCost = totalTimeCost;
    }

    public String getWifiStream() {
        return wifiStream;
    }

    public void setWifiStream(String wifiStream) {
        this.wifiStream = wifiStream;
    }

    public String getMobileStream() {
        return mobileStream;
    }

    public void setMobileStream(String mobileStream) {
        this.mobileStream = mobileStream;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public String getCurrPoint() {
        return currPoint;
    }

    public void setCurrPoint(String currPoint) {
        this.currPoint = currPoint;
    }

    public String getCurrPlayTimeCost() {
        return currPlayTimeCost;
    }

    public void setCurrPlayTimeCost(String currPlayTimeCost) {
        this.currPlayTimeCost = currPlayTimeCost;
    }

    /**
     * 打开
     */
    public Map<String, Object> buildOpenActionMap() {
        // Copies all 22 descriptive fields from playid to shareId, including playbill_end_time. A
        // fresh HashMap is made on each call, so setting fields later does not alter a map already
        // returned. HashMap accepts null values, so an unset field still appears as a key mapped
        // to null rather than being left out. Iteration order does not follow the put order.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playid", playid);
        map.put("ctype", ctype);
        map.put("pc_type", pcType);
        map.put("uuid", uuid);
        map.put("cid", cid);
        map.put("pid", pid);
        map.put("playbill_id", playbillId);
        map.put("playbill_start_time", playbillStartTime);
        map.put("playbill_end_time", playbillEndTime);
        map.put("set_no", setNo);
        map.put("catg_id", catgId);
        map.put("child_catg_id", childCatgId);
        map.put("topic_id", topicId);
        map.put("activity_id", activityId);
        // ext_id is the one key that keeps the field name unchanged, because the field itself is
        // already written with an underscore.
        map.put("ext_id", ext_id);
        map.put("start_time", startTime);
        map.put("url", url);
        map.put("source", source);
        map.put("business", business);
        map.put("recid", recid);
        map.put("cause", cause);
        map.put("share_id", shareId);
        return map;
    }

    /**
     * 播放
     */
    public Map<String, Object> buildPlayActionMap() {
        // Identical to the open map except that playbill_end_time is left out, giving 21 keys. For
        // example, a playbillEndTime set before both calls shows up in the open map but not in
        // this one.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playid", playid);
        map.put("ctype", ctype);
        map.put("pc_type", pcType);
        map.put("uuid", uuid);
        map.put("cid", cid);
        map.put("pid", pid);
        map.put("playbill_id", playbillId);
        map.put("playbill_start_time", playbillStartTime);
        map.put("set_no", setNo);
        map.put("catg_id", catgId);
        map.put("child_catg_id", childCatgId);
        map.put("topic_id", topicId);
        map.put("activity_id", activityId);
        map.put("ext_id", ext_id);
        map.put("start_time", startTime);
        map.put("url", url);
        map.put("source", source);
        map.put("business", business);
        map.put("recid", recid);
        map.put("cause", cause);
        map.put("share_id", shareId);
        return map;
    }

    /**
     * 拖动
     */
    public Map<String, Object> buildSeekActionMap() {
        // Only the nine leading keys shared by every report are copied here, from playid to
        // playbill_end_time, plus start_point, end_point and seek_time_cost, for 12 keys.
        // Category, source and share fields are left out, so a receiver must match this map to
        // other reports through the shared keys such as playid.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playid", playid);
        map.put("ctype", ctype);
        map.put("pc_type", pcType);
        map.put("uuid", uuid);
        map.put("cid", cid);
        map.put("pid", pid);
        map.put("playbill_id", playbillId);
        map.put("playbill_start_time", playbillStartTime);
        map.put("playbill_end_time", playbillEndTime);
        map.put("start_point",startPoint);
        map.put("end_point",endPoint);
        // seek_time_cost comes from the single-event field; seekTotalTimeCost and seekCount are
        // not read here.
        map.put("seek_time_cost",seekTimeCost);

        return map;
    }

    /**
     *缓冲
     */
    public Map<String, Object> buildBufferActionMap() {
        // Follows the same shape as the seek map: the nine shared keys plus definition,
        // start_point and buffer_time_cost, for 12 keys. end_point is absent here, unlike in the
        // seek map.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playid", playid);
        map.put("ctype", ctype);
        map.put("pc_type", pcType);
        map.put("uuid", uuid);
        map.put("cid", cid);
        map.put("pid", pid);
        map.put("playbill_id", playbillId);
        map.put("playbill_start_time", playbillStartTime);
        map.put("playbill_end_time", playbillEndTime);
        map.put("definition",definition);
        map.put("start_point",startPoint);
        // buffer_time_cost comes from the single-event field; bufferCount and bufferTotalTimeCost
        // are read only by the QoS map.
        map.put("buffer_time_cost",bufferTimeCost);
        return map;
    }

    /**
     * Builds the widest map, with 38 keys: the descriptive block, total_number, end_time, start
     * and end points, load time, every count and total, total_time_cost, wifi_stream and the two
     * error fields. It leaves out mobile_stream, definition, the single-event costs and the
     * current-value fields, so those fields never reach this report. The map is new on each call,
     * like the other build methods.
     */
    public Map<String, Object> buildPlayQosMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playid", playid);
        map.put("ctype", ctype);
        map.put("pc_type", pcType);
        map.put("uuid", uuid);
        map.put("cid", cid);
        map.put("pid", pid);
        map.put("playbill_id", playbillId);
        map.put("playbill_start_time", playbillStartTime);
        map.put("playbill_end_time", playbillEndTime);
        map.put("set_no", setNo);
        map.put("total_number", totalNumber);
        map.put("catg_id", catgId);
        map.put("child_catg_id", childCatgId);
        map.put("topic_id", topicId);
        map.put("activity_id", activityId);
        map.put("ext_id", ext_id);
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("start_point", startPoint);
        map.put("end_point", endPoint);
        // load_time through play_total_time_cost are the only keys fed by those accumulator
        // fields, so they stay null in the map unless the caller set them before this call.
        map.put("load_time", loadTime);
        map.put("seek_count", seekCount);
        map.put("seek_total_time_cost", seekTotalTimeCost);
        map.put("pause_count", pauseCount);
        map.put("pause_total_time_cost", pauseTotalTimeCost);
        map.put("buffer_count", bufferCount);
        map.put("buffer_total_time_cost", bufferTotalTimeCost);
        map.put("play_total_time_cost", playTotalTimeCost);
        map.put("total_time_cost", totalTimeCost);
        map.put("wifi_stream", wifiStream);
        map.put("url", url);
        map.put("source", source);
        map.put("business", business);
        map.put("recid", recid);
        map.put("cause", cause);
        map.put("share_id", shareId);
        // error_type and error_info are put last and are the only error keys in any map this class
        // builds; a normal session sends them as null.
        map.put("error_type", errorType);
        map.put("error_info", errorInfo);
        return map;
    }

    /**
     * Builds the 30-key heartbeat map from the descriptive block, total_number, the current-value
     * fields, total_time_cost and both stream fields. End time, end point and error keys are
     * excluded. Because the map is rebuilt from the fields on every call, a caller that updates
     * currTime, currPoint and currPlayTimeCost before each call gets successive maps that differ
     * only in those values.
     */
    public Map<String, Object> buildHeartBeatMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playid", playid);
        map.put("ctype", ctype);
        map.put("pc_type", pcType);
        map.put("uuid", uuid);
        map.put("cid", cid);
        map.put("pid", pid);
        map.put("playbill_id", playbillId);
        map.put("playbill_start_time", playbillStartTime);
        map.put("playbill_end_time", playbillEndTime);
        map.put("set_no", setNo);
        map.put("total_number", totalNumber);
        map.put("catg_id", catgId);
        map.put("child_catg_id", childCatgId);
        map.put("topic_id", topicId);
        map.put("activity_id", activityId);
        map.put("ext_id", ext_id);
        map.put("start_time", startTime);
        map.put("curr_time", currTime);
        map.put("start_point", startPoint);
        map.put("curr_point", currPoint);
        map.put("curr_play_time_cost", currPlayTimeCost);
        map.put("total_time_cost", totalTimeCost);
        map.put("wifi_stream", wifiStream);
        // mobile_stream appears only in this map, while wifi_stream is shared with the QoS map.
        map.put("mobile_stream", mobileStream);
        map.put("url", url);
        map.put("source", source);
        map.put("business", business);
        map.put("recid", recid);
        map.put("cause", cause);
        map.put("share_id", shareId);
        return map;
    }
}
