/*
 * Retrofit calls on the apiUcs() host. login is overloaded: the GET form takes no input, while the
 * multipart POST sends each map entry as a named part. flowMessage sends its map as query
 * parameters.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.bean.YstFlowMessageBean;
import com.zalritix.common.bean.YstLoginBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * <p>class: YstIUcsApi</p>
 */
public interface YstIUcsApi {
    @GET("jsmobileucs-api")
    Observable<YstLoginBean> login();

    @Multipart
    @POST("v2/mobile/doLoginByPhoneNo")
    Observable<YstLoginBean> login(@PartMap Map<String, RequestBody> params);

    @GET("v2/mobile/queryMobileFlow")
    Observable<YstFlowMessageBean> flowMessage(@QueryMap Map<String, Object> params);

}
