/*
 * Holds userId, sname, sign, picture, sex and snameStatus for one user. All are plain fields set
 * through setters with no checks, so the strings read null until set.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * 短视频作者信息
 */
public class MGSVUserInfoByIdBean {

    private String userId;
    private String sname;
    private String sign;
    private String picture;
    /**
     * An int that reads 0 when unset, so an unset value cannot be told apart from an explicit 0.
     */
    private int sex;
    /**
     * Text rather than a boolean or enum, so callers compare its string content.
     */
    private String snameStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSnameStatus() {
        return snameStatus;
    }

    public void setSnameStatus(String snameStatus) {
        this.snameStatus = snameStatus;
    }

}
