/*
 * Holds one button of a button component as plain strings. A button carries a title, a subtitle,
 * an icon, a text colour and an action with its id, plus a page id and a group id. Every value is
 * stored and returned unchanged, with no checks, defaults or conversion. A field that is never set
 * stays null.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * 按钮组件的一个按钮
 */
public class MGSVGroupItemComponentExtraDataButtonBean {

    private String subTitle;
    private String icon;
    private String actionId;
    private String action;
    private String defaultTextColor;
    private String title;
    /**
     * The page and group ids are kept next to the action fields. Like the other fields, they are
     * free strings that this class never validates.
     */
    private String pageId;
    private String groupId;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
