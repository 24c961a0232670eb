/*
 * Describes the entry currently being played: name, id, duration, preview picture list, one
 * boolean switch, and a tip code and message. The preview list starts empty and is recreated on
 * read or add if it has been set to null, so callers never see a null list through the getter.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

public class MGSVContentInfoPlayingBean {
    private String name;
    private String pID;
    private String duration;
    /**
     * Initialised here and guarded again in getPreviewPicture and addPreviewPicture, because
     * setPreviewPicture(null) can clear it.
     */
    private List<String> previewPicture = new ArrayList<>();
    private boolean limitedTimeTips;
    private String tip_code;
    private String tip_msg;

    public boolean isLimitedTimeTips() {
        return limitedTimeTips;
    }

    public void setLimitedTimeTips(boolean limitedTimeTips) {
        this.limitedTimeTips = limitedTimeTips;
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

    /**
     * Returns the live list, so callers that add to it change this bean directly.
     */
    public List<String> getPreviewPicture() {
        if (previewPicture == null) {
            previewPicture = new ArrayList<>();
        }
        return previewPicture;
    }

    public void setPreviewPicture(List<String> previewPicture) {
        this.previewPicture = previewPicture;
    }

    /**
     * Appends one picture entry in call order; duplicates and null are accepted as given.
     */
    public void addPreviewPicture(String previewPicture) {
        if (this.previewPicture == null) {
            this.previewPicture = new ArrayList<>();
        }
        this.previewPicture.add(previewPicture);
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
}
