/*
 * Declares the Retrofit GET calls that report a share invitation and check invitation status. Both
 * take their query parameters from a map and parse the reply into FriendShareInviteBean. An enum
 * of function codes goes with them.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.bean.FriendShareInviteBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IFriendShareApi {

    /**
     * 上报邀请信息接口
     */
    @GET("user/share/invite")
    Observable<FriendShareInviteBean> sendInviteAward(@QueryMap Map<String, String> parmas);

    /**
     * 推荐有礼获取推荐状态
     */
    @GET("user/share/checkInvitation")
    Observable<FriendShareInviteBean> getInviteAwardState(@QueryMap Map<String, String> parmas);

    /**
     * Each constant exposes its code and message through PlatformFuncCode, and the constant names
     * follow the interface method names.
     */
    enum US implements PlatformFuncCode {

        sendInviteAward("SHARE-003", "上报邀请信息接口"),
        getInviteAwardState("SHARE-004", "推荐有礼获取推荐状态"),
        getShortMsgContent("SHARE-006", "获取邀请短信h5内容"),
        ;

        private String code;
        private String message;

        US(String code, String message) {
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
