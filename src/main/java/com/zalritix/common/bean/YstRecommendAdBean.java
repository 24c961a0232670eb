/*
 * Carries a title position and a list of YstTopic2ChildBean items on top of YstBaseWaterFallBean.
 * It is the same pair YstTopic1Bean has, without the background image, and both fields start null.
 */
package com.zalritix.common.bean;

import java.util.List;

public class YstRecommendAdBean extends YstBaseWaterFallBean {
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
}
