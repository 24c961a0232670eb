/*
 * Decides whether a user counts as logged in from values stored through MGSVSharedPreferUtil: a
 * boolean flag, a user id, a token and an expiry time in epoch milliseconds, all of which must be
 * present.
 */
package com.zendarel.video.components.widgets.util;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

public class LoginUtil {

    /**
     * 已登录：登录标记为真，且保存的用户和令牌存在、有效期（毫秒）未过
     */
    public static boolean isLogin(Context context) {
        if (context == null || !MGSVSharedPreferUtil.readB(context, "isLogin")) {
            return false;
        }
        String userId = MGSVSharedPreferUtil.read(context, "userId");
        String userToken = MGSVSharedPreferUtil.read(context, "userToken");
        String expireOn = MGSVSharedPreferUtil.read(context, "expireOn");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(expireOn)) {
            return false;
        }
        try {
            // An expiry equal to the current time still counts as logged in; a non-numeric expiry
            // gives false instead of throwing.
            return System.currentTimeMillis() <= Long.parseLong(expireOn.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
