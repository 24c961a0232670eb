/*
 * Mutable holder pairing a content id with its playback url; both fields start null and change
 * only through the setters.
 */
package com.zendarel.video.components.bean;

/**
 * 节目信息：节目 id 和播放地址
 */
public class VideoInfoBean {

    private String contentId;
    private String url;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
