/*
 * Retrofit service on the base URL from apiEpg; both GETs send the map as query parameters, one
 * returning labels with program sets, the other labels only.
 */
package com.zalritix.tvinteraction.api;

import com.zalritix.tvinteraction.bean.YstTvEpgLabel;
import com.zalritix.tvinteraction.bean.YstTvEpgRecommend;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface YstTvEpgApi {
    @GET("v5/label/getLabelAndPsList")
    Observable<YstTvEpgRecommend> getLabelAndPsList(@QueryMap Map<String,String> parameters);


    @GET("v5/label/getLabelList")
    Observable<YstTvEpgLabel> getLabelList(@QueryMap Map<String,String> parameters);

}
