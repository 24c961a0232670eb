/*
 * Declares settings endpoints for reading and writing screen options and for renaming a device,
 * built against the host from YstBUApisManager.settingApi.
 */
package business.api;

import business.bean.YstSettingBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * setInfo writes options through a GET, so its values travel as URL query parameters.
 * changeDeviceName sends form-encoded fields instead.
 */
public interface YstSettingApi {
    /**
     * 获取限时观看等信息
     */
    @GET("api/wechat/v1/getScreenOption")
    Observable<YstSettingBean> getData(@QueryMap Map<String, String> map);

    /**
     * 设置限时观看
     */
    @GET("api/wechat/v1/setScreenOption")
    Observable<String> setInfo(@QueryMap Map<String, String> params);

    /**
     * 更改设备名
     */
    @FormUrlEncoded
    @POST("mc/user/changeDeviceName")
    Observable<YstSettingBean> changeDeviceName(@FieldMap Map<String, String> map);
}
