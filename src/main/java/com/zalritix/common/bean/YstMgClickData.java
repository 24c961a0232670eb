/*
 * Holds one click target as flat mutable strings, with no logic beyond get, set and toString.
 * Every field starts null and stays null until its setter runs. Nothing is checked, so an empty or
 * malformed value is kept as given. The names match the page, content, path, program type and
 * database id pieces that YstMiguClickData nests under ParamsBean, but no code shown copies one
 * into the other.
 */
package com.zalritix.common.bean;

public class YstMgClickData {

    private String actionUrl;
    private String mobilePageId;
    private String mobileDetailPageId;
    /**
     * Kept as a String, whereas ParamsBean stores its detailPageType as an int, so moving a value
     * between the two needs an explicit conversion and a choice for null or non-numeric text.
     */
    private String mobileDetailPageType;
    private String mobileContentId;
    private String mobileDetailPath;
    private String mobileBrowserType;
    private String mobileMgdbId;
    private String mobileOpenWay;

    public String getMobilePath() {
        return mobilePath;
    }

    public void setMobilePath(String mobilePath) {
        this.mobilePath = mobilePath;
    }

    /**
     * Declared after its accessors, which Java allows because methods may use a field declared
     * later in the class.
     */
    private String mobilePath;

    public String getMobileProgramTypeV2() {
        return mobileProgramTypeV2;
    }

    public void setMobileProgramTypeV2(String mobileProgramTypeV2) {
        this.mobileProgramTypeV2 = mobileProgramTypeV2;
    }

    private String mobileProgramTypeV2;

    public String getMobileMgdbId() {
        return mobileMgdbId;
    }

    public void setMobileMgdbId(String mobileMgdbId) {
        this.mobileMgdbId = mobileMgdbId;
    }

    public String getMobileOpenWay() {
        return mobileOpenWay;
    }

    public void setMobileOpenWay(String mobileOpenWay) {
        this.mobileOpenWay = mobileOpenWay;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getMobilePageId() {
        return mobilePageId;
    }

    public void setMobilePageId(String mobilePageId) {
        this.mobilePageId = mobilePageId;
    }

    public String getMobileDetailPageId() {
        return mobileDetailPageId;
    }

    public void setMobileDetailPageId(String mobileDetailPageId) {
        this.mobileDetailPageId = mobileDetailPageId;
    }

    public String getMobileDetailPageType() {
        return mobileDetailPageType;
    }

    public void setMobileDetailPageType(String mobileDetailPageType) {
        this.mobileDetailPageType = mobileDetailPageType;
    }

    public String getMobileContentId() {
        return mobileContentId;
    }

    public void setMobileContentId(String mobileContentId) {
        this.mobileContentId = mobileContentId;
    }

    public String getMobileDetailPath() {
        return mobileDetailPath;
    }

    public void setMobileDetailPath(String mobileDetailPath) {
        this.mobileDetailPath = mobileDetailPath;
    }

    public String getMobileBrowserType() {
        return mobileBrowserType;
    }

    public void setMobileBrowserType(String mobileBrowserType) {
        this.mobileBrowserType = mobileBrowserType;
    }

    /**
     * Prints actionUrl and the page, detail, content, browser and path fields, each in quotes, and
     * a null field appears as the text null. mobileProgramTypeV2, mobileMgdbId and mobileOpenWay
     * are not part of the output, so a log line built from it does not show them.
     */
    @Override
    public String toString() {
        return "YstMgClickData{" +
                "actionUrl='" + actionUrl + '\'' +
                ", mobilePageId='" + mobilePageId + '\'' +
                ", mobileDetailPageId='" + mobileDetailPageId + '\'' +
                ", mobileDetailPageType='" + mobileDetailPageType + '\'' +
                ", mobileContentId='" + mobileContentId + '\'' +
                ", mobileDetailPath='" + mobileDetailPath + '\'' +
                ", mobileBrowserType='" + mobileBrowserType + '\'' +
                ", mobilePath='" + mobilePath + '\'' +
                '}';
    }
}
