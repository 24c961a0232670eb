/*
 * Wraps WeChat Open SDK registration and a private SharedPreferences file, named by SP_NAME, that
 * holds login fields. reg creates an IWXAPI for APP_ID, registers the app and keeps the instance
 * in the static wxapi. success calls reg again on each call to ask whether WeChat is installed.
 * The setters and getters read and write single keys, and wxClear empties the whole file.
 */
package business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class YstWxUtils {
    public static IWXAPI wxapi;

    public static String APP_ID = "YOUR_WX_APP_ID";

    /**
     * 注册到微信
     */
    public static IWXAPI reg(Context context) {
        // A null context returns null and leaves any earlier wxapi in place.
        if (context != null) {
            wxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
            wxapi.registerApp(APP_ID);
        } else {
            return null;
        }

        return wxapi;
    }

    /**
     * 判断是否安装了微信
     */
    public static boolean success(Context context) {
        // context must be non-null here: otherwise reg returns null and the isWXAppInstalled call
        // throws.
        IWXAPI wxapi = reg(context);
        if (wxapi.isWXAppInstalled()) {
             return true;
        }
        return false;
    }


    public static String SP_NAME = "wxLogin";

    public static String KEY_OPEN_ID = "openid";

    public static String KEY_NICKNAME = "nickname";

    public static String KEY_HEAD_IMG_URL = "headimgurl";

    public static String KEY_IS_LOGIN = "isLogin";

    public static String KEY_ACCESS_TOKEN = "access_token";

    public static String KEY_REFRESH_TOKEN = "refresh_token";


    /**
     * A null context is ignored. commit writes synchronously, and its success result is dropped.
     */
    public static void setSpString(Context ctx, String key, String str) {
        if (ctx == null) return;
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, str);
        ed.commit();
    }



    /**
     * Unlike the setters, the getters have no null check, so ctx must be non-null.
     */
    public static String getSpString(Context ctx, String key, String def) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, def);
    }



    public static void setSpLogin(Context ctx, String key, boolean login) {
        if (ctx == null) return;
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, login);
        ed.commit();
    }

    public static boolean getSpLogin(Context ctx, String key, boolean def) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    /**
     * Removes every key in the file at once, including the login flag and both tokens.
     */
    public static void wxClear(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.clear();
        ed.commit();
    }


}
