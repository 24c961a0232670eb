/*
 * Pairs one YstTopic2PosterBean with a list of YstTopic2ChildBean items on top of the
 * YstBaseWaterFallBean fields. Both start null and are stored and returned by reference.
 */
package com.zalritix.common.bean;

import java.util.List;

public class YstTopic2Bean extends YstBaseWaterFallBean{
    private YstTopic2PosterBean topic2PosterBean;

    public YstTopic2PosterBean getTopic2PosterBean() {
        return topic2PosterBean;
    }

    public void setTopic2PosterBean(YstTopic2PosterBean topic2PosterBean) {
        this.topic2PosterBean = topic2PosterBean;
    }

    public List<YstTopic2ChildBean> getList() {
        return list;
    }

    public void setList(List<YstTopic2ChildBean> list) {
        this.list = list;
    }

    private List<YstTopic2ChildBean> list;
}
