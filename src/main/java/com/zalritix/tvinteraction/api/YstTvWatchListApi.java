/*
 * Retrofit service on the host from apiWatchList; both GETs pass the map as query parameters and
 * return YstRecommendResult, one for a title's related list, one for recommendations.
 */
package com.zalritix.tvinteraction.api;

import com.zalritix.tvinteraction.bean.YstRecommendResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface YstTvWatchListApi {

    /**
     * 影片关联“看了又看”
     */
    @GET("vod/getRelevantList")
    io.reactivex.Observable<YstRecommendResult> getRelevantList(@QueryMap Map<String, String> parameters);

    @GET("foryou/getRecommendList")
    io.reactivex.Observable<YstRecommendResult> getRecommendList(@QueryMap Map<String, String> parameters);


}
