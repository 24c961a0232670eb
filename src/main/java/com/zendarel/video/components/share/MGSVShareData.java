/*
 * Plain holder for the title, description, link and image address of shared content, with no
 * defaults or checks.
 */
package com.zendarel.video.components.share;

/**
 * 分享内容：标题、描述、链接、图片
 */
public class MGSVShareData {
    private String title;
    private String des;
    private String url;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
