/*
 * Declares the Retrofit calls that query a link status and switch sending and receiving on, each
 * returning the raw response String for the caller to parse. The query sends its map as URL
 * parameters, while the two updates post it as form-encoded fields. An enum gives codes for the
 * three calls.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IUBApi {

    /**
     * queryStatus	小屏开关服务，返回原始字符串
     */
    @GET("queryStatus")
    Observable<String> queryUBLinkStatus(@QueryMap Map<String, String> parmas);

    /**
     * updateSendStatus	打开发送开关服务
     */
    @POST("updateSendStatus")
    @FormUrlEncoded
    Observable<String> updateUBLinkSendStatus(@FieldMap Map<String, String> parmas);

    /**
     * updateReceiveStatus	打开接收开关服务
     */
    @POST("updateReceiveStatus")
    @FormUrlEncoded
    Observable<String> updateUBLinkReceiveStatus(@FieldMap Map<String, String> parmas);

    /**
     * The constant names match the endpoint paths rather than the interface method names; for
     * example, queryStatus pairs with queryUBLinkStatus.
     */
    enum IUB implements PlatformFuncCode {
        queryStatus("IUB-001", "小屏开关服务"),
        updateSendStatus("IUB-002", "打开发送开关服务"),
        updateReceiveStatus("IUB-003", "打开接收开关服务"),;
        private String code;
        private String message;

        IUB(String code, String message) {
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
