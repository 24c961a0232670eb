/*
 * Retrofit interface with one GET call that returns a list of YstApiUtils.MContent inside
 * JsonBaseResult, plus an enum naming that call's function code.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Content exchange on the BIMS_EPGVIPER base: turns a programme, series or channel id into the ids
 * the TV plays.
 */
public interface IVodApi {

    /**
     * The list may arrive under data or content depending on the server, so callers should check
     * both getters.
     */
    @GET("cos/convertContent")
    Observable<JsonBaseResult<List<YstApiUtils.MContent>>> convertContent(@QueryMap Map<String, String> params);

    enum COS implements PlatformFuncCode {
        convertContent("COS-001", "投屏内容转码");

        private final String code;
        private final String message;

        COS(String code, String message) {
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
