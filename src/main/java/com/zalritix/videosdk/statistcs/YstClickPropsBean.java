/*
 * Collects the properties of one click event through setters and turns them into a map for a given
 * page. Each build method copies a fixed subset of fields into a new HashMap under the report key
 * names. A field that was never set still goes in, as a null value, because no builder skips
 * nulls. All builders include from and widget_id.
 */
package com.zalritix.videosdk.statistcs;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击事件（click / bubble）的参数：各 build 方法给出对应页面上报的键值
 */
public class YstClickPropsBean {
    /**
     * Sent under the key "widget_id", not under its field name.
     */
    private String widgetId;
    private String from;
    /**
     * Read only by the four home-page builders: waterfall, live recommend, recommend and New2XN.
     */
    private String phone_no;
    private String comindex;
    private String comname;
    private String comtype;
    /**
     * cid and uuid go out only from the detail builders; uuid also goes out from
     * buildLiveDetailMap.
     */
    private String cid;
    private String uuid;
    private String pid;
    /**
     * contentid and content_id are separate fields with separate keys. contentid is read only by
     * buildDetailTrySeeMap, and content_id only by the waterfall and live-recommend maps. Setting
     * one never fills the other.
     */
    private String contentid;
    private String content_id;
    private String content_name;
    private String a_type;
    private String item_id;
    private String item_name;
    private String target_id;
    private String text;
    /**
     * Read only by buildDetailTrySeeMap.
     */
    private String url;

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setComindex(String comindex) {
        this.comindex = comindex;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public void setA_type(String a_type) {
        this.a_type = a_type;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 首页瀑布流内容点击
     */
    public Map<String, Object> buildWaterFallMap() {
        // Twelve keys in all. Unset fields are stored as null values, which HashMap accepts, so
        // the report carries the key with a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("phone_no", phone_no);
        map.put("comname", comname);
        map.put("comtype", comtype);
        map.put("comindex", comindex);
        map.put("a_type", a_type);
        map.put("target_id", target_id);
        map.put("content_id", content_id);
        map.put("content_name", content_name);
        map.put("item_id", item_id);
        map.put("item_name", item_name);
        return map;
    }

    /**
     * 首页直播推荐（预约）点击
     */
    public Map<String, Object> buildLiveRecommendMap() {
        // Produces exactly the same twelve keys as buildWaterFallMap. A key added to one builder
        // is not carried over to the other.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("phone_no", phone_no);
        map.put("comname", comname);
        map.put("comtype", comtype);
        map.put("comindex", comindex);
        map.put("a_type", a_type);
        map.put("target_id", target_id);
        map.put("content_id", content_id);
        map.put("content_name", content_name);
        map.put("item_id", item_id);
        map.put("item_name", item_name);
        return map;
    }

    /**
     * 首页推荐换一换点击
     */
    public Map<String, Object> buildRecommendMap() {
        // The first six keys of the waterfall map and nothing more; buildNew2XNMap builds the same
        // six.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("phone_no", phone_no);
        map.put("comname", comname);
        map.put("comtype", comtype);
        map.put("comindex", comindex);
        return map;
    }

    /**
     * 首页 3xN 换一换点击
     */
    public Map<String, Object> buildNew2XNMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("phone_no", phone_no);
        map.put("comname", comname);
        map.put("comtype", comtype);
        map.put("comindex", comindex);
        return map;
    }

    /**
     * 定向流量广告点击
     */
    public Map<String, Object> buildOrientAdMap() {
        // Only two keys, from and widget_id, the same as buildPersonCenterMap.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        return map;
    }

    /**
     * 个人中心入口点击
     */
    public Map<String, Object> buildPersonCenterMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        return map;
    }

    /**
     * 详情页选集、试看按钮点击
     */
    public Map<String, Object> buildDetailMap() {
        // buildDetailMap, buildDetailCollectMap and buildDetailCancelCollectMap all produce the
        // same four keys: from, widget_id, uuid and cid.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("uuid", uuid);
        map.put("cid", cid);
        return map;
    }

    /**
     * 详情页收藏
     */
    public Map<String, Object> buildDetailCollectMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("uuid", uuid);
        map.put("cid", cid);
        return map;
    }

    /**
     * 详情页取消收藏
     */
    public Map<String, Object> buildDetailCancelCollectMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("uuid", uuid);
        map.put("cid", cid);
        return map;
    }

    /**
     * 详情页试看结束气泡
     */
    public Map<String, Object> buildDetailTrySeeMap() {
        // Adds pid, contentid and url to the four detail keys, making seven in all.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("uuid", uuid);
        map.put("cid", cid);
        map.put("pid", pid);
        map.put("contentid", contentid);
        map.put("url", url);
        return map;
    }

    /**
     * 详情页倍速选择，text 为倍速
     */
    public Map<String, Object> buildSpeedMap() {
        // text is passed through as set, e.g. setText("1.5") yields text=1.5 next to from and
        // widget_id.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("text", text);
        return map;
    }

    /**
     * 直播频道点击
     */
    public Map<String, Object> buildLiveDetailMap() {
        // Three keys: uuid is sent, and cid is left out even when it has been set.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("widget_id", widgetId);
        map.put("uuid", uuid);
        return map;
    }
}
