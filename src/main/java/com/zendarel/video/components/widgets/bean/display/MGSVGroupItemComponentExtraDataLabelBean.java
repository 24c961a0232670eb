/*
 * Holds one label of a label component: a text colour, an icon, a title and an action with its id.
 * All five are plain strings stored unchanged through their setters, and a field that is never set
 * stays null.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * 标签组件的一个标签
 */
public class MGSVGroupItemComponentExtraDataLabelBean {

    private String defaultTextColor;
    private String icon;
    private String title;
    private String action;
    private String actionId;

    public String getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

}
