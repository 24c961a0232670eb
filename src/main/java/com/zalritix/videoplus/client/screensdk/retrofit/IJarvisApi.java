/*
 * Declares the Retrofit calls that send remote-control key events and screen-casting requests,
 * query agent status and topics, and fetch login data, each returning an RxJava Observable. Key
 * events and casting post to one endpoint and differ only in the JSON body bean. The status and
 * topic queries take a String body, and the login call is a GET with query parameters. An enum
 * gives codes and messages for the operations.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.BananaLoginBean;
import com.zalritix.videoplus.client.screensdk.bean.JarvisKeyEventBean;
import com.zalritix.videoplus.client.screensdk.bean.JarvisMiracastBean;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.bean.YstTvStatusListBean;
import com.zalritix.videoplus.client.screensdk.bean.YstTvTopicListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IJarvisApi {
    /**
     * This call and sendMiracast post to the same path, so the body bean is what separates a key
     * event from a casting request.
     */
    @Headers("Content-Type: application/json")
    @POST("push_msg/v2/operation")
    Observable<JsonBaseResult<String>> sendKeyEvent(@Body JarvisKeyEventBean params);

    @Headers("Content-Type: application/json")
    @POST("push_msg/v2/operation")
    Observable<JsonBaseResult<String>> sendMiracast(@Body JarvisMiracastBean params);

    /**
     * Takes the body as a String instead of a bean, so its JSON form depends on what the caller
     * passes and on the configured converter.
     */
    @Headers("Content-Type: application/json")
    @POST("jarvis/v1/queryAgentStatus")
    Observable<YstTvStatusListBean> getTvListStatus(@Body String params);

    @Headers("Content-Type: application/json")
    @POST("jarvis/v1/queryAgentTopic")
    Observable<YstTvTopicListBean> queryAgentTopic(@Body String params);

    /**
     * This is the only GET here; its parameters go in the query string instead of a JSON body.
     */
    @GET("v1/login")
    Observable<BananaLoginBean> loginBanana(@QueryMap Map<String, String> parmas);

    /**
     * The constants are named for operations rather than methods; for example, miracast pairs with
     * sendMiracast and keyEvent with sendKeyEvent.
     */
    enum JarvisCode implements PlatformFuncCode {

        miracast("Jarvis-001", "投屏"),
        keyEvent("Jarvis-002", "摇控器指令"),
        queryAgentStatus("Jarvis-003", "设备状态查询"),
        loginBanana("Jarvis-004", "获取青鸟登录信息");

        private final String code;
        private final String message;

        private JarvisCode(String code, String message) {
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
