/*
 * Declares the Retrofit calls that fetch the boot configuration and register a mobile device, each
 * posting a JSON body and returning an RxJava Observable. An enum pairs the two calls with
 * function codes.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.BIMSBean;
import com.zalritix.videoplus.client.screensdk.bean.RequestBIMS;
import com.zalritix.videoplus.client.screensdk.bean.RequestMobile;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IBIMSApi {
    /**
     * Local-Cache and Cache-Time are custom headers, not standard HTTP caching headers, and
     * Retrofit sends them as written.
     */
    @Headers({"Content-Type: application/json", "Local-Cache:true", "Cache-Time:1800"})
    @POST("yst-bims-mobile-api/mobile/boot.json")
    Observable<BIMSBean> getBims(@Body RequestBIMS request);
    /**
     * Parses the registration response into a flat string-to-string map instead of a typed bean.
     */
    @Headers("Content-Type: application/json")
    @POST("yst-bims-mobile-api/mobile/register.json")
    Observable<Map<String, String>> register(@Body RequestMobile request);

    /**
     * Each constant exposes its code and message through PlatformFuncCode; REGISTER pairs with
     * register and GET_BIMS with getBims.
     */
    enum BIMS implements PlatformFuncCode {
        /**
         * 注册
         */
        REGISTER("BIMS-001", "手机注册"),
        /**
         * 获取Boots
         */
        GET_BIMS("BIMS-002", "BIMS-boot"),

        ;
        private String code;
        private String message;

        BIMS(String code, String message) {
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
