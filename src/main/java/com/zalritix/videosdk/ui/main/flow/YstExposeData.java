/*
 * Holds the exposure records for one flow: a flow id plus a two-level map that YstFlowDataManage
 * keys first by topic id and then by content or item id. It is a plain mutable holder, and both
 * fields are public as well as reachable through the accessors.
 */
package com.zalritix.videosdk.ui.main.flow;

import com.zalritix.common.bean.YstExposeItemData;

import java.util.Map;

/**
 * 曝光行为数据封装
 */
public class YstExposeData {

    public String flowId;

    /**
     * Outer key is a topic id; the inner map marks which content or item ids of that topic were
     * already reported.
     */
    public Map<String, Map<String, YstExposeItemData>> totalMap;

    public YstExposeData() {

    }

    public YstExposeData(String flowId, Map<String, Map<String, YstExposeItemData>> totalMap) {
        this.flowId = flowId;
        this.totalMap = totalMap;
    }

    /**
     * 获取唯一标识
     */
    public String getFlowId() {
        return flowId;
    }

    /**
     * 设置唯一标识
     */
    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    /**
     * 获取曝光行为集合
     */
    public Map<String, Map<String, YstExposeItemData>> getTotalMap() {
        return totalMap;
    }

    /**
     * 设置曝光行为信息集合
     */
    public void setTotalMap(Map<String, Map<String, YstExposeItemData>> totalMap) {
        this.totalMap = totalMap;
    }

}
