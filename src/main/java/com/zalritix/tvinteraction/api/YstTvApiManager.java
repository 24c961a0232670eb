/*
 * Hands out one shared set of Retrofit service proxies, each built on first use and then reused.
 * apiWatchList and apiCos read their host from YstBimsUtils on every call and rebuild through
 * YstRetrofitClient when it differs from the cached one. apiEpg, apiMock and apiOrder use
 * RetrofitClient with a base URL from the magicbox.backend system property or a built-in default,
 * so setting that property sends all three, and the tvFramePhoto URL, to one host. Callers reach
 * everything through getInstance().
 */
package com.zalritix.tvinteraction.api;

import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.videoplus.client.screensdk.RetrofitClient;
import com.zalritix.common.network.YstRetrofitClient;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

/**
 * @Description: NetWork
 **/
public class YstTvApiManager {
    private static final String TAG = "YstTvApiManager";
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile YstTvApiManager util;
    /**
     * Starts non-null so the first host comparison in apiWatchList can call equals; holds the host
     * that the cached proxy was built with.
     */
    private String watchListHost = "";
    private String cosHost;
    private YstTvWatchListApi mApiWatchList;
    private YstTvEpgApi mEpgApi;
    private YstTvMockApi mMockJarvis;
    private YstTvOrderApi mOrderApi; //鉴权相关的网络接口
    private YstTvCosApi mApiCos;
    public static  YstTvApiManager getInstance() {
        if (util == null) {
            synchronized (YstTvApiManager.class) {
                if (util == null) {
                    util = new YstTvApiManager();
                    return util;
                }
            }
        }
        return util;
    }


    public YstTvWatchListApi apiWatchList() {
        String host = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_RECOMMAND");
        YstTvLogUtils.dTag(TAG, host);
        // 地址变化时重新创建
        if (mApiWatchList == null || !watchListHost.equals(host)) {
            watchListHost = host;
            mApiWatchList = YstRetrofitClient.getInstance().create(watchListHost, YstTvWatchListApi.class);
        }
        return mApiWatchList;
    }

    public YstTvEpgApi apiEpg(){
        if(mEpgApi == null){
            mEpgApi = RetrofitClient.getInstance().create(System.getProperty("magicbox.backend", "https://epg.example/wxepg/vendor-epg/epg/"), YstTvEpgApi.class);
        }
        return mEpgApi;
    }

    public YstTvMockApi apiMock(){
        if(mMockJarvis == null){
            mMockJarvis = RetrofitClient.getInstance().create(System.getProperty("magicbox.backend", "http://comment.example:8089/"), YstTvMockApi.class);
        }
        return mMockJarvis;
    }

    /**
     * Builds a capture-image URL by plain string concatenation, not through Retrofit. The time is
     * the current epoch second minus two: for example 10,500 ms gives 10 - 2 = 8, because the
     * integer division drops the fraction. channelCode is appended as given.
     */
    public String tvFramePhoto(String channelCode){
        StringBuffer sb = new StringBuffer();
        sb.append(System.getProperty("magicbox.backend", "http://images.example:8080/")).append("capture/get_capture")
                .append("?")
                .append("channel=").append(channelCode)
                .append("&")
                .append("time=").append((System.currentTimeMillis()/1000)-2);
        return sb.toString();
    }

    public YstTvOrderApi apiOrder(){
        if(mOrderApi == null){
            mOrderApi = RetrofitClient.getInstance().create(System.getProperty("magicbox.backend", "http://order.example:8116/ord-api/"), YstTvOrderApi.class);
        }
        return mOrderApi;
    }


    public YstTvCosApi apiCos(){
        String host = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_COS");
        if (mApiCos == null || !cosHost.equals(host)) {
            cosHost = host;
            mApiCos = com.zalritix.common.network.YstRetrofitClient.getInstance().create(cosHost, YstTvCosApi.class);
        }
        return mApiCos;
    }


}
