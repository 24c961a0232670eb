/*
 * Retrofit declarations for the watch-list service. Each method posts the caller's map as URL
 * query parameters and emits the raw response body as a String Observable, so parsing is left to
 * the caller. The nested ML enum gives every endpoint a code and a readable message under the same
 * constant name.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface WatchListApi {

    /**
     * 大家在看
     */
    @Headers({"Local-Cache:true","Cache-Time:0"})
    @POST("personal/getFriendList")
    Observable<String> getKandanFreind(@QueryMap Map<String, String> param);

    /**
     * 个人今日看单
     */
    @Headers({"Local-Cache:true","Cache-Time:-1"})
    @POST("personal/getPersonalList")
    Observable<String> getKandanMyself(@QueryMap Map<String, String> param);

    /**
     * 系统推荐今日看单
     */
    @Headers({"Local-Cache:true","Cache-Time:0"})
    @POST("personal/getRecommendList")
    Observable<String> getKandanRecommond(@QueryMap Map<String, String> param);


    /**
     * 删除今日看单
     */
    @POST("personal/deleteProgramSeries")
    Observable<String> getTodayDelete(@QueryMap Map<String, String> param);

    /**
     * Constant names match the endpoint method names, so ML.valueOf("getKandanMyself") yields code
     * ML-002 for that call.
     */
    enum ML implements PlatformFuncCode{
        getKandanFreind("ML-001","大家在看"),
        getKandanMyself("ML-002","今日看单"),
        getKandanRecommond("ML-003","猜你想看"),
        getTodayDelete("ML-004","删除今日看单");

        private String code;
        private String message;

        ML(String code,String message){
            this.code = code;
            this.message = message;
        }

        @Override
        public String getCode() {
            return this.code;
        }

        @Override
        public String getMessage() {
            return this.message;
        }

    }

}
