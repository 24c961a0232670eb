/*
 * Plain holder for one settings entry, keeping the raw JSON text fields beside their parsed badge
 * lists. Setters fill every field, but only paramValues has a getter. The raw paramValue and
 * grayValues text, and the gray list, therefore cannot be read back through this class.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

import java.util.List;

/**
 * 设置项（/app-management/v1/staticcache/settings/ 的 body）：paramValue、grayValues 为 JSON 文本，
 * 其 base 数组展开为角标配置列表（paramValues、grayValuess）。
 */
public class MGSVSettingsListBean {

    private String paramKey;
    private String type;
    private String sysType;
    private String extData;
    private String desc;
    private String status;
    private String paramValue;
    /**
     * Parsed form of paramValue. This class does no parsing, so the list stays null until
     * setParamValues is called.
     */
    private List<MGSVImgBaseBean> paramValues;
    private String grayValues;
    /**
     * Parsed form of grayValues, filled only through setGrayValuess.
     */
    private List<MGSVImgBaseBean> grayValuess;

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public List<MGSVImgBaseBean> getParamValues() {
        return paramValues;
    }

    public void setParamValues(List<MGSVImgBaseBean> paramValues) {
        this.paramValues = paramValues;
    }

    public void setGrayValues(String grayValues) {
        this.grayValues = grayValues;
    }

    public void setGrayValuess(List<MGSVImgBaseBean> grayValuess) {
        this.grayValuess = grayValuess;
    }
}
