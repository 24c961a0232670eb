package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.ShopBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * TV app store (AMS) on the BIMS_EPGVIPER base.
 */
public interface IAMSApi {

    /**
     * Relative path: Retrofit resolves it against the base URL, which must end in "/". A null key
     * or value in params makes Retrofit throw.
     */
    @GET("ams/getAppList")
    Observable<ShopBean> getApp(@QueryMap Map<String, String> params);
}
