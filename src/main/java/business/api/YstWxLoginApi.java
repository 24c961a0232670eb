/*
 * Declares the WeChat OAuth calls that exchange a code for a token, fetch user info and refresh
 * the token, relative to the sns base built in YstBUApisManager.wxLoginApi.
 */
package business.api;

import business.bean.YstRefreshTokenBean;
import business.bean.YstWxUserInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * obtainToken yields the raw response text, while getUserInfo and refresh_token parse into beans.
 */
public interface YstWxLoginApi {

    /**
     * 微信授权——1
     */
    @GET("oauth2/access_token")
    Observable<String> obtainToken(@QueryMap Map<String, String> map);


    /**
     * 微信授权——2
     *
     * @return userinfo
     */
    @GET("userinfo")
    Observable<YstWxUserInfoBean> getUserInfo(@QueryMap Map<String, String> map);


    //刷新token  oauth2/refresh_token
    @GET("oauth2/refresh_token")
    Observable<YstRefreshTokenBean> refresh_token(@QueryMap Map<String, String> map);

}
