/*
 * Retrofit interface with one GET call returning raw text, plus an enum giving that call a
 * function code and description.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The family's channel list on the BIMS_EPG_CHANNEL base, returned as raw text.
 */
public interface IChannelApi {

    /**
     * Relative path, joined to the client's base url; the query map supplies every parameter.
     */
    @GET("channel/channelList")
    Observable<String> channelList(@QueryMap Map<String, String> params);

    /**
     * Each constant pairs a fixed code with a short Chinese description through PlatformFuncCode.
     */
    enum CHANNEL implements PlatformFuncCode {
        channelList("CHANNEL-001", "家庭频道列表");

        private final String code;
        private final String message;

        CHANNEL(String code, String message) {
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
