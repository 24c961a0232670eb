/*
 * Declares the Retrofit calls for user login, anonymous login, exchanging a mobile number for a
 * uid, and looking up an ability string by user or by device, plus an enum of function codes.
 * ApiManager builds this interface against two different base URLs, in apiUserCenter and
 * apiUserCenterJs, so the same method can reach different servers depending on which accessor
 * supplied the client. The calls mix form fields, query maps, JSON bodies and a single query
 * parameter.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.bean.login.AnonyUserBean;
import com.zalritix.videoplus.client.screensdk.bean.login.BeiJingUserBean;
import com.zalritix.videoplus.client.screensdk.bean.login.JiangSuUserBean;
import com.zalritix.videoplus.client.screensdk.bean.login.MgLoginBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IUserCenterApi {

    /**
     * doBeiJingLogin and doMgLogin post form fields to the same path and differ only in the bean
     * the response is parsed into.
     */
    @POST("userservice/2.0/mgLogin")
    @FormUrlEncoded
    Observable<BeiJingUserBean> doBeiJingLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("userservice/2.0/mgLogin")
    Observable<MgLoginBean> doMgLogin(@FieldMap Map<String, String> params);

    /**
     * This path is written mglogin, in lower case, unlike the mgLogin path above; URL paths are
     * compared case-sensitively.
     */
    @FormUrlEncoded
    @POST("userservice/2.0/mglogin")
    Observable<JiangSuUserBean> doJiangSuLogin(@FieldMap Map<String, String> params);

    /**
     * Although this is a POST, the parameters go in the query string, and the call carries the
     * custom Local-Cache and Cache-Time headers.
     */
    @Headers({"Local-Cache:true", "Cache-Time:1800"})
    @POST("userservice/anonymous/login")
    Observable<AnonyUserBean> userAnonyLogin(@QueryMap Map<String, String> parmas);

    @Headers("Content-Type: application/json")
    @POST("v2/mobile/exchangeUid")
    Observable<JsonBaseResult<Map<String, String>>> doMobileToUid(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST("v2/abilityString/queryAbilityStringByUser")
    Observable<JsonBaseResult<String>> queryAbilityStringByUser(@Body Map<String, String> param);

    /**
     * Takes a single named mac query parameter instead of a map.
     */
    @POST("v2/abilityString/queryAbilityStringByDevice")
    Observable<JsonBaseResult<String>> queryAbilityStringByDevice(@Query("mac") String mac);

    /**
     * The constants name operations rather than methods; for example, userMobileToUid describes
     * the exchange done by doMobileToUid.
     */
    enum UC implements PlatformFuncCode {

        userSuperLogin("UC-002", "超级登录"),
        userMyLogin("UC-003", "超级登录MyLogin"),
        userAnonyLogin("UC-004", "匿名用户登录"),
        userMobileToUid("UC-005", "手机号兑换大屏ucs的uid"),;
        private String code;
        private String message;

        UC(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

}
