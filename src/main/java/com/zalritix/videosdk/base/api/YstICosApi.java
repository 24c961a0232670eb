/*
 * Retrofit detail lookup on the apiCos() host. It sends the caller's map as query parameters and
 * wraps the reply in YstBaseResult, matching YstBaseObserver.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.base.YstBaseResult;
import com.zalritix.common.bean.YstMediaData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * <p>class: YstICosApi</p>
 */
public interface YstICosApi {
    @GET("epg/getDetail.shtml")
    Observable<YstBaseResult<YstMediaData>> getDetails(@QueryMap Map<String, String> options);

}
