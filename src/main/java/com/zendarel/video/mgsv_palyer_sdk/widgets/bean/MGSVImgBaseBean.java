/*
 * Plain holder for one badge entry: a code, a message, a URL and two size variants, A and B, each
 * held in its own MGSVImgSetBean.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 * 角标配置项（settings 的 paramValue.base）：按 code 取 setA / setB 两种尺寸。
 */
public class MGSVImgBaseBean {

    private String code;
    private String msg;
    private String url;
    /**
     * setA and setB are independent objects and either can be null when not set.
     */
    private MGSVImgSetBean setA;
    private MGSVImgSetBean setB;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MGSVImgSetBean getSetA() {
        return setA;
    }

    public void setSetA(MGSVImgSetBean setA) {
        this.setA = setA;
    }

    public MGSVImgSetBean getSetB() {
        return setB;
    }

    public void setSetB(MGSVImgSetBean setB) {
        this.setB = setB;
    }
}
