/*
 * Plain holder for one episode in a list: program id, name, whether it is selected, whether a
 * limited-time tip applies, and a tip code.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 * 剧集列表项：节目ID、选中状态与角标。
 */
public class MGSVVideoEpisodeBean {

    private String pID;
    private String name;
    /**
     * A plain flag; keeping only one episode selected per list is up to the code that sets it.
     */
    private boolean selected;
    private boolean limitedTimeTips;
    /**
     * The accessors keep the underscore: getTip_code and setTip_code.
     */
    private String tip_code;

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLimitedTimeTips() {
        return limitedTimeTips;
    }

    public void setLimitedTimeTips(boolean limitedTimeTips) {
        this.limitedTimeTips = limitedTimeTips;
    }

    public String getTip_code() {
        return tip_code;
    }

    public void setTip_code(String tip_code) {
        this.tip_code = tip_code;
    }
}
