/*
 * Holds the slider part of a component's extra data: display text, title, subtitle, background
 * image, a buttons string and one picture bean. Each is stored and returned unchanged.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

/**
 *
 *
 * 综合数据bean对象extraData模块slider模块
 *
 */

public class MGSVGroupItemComponentExtraDataSliderBean {

    private String displayText;
    /**
     * A single string here, unlike the buttons list in the extra data bean.
     */
    private String buttons;
    private String backgroundImg;
    /**
     * Package-private, so other classes in this package can read or replace it without the setter.
     * It holds one picture bean, not a list.
     */
    MGSVDisplayCompDataPicBean pics;
    private String subTitle;
    private String title;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getButtons() {
        return buttons;
    }

    public void setButtons(String buttons) {
        this.buttons = buttons;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
