/*
 * Declares the Retrofit POST calls that fetch a jid, report device information, and create, remove
 * or list device relations. Every call sends its parameters in the query string from a map, not in
 * a body. An enum pairs each call with a function code and message.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.BaseBean;
import com.zalritix.videoplus.client.screensdk.bean.Devices;
import com.zalritix.videoplus.client.screensdk.bean.JidBean;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IMCApi {
    /**
     * Only getJid carries the JSON content type and the custom Local-Cache and Cache-Time headers;
     * it still sends no body, so its parameters stay in the query string.
     */
    @Headers({"Content-Type: application/json", "Local-Cache:true", "Cache-Time:0"})
    @POST("getJid")
    Observable<JidBean> getJid(@QueryMap Map<String, String> param);

    @POST("ms_is_together")
    Observable<BaseBean> reportDeviceInfo(@QueryMap Map<String, String> param);

    /**
     * removeRelation and createRelation declare the raw JsonBaseResult type with no type argument.
     */
    @POST("v2/nmcMove/ms_remove_relation")
    Observable<JsonBaseResult> removeRelation(@QueryMap Map<String, String> param);

    @POST("v2/nmcMove/ms_get_tvList")
    Observable<Devices> getTvList(@QueryMap Map<String, String> param);

    @POST("v2/nmcMove/ms_enter_relation")
    Observable<JsonBaseResult> createRelation(@QueryMap Map<String, String> param);

    /**
     * The codes don't follow declaration order: removeRelation is MC-005, while getTvList and
     * createRelation are MC-003 and MC-004.
     */
    enum MC implements PlatformFuncCode {
        /**
         * 获取jid
         */
        getJid("MC-001", "获取jid"),
        /**
         * 上报在一起信息
         */
        reportDeviceInfo("MC-002", "上报在一起信息"),
        /**
         * 取消绑定
         */
        removeRelation("MC-005", "解除关联关系"),
        /**
         * 获取绑定的tv列表
         */
        getTvList("MC-003", "获取关联设备列表"),
        /**
         * 绑定tv
         */
        createRelation("MC-004", "创建关联关系")
        ;

        private String code;
        private String message;

        MC(String code, String message) {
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
