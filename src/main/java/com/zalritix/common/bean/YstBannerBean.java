/*
 * Pairs one banner's picture address with its title as two plain strings that start null; the
 * setters keep any value, null or empty, unchanged.
 */
package com.zalritix.common.bean;

/**
 * One banner picture with its title.
 */
public class YstBannerBean {
    private String imgUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
