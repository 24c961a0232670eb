package com.zalritix.common.bean;

/**
 * One exposure of a home feed row: whether the row is visible, its position in the list and the
 * topic data bound to it.
 */
public class YstHomeExposeBean {
    private boolean visible;
    private int position;
    /**
     * Null until setYstDataBean is called; the constructor sets only visibility and position.
     */
    private YstTopicBean.YstDataBean ystDataBean;

    /**
     * With this constructor declared, Java adds no no-arg one, so every instance starts with both
     * values.
     */
    public YstHomeExposeBean(boolean visible, int position) {
        this.visible = visible;
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public YstTopicBean.YstDataBean getYstDataBean() {
        return ystDataBean;
    }

    public void setYstDataBean(YstTopicBean.YstDataBean ystDataBean) {
        this.ystDataBean = ystDataBean;
    }
}
