/*
 * Plain mutable holder for tracking identifiers: page, group, component, action index and program,
 * kept in public fields that also have getters and setters. Each KEY_ constant's string value is
 * the constant's own name, and nothing in this class reads those constants.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

public class CompDataBean {
    public static final String KEY_ACTION_INDEX = "KEY_ACTION_INDEX";

    public static final String KEY_COMP_ID = "KEY_COMP_ID";

    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";

    public static final String KEY_PAGE_ID = "KEY_PAGE_ID";

    public static final String KEY_PROGRAM_ID = "KEY_PROGRAM_ID";

    /**
     * 埋点数据 pageId
     */
    public String pageId;
    /**
     * 埋点数据 groupId
     */
    public String groupId;
    /**
     * 埋点数据 compId
     */
    public String compId;
    /**
     * 埋点数据 actionIndex
     */
    public int actionIndex;

    /**
     * Only setProgramId assigns this, since no constructor takes it, so it stays null until that
     * setter is called.
     */
    public String programId;

    public CompDataBean() {
    }

    /**
     * actionIndex keeps the int default of 0 when this constructor is used.
     */
    public CompDataBean(String pageId, String groupId, String compId) {
        this.pageId = pageId;
        this.groupId = groupId;
        this.compId = compId;
    }

    /**
     * Same as the three-argument form but also sets actionIndex; programId still stays null.
     */
    public CompDataBean(String pageId, String groupId, String compId, int actionIndex) {
        this.pageId = pageId;
        this.groupId = groupId;
        this.compId = compId;
        this.actionIndex = actionIndex;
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

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
