/*
 * Pairs an address string with a play-address bean and a display-data bean for one banner video.
 * Nothing links the three values; each is set and read on its own and may be null.
 */
package com.zendarel.video.components.widgets.bean;

public class MGSVGetBannerVideoInfoBean {
    private String url;
    private MGSVPlayUrlBean mgsvPlayUrlBean;
    private MGSVDisplayCompDataBean mgsvDisplayCompDataBean;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MGSVPlayUrlBean getMgsvPlayUrlBean() {
        return mgsvPlayUrlBean;
    }

    public void setMgsvPlayUrlBean(MGSVPlayUrlBean mgsvPlayUrlBean) {
        this.mgsvPlayUrlBean = mgsvPlayUrlBean;
    }

    public MGSVDisplayCompDataBean getMgsvDisplayCompDataBean() {
        return mgsvDisplayCompDataBean;
    }

    public void setMgsvDisplayCompDataBean(MGSVDisplayCompDataBean mgsvDisplayCompDataBean) {
        this.mgsvDisplayCompDataBean = mgsvDisplayCompDataBean;
    }
}
