/*
 * Adds a list of YstLiveRecommendChildBean entries to the inherited YstBaseWaterFallBean; getList
 * returns the stored list itself, null until set.
 */
package com.zalritix.common.bean;

import java.util.List;

public class YstLiveRecommendBean extends YstBaseWaterFallBean{

    private List<YstLiveRecommendChildBean> list;

    public List<YstLiveRecommendChildBean> getList() {
        return list;
    }

    public void setList(List<YstLiveRecommendChildBean> list) {
        this.list = list;
    }
}
