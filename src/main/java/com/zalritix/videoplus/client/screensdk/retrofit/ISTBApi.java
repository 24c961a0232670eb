/*
 * Retrofit interface with one GET call returning the reply as raw text, plus an enum giving it a
 * function code and description.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Set-top box information on the BIMS_STB_STBINFO base, returned as raw text.
 */
public interface ISTBApi {

    @GET("stb/getBigScreenInfo")
    Observable<String> getBigScreenInfo(@QueryMap Map<String, String> params);

    enum ISTB implements PlatformFuncCode {
        getBigScreenInfo("STB-001", "获取大屏信息");

        private final String code;
        private final String message;

        ISTB(String code, String message) {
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
