/*
 * Declares the single VGS call, a GET to live/base-play-bill for a live channel's play
 * information; YstTvApisManager.apiVgs builds it.
 */
package video.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import video.bean.YstTvLivePlayBillBean;

public interface YstTvVgsApi {
    /**
     * 查询直播频道播放信息
     */
    @GET("live/base-play-bill")
    Observable<YstTvLivePlayBillBean> queryLivePlayBill(@QueryMap Map<String, Object> options);

}
