/*
 * Declares the album and TV-share HTTP endpoints as a Retrofit interface; paths are relative and
 * resolve against the base URL the client is built with, which YstApisManager picks. GET calls
 * take their parameters as a query map, the JSON POST calls send a map as the request body, and
 * the collection query and delete calls put an identifier into the path. Results arrive as RxJava
 * Observables that the caller must subscribe to, except upload, which returns a Retrofit Call for
 * enqueue or execute.
 */
package family.api;

import family.bean.YstAddResourceBean;
import family.bean.YstBindingPhotoBean;
import family.bean.YstBindingVideoBean;
import family.bean.YstCreateAlbumBean;
import family.bean.YstCreateBean;
import family.bean.YstQueryBean;
import family.bean.YstQueryPhotoBean;
import family.bean.YstQueryResourceBean;
import family.bean.YstUpdateBean;
import family.bean.YstUploadImageBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Several calls share one response type, so callers tell them apart by the method used, not the
 * result class; the photo delete and video add go through GET with query parameters rather than a
 * body.
 */
public interface YstAlbumApi {
    //创建空间
    @GET("wxcas/yst-cas-api/photo/createAlbum")
    Observable<YstCreateAlbumBean> createAlbum(@QueryMap Map<String, String> params);

    //查询相片
    @GET("wxcas/yst-cas-api/photo/queryPhoto")
    Observable<YstQueryPhotoBean> queryPhoto(@QueryMap Map<String, String> params);

    //删除相片
    @GET("wxcas/yst-cas-api/photo/deletePhoto")
    Observable<YstBindingVideoBean> deletePhoto(@QueryMap Map<String, String> params);

    //批量添加相片
    @Headers("Content-Type: application/json")
    @POST("wxcas/yst-cas-api/photo/batchAddPhoto")
    Observable<YstBindingPhotoBean> addPhoto(@Body Map<String,Object> params);

    //创建电视分享
    @Headers("Content-Type: application/json")
    @POST("wxcas/yst-cas-api/collection/create")
    Observable<YstCreateBean> create(@Body Map<String, String> params);

    //更新电视分享
    @Headers("Content-Type: application/json")
    @POST("wxcas/yst-cas-api/collection/update")
    Observable<YstUpdateBean> update(@Body Map<String, String> params);

    //查询电视分享
    @GET("wxcas/yst-cas-api/collection/query")
    Observable<YstQueryBean> query(@QueryMap Map<String, String> params);

    //添加资源到电视分享
    @Headers("Content-Type: application/json")
    @POST("wxcas/yst-cas-api/collection/addResource")
    Observable<YstAddResourceBean> addResource(@Body Map<String, Object> params);

    //查询 【电视分享】资源列表
    @GET("wxcas/yst-cas-api/collection/queryResource/{code}")
    Observable<YstQueryResourceBean> queryResource(@Path("code") String collectionCode);

    //删除电视分享
    @DELETE("wxcas/yst-cas-api/collection/deleteCollection/{collectionId}")
    Observable<YstBindingVideoBean> deleteCollection(@Path("collectionId") String collectionId);

    //上传文件
    @Multipart
    @POST("wxcloud/upload")
    Call<YstUploadImageBean> upload(@Part MultipartBody.Part file);

    //添加视频
    @GET("wxcas/yst-cas-api/photo/addPhoto")
    Observable<YstBindingVideoBean> addVideo(@QueryMap Map<String, Object> params);
}
