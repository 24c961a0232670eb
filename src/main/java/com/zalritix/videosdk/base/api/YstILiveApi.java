package com.zalritix.videosdk.base.api;

import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.common.bean.YstLiveDetailProgramListBean;
import com.zalritix.common.bean.YstLiveListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * <p>class: YstILiveApi</p>
 */

public interface YstILiveApi {
     /**
      * Paths are relative to the BIMS_MOBILE_LIVE_EPG host. Object values in the map are sent as
      * query strings, as in the methods below.
      */
     @GET("lvps/getOpenNewAssortment")
    Observable<YstLiveListBean> getLiveList(@QueryMap Map<String, Object> options);

   /**
    * Object values in the map are sent as query strings through Retrofit's default string
    * conversion.
    */
   @GET("lvps/getAllProgramlist")
    Observable<YstLiveDetailProgramListBean> getLiveProgramlList(@QueryMap Map<String, Object> options);

    @GET("lvps/channelList")
    Observable<YstLiveDetailListBean> getLiveChannelList(@QueryMap Map<String, Object> options);


}
