/*
 * Holds the extra data of an advertising text-link component as plain strings: colours for the
 * background and the default text, a title, and an action with its id. Each field is read and
 * written only through its getter and setter. Nothing is checked or converted, so a null stays
 * null.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * 广告（文字链）组件的附加数据
 */
public class MGSVGroupItemComponentExtraDataAD {

    private String backgroundColor;
    private String actionId;
    private String action;
    private String defaultTextColor;
    private String title;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
