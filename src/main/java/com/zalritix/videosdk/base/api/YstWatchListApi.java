/*
 * Declares one Retrofit GET whose map becomes query parameters. The body comes back as a String
 * for the caller to parse.
 */
package com.zalritix.videosdk.base.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 推荐（看了又看），路径相对 BIMS_MOBILE_RECOMMAND；结果为 JSON 文本
 */
public interface YstWatchListApi {
    @GET("vod/getRelevantList")
    Observable<String> getRelevantList(@QueryMap Map<String, String> params);
}
