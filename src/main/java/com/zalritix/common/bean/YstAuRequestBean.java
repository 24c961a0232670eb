/*
 * Holds the three parts of one authentication request: a content id, the cosInquiryInfo text and
 * the user's info object, each kept by reference and null until set.
 */
package com.zalritix.common.bean;

/**
 * Body of the programme authentication request (sent as JSON).
 */
public class YstAuRequestBean {
    private String contentId;
    /**
     * This is plain text, so any structured data must be encoded as a string before it is set
     * here.
     */
    private String cosInquiryInfo;
    private YstUserInfoBean userInfo;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCosInquiryInfo() {
        return cosInquiryInfo;
    }

    public void setCosInquiryInfo(String cosInquiryInfo) {
        this.cosInquiryInfo = cosInquiryInfo;
    }

    public YstUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(YstUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
