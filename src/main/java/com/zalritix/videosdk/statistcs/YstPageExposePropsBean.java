/*
 * Gathers page-exposure properties through setters. Each build method puts from, widget_id and at
 * most one page-specific key into a new HashMap, with unset fields stored as null. For example,
 * YstCollectActivity sets from "5" and widget id "5.6", then sends buildCommonMap under the event
 * name "expose".
 */
package com.zalritix.videosdk.statistcs;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面曝光事件（expose 等）的参数：各 build 方法给出对应页面上报的键值
 */
public class YstPageExposePropsBean {
    private String widgetId;
    private String from;
    private String phone_no;
    private String cid;
    private String uuid;
    /**
     * Read only by buildSearchMap.
     */
    private String type;

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 首页曝光
     */
    public Map<String, Object> buildWaterFallMap() {
        // The only builder here that adds phone_no.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("phone_no", phone_no);
        return map;
    }

    /**
     * 个人中心、播放记录、直播频道页曝光
     */
    public Map<String, Object> buildCommonMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        return map;
    }

    /**
     * 详情页曝光，cid 为节目 id
     */
    public Map<String, Object> buildDetailMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        // Only cid is added; uuid and type are left out even when they have been set.
        map.put("cid", cid);
        return map;
    }

    /**
     * 直播页曝光，uuid 为频道
     */
    public Map<String, Object> buildLiveMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        // Only uuid is added; cid is left out even when it has been set.
        map.put("uuid", uuid);
        return map;
    }

    /**
     * 搜索页事件
     */
    public Map<String, Object> buildSearchMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("type", type);
        return map;
    }
}
