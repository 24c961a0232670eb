/*
 * A banner item that carries a title, code, id and pictures, built on SimpleBannerInfo so banner
 * code can use it as an entry. Its text fields default to empty strings, so they read "" rather
 * than null until set, while pics starts null. It answers the base type's getXBannerUrl with null.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.components.xbanner.entity.SimpleBannerInfo;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

public class MGSVLongVideoBean extends SimpleBannerInfo {

    /**
     * Defaults to "" so getters and toString give empty text instead of null; setting null
     * explicitly still stores null.
     */
    private String titleName = "";

    private String code = "";

    private String pID = "";

    /**
     * No default, unlike the String fields, so getPics returns null until set.
     */
    private MGSVDisplayCompDataPicBean pics;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    /**
     * Includes pics through its own toString, and prints "null" when it is unset.
     */
    @Override
    public String toString() {
        return "MGSVLongVideoBean{" +
                "titleName='" + titleName + '\'' +
                ", code='" + code + '\'' +
                ", pID='" + pID + '\'' +
                ", MGSVDisplayCompDataPicBean='" + pics + '\'' +
                '}';
    }

    /**
     * Overrides the base type's address hook to return null, so no address is supplied to banner
     * code through this method.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }
}
