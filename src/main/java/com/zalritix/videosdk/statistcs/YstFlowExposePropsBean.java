/*
 * Gathers the properties of one home-page component exposure and emits them as a seven-key map.
 * item_sets is passed through as an already-built string, so the caller must serialize the JSON
 * array before calling setItem_sets. Unset fields go into the map as null values.
 */
package com.zalritix.videosdk.statistcs;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页组件曝光（flow_expose）的参数，item_sets 为本次新曝光条目的 JSON 数组
 */
public class YstFlowExposePropsBean {
    private String widgetId;
    private String phone_no;
    private String comindex;
    /**
     * comid is sent next to comindex; neither of the other props beans has a comid field.
     */
    private String comid;
    private String comname;
    private String comtype;
    private String item_sets;

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setComindex(String comindex) {
        this.comindex = comindex;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public void setItem_sets(String item_sets) {
        this.item_sets = item_sets;
    }

    /**
     * 首页组件曝光
     */
    public Map<String, Object> buildHomePageMap() {
        // Unlike the click and page beans, this map has no "from" key. Every key is put even when
        // its value is null.
        Map<String, Object> map = new HashMap<>();
        map.put("widget_id", widgetId);
        map.put("phone_no", phone_no);
        map.put("comindex", comindex);
        map.put("comid", comid);
        map.put("comname", comname);
        map.put("comtype", comtype);
        map.put("item_sets", item_sets);
        return map;
    }
}
