/*
 * One POST to queryPrice that sends the map as the request body with a fixed appId header,
 * yielding a YstTvAuResultBean.
 */
package com.zalritix.tvinteraction.api;

import com.zalritix.tvinteraction.bean.YstTvAuResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface YstTvOrderApi {
    @POST("v3/sdk/queryPrice")
    @Headers("appId:APP_ID_PLACEHOLDER")
    Observable<YstTvAuResultBean> programAuthentic(@Body Map<String,Object> params);

}
