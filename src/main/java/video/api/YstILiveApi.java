/*
 * Retrofit declarations for the live-TV back end: a live list, a channel list, a program schedule
 * and a program detail. Each is a GET whose query string comes from the caller's map, and each
 * reply arrives as an RxJava Observable of the parsed bean. The base URL comes from
 * YstTvApisManager.apiLive.
 */
package video.api;

import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.common.bean.YstLiveListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstTvLiveDetailBean;

/**
 * Two calls take String-valued maps and two take Object-valued maps; Retrofit turns each map entry
 * into one query parameter.
 */
public interface YstILiveApi {

    /**
     * 直播
     *
     */
    @GET("lvps/getOpenNewAssortment")
    Observable<YstLiveListBean> getLiveList(@QueryMap Map<String, String> options);

    /**
     * 获取电视台
     *
     */
    @GET("lvps/channelList")
    Observable<YstLiveDetailListBean> getLiveChannelList(@QueryMap Map<String, Object> options);

    /**
     * 直播节目单
     *
     */
    @GET("lvps/getAllProgramlist")
    Observable<YstLiveDetailProgramListBean> getLivePlayList(@QueryMap Map<String, Object> options);

    /**
     * 详情
     *
     */
    @GET("lvps/psdetail")
    Observable<YstTvLiveDetailBean> getLiveDetail(@QueryMap Map<String, String> options);

}
