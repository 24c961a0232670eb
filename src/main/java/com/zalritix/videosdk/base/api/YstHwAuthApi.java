/*
 * Retrofit service that POSTs a caller-built request body to the auth path on the hwAuthApi() host
 * and parses a YstHwAuth.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.bean.YstHwAuth;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 类名：YstHwAuthApi <br/>
 * 类型：JAVA
 */
public interface YstHwAuthApi {
    @POST("EPG/Ott/jsp/Auth.jsp")
    Observable<YstHwAuth> getAuth(@Body RequestBody jsonInfo);
}
