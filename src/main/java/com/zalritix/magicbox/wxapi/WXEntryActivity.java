/*
 * Handles the WeChat authorisation callback and turns it into a bound or logged-in user. When the
 * SDK passes a successful auth response to onResp, the returned code is exchanged for tokens. The
 * tokens drive a user-info request. The profile then either binds WeChat to the phone user already
 * held by YstUserService or runs a WeChat login. Each step is an RxJava request subscribed on the
 * io scheduler and observed on the main thread, and steps hand data on through instance fields, so
 * they must run in this order. Tokens and profile values are also saved through YstWxUtils, and
 * the success paths broadcast a login-state action before finishing the activity.
 */
package com.zalritix.magicbox.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import business.activity.YstBindWXInfoActivity;
import business.api.YstBUApisManager;
import business.bean.YstAccessTokenBean;
import business.bean.YstRefreshTokenBean;
import business.bean.YstWxBindBean;
import business.bean.YstWxUserInfoBean;
import business.utils.YstWxUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.util.YstSignUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalritix.common.bean.YstLoginBean;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    public static String APP_ID = "YOUR_WX_APP_ID";
    public static String APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Result code from the login API that sends the user to YstBindWXInfoActivity instead of
     * completing the login.
     */
    public static String CODE_UNBIND = "UCS-009";
    /**
     * Set by obtainToken, either from its response or from saved preferences, and later read by
     * getUserInfo, wxLogin and bindWechat; they live only as long as this activity instance.
     */
    private String openid;
    private String headimgurl;
    private String nickname;
    private String code, access_token, refresh_token;
    String s = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        //这里的this非常重要，否则回调不会走进onReq和onResp方法
        YstWxUtils.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only type 1 responses are treated as auth results and cast to SendAuth.Resp; every other
        // type is left to the superclass handler.
        if (baseResp.getType() == 1) {
            //判定是认证后回调
            YstLogUtils.d("onResp" + baseResp.errCode);
            // Denied, cancelled and any other error code each show a toast and close the activity;
            // only ERR_OK continues the flow.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝授权
                    YstTvToastUtil.showLongToast(this, "用户拒绝授权");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Stored in a field rather than passed on, because obtainToken reads the code
                    // from this field when it builds its request.
                    code = ((SendAuth.Resp) baseResp).code;
                    //用户同意
                    //在这里完成获取accessToken和获取用户信息的业务操作
                    obtainToken(this);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消绑定
                    YstTvToastUtil.showLongToast(this, "用户取消绑定");
                    finish();
                    break;
                default:
                    YstTvToastUtil.showLongToast(this, "微信登录失败！");
                    finish();
                    break;
            }
        } else {
            super.onResp(baseResp);
        }
    }


    /**
     * Exchanges the stored code for tokens using the authorization_code grant. The response is
     * taken as a raw String so that an errmsg field can be checked before the body is parsed into
     * a bean.
     */
    public void obtainToken(Context context) {
        HashMap<String, String> area = new HashMap<>();
        area.put("appid", APP_ID);
        area.put("secret", APP_SECRET);
        area.put("code", code);
        area.put("grant_type", "authorization_code");
        YstBUApisManager.getInstance().wxLoginApi().obtainToken(area).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                YstLogUtils.d("obtainToken");
                String errmsg = null;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when errmsg is absent; the catch leaves errmsg null, so
                    // such a body counts as success. For example,
                    // {"access_token":"a","openid":"o"} has no errmsg and is parsed into
                    // YstAccessTokenBean.
                    errmsg = jsonObject.getString("errmsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(errmsg)) {
                    YstAccessTokenBean ystAccessTokenBean = YstGsonUtils.fromJson(s, YstAccessTokenBean.class);
                    access_token = ystAccessTokenBean.getAccess_token();
                    openid = ystAccessTokenBean.getOpenid();
                    refresh_token = ystAccessTokenBean.getRefresh_token();

                    // Saving these lets the fallback branch of a later exchange reuse them when
                    // the server answers with an error.
                    YstWxUtils.setSpString(WXEntryActivity.this, YstWxUtils.KEY_ACCESS_TOKEN, access_token);
                    YstWxUtils.setSpString(WXEntryActivity.this, YstWxUtils.KEY_OPEN_ID, openid);
                    YstWxUtils.setSpString(WXEntryActivity.this, YstWxUtils.KEY_REFRESH_TOKEN, refresh_token);

                } else {
                    //请求返回错误时使用本地保存的token
                    access_token = YstWxUtils.getSpString(WXEntryActivity.this, YstWxUtils.KEY_ACCESS_TOKEN, "");
                    // The empty-string defaults mean that, if nothing was saved before,
                    // getUserInfo is sent empty access_token and openid values.
                    openid = YstWxUtils.getSpString(WXEntryActivity.this, YstWxUtils.KEY_OPEN_ID, "");
                    refresh_token = YstWxUtils.getSpString(WXEntryActivity.this, YstWxUtils.KEY_REFRESH_TOKEN, "");

                }
                // Both requests start immediately and run side by side, each reading the token
                // fields as they stand now; only the getUserInfo chain goes on to finish the
                // activity.
                getUserInfo(context);
                refreshToken(context);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts a refresh_token grant built from the refresh_token field, so it must be called only
     * after obtainToken has assigned that field.
     */
    public void refreshToken(Context context) {
        HashMap<String, String> area = new HashMap<>();
        area.put("appid", APP_ID);
        area.put("grant_type", "refresh_token");
        area.put("refresh_token", refresh_token);

        YstBUApisManager.getInstance().wxLoginApi().refresh_token(area).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<YstRefreshTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YstRefreshTokenBean ystRefreshTokenBean) {


            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the WeChat profile with the current access_token and openid, stores the nickname and
     * avatar, and then picks either login or binding.
     */
    public void getUserInfo(Context context) {
        HashMap<String, String> area = new HashMap<>();
        area.put("access_token", access_token);
        area.put("openid", openid);

        YstBUApisManager.getInstance().wxLoginApi().getUserInfo(area).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<YstWxUserInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YstWxUserInfoBean ystWxUserInfoBean) {

                // The response arrives asynchronously, so a result that comes in after the
                // activity has started finishing is dropped.
                if (WXEntryActivity.this == null || WXEntryActivity.this.isFinishing()) {
                    return;
                }
                nickname = ystWxUserInfoBean.getNickname();
                headimgurl = ystWxUserInfoBean.getHeadimgurl();
                YstWxUtils.setSpString(WXEntryActivity.this, YstWxUtils.KEY_NICKNAME, nickname);
                YstWxUtils.setSpString(WXEntryActivity.this, YstWxUtils.KEY_HEAD_IMG_URL, headimgurl);
                // A null or empty phone on the current user means no phone account exists yet, so
                // the flow logs in with WeChat; otherwise the WeChat account is bound to that
                // phone.
                if (TextUtils.isEmpty(YstUserService.getInstance().getUser().getPhone())) {
                    wxLogin();
                    return;
                }
                bindWechat();
            }

            @Override
            public void onError(Throwable e) {
                if (WXEntryActivity.this != null && !WXEntryActivity.this.isFinishing()) {
                    YstTvToastUtil.showLongToast(WXEntryActivity.this, "用户获取信息失败");
                }

                // Runs after every failure, whether or not the toast could be shown.
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 手机用户绑定微信用户
     */
    private void bindWechat() {
        // Binds the WeChat openid, avatar and nickname to the phone number of the current user,
        // signing the request fields first.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", YstUserService.getInstance().getUser().getPhone());
        params.put("openId", openid);
        params.put("signVersion", "1.0");
        params.put("faceImg", headimgurl);
        params.put("nickName", nickname);
        params.put("sex", "1");
        // The timestamp must be put in before the sign line, because the signature covers only the
        // entries present in the map at that moment; any parameter added later is left out of it.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        //请求数据字段签名
        params.put("sign", YstSignUtils.getSign(params, "YOUR_SIGN_SECRET"));

        YstBUApisManager.getInstance().businessHallApi().bindWechat(params).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String result) {
                if (WXEntryActivity.this == null || WXEntryActivity.this.isFinishing()) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                YstLogUtils.d("bindWechat", result);
                // The user's nickname, portrait and login flag are updated only when the response
                // carries data; otherwise the current user is still written back unchanged and the
                // broadcast is still sent.
                YstWxBindBean ystWxBindBean = YstGsonUtils.fromJson(result, YstWxBindBean.class);

                YstUserInfoBean userInfoBean = YstUserService.getInstance().getUser();
                if (ystWxBindBean != null && ystWxBindBean.getData() != null) {
                    YstWxBindBean.DataBean dataBean = ystWxBindBean.getData();
                    userInfoBean.setNickName(dataBean.getNickName());
                    userInfoBean.setUserPortrait(dataBean.getFaceImg());
                    // The login flag becomes true only when the server returns a non-empty openId,
                    // and that openId replaces the one saved by obtainToken.
                    YstWxUtils.setSpLogin(WXEntryActivity.this, YstWxUtils.KEY_IS_LOGIN, !TextUtils.isEmpty(dataBean.getOpenId()));
                    YstWxUtils.setSpString(WXEntryActivity.this, YstWxUtils.KEY_OPEN_ID, dataBean.getOpenId());
                }
                YstUserService.getInstance().setUser(userInfoBean);
                sendLoginState();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                if (WXEntryActivity.this != null && !WXEntryActivity.this.isFinishing()) {
                    YstTvToastUtil.showLongToast(WXEntryActivity.this, "用户信息绑定失败");
                }
                finish();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Logs in by openid with the WeChat profile, for users who have no phone number yet; the
     * server then decides whether the account still needs binding.
     */
    public void wxLogin() {
        HashMap<String, String> params = new HashMap<>();
        //业务平台申请的业务标识
        params.put("serviceChannelId", "YOUR_SERVICE_CHANNEL_ID");
        params.put("loginType", "02");
        params.put("openId", openid);
        //用户头像
        params.put("faceImg", headimgurl);
        //用户昵称
        params.put("nickName", nickname);
        params.put("sex", nickname);
        YstBUApisManager.getInstance().businessHallApi().login(params).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<YstLoginBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YstLoginBean ystLoginBean) {


                if (WXEntryActivity.this == null || WXEntryActivity.this.isFinishing()) {
                    return;
                }
                if (ystLoginBean == null) {
                    return;
                }
                // Despite the tag, this logs the login result code.
                YstLogUtils.d("bindWechat:" + ystLoginBean.getResultCode());

                // Every result code other than CODE_UNBIND, including failures, is passed to
                // login, which decides success by whether data is present.
                if (CODE_UNBIND.equals(ystLoginBean.getResultCode())) {
                    //绑定手机号码
                    Intent intent = new Intent(WXEntryActivity.this, YstBindWXInfoActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    login(ystLoginBean);

                }
            }

            @Override
            public void onError(Throwable e) {
                if (WXEntryActivity.this != null && !WXEntryActivity.this.isFinishing()) {
                    YstTvToastUtil.showLongToast(WXEntryActivity.this, "用户信息绑定失败");
                }
                finish();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Completes the login from the server result. A bean with null data ends with a failure toast.
     * A bean with data has its fields copied onto the shared user, which is then saved and
     * broadcast. wxLogin filters out null beans before calling this method, but a null bean would
     * skip the copy and still report success.
     */
    public void login(YstLoginBean ystLoginBean) {
        YstLogUtils.d("YstLoginBean:" + (ystLoginBean == null ? null : ystLoginBean.getResultCode()));
        if (ystLoginBean != null && ystLoginBean.getData() == null) {
            YstTvToastUtil.showLongToast(this, "用户信息绑定失败");
            finish();
            return;
        }
        com.zalritix.tvinteraction.util.YstTvToastUtil.showShortToast(this, "绑定成功");
        YstUserInfoBean userInfoBean = YstUserService.getInstance().getUser();
        if (ystLoginBean != null) {
            YstLoginBean.DataDTO dataBean = ystLoginBean.getData();
            // Copies uid, phone, screenId, nickname, token and portrait onto the object returned
            // by getUser; setUser below then stores that object.
            userInfoBean.setUid(dataBean.getUid());
            userInfoBean.setPhone(dataBean.getPhone());
            userInfoBean.setScreenId(dataBean.getScreenId());
            userInfoBean.setNickName(dataBean.getNickName());
            userInfoBean.setMBHToken(dataBean.getToken());
            userInfoBean.setUserPortrait(dataBean.getFaceImg());
            YstWxUtils.setSpLogin(this, YstWxUtils.KEY_IS_LOGIN, !TextUtils.isEmpty(dataBean.getOpenId()));
            YstWxUtils.setSpString(this, YstWxUtils.KEY_OPEN_ID, dataBean.getOpenId());
        }
        YstUserService.getInstance().setUser(userInfoBean);
        sendLoginState();
        finish();
    }

    /**
     * The broadcast carries no extras, so receivers learn only that the login state changed and
     * must read the new state from YstUserService or the preferences.
     */
    public void sendLoginState() {
        Intent intent = new Intent();
        intent.setAction("action_mbh_up_data_login");//设置广播名
        sendBroadcast(intent);//发送广播
    }

}
