/*
 * Groups a component's extra data: lists of labels, buttons and live matches, plus one slider bean
 * and one ad bean. The lists can be filled one item at a time through add methods, which recreate
 * a list if it was set to null. The slider and ad beans are only set and read whole.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 综合数据bean对象extraData模块
 *
 */

public class MGSVGroupItemComponentExtraDataBean {

    /**
     * labels and buttons start empty, but matches starts null, so getMatches returns null until
     * addMatches or setMatches runs.
     */
    private List<MGSVGroupItemComponentExtraDataLabelBean> labels = new ArrayList<>();
    private List<MGSVGroupItemComponentExtraDataButtonBean> buttons = new ArrayList<>();
    private List<MGSVGroupItemComponentExtraDataMatch> matches;
    private MGSVGroupItemComponentExtraDataSliderBean mMGSVGroupItemComponentExtraDataSliderBean;
    private MGSVGroupItemComponentExtraDataAD mMGSVGroupItemComponentExtraDataAD;

    public List<MGSVGroupItemComponentExtraDataLabelBean> getLabels() {
        return labels;
    }

    public void setLabels(List<MGSVGroupItemComponentExtraDataLabelBean> labels) {
        this.labels = labels;
    }

    /**
     * Recreates the list if setLabels was given null, then appends; duplicates are kept.
     */
    public void addLabel(MGSVGroupItemComponentExtraDataLabelBean label) {
        if (this.labels == null) {
            this.labels = new ArrayList<>();
        }
        this.labels.add(label);
    }
    /*----------------------------按钮数据----------------------------*/
    public List<MGSVGroupItemComponentExtraDataButtonBean> getButtons() {
        return buttons;
    }

    /**
     * Replaces the list reference and accepts null; addButton later starts a new list in that
     * case.
     */
    public void setButtons(List<MGSVGroupItemComponentExtraDataButtonBean> buttons) {
        this.buttons = buttons;
    }

    public void addButton(MGSVGroupItemComponentExtraDataButtonBean button) {
        if (this.buttons == null) {
            this.buttons = new ArrayList<>();
        }
        this.buttons.add(button);
    }
    /*----------------------------轮播图数据----------------------------*/
    public MGSVGroupItemComponentExtraDataSliderBean getSliderBean() {
        return mMGSVGroupItemComponentExtraDataSliderBean;
    }

    public void setSliderBean(MGSVGroupItemComponentExtraDataSliderBean sliderBean) {
        this.mMGSVGroupItemComponentExtraDataSliderBean = sliderBean;
    }

    /*----------------------------直播列表----------------------------*/
    public List<MGSVGroupItemComponentExtraDataMatch> getMatches() {
        return matches;
    }

    public void setMatches(List<MGSVGroupItemComponentExtraDataMatch> matches) {
        this.matches = matches;
    }

    /**
     * Appends a single match despite the plural name, creating the list first if it is null.
     */
    public void addMatches(MGSVGroupItemComponentExtraDataMatch match) {
        if (this.matches == null) {
            this.matches = new ArrayList<>();
        }
        this.matches.add(match);
    }

    public MGSVGroupItemComponentExtraDataSliderBean getmMGSVGroupItemComponentExtraDataSliderBean() {
        return mMGSVGroupItemComponentExtraDataSliderBean;
    }

    public void setmMGSVGroupItemComponentExtraDataSliderBean(MGSVGroupItemComponentExtraDataSliderBean mMGSVGroupItemComponentExtraDataSliderBean) {
        this.mMGSVGroupItemComponentExtraDataSliderBean = mMGSVGroupItemComponentExtraDataSliderBean;
    }
    /*----------------------------AD-------------------------*/
    public MGSVGroupItemComponentExtraDataAD getmMGSVGroupItemComponentExtraDataAD() {
        return mMGSVGroupItemComponentExtraDataAD;
    }

    public void setmMGSVGroupItemComponentExtraDataAD(MGSVGroupItemComponentExtraDataAD mMGSVGroupItemComponentExtraDataAD) {
        this.mMGSVGroupItemComponentExtraDataAD = mMGSVGroupItemComponentExtraDataAD;
    }
}
