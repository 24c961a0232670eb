/*
 * Holds one user's account, device and login identity as a plain Serializable bean with getters
 * and setters only. Most String fields start as "", so their getters return an empty string rather
 * than null until set. The exceptions are custId and extension, which start as null; uid starts at
 * 0 and isVip at 1. toString prints a subset of the fields.
 */
package com.zalritix.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description：用户信息
 */
public class YstUserInfoBean implements Serializable {

    /**
     * 用户id
     */
    private String custId;

    /**
     * 默认支付账号
     */
    private String defaultPayAccount = "";

    /**
     * 设备id
     */
    private String deviceId = "";

    /**
     * 登录手机号
     */
    private String loginPhoneNo = "";

    /**
     * mac地址
     */
    private String mac = "";

    /**
     * 手机号
     */
    private String phone = "";

    /**
     * 用户通行证ID
     */
    private String sno = "";

    /**
     * UCS用户手机号
     */
    private String ucsPhoneNo = "";

    /**
     * 用户id
     */
    private long uid;

    /**
     * 是否是vip，默认为1
     */
    private int isVip = 1;

    /**
     * 用户信息来源
     */
    private String userInfoFrom = "";
    /**
     * 绑定时获取到的userId
     */
    private String screenId = "";

    /**
     * 用户触屏时分配的userId
     */
    private String tvUserId = "";

    /**
     * 昵称
     */
    private String nickName = "";

    /**
     * 用户token
     */
    private String MBHToken = "";

    /**
     * 用户头像地址
     */
    private String userPortrait = "";

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The field and its accessors keep the upper-case name MBHToken; the getter returns "" until a
     * value is set.
     */
    public String getMBHToken() {
        return MBHToken;
    }

    public void setMBHToken(String MBHToken) {
        this.MBHToken = MBHToken;
    }

    public String getTvUserId() {
        return tvUserId;
    }

    public void setTvUserId(String tvUserId) {
        this.tvUserId = tvUserId;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    /**
     * isVip defaults to 1 rather than 0, so a bean that was never given a value reports 1.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getCustId() {
        return custId;
    }

    /**
     * custId has no initializer, so getCustId returns null until this setter is called, unlike the
     * other string ids.
     */
    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getDefaultPayAccount() {
        return defaultPayAccount;
    }

    public void setDefaultPayAccount(String defaultPayAccount) {
        this.defaultPayAccount = defaultPayAccount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLoginPhoneNo() {
        return loginPhoneNo;
    }

    public void setLoginPhoneNo(String loginPhoneNo) {
        this.loginPhoneNo = loginPhoneNo;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getUcsPhoneNo() {
        return ucsPhoneNo;
    }

    public void setUcsPhoneNo(String ucsPhoneNo) {
        this.ucsPhoneNo = ucsPhoneNo;
    }

    /**
     * uid is a primitive long that defaults to 0 and is kept apart from the String custId; nothing
     * here links the two.
     */
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUserInfoFrom() {
        return userInfoFrom;
    }

    public void setUserInfoFrom(String userInfoFrom) {
        this.userInfoFrom = userInfoFrom;
    }

    /**
     * extension is a List<?>, so the setter accepts a list of any element type, readers get only
     * Object elements back, and the value is null until set.
     */
    public List<?> getExtension() {
        return extension;
    }

    public void setExtension(List<?> extension) {
        this.extension = extension;
    }

    /**
     * extension : []
     */

    private List<?> extension;

    /**
     * Leaves out isVip, screenId, tvUserId, nickName, MBHToken and userPortrait, so the token
     * never appears in strings built here, while phone numbers, mac and deviceId do.
     */
    @Override
    public String toString() {
        return "YstUserInfoBean{" +
                "custId='" + custId + '\'' +
                ", defaultPayAccount='" + defaultPayAccount + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", loginPhoneNo='" + loginPhoneNo + '\'' +
                ", mac='" + mac + '\'' +
                ", phone='" + phone + '\'' +
                ", sno='" + sno + '\'' +
                ", ucsPhoneNo='" + ucsPhoneNo + '\'' +
                ", uid=" + uid + '\'' +
                ", userInfoFrom='" + userInfoFrom + '\'' +
                ", extension=" + extension +
                '}';
    }
}
