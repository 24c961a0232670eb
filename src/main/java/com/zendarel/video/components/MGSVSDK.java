/*
 * Static entry point through which a host app sets up and drives the video SDK. loadInit stores
 * the channel identifiers and config, resolves the member phone number from its argument or from
 * the cached MEMBER_NUMBER preference, starts the measurement and player subsystems, and posts
 * user-agent setup to the main thread. login and implicitLogin send a token to the server.
 * parseLogin caches the session fields in shared preferences. On any failure, loginByCache decides
 * from the cached expiry whether the earlier session still counts, and getUserInfo then fetches
 * and stores the profile. The listener fields are static and shared by the whole process, so
 * callers set them before running the flows that notify them.
 */
package com.zendarel.video.components;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valrerex.analitics.sdk.MGAnalitics;
import com.google.gson.Gson;
import com.zendarel.MIGUBaseApplication;
import com.zendarel.mgsv.sdk.api.MGHttpAPI;
import com.zendarel.mgsv.sdk.bean.User;
import com.zendarel.mgsv.sdk.common.ILogin;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.utils.CastUtils;
import com.zendarel.mgsv.sdk.utils.FileCache;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.bean.VideoInfoBean;
import com.zendarel.video.components.shareDish.net.LogUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.components.videoInterface.VideoInfoActionCallback;
import com.zendarel.video.components.vu.EndTrialListener;
import com.zendarel.video.components.vu.EndTrialLoginDialogListener;
import com.zendarel.video.components.vu.EndTrialLoginStatusListener;
import com.zendarel.video.components.vu.EndTrialPayListener;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVImgSettings;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.network.MemberInfo;
import com.zendarel.video.components.widgets.util.LoginUtil;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv.sdk.player.AmberSDKManager;
import com.zendarel.video.mgsv.sdk.player.ProcessNameUtil;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;
import com.zendarel.video.mgsv_palyer_sdk.utils.SDKConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so app, the listeners and the flags are shared by all callers in the
 * process; app stays null until loadInit runs.
 */
public class MGSVSDK {
    public static EndTrialLoginDialogListener loginDialogListener;
    /**
     * Notified with loginSuccess by parseLogin and with loginFailed at the start of every
     * loginByCache call, including calls that end up restoring a valid cached session.
     */
    public static EndTrialLoginStatusListener loginStatusListener;
    public static EndTrialListener endTrialListener;
    public static EndTrialPayListener endTrialPayListener;
    /**
     * Assigned at the top of loadInit, before handler is sent its message, so handleMessage reads
     * the application passed to the latest loadInit call.
     */
    private static Application app;

    private static final String TAG = "MGSVSDK";

    public static void setLoginDialogListener(EndTrialLoginDialogListener loginDialogListener) {
        MGSVSDK.loginDialogListener = loginDialogListener;
    }

    public static void setLoginStatusListener(EndTrialLoginStatusListener loginStatusListener) {
        MGSVSDK.loginStatusListener = loginStatusListener;
    }

    public static void setEndTrialListener(EndTrialListener endTrialListener) {
        MGSVSDK.endTrialListener = endTrialListener;
    }

    public static void setEndTrialPayListener(EndTrialPayListener endTrialPayListener) {
        MGSVSDK.endTrialPayListener = endTrialPayListener;
    }


