/*
 * Plain holder for one image variant: its URL, plus its width and height kept as text.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 * 角标图片的一种尺寸：地址与宽高（文本）。
 */
public class MGSVImgSetBean {

    private String url;
    /**
     * Width and height stay strings, so callers must parse them before using them as numbers.
     */
    private String width;
    private String height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
