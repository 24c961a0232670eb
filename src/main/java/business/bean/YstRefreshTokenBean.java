/*
 * Holds the three token fields, each null until filled.
 */
package business.bean;

/**
 * 微信 oauth2/refresh_token 的返回：续期后的接口凭证
 */
public class YstRefreshTokenBean {
    private String access_token;
    private String refresh_token;
    private String openid;
}
