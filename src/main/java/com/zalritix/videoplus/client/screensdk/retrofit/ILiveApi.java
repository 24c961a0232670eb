/*
 * Declares the Retrofit GET calls for the live channel list and the live category list. Both
 * return the raw response body as a String, so the caller parses it. The channel call takes a map
 * of Object values, which Retrofit turns into query strings. An enum provides the function codes.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ILiveApi {
    /**
     * 获取频道列表
     */
    @GET("lvps/channelList")
    Observable<String> getLiveChannelList(@QueryMap Map<String, Object> parmas);

    /**
     * 获取直播类别列表
     */
    @GET("lvps/getOpenNewAssortment")
    Observable<String> getLiveAssortList(@Query("abilityString") String id);

    /**
     * liveAssort pairs with getLiveAssortList and liveChannel with getLiveChannelList.
     */
    enum LiveCode implements PlatformFuncCode {

        liveAssort("live-001", "直播类别列表"),
        liveChannel("live-002", "频道列表");

        private final String code;
        private final String message;

        private LiveCode(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

}
