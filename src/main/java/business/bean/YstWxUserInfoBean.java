/*
 * Two fields with getters only; both stay null until filled.
 */
package business.bean;

/**
 * 微信 userinfo 的返回：昵称和头像地址
 */
public class YstWxUserInfoBean {
    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
