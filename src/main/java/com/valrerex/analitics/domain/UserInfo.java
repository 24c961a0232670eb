/*
 * Holds the identity of a signed-in user in a mutable, Serializable bean: an id, an account name,
 * an account type and a login type. All four are plain strings with no checks, filled either
 * through the four-argument constructor or one by one through the setters.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 用户信息：用户id、账号、账号类型、登录方式
 */
public class UserInfo implements JsonBean, Serializable {
    /**
     * Every field is null until it is set, and the class has no toString of its own, so printing
     * an instance shows only the class name and a hash.
     */
    private String userId;
    private String accountName;
    private String accountType;
    private String loginType;

    public UserInfo() {
    }

    public UserInfo(String userId, String accountName, String accountType, String loginType) {
        this.userId = userId;
        this.accountName = accountName;
        this.accountType = accountType;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
