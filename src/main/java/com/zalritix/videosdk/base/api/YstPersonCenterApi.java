/*
 * Retrofit declarations in which each method returns an Observable that sends its request when
 * subscribed. Queries use GET with a query map, while adds and deletes POST form fields; the one
 * exception is deleteAllRecord, which posts a body built beforehand.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.base.YstBaseResult;
import com.zalritix.common.bean.YstCollectData;
import com.zalritix.common.bean.YstWatchRecordData;
import com.zalritix.common.bean.YstWatchRecordSingleData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 用户中心（UB）：收藏与观看记录。路径相对 BIMS_MOBILE_UB；成功码为 "0"
 */
public interface YstPersonCenterApi {
    /**
     * Every map entry is sent as a query parameter exactly as given; the caller decides the set of
     * keys.
     */
    @GET("collection/query")
    Observable<YstCollectData> queryCollection(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("collection/add")
    Observable<YstBaseResult> addCollection(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("collection/delete")
    Observable<YstBaseResult> deleteCollection(@FieldMap Map<String, String> params);

    @GET("collection/check")
    Observable<YstBaseResult> checkIsCollection(@QueryMap Map<String, String> params);

    @GET("history/query")
    Observable<YstWatchRecordData> queryHistory(@QueryMap Map<String, String> params);

    @GET("history/querySingle")
    Observable<YstWatchRecordSingleData> querySingleHistory(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("history/add")
    Observable<YstBaseResult> addHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("history/delete")
    Observable<YstBaseResult> deleteHistory(@FieldMap Map<String, String> params);

    /**
     * 清空观看记录，表单体由 YstRetrofitClient.getFormRequestBody 生成
     */
    @POST("history/deleteAll")
    Observable<YstBaseResult> deleteAllRecord(@Body RequestBody body);
}
