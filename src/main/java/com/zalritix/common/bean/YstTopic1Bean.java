/*
 * Adds a title position, a list of YstTopic2ChildBean items and a background image to the
 * YstBaseWaterFallBean fields.
 */
package com.zalritix.common.bean;

import java.util.List;

public class YstTopic1Bean extends YstBaseWaterFallBean{
    private String titlePosition;

    public String getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(String titlePosition) {
        this.titlePosition = titlePosition;
    }

    public List<YstTopic2ChildBean> getList() {
        return list;
    }

    public void setList(List<YstTopic2ChildBean> list) {
        this.list = list;
    }

    private List<YstTopic2ChildBean> list;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Starts as an empty string, so getBackgroundImage returns "" rather than null when it was
     * never set. setBackgroundImage(null) can still make it null.
     */
    private String backgroundImage="";
}
