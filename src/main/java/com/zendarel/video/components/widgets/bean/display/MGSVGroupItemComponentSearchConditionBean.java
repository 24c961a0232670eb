/*
 * Holds the search condition of a feed component, which is a single channel string stored as
 * given.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * 信息流组件的检索条件
 */
public class MGSVGroupItemComponentSearchConditionBean {

    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
