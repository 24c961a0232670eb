/*
 * Declares one Retrofit form POST for VAS authentication. The map is sent as url-encoded form
 * fields and the reply arrives as an Observable of YstAuResultBean.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.bean.YstAuResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 增值业务（VAS）鉴权，路径相对 BIMS_MOBILE_NVAS；参数 data 为 YstAuRequestBean 的 JSON
 */
public interface YstIVasApi {
    @FormUrlEncoded
    @POST("vas/movieAuthentic")
    Observable<YstAuResultBean> movieAuthentic(@FieldMap Map<String, Object> params);
}
