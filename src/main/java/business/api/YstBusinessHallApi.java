/*
 * Declares the Retrofit endpoints for code login, sending verification codes, and binding and
 * unbinding WeChat. They resolve against the host chosen in YstBUApisManager.businessHallApi and
 * return RxJava Observables.
 */
package business.api;

import business.bean.YstValidateCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import com.zalritix.common.bean.YstLoginBean;

/**
 * Login and the WeChat calls send their map as a JSON body, while sendValidateCode sends each map
 * entry as a separate multipart part.
 */
public interface YstBusinessHallApi {

    //登录接口
    @Headers("Content-Type: application/json")
    @POST("mobile/login/withVerificationCode")
    Observable<YstLoginBean> login(@Body Map<String, String> params);

    //发送验证码接口
    @Multipart
    @POST("mobile/sendValidateCode")
    Observable<YstValidateCodeBean> sendValidateCode(@PartMap Map<String, RequestBody> params);

    //取消绑定微信
    @Headers("Content-Type: application/json")
    @POST("v2/mobile/unbindWechat")
    Observable<String> unbindWechat(@Body Map<String, String> params);

    //绑定微信用户
    @Headers("Content-Type: application/json")
    @POST("v2/mobile/bindWechat")
    Observable<String> bindWechat(@Body Map<String, String> params);

}