    /**
     * Bound to the main looper, so user-agent and app-version setup run on the main thread
     * whatever thread called loadInit; the message contents are ignored and any message triggers
     * the same setup.
     */
    private static final Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MIGUBaseApplication.initUserAgent(app);
            MIGUBaseApplication.initAppVer(app,"");



        }
    };

    /**
     * 初始化SDK：渠道信息、配置信息、号码及各模块
     *
     * @param app
     * @param phoneNumberFromOutside
     */
    public static void loadInit(Application app, String phoneNumberFromOutside, String mgsv_client_id,
                                String mgsv_encrypt_id, String mgsv_channel_id, String mgsv_terminal_id,
                                String mgsv_pwid, String CONFIG_KEY, String CONFIG_VERSION) {
        // Everything runs inside one try, so an exception at any step skips all later steps, such
        // as the member request or CDN setup, and is only logged.
        try {
            MGSVSDK.app = app;
            //初始化渠道相关信息
            ManifestUtils.Companion.setMgsv_client_id(mgsv_client_id);
            ManifestUtils.Companion.setMgsv_encrypt_id(mgsv_encrypt_id);
            ManifestUtils.Companion.setMgsv_channel_id(mgsv_channel_id);
            ManifestUtils.Companion.setMgsv_terminal_id(mgsv_terminal_id);
            ManifestUtils.Companion.setMgsv_pwid(mgsv_pwid);

            // Key and version overwrite the global config only when non-empty; if either is left
            // empty, setSDKInfo later fills it from manifest metadata before a jump to the detail
            // page.
            initSDKInfo(app,CONFIG_KEY,CONFIG_VERSION);

            MGSVLogUtil.i("MGSV_SDK", "调用 loadInit phoneNumberFromOutside=" + phoneNumberFromOutside);
            // Trimming comes before the emptiness test, so a whitespace-only argument such as "  "
            // becomes "" and falls back to the cached number rather than overwriting it.
            if (!TextUtils.isEmpty(phoneNumberFromOutside)) {
                phoneNumberFromOutside = phoneNumberFromOutside.trim();
            }
            if (TextUtils.isEmpty(phoneNumberFromOutside)) {
                phoneNumberFromOutside = MGSVSharedPreferUtil.read(app, "MEMBER_NUMBER");
            } else {
                // A non-empty argument is persisted, so a later loadInit call with an empty number
                // reuses it.
                MGSVSharedPreferUtil.write(app, "MEMBER_NUMBER", phoneNumberFromOutside);
            }
            // The no-flow flag is set from the channel ID before the measurement SDK and the
            // player start.
            initNoFlow(app);
            MGSVSqm.initKeShengSDK(MGSVSDK.app, phoneNumberFromOutside);
            Log.e("MGSVDebug", "current thread is " + Thread.currentThread().getName());
            AmberSDKManager.Companion.initAmberSDK(app);
            // Posting rather than calling directly means the user-agent setup runs later on the
            // main thread; if loadInit itself runs on the main thread, the setup runs after
            // loadInit returns.
            handler.sendEmptyMessage(0);

            // Membership is requested only when a number is known and the channel ID differs from
            // the fixed value that also switches on no-flow mode and permits implicitLogin.
            if (!TextUtils.isEmpty(phoneNumberFromOutside) && !"101700010000008".equals(ManifestUtils.Companion.getChannelID(app))) {
                MemberInfo.requestMember(app.getApplicationContext(), phoneNumberFromOutside);
            }
            MGSVImgSettings.requestImgSettings(app.getApplicationContext());
            String processName = ProcessNameUtil.getProcessName();
            // CDN domain setup runs only in the process whose name equals the package name; any
            // other process of the same app skips it.
            if (app.getPackageName().equals(processName)) {
                initCdnDomain(app);
            }

        } catch (Exception e) {
            MGSVLogUtil.i("MGSV_SDK", "调用 loadInit err=" + e.toString());
        }

    }

    /**
     * Separate from loadInit; the host calls it on its own to start the agent and player
     * components.
     */
    public static void loadInitAgent(Application application) {
        InitMonkeySdk.loadInit(application);
        InitMonkeySdk.loadAmber(application);
    }

    private static void initNoFlow(Context context) {
        // No-flow mode is on exactly when the channel ID equals the fixed value checked in
        // loadInit and implicitLogin, and off for every other channel.
        SDKConfig.Companion.setNoFlow("101700010000008".equals(ManifestUtils.Companion.getChannelID(context)));
    }

    /**
     * Unlike loadInit, this does not write MEMBER_NUMBER; parseLogin writes it before calling
     * here.
     */
    public static void setPhoneNumber(Context context, String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.trim();
        }
        // The measurement SDK is re-initialised even with a null or empty number; only the account
        // number and the member request need a non-empty value.
        MGSVSqm.initKeShengSDK(context, phoneNumber);
        if (!TextUtils.isEmpty(phoneNumber)) {
            MGSVSqm.setAccountPhoneNumber(context, phoneNumber);
            MemberInfo.requestMember(context.getApplicationContext(), phoneNumber);
        }
    }

    /**
     * Returns silently when any argument is null, so no toast and no listener call happen.
     */
    public static void login(final Context context, Class<? extends ILogin> cla,
                             final String token) {
        if (context == null || cla == null || token == null) {
            return;
        }
        MGSVServer.getMGSVServer(context).login(cla, token, new MGSVHttpResponseCallback() {

            @Override
            public void onSuccess(String result) {
                // parseLogin runs on whatever thread delivers the callback; only the toast is
                // posted to the main looper so it can show from any thread.
                parseLogin(context, token, result);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFail(String result) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
                    }
                });
                // When the request fails, a still-valid cached session is reused and its profile
                // is fetched again using the stored first login response.
                if (loginByCache(context)) {
                    String first = MGSVSharedPreferUtil.read(context, "miguFirstUserInfo");
                    getUserInfo(context, token, first);

                }
            }
        });
    }

    /**
     * Works like login but only for the fixed channel ID, shows no toasts and returns for an empty
     * token.
     */
    public static void implicitLogin(final Context context, final String token) {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        if (!"101700010000008".equals(ManifestUtils.Companion.getChannelID(context))) {
            return;
        }
        MGSVServer.getMGSVServer(context).implicitLogin(token, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                parseLogin(context, token, result);
            }

            @Override
            public void onFail(String result) {
                if (loginByCache(context)) {
                    String first = MGSVSharedPreferUtil.read(context, "miguFirstUserInfo");
                    getUserInfo(context, token, first);

                }
            }
        });

    }


    public static void setHttpProxy(boolean isOpenProxy) {
        MGAnalitics.setOpenProxy(isOpenProxy);
    }

    /**
     * Treats the login as successful only when resultCode is exactly "SUCCESS"; on any other code
     * or on malformed JSON it falls back to the cached session through loginByCache.
     */
    private static void parseLogin(Context context, String token, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if ("SUCCESS".equals(jsonObject.optString("resultCode"))) {
                MGSVLogUtil.i(TAG, "onSuccess: 登录成功");
                MGSVSharedPreferUtil.write(context, "miguFirstUserInfo", result);
                MGSVSharedPreferUtil.write(context, "userId", jsonObject.optString("userId"));
                MGSVSharedPreferUtil.write(context, "userToken", jsonObject.optString("userToken"));
                // The response field expiredOn is stored under the key expireOn, which
                // loginByCache reads and compares to the current time in milliseconds.
                MGSVSharedPreferUtil.write(context, "expireOn", jsonObject.optString("expiredOn"));
                // currentTime records the moment of login; loginByCache checks only that it is
                // present and never uses its value.
                MGSVSharedPreferUtil.write(context, "currentTime", System.currentTimeMillis() + "");
                MGSVSharedPreferUtil.write(context, "sign", jsonObject.optString("sign"));
                MGSVSharedPreferUtil.write(context, "userNum",jsonObject.optString("userNum"));

                String phoneNum=jsonObject.optString("phoneNumber");
                // When the response carries a phone number, it becomes the stored member number
                // and setPhoneNumber re-initialises measurement and requests membership for it.
                if(!TextUtils.isEmpty(phoneNum)){
                    MGSVSharedPreferUtil.write(context, "MEMBER_NUMBER", phoneNum);
                    setPhoneNumber(context, phoneNum);
                }

                // isLogin is set before the listener is notified, so a listener reading it already
                // sees true.
                MGSVSharedPreferUtil.writeB(context, "isLogin", true);
                if (loginStatusListener != null)
                    loginStatusListener.loginSuccess(context);
                // The raw login response is passed on, and getUserInfo reads the login fields from
                // it.
                getUserInfo(context, token, result);
            }else {
                if (loginByCache(context)) {
                    String first = MGSVSharedPreferUtil.read(context, "miguFirstUserInfo");
                    getUserInfo(context, token, first);
                }
            }
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
            if (loginByCache(context)) {
                String first = MGSVSharedPreferUtil.read(context, "miguFirstUserInfo");
                getUserInfo(context, token, first);
            }
        }

    }

    /**
     * Parses result, the login response, before the request, so malformed JSON stops here and only
     * logs. Fields from the login response come from loginJson, and profile fields come from the
     * user-info response. Failures are only logged and nothing is retried.
     */
    private static void getUserInfo(Context context, final String token, final String result) {
        try {
            final JSONObject loginJson = new JSONObject(result);
            new MGHttpAPI().getUserInfo(context, result, new MGSVHttpResponseCallback() {
                @Override
                public void onFail(String result) {
                    MGSVLogUtil.i("MGSVLogUtil", "user info = " + result);
                }

                @Override
                public void onSuccess(String userInfoResult) {
                    try {
                        JSONObject jsonObject = new JSONObject(userInfoResult);
                        User user = new User();
                        user.setSdkToken(token);
                        user.setUid(loginJson.optString("userId"));
                        user.setUsertoken(loginJson.optString("userToken"));
                        user.setSdkToken(token);
                        user.setMobile(loginJson.optString("phoneNumber"));
                        user.setSign(loginJson.optString("sign"));
                        user.setCarrierCode(loginJson.optString("carrierCode"));
                        // Here result is the enclosing login response, not userInfoResult, so the
                        // stored userInfo holds the login JSON.
                        user.setUserInfo(result);
                        user.setUname(jsonObject.optString("sname"));
                        user.setAvatar(jsonObject.optString("picture"));
                        user.setUserhead(jsonObject.optString("picture"));
                        user.setGender(jsonObject.optString("sex"));
                        user.setBirthday(jsonObject.optString("birth"));
                        // Signature comes from the profile's sign field, while setSign above takes
                        // sign from the login response.
                        user.setSignature(jsonObject.optString("sign"));
                        user.setSignStatus(jsonObject.optString("signStatus"));
                        user.setIsThirdLogin(String.valueOf(false));
                        user.setVipLevel(jsonObject.optString("memberLevel"));
                        user.setVideoSetting(jsonObject.optString("videoSetting"));
                        user.setCollection(jsonObject.optString("collection"));
                        Gson gson = new Gson();
                        String userJson = gson.toJson(user);
                        // The avatar is also stored on its own under headimageurl, which logout
                        // removes; miguAllUserInfo holds the whole User serialised by Gson and is
                        // not removed by logout.
                        MGSVSharedPreferUtil.write(context, "headimageurl", user.getAvatar());
                        MGSVSharedPreferUtil.write(context, "miguAllUserInfo", userJson);
                        MGSVLogUtil.i("MGSVLogUtil", "user info saved");
                    } catch (Exception e) {
                        MGSVLogUtil.i("MGSVLogUtil", "user info = " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            MGSVLogUtil.i("MGSVLogUtil", "user info = " + e.getMessage());
        }
    }

    /**
     * Decides whether the cached session can stand in for a failed login. It notifies loginFailed
     * first, even when context is null, then requires userId, userToken, expireOn and currentTime
     * all non-empty. expireOn is treated as an absolute time in milliseconds: a stored "1000" is
     * earlier than the current time, so the session counts as expired.
     */
    private static boolean loginByCache(Context context) {
        if (loginStatusListener != null)
            loginStatusListener.loginFailed(context);
        if (context == null) {
            return false;
        }
        String currentTime = MGSVSharedPreferUtil.read(context, "currentTime");
        String excpireIn = MGSVSharedPreferUtil.read(context, "expireOn");
        String userId = MGSVSharedPreferUtil.read(context, "userId");
        String userToken = MGSVSharedPreferUtil.read(context, "userToken");


        if (TextUtils.isEmpty(excpireIn)
                || TextUtils.isEmpty(currentTime)
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(userToken)) {
            // A missing field only clears isLogin; the remaining keys are left as they are.
            MGSVSharedPreferUtil.writeB(context, "isLogin", false);
            return false;
        }

        // How str2long handles a non-numeric string decides the outcome here, since its result
        // goes straight into the expiry comparison.
        long excpireTime = NumberUtils.str2long(excpireIn);

        // Expired sessions clear isLogin and the four session keys, so the next call returns false
        // at the emptiness check without reaching this comparison.
        if ((System.currentTimeMillis()) > excpireTime) {

            MGSVSharedPreferUtil.writeB(context, "isLogin", false);
            MGSVSharedPreferUtil.remove(context, "userId");
            MGSVSharedPreferUtil.remove(context, "userToken");
            MGSVSharedPreferUtil.remove(context, "expireOn");
            MGSVSharedPreferUtil.remove(context, "currentTime");
            return false;
        }


        // Returns true while the current time is at or before the stored expiry.
        MGSVSharedPreferUtil.writeB(context, "isLogin", true);
        return true;

    }

    /**
     * The same keys are removed whether the server call succeeds or fails, so local logout happens
     * regardless of the server result. miguFirstUserInfo, miguAllUserInfo, sign and MEMBER_NUMBER
     * are left in place.
     */
    public static void logout(final Context context) {
        MGSVServer.getMGSVServer(context).logout(new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                MGSVLogUtil.i(TAG, "logout onSuccess: result " + result);
                MGSVSharedPreferUtil.remove(context, "userId");
                MGSVSharedPreferUtil.remove(context, "userToken");
                MGSVSharedPreferUtil.remove(context, "expireOn");
                MGSVSharedPreferUtil.remove(context, "currentTime");
                MGSVSharedPreferUtil.remove(context, "isLogin");
                MGSVSharedPreferUtil.remove(context, "userNum");
                MGSVSharedPreferUtil.remove(context, "headimageurl");

            }

            @Override
            public void onFail(String result) {
                MGSVLogUtil.i(TAG, "logout onFail: result " + result);
                MGSVSharedPreferUtil.remove(context, "userId");
                MGSVSharedPreferUtil.remove(context, "userToken");
                MGSVSharedPreferUtil.remove(context, "expireOn");
                MGSVSharedPreferUtil.remove(context, "currentTime");
                MGSVSharedPreferUtil.remove(context, "isLogin");
                MGSVSharedPreferUtil.remove(context, "userNum");
                MGSVSharedPreferUtil.remove(context, "headimageurl");
            }
        });
    }

    public static LoginListener loginListener;

    public static void setLoginListener(LoginListener loginListener) {
        MGSVSDK.loginListener = loginListener;
    }

    public static MGSVOpenMemberListener openMemberListener;

    public static void setOpenMemberListener(MGSVOpenMemberListener openMemberListener) {
        MGSVSDK.openMemberListener = openMemberListener;
    }

    public static MGSVOpenMemberNoJSListener openMemberNoJSListener;

    public static void setOpenMemberNoJSListener(MGSVOpenMemberNoJSListener listener) {
        openMemberNoJSListener = listener;
    }

    /**
     * Set through setInterruptUrl and readable as a public field by any caller.
     */
    public static boolean isWebViewInterrunped;

    public static void setInterruptUrl(boolean isInterruped) {
        isWebViewInterrunped = isInterruped;
    }

    /**
     * Each value updates both the in-memory config and its saved copy, and only when non-empty, so
     * passing null or "" keeps the earlier value.
     */
    public static void initSDKInfo(Context context, String CONFIG_KEY, String CONFIG_VERSION) {
        try {
            if (!TextUtils.isEmpty(CONFIG_KEY)) {
                MGSVConfig.CONFIG_KEY = CONFIG_KEY;
                MGSVConfig.saveConfigKey(context, CONFIG_KEY);
            }
            if (!TextUtils.isEmpty(CONFIG_VERSION)) {
                MGSVConfig.CONFIG_VERSION = CONFIG_VERSION;
                MGSVConfig.saveVersion(context, CONFIG_VERSION);
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }
    }

    /**
     * Reads manifest metadata only when the key or the version is still empty. If either is
     * missing, both entries are read, but each overwrites only when the manifest value is
     * non-empty. Missing metadata or package lookup errors end in the catch and are only logged.
     */
    public static void setSDKInfo(Context context) {
        try {
            if (TextUtils.isEmpty(MGSVConfig.CONFIG_KEY) || TextUtils.isEmpty(MGSVConfig.CONFIG_VERSION)) {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String CONFIG_KEY = appInfo.metaData.getString("CONFIG_KEY");
                String CONFIG_VERSION = appInfo.metaData.getString("CONFIG_VERSION");
                if (!TextUtils.isEmpty(CONFIG_KEY)) {
                    MGSVConfig.CONFIG_KEY = CONFIG_KEY;
                    MGSVConfig.saveConfigKey(context, CONFIG_KEY);
                }
                if (!TextUtils.isEmpty(CONFIG_VERSION)) {
                    MGSVConfig.CONFIG_VERSION = CONFIG_VERSION;
                    MGSVConfig.saveVersion(context, CONFIG_VERSION);
                }
            }

        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }
    }

    /**
     * 节目单列表
     */
    public static void getCompData(Context context, String id, MGSVNetHandler responsehandler) {
        // Passes id and the handler straight to the server; no argument is checked here.
        MGSVServer.getMGSVServer(context).getDisplayLayoutComps(id, responsehandler);
    }

    /**
     * 获取视频详情，包括url
     */
    public static void getVideoInfo(final Context context, String videoId, final VideoInfoActionCallback actionCallback) {
        // The channel ID is read before the request and captured for parsing, since the parser
        // needs it to interpret the response.
        final String channelId = ManifestUtils.Companion.getChannelID(context);
        MGSVServer.getMGSVServer(context).getVideoInfo(
                videoId, false, false, false,
                RateTypeUtil.getRateType(context),
                new MGSVNetHandler2() {
                    @Override
                    public void onSuccess(String result) {
                        // With a null callback the response is dropped; an empty result reports
                        // failure with that empty string.
                        if (actionCallback != null) {
                            if (!TextUtils.isEmpty(result)) {
                                MGSVPlayUrlBean bean = MGSVParseTools.parseMGSVPlayUrlBean(channelId, result);
                                VideoInfoBean info = new VideoInfoBean();
                                // If parsing yields null, success is still reported, with a
                                // VideoInfoBean whose fields are unset; only non-empty content ID
                                // and URL are copied.
                                if (bean != null) {
                                    if (!TextUtils.isEmpty(bean.getContent_contId())) {
                                        info.setContentId(bean.getContent_contId());
                                    }
                                    if (!TextUtils.isEmpty(bean.getUrlInfo_url())) {
                                        info.setUrl(bean.getUrlInfo_url());
                                    }
                                }
                                actionCallback.onGetActionSuccess(info);
                            } else {
                                actionCallback.onGetActionFailed(result);
                            }

                        }
                    }

                    @Override
                    public void onFail(String result, Exception e) {
                        if (actionCallback != null) {
                            // Only the result string is passed on; the exception is not handed to
                            // the callback.
                            actionCallback.onGetActionFailed(result);
                        }
                    }
                });
    }

    /**
     * 跳转到详情页
     *
     * @param requestCode   详情页的pageID，为空则不传
     * @param refer         传给路由的显示路径
     * @param extraVal      传给路由的附加值
     */
    public static void jumpToPlay(Context context, VideoInfoBean videoInfoBean, String requestCode, String refer, String extraVal) {
        try {
            // Fills config from manifest metadata if loadInit did not set it, before the router
            // acts.
            setSDKInfo(context);
            // Builds {"type":"JUMP_DETAIL_PAGE","params":{...}} and leaves out pageID and
            // contentID when they are empty, so with a null bean and no code params is {}.
            JSONObject actionObject = new JSONObject();
            actionObject.put("type", "JUMP_DETAIL_PAGE");
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(requestCode)) {
                params.put("pageID", requestCode);
            }
            if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getContentId())) {
                params.put("contentID", videoInfoBean.getContentId());
            }
            actionObject.put("params", params);
            MGSVLogUtil.i("MGSVProgramFragment", "jumpToPlay: actionObject " + actionObject.toString());
            MGSVRouterUtils.doAction(context, actionObject.toString(), refer, extraVal);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }
    }

    /**
     * 根据id跳转详情页
     *
     * @param refer    传给路由的显示路径
     * @param extraVal 传给路由的附加值
     */
    public static void jumpToPlay(Context context, String videoId, String refer, String extraVal) {
        try {
            setSDKInfo(context);
            JSONObject actionObject = new JSONObject();
            actionObject.put("type", "JUMP_DETAIL_PAGE");
            JSONObject params = new JSONObject();
            // Unlike the other overload, pageID is always sent: the configured default when
            // non-empty, otherwise the fixed fallback ID.
            params.put("pageID", TextUtils.isEmpty(MGSVConfig.PAGE_ID_DETAIL_DEFAULT) ? "61fb7b0ec4c745bb97b90eb2b14b83c7" : MGSVConfig.PAGE_ID_DETAIL_DEFAULT);
            if (!TextUtils.isEmpty(videoId)) {
                params.put("contentID", videoId);
            }
            actionObject.put("params", params);
            MGSVLogUtil.i("MGSVProgramFragment", "jumpToPlay: actionObject " + actionObject.toString());
            MGSVRouterUtils.doAction(context, actionObject.toString(), refer, extraVal);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }
    }

    /**
     * Toggles both logging utilities together so their output stays consistent.
     */
    public static void enableLog(boolean isEnable) {
        LogUtil.enableLog(isEnable);
        MGSVLogUtil.setLogManual(isEnable);
    }

    public static boolean isLogin(Context context) {
        return LoginUtil.isLogin(context);
    }

    public static boolean rotateDisable;


    /**
     * 获取观看历史列表，页码小于1时取1，每页条数小于1时取10
     */
    public static void getPlayHistoryList(Context context, int page, int pagesize, boolean isEditTime, MGSVNetHandler callback) {
        // A null context returns without calling the callback, so the caller never receives a
        // response.
        if (context == null) {
            return;
        }
        if (page < 1) {
            page = 1;
        }
        if (pagesize < 1) {
            pagesize = 10;
        }
        // The corrected values are sent; for example, page 0 with pagesize -5 requests page 1 with
        // 10 items.
        MGSVServer.getMGSVServer(context).getPlayHistoryList(page, pagesize, isEditTime, callback);
    }

    /**
     * 删除历史记录
     */
    public static void deletePlayHistory(Context context, List<String> ids, MGSVNetHandler callback) {
        if (context == null) {
            return;
        }
        // A null or empty list returns without calling the callback, and no request is sent.
        if (ids == null || ids.size() == 0) {
            return;
        }
        MGSVServer.getMGSVServer(context).deletePlayHistory(ids, callback);
    }

    /**
     * 获取收藏列表，页码小于1时取1，每页条数小于1时取10
     */
    public static void getCollectionList(Context context, int page, int pagesize, String contentType, MGSVNetHandler callback) {
        // A null context returns without notifying the callback; contentType is passed through
        // unchecked.
        if (context == null) {
            return;
        }
        if (page < 1) {
            page = 1;
        }
        if (pagesize < 1) {
            pagesize = 10;
        }
        MGSVServer.getMGSVServer(context).getCollectionList(page, pagesize, contentType, callback);

    }

    /**
     * 删除收藏列表
     */
    public static void deleteCollection(Context context, List<String> ids, MGSVNetHandler callback) {
        if (context == null) {
            return;
        }
        if (ids == null || ids.size() == 0) {
            return;
        }
        // The server method takes the callback before the IDs, the reverse of deletePlayHistory.
        MGSVServer.getMGSVServer(context).deleteCollection(callback, ids);
    }

    /**
     * 用于配置sdk功能模块
     */
    public static void configSDK(boolean showVideoDownloadSpeed) {
        // Only the download-speed display flag is set; no other SDK setting changes here.
        SDKConfig.Companion.setShowVideoDownloadSpeed(showVideoDownloadSpeed);
    }

    /**
     * 加载cdn域名列表（先用本地缓存），在MGSVSDK初始化时调用
     */
    private static void initCdnDomain(Context context) {
        // The cache file and the entry inside it share the same key name.
        FileCache fileCache=FileCache.get(context.getApplicationContext(),"mgsv_cdn_domain_key");
        Object cacheObject=fileCache.getAsObject("mgsv_cdn_domain_key");
        // Loads any cached domain map into the cache before the server refresh, so domains are
        // usable at once; without a cached entry only the server request runs.
        if(cacheObject!=null) {
            HashMap<String, List<String>> domainMap = CastUtils.cast(cacheObject, HashMap.class);
            fileCache.updateCdnCache(domainMap);
        }
        MGSVServer.getMGSVServer(context).initCdnDomain();
    }

    public static void destroyMGSVSDK(){
    }


}
