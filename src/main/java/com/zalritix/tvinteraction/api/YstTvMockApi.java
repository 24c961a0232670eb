/*
 * Retrofit service for comment and barrage endpoints at the base URL chosen in apiMock, with every
 * response delivered as a raw String for the caller to parse. The GET calls send the map as query
 * parameters to fetch comments, vod and live-playbill lookback and the live topic. The send,
 * comment and like calls post the map as a JSON body, so one comment path serves both fetching and
 * posting.
 */
package com.zalritix.tvinteraction.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * @Description: mock
 **/
public interface YstTvMockApi {
    @GET("jarvis-comment/comment")
    Observable<String> getCommentData(@QueryMap Map<String,String> parameters);

    @GET("jarvis-comment/barrage/vod/lookback")
    Observable<String> getDanMuData(@QueryMap Map<String,String> parameters);

    @GET("jarvis-comment/barrage/live/playbill/lookback")
    Observable<String> getReplayDanMuData(@QueryMap Map<String,String> parameters);

    @GET("jarvis-comment/barrage/live/topic")
    Observable<String> getTopic(@QueryMap Map<String,String> parameters);


    @Headers({"Content-Type: application/json"})
    @POST("jarvis-comment/barrage/vod/send")
    Observable<String> sendDanMuMessage(@Body Map<String,String> parameters);


    @Headers({"Content-Type: application/json"})
    @POST("jarvis-comment/barrage/live/send")
    Observable<String> sendMessage(@Body Map<String,String> parameters);


    @Headers({"Content-Type: application/json"})
    @POST("jarvis-comment/comment")
    Observable<String> sendComment(@Body Map<String,String> parameters);


    @Headers({"Content-Type: application/json"})
    @POST("jarvis-comment/comment/like")
    Observable<String> giveLike(@Body Map<String,String> parameters);

    /**
     * Unlike goes as multipart form parts rather than JSON, so each map entry becomes its own
     * part.
     */
    @POST("jarvis-comment/comment/unlike")
    @Multipart
    Observable<String> noGiveLike(@PartMap Map<String,String> parameters);
}
