/*
 * Declares the Retrofit calls that bind a box, query bound boxes and unbind a family relation,
 * with an enum of function codes. Each call sends its parameter map differently: bindDevice as a
 * JSON body, queryBindDevice as query parameters and unbindFamily as form-encoded fields.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.BindDeviceList;
import com.zalritix.videoplus.client.screensdk.bean.BindDeviceResult;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IMagicBoxApi {

    /**
     * The map is serialized into the JSON request body.
     */
    @Headers("Content-Type: application/json")
    @POST("mobile/mc/user/bindDevice")
    Observable<BindDeviceResult> bindDevice(@Body Map<String, String> params);

    @GET("mobile/mc/user/queryBindDevice")
    Observable<BindDeviceList> queryBindDevice(@QueryMap Map<String, String> params);

    @POST("mobile/mc/user/wxaUnbindFamily")
    @FormUrlEncoded
    Observable<JsonBaseResult<String>> unbindFamily(@FieldMap Map<String, String> params);

    /**
     * Each constant shares its name with the interface method it describes and exposes a code and
     * message through PlatformFuncCode.
     */
    enum MagicBoxCode implements PlatformFuncCode {

        bindDevice("MagicBox-001", "绑定盒子"),
        queryBindDevice("MagicBox-002", "查询关联盒子"),
        unbindFamily("MagicBox-003", "解绑家庭关系");

        private final String code;
        private final String message;

        private MagicBoxCode(String code, String message) {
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
