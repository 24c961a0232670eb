/*
 * Describes one episode entry with a name, id, pictures, duration and its own tip code and
 * message, plus two boolean switches. Unlike the content bean, getPics here can return null,
 * because nothing is created lazily.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

public class MGSVContentInfoDataBean {
    private String name;
    private String pID;
    private MGSVDisplayCompDataPicBean pics;
    private String duration;
    /**
     * A single boolean, separate from the rule list of the same name in MGSVContentInfoBean;
     * nothing in this class sets it from those rules.
     */
    private boolean limitedTimeTips;
    /**
     * The accessors are isSelected/setSelected, so introspection reports the property as selected;
     * it starts false.
     */
    private boolean isSelected;
    private String tip_code;
    private String tip_msg;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    public String getTip_code() {
        return tip_code;
    }

    public void setTip_code(String tip_code) {
        this.tip_code = tip_code;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    public void setTip_msg(String tip_msg) {
        this.tip_msg = tip_msg;
    }

    public void setLimitedTimeTips(boolean limitedTimeTips) {
        this.limitedTimeTips = limitedTimeTips;
    }

    public boolean isLimitedTimeTips() {
        return limitedTimeTips;
    }
}
