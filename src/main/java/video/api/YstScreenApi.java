/*
 * Retrofit declarations for filtering: label.json returns the filter categories as a JSON array,
 * and ns.json returns the programs matching the query map. YstTvApisManager.screenApi binds both
 * to the BIMS_MOBILE_SEARCH host.
 */
package video.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import video.bean.YstScreenProgramBean;
import video.bean.YstScreenTypeBean;

public interface YstScreenApi {

    /**
     * 筛选分类
     *
     */
    @GET("label.json")
    Observable<List<YstScreenTypeBean>> screenType(@QueryMap Map<String, String> options);

    /**
     * 筛选影视
     *
     */
    @GET("ns.json")
    Observable<YstScreenProgramBean> screenProgram(@QueryMap Map<String, String> options);

}
