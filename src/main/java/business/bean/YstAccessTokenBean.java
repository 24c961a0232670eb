/*
 * Plain holder: there are no setters or constructor, so the fields stay null unless something sets
 * them directly.
 */
package business.bean;

/**
 * 微信授权第一步 oauth2/access_token 的返回：用授权 code 换来的接口凭证、刷新凭证和用户的 openid
 */
public class YstAccessTokenBean {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
