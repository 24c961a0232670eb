/*
 * Retrofit boot call on the apiBims() host. It POSTs the caller's request body with a JSON
 * content-type header and parses the reply directly as YstBimsBean.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.bean.YstBimsBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * <p>class: YstIBimsApi</p>
 */
public interface YstIBimsApi {
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("yst-bims-mobile-api/mobile/boot.json")
    Observable<YstBimsBean> bims(@Body RequestBody jsonBase);
}
