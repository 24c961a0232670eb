/*
 * Holds the ad placement settings for a home display component: a start position, a stride between
 * placements, and two string lists of material styles and ad IDs. Callers can fill the lists one
 * item at a time or replace them whole.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  首页展示AD信息实体类
 *
 */

public class MGSVAdInfoBean {
    private int startPosition;
    private int displayStride;
    /**
     * Both lists start empty rather than null, so the getters and add methods work on a fresh
     * instance. Nothing here keeps the two lists the same length.
     */
    private List<String> materialStyle = new ArrayList<>();
    private List<String> adID = new ArrayList<>();

    public List<String> getMaterialStyle() {
        return materialStyle;
    }

    public void setMaterialStyle(List<String> materialStyle) {
        this.materialStyle = materialStyle;
    }

    public void addMaterialStyle(String materialStyle) {
        if (this.materialStyle == null) {
            this.materialStyle = new ArrayList<>();
        }
        this.materialStyle.add(materialStyle);
    }

    public List<String> getAdID() {
        return adID;
    }

    public void setAdID(List<String> adID) {
        this.adID = adID;
    }

    public void addAdID(String adID) {
        if (this.adID == null) {
            this.adID = new ArrayList<>();
        }
        this.adID.add(adID);
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getDisplayStride() {
        return displayStride;
    }

    public void setDisplayStride(int displayStride) {
        this.displayStride = displayStride;
    }
}
