/*
 * Data for one banner page: image address, tip code and message, title and description. It extends
 * SimpleBannerInfo so the banner can read its image and title through the overridden hooks.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.components.xbanner.entity.SimpleBannerInfo;

/**
 * 轮播页数据：图片地址、角标、标题和描述
 */
public class MGSVBannerBean extends SimpleBannerInfo {
    private String url;
    private String tipCode;
    private String tipMsg;
    private String titleName;
    private String desc;

    @Override
    public Object getXBannerUrl() {
        return url;
    }

    @Override
    public String getXBannerTitle() {
        return titleName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTipCode() {
        return tipCode;
    }

    public void setTipCode(String tipCode) {
        this.tipCode = tipCode;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
