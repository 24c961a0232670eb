/*
 * Declares four Retrofit GET calls for search: hot words, suggestions, program results and program
 * categories. Each call sends its map as query parameters and returns an RxJava Observable of its
 * own bean type. Nothing runs until that Observable is subscribed.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.bean.HotSearchBean;
import com.zalritix.common.bean.ProgramSearchBean;
import com.zalritix.common.bean.ProgramSearchCategoryBean;
import com.zalritix.common.bean.SearchTipsBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 搜索，路径相对 BIMS_MOBILE_SEARCH：热词、联想词、节目分类与节目结果
 */
public interface YstSearchApi {
    @GET("search/hotSearch")
    Observable<HotSearchBean> hotSearch(@QueryMap Map<String, String> params);

    @GET("search/searchTips")
    Observable<SearchTipsBean> searchTips(@QueryMap Map<String, String> params);

    @GET("search/programSearch")
    Observable<ProgramSearchBean> programSearch(@QueryMap Map<String, String> params);

    @GET("search/programSearchCategory")
    Observable<ProgramSearchCategoryBean> programSearchCategory(@QueryMap Map<String, String> params);
}
