/*
 * Retrofit interface with one POST call that sends a prepared request body and parses the reply
 * into YstHwAuth, plus an enum naming that call's function code.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.YstHwAuth;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Live play authentication on the BIMS_MOBILE_HW_AUTH base. The body is the JSON built by
 * YstLiveModel.
 */
public interface IHwAuthApi {

    /**
     * The caller builds the RequestBody, so its content type and JSON come from the caller and are
     * passed through unchanged.
     */
    @POST("EPG/VSP/auth")
    Observable<YstHwAuth> getAuth(@Body RequestBody body);

    enum AuthCode implements PlatformFuncCode {
        hwAuth("HW-001", "直播播放鉴权");

        private final String code;
        private final String message;

        AuthCode(String code, String message) {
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
