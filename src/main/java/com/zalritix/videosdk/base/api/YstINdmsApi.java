/*
 * Retrofit GET endpoints under v2/, resolved against the host from apiNdms(). Each one sends the
 * caller's string map as query parameters and parses its own bean type. Unlike YstICosApi, the
 * results are not declared as YstBaseResult, so success checks are left to the caller.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.bean.YstDesktopAttributeBean;
import com.zalritix.common.bean.YstDesktopBean;
import com.zalritix.common.bean.YstFlowBean;
import com.zalritix.common.bean.YstMarqueeBean;
import com.zalritix.common.bean.YstTopicBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * <p>class: YstINdmsApi</p>
 */
public interface YstINdmsApi {
    @GET("v2/mobileDesktop")
    Observable<YstDesktopBean> desktop(@QueryMap Map<String, String> options);

    @GET("v2/desktopAttribute")
    Observable<YstDesktopAttributeBean> desktopAttribute(@QueryMap Map<String, String> options);

    @GET("v2/mobileFlow")
    Observable<YstFlowBean> flow(@QueryMap Map<String, String> options);

    @GET("v2/mobileTopic")
    Observable<YstTopicBean> topic(@QueryMap Map<String, String> options);

    @GET("v2/marquee")
    Observable<YstMarqueeBean> marquee(@QueryMap Map<String, String> options);
}
