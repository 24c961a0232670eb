/*
 * Declares the Jarvis calls: message list, unread status, delete, read and send under
 * api/jarvis/v1, user bind and unbind under api/user, and program reservations (list, judge, add,
 * update, delete) under jarvis-program-api/v1. Queries, deletes and reads go out as GET with the
 * map as query parameters. Bind, unbind, add and update go out as POST with the map serialized as
 * a JSON body and the Content-Type set explicitly. Since each path carries its own prefix, the
 * base URL must be the host without api/, which YstTvApisManager.apiJarvis supplies.
 */
package video.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import video.bean.YstMessageListBean;
import video.bean.YstMessageResultBean;
import video.bean.YstReadStatusResultBean;
import video.bean.YstTvJarvisBaseResult;
import video.bean.YstTvJarvisBindUserBean;
import video.bean.YstTvUserProgramAdd;
import video.bean.YstTvUserProgramJudge;
import video.bean.YstTvUsrProgramList;

public interface YstTvJarvisApi {

    /**
     * 查询消息列表
     */
    @GET("api/jarvis/v1/messagelist")
    Observable<YstMessageListBean> queryMessageList(@QueryMap Map<String, String> options);

    /**
     * 检查未读消息的数目
     */
    @GET("api/jarvis/v1/readstatus")
    Observable<YstReadStatusResultBean> queryMsgStatus(@QueryMap Map<String, String> options);

    /**
     * 删除消息
     */
    @GET("api/jarvis/v1/messageDelete")
    Observable<YstMessageResultBean> doDeleteMessage(@QueryMap Map<String, String> options);

    /**
     * 读取消息
     */
    @GET("api/jarvis/v1/messageRead")
    Observable<YstMessageResultBean> doReadMessage(@QueryMap Map<String, String> options);


    /**
     * 发送消息
     */
    @GET("api/jarvis/v1/sendMsg")
    Observable<String> sendMsg(@QueryMap Map<String, String> options);

    /**
     * 用户绑定操作
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/bind")
    Observable<YstTvJarvisBindUserBean> bindUserJarvis(@Body Map<String, Object> options);


    /**
     * 用户解绑操作
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/unbind")
    Observable<YstTvJarvisBindUserBean> unbindUserJarvis(@Body  Map<String, Object> options);

    /**
     * 用户节目预约列表查询
     */
    @GET("jarvis-program-api/v1/userProgram/list")
    Observable<YstTvUsrProgramList> listUserProgram(@QueryMap Map<String, Object> options);

    /**
     * 用户节目预约查询单个是否订阅
     */
    @GET("jarvis-program-api/v1/userProgram/judge")
    Observable<YstTvUserProgramJudge> judgeUserProgram(@QueryMap Map<String, Object> options);

    /**
     * 用户节目新增
     */
    @POST("jarvis-program-api/v1/userProgram/add")
    @Headers("Content-Type: application/json")
    Observable<YstTvUserProgramAdd> addUserProgram(@Body  Map<String, Object> options);

    /**
     * 用户节目修改
     */
    @POST("jarvis-program-api/v1/userProgram/update")
    @Headers("Content-Type: application/json")
    Observable<YstTvUserProgramAdd> updateUserProgram(@Body  Map<String, Object> options);

    /**
     * 用户删除节目
     */
    @GET("jarvis-program-api/v1/userProgram/delete")
    Observable<YstTvJarvisBaseResult<String>> deleteUserProgram(@QueryMap Map<String, Object> options);
}
