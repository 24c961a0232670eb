/*
 * Retrofit service for the Cos host: one GET that fetches program sets for the ids passed as query
 * parameters.
 */
package com.zalritix.tvinteraction.api;

import com.zalritix.tvinteraction.bean.YstTvProgramSetInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface YstTvCosApi {
    @GET("epg/getProgramSetsByPsIds.shtml")
    Observable<YstTvProgramSetInfo> getProgramSetsByPsIds(@QueryMap Map<String, String> paramsMap);
}
