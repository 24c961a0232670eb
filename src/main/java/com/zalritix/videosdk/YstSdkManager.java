/*
 * Central singleton for the video SDK host: init stores the Application, initialises MGSVSDK,
 * opens the private preferences file, re-checks a saved login, pulls BIMS configuration and counts
 * started activities to track foreground and background. Login runs in steps: ystUserLogin saves
 * the token, YstMGLogin starts the MGSVSDK implicit login with a 3 s timeout message, and mgLogin
 * listens for the "isLogin" preference. Whichever reports first hands the member number to
 * getUcsData, which stores the resulting user and broadcasts ACTION_UP_DATA. One of the init
 * overloads must run before anything else, because mContext and preferences are assigned only
 * there.
 */
package com.zalritix.videosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstBimsBean;
import com.zalritix.common.bean.YstLoginBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstDefaultPermissionCallBack;
import com.zalritix.common.util.YstFragmentPermissionUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstToastUtils;
import com.zalritix.videosdk.base.EnvironmentSetting;
import com.zalritix.videosdk.base.YstBaseWebActivity;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.common.network.YstRetrofitClient;
import com.zalritix.videosdk.ui.account.YstCollectActivity;
import com.zalritix.videosdk.ui.account.YstPersonCenterActivity;
import com.zalritix.videosdk.ui.account.YstWatchRecordActivity;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.search.YstActivitySearchActivity;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstSaveValueToShared;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * sdk管理类
 */
public class YstSdkManager {
    public static final String TAG = "YstSdkManager";
    /**
     * Result code that UCS and BIMS responses must carry to count as success.
     */
    private static final String CODE = "000";

    //广播-瀑布流背景切换
    public final static String ACTION_BACKGROUND = "yst_water_fall_action_background_change";
    //广播-瀑布流-黑白模式
    public final static String ACTION_BLACK_WHITE = "yst_water_fall_action_black_white";
    //广播-切换登录态，更新瀑布流
    public final static String ACTION_UP_DATA = "yst_water_fall_action_up_data";

    /**
     * 单例
     */
    private static YstSdkManager mYstSdkManager;

    /**
     * 渠道
     */
    private int channel = 4;

    /**
     * 是否拥有权限
     */
    private boolean isPermission = true;
    /**
     * Unlike isPermission, which is persisted under "Permission", this flag lives only in memory
     * and resets to true on every process start.
     */
    private boolean isPermission2 = true;


    /**
     * bims广播浮层的显示
     */
    private ArrayList<String> flowList = new ArrayList<>();
    /**
     * Floors recorded with addFinishContainFlowFloor; kept apart from flowList, which
     * isShowContainFlowFloor fills on first query. Both lists live as long as the singleton.
     */
    private ArrayList<String> flowFinishList = new ArrayList<>();

    /**
     * @return YstSdkManager实例
     */
    public static YstSdkManager getInstance() {
        // The unlocked check skips synchronisation once the instance exists; the second check
        // under the class lock stops two threads racing on the first call from each creating an
        // instance.
        if (mYstSdkManager == null) {
            synchronized (YstSdkManager.class) {
                if (mYstSdkManager == null) {
                    mYstSdkManager = new YstSdkManager();
                }
            }
        }
        return mYstSdkManager;
    }

    /**
     * 上下文对象
     */
    public Context mContext;

    private String fromSourceId = "3";

    /**
     * 初始化方法
     */
    public void init(@NonNull Application application) {
        // The Application itself is stored, so the lifecycle registration below and every later
        // broadcast use the application context.
        mContext = application;
        YstLogUtils.e(TAG, "init: ");
        //migu初始化
        MGSVSDK.enableLog(true);
        mgInit(application);
        MultiDex.install(mContext);
        // preferences must be assigned before ztAbilityVerify, which reads "isLogin" from it
        // through getMGLoginState.
        preferences = mContext.getSharedPreferences("cn_valrerex_mgsvvideo_sdk", Context.MODE_PRIVATE);
        //ztAbility权验证
        ztAbilityVerify();
        initBims();
        registerActivityLifecycle();
    }

    public void init(@NonNull Application application, int channel) {
        // channel is set before initBims because getBimsData reads it through getChannel to build
        // the channelId parameter.
        this.channel = channel;

        mContext = application;
        YstLogUtils.e(TAG, "init: ");
        //migu初始化
        MGSVSDK.enableLog(true);
        mgInit(application);
        MultiDex.install(mContext);
        preferences = mContext.getSharedPreferences("cn_valrerex_mgsvvideo_sdk", Context.MODE_PRIVATE);
        //ztAbility权验证
        ztAbilityVerify();
        initBims();
        registerActivityLifecycle();
    }

    /**
     * Passes the MGSVSDK ids directly instead of reading manifest meta-data, so mgInit is not
     * called and loadInit runs last, after preferences, BIMS and lifecycle setup.
     */
    public void init(@NonNull Application application, int channel, String phoneNumber, String mgsvClientId, String mgsvEncryptId, String mgsvChannelId, String mgsvTerminalId, String appKey, String configKey, String configVersion) {
        this.channel = channel;

        mContext = application;
        YstLogUtils.e(TAG, "init: ");
        //migu初始化
        MGSVSDK.enableLog(true);
        MultiDex.install(mContext);
        preferences = mContext.getSharedPreferences("cn_valrerex_mgsvvideo_sdk", Context.MODE_PRIVATE);
        //ztAbility权验证
        ztAbilityVerify();
        initBims();
        registerActivityLifecycle();

        MGSVSDK.loadInit(application, phoneNumber, mgsvClientId, mgsvEncryptId, mgsvChannelId, mgsvTerminalId, appKey, configKey, configVersion);
    }

    private void mgInit(Application application) {
        ApplicationInfo info = null;
        try {
            // GET_META_DATA is required; without it the ApplicationInfo comes back with no
            // metaData bundle.
            info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the Migu ids from the <application> meta-data in the manifest. The phone number is
        // passed as an empty string.
        MGSVSDK.loadInit(application, "", info.metaData.getString("MGSV_CLIENT_ID"), info.metaData.getString("MGSV_ENCRYPT_ID"), info.metaData.getString("MGSV_CHANNEL_ID"), info.metaData.getString("MGSV_TERMINAL_ID"), "YOUR_MGSV_APP_KEY", info.metaData.getString("CONFIG_KEY"), info.metaData.getString("CONFIG_VERSION"));
    }

    /**
     * ztAbility权验证
     */
    private void ztAbilityVerify() {
        YstLogUtils.d(TAG, "ztAbilityVerify");
        // Re-verifies only when MGSVSDK has recorded a login and a stored user has a non-empty
        // phone. isTest is true, so a failed check leaves the current user as it is.
        if (getMGLoginState() && getLoginState()) {
            YstUserInfoBean user = YstUserService.getInstance().getUser();
            if (user != null) {
                getUcsData(user.getPhone(), true);
            }
        }
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Returns false the first time a floor is seen and records it, and true on every later call.
     * For example "A" gives false, then "A" again gives true.
     */
    public boolean isShowContainFlowFloor(String floor) {
        if (flowList.contains(floor)) {
            return true;
        } else {
            flowList.add(floor);
            return false;
        }
    }

    /**
     * Pure lookup with no side effect. addFinishContainFlowFloor does not check for duplicates,
     * but that does not change this result.
     */
    public boolean isFinishContainFlowFloor(String floor) {
        if (flowFinishList.contains(floor)) {
            return true;
        } else {
            return false;
        }
    }

    public void addFinishContainFlowFloor(String floor) {
        flowFinishList.add(floor);
    }

    private String userToken;
    public YStLoginListener loginListener;

    /**
     * 用户登陆
     *
     * @param token 用户token
     */
    public void ystUserLogin(String token, YStLoginListener loginListener) {
        // The token goes to YstUserService before YstMGLogin runs, because YstMGLogin reads it
        // back from there and falls back to guest mode when it is empty.
        userToken = token;
        this.loginListener = loginListener;
        //migu登陆
        YstUserService.getInstance().setUserToken(userToken);
        YstMGLogin();
        //监听咪咕登录状态
        mgLogin();
    }

    private void initBims() {
        YstBimsUtils.getInstance().isAddBims();
        getBimsData();
    }

    public boolean isPermission() {
        // The persisted value wins. The field's true is used only as the default when nothing is
        // stored, and the result is cast to boolean.
        return (boolean) YstSaveValueToShared.getInstance().getFromSP(YstSdkManager.getInstance().mContext, "Permission", isPermission);
    }

    public void setPermission(boolean per) {
        YstSaveValueToShared.getInstance().saveToSP(YstSdkManager.getInstance().mContext, "Permission", per);
    }


    public boolean isPermission2() {
        return isPermission2;
    }

    public void setPermission2(boolean isPermission2) {
        this.isPermission2 = isPermission2;
    }

    /**
     * 用户校验
     *
     * @param phone 手机号
     */
    private void getUcsData(final String phone, boolean isTest) {
        // With no phone, no request is made and no broadcast is sent; a guest user with uid -1 and
        // empty phone and screenId is stored directly.
        if (TextUtils.isEmpty(phone)) {
            YstLogUtils.e(TAG, "getUcsData: ");
            YstUserInfoBean user = new YstUserInfoBean();
            user.setUid(-1L);
            user.setPhone("");
            user.setScreenId("");
            YstLogUtils.e(TAG, "getUcsData: 手机号错误登录失败，游客模式访问");
            YstUserService.getInstance().setUser(user);
            return;
        }

        HashMap<String, String> params = new HashMap<>(8);
        params.put("phoneNo", phone);
        // screenId comes from the BIMS config key "BIMS_MOBILE_ABILITYSTR", which getBimsData
        // saves from the sysconfig response.
        params.put("screenId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        YstLogUtils.d(phone + "screenId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        YstApiManager.getInstance().apiUcs()
                .login(YstRetrofitClient.getInstance().generateRequestBody(params))
                .doOnSubscribe(disposable -> new CompositeDisposable(disposable))
                .compose(YstRxSchedulers.io_main())
                .subscribe(new io.reactivex.Observer<YstLoginBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstLoginBean ystLoginBean) {
                        YstLogUtils.e(TAG, "getUcsData: " + ystLoginBean.toString());
                        YstUserInfoBean user = new YstUserInfoBean();
                        // Background re-check from ztAbilityVerify: a successful response only
                        // refreshes the stored user and the waterfall. Any other result returns
                        // without touching the user, loginListener or loginProps.
                        if (isTest) {
                            if (ystLoginBean != null && CODE.equals(ystLoginBean.getResultCode())
                                    && ystLoginBean.getData() != null) {
                                user.setUid(ystLoginBean.getData().getUid());
                                user.setPhone(ystLoginBean.getData().getPhoneNo());
                                user.setScreenId(ystLoginBean.getData().getScreenId());
                                YstUserService.getInstance().setUser(user);
                                waterFallUpData(mContext);
                            }
                            return;
                        }

                        // Explicit login: on code "000" with data, the caller is given the
                        // server's phone number and loginProps gets "1". Otherwise the user
                        // becomes a guest with uid 0 and loginProps gets "0".
                        if (ystLoginBean != null && CODE.equals(ystLoginBean.getResultCode())
                                && ystLoginBean.getData() != null) {
                            user.setUid(ystLoginBean.getData().getUid());
                            user.setPhone(ystLoginBean.getData().getPhoneNo());
                            user.setScreenId(ystLoginBean.getData().getScreenId());

                            if (loginListener != null) {
                                loginListener.onLogin(ystLoginBean.getData().getPhoneNo());
                            }
                            YstLogUtils.e(TAG, "getUcsData: 登录成功");
                            YstUserService.getInstance().loginProps(ystLoginBean.getData(), "1");
                        } else {
                            if (loginListener != null) {
                                loginListener.onError();
                            }
                            user.setUid(0L);
                            user.setPhone("");
                            user.setScreenId("");
                            YstLogUtils.e(TAG, "getUcsData: 返回值错误登录失败，游客模式访问");
                            YstUserService.getInstance().loginProps(ystLoginBean.getData(), "0");
                        }
                        // Runs for both outcomes above, so every non-test response replaces the
                        // stored user and broadcasts ACTION_UP_DATA.
                        YstUserService.getInstance().setUser(user);
                        waterFallUpData(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed background re-check is silent and keeps the existing user.
                        if (isTest) {
                            return;
                        }
                        if (loginListener != null) {
                            loginListener.onError();
                        }

                        YstLogUtils.e(TAG, "getUcsData: ");
                        YstUserInfoBean user = new YstUserInfoBean();
                        // Network or parse failure gives a guest with uid -1, the same marker as
                        // an empty phone. A server rejection uses 0 instead. Unlike the paths
                        // above, no ACTION_UP_DATA broadcast is sent here.
                        user.setUid(-1L);
                        user.setPhone("");
                        user.setScreenId("");
                        YstLogUtils.e(TAG, "getUcsData: 访问错误登录失败，游客模式访问");
                        YstUserService.getInstance().setUser(user);
                        YstUserService.getInstance().loginProps(null, "0");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 登录结果
     */
    public interface YStLoginListener {
        void onLogin(String userInfo);

        void onError();
    }

    public void YstMGLogin() {
        // Without a token the implicit login is skipped and no timeout message is posted, so the
        // handler below never runs for this call.
        if (TextUtils.isEmpty(YstUserService.getInstance().getUserToken())) {
            YstLogUtils.e(TAG, "getUcsData: ");
            YstUserInfoBean user = new YstUserInfoBean();
            user.setUid(-1L);
            user.setPhone("");
            user.setScreenId("");
            YstLogUtils.e(TAG, "getUcsData: 登录失败，游客模式访问");
            YstUserService.getInstance().setUser(user);
            return;
        }
        MGSVSDK.implicitLogin(mContext, YstUserService.getInstance().getUserToken());
        // Message 1 acts as a timeout. The preference listener removes it as soon as "isLogin"
        // changes; if nothing changes within 3000 ms, the handler decides the outcome from the
        // stored flag.
        myHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * Bound to the main looper, so timeout results reach the listeners and the toast on the UI
     * thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // After a timeout the preference listener is dropped, so later changes to "isLogin"
            // are no longer reported until mgLogin runs again.
            preferences.unregisterOnSharedPreferenceChangeListener(mgPrefListener);

            // Reads the flag directly, because no change event arrived. Failure shows a toast and
            // calls onLogout on both listeners; for managerListener that means
            // loginListener.onError and then logOut.
            if (!getMGLoginState()) {
                mgIsLogin = false;
                YstLogUtils.d("mgLogin:咪咕登录失败");
                YstToastUtils.showShort("咪咕登录失败！Token失效");
                if (managerListener != null) {
                    managerListener.onLogout();
                }
                if (fallListener != null) {
                    fallListener.onLogout();
                }
            } else {
                YstLogUtils.d("mgLogin:咪咕默认登录成功");
                // The member number saved by MGSVSDK is what managerListener passes on to
                // getUcsData as the phone for the UCS request.
                String managerMobile = MGSVSharedPreferUtil.read(mContext, "MEMBER_NUMBER");
                YstLogUtils.d("managerListener" + managerMobile);
                mgIsLogin = true;
                if (managerListener != null) {
                    managerListener.onLogin(managerMobile);
                }
                if (fallListener != null) {
                    fallListener.onLogin(managerMobile);
                }
            }
        }
    };


    private YstSdkOnAddViewListener listener;
    private MgLoginListener managerListener;


    public interface MgLoginListener {
        void onLogin(String manageMobile);

        void onLogout();
    }

    /**
     * A single slot: each addFallLogin call replaces the previous listener. It is told about every
     * login and logout that managerListener hears.
     */
    private MgLoginListener fallListener;

    public void addFallLogin(MgLoginListener listener) {
        fallListener = listener;
    }

    /**
     * Cached copy of the "isLogin" preference, refreshed by getMGLoginState and set by the
     * listener and the timeout handler.
     */
    private boolean mgIsLogin = false;

    private SharedPreferences preferences;
    /**
     * Held here because SharedPreferences keeps its listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mgPrefListener;

    public boolean getMGLoginState() {
        // Reads the preference on every call instead of trusting the cached field, then updates
        // that field as a side effect.
        mgIsLogin = preferences.getBoolean("isLogin", false);
        return mgIsLogin;
    }

    public void mgLogin() {
        // Recreated on each call. Login results go through getUcsData with isTest false, so
        // loginListener and loginProps are told the outcome.
        managerListener = new MgLoginListener() {
            @Override
            public void onLogin(String manageMobile) {
                getUcsData(manageMobile, false);
            }

            @Override
            public void onLogout() {
                if (loginListener != null) {
                    loginListener.onError();
                }
                logOut();
            }
        };

        mgIsLogin = false;
        //添加监听
        preferences.unregisterOnSharedPreferenceChangeListener(mgPrefListener);
        mgPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                // Only the "isLogin" key matters. Other keys written to the same file are ignored.
                if (key.equals("isLogin")) {

                    // Cancelling the pending timeout stops the handler from reporting a second
                    // time. Unlike the timeout path, this listener stays registered, so later
                    // logouts are reported too.
                    myHandler.removeMessages(1);

                    if (sharedPreferences.getBoolean("isLogin", false)) {
                        String managerMobile = MGSVSharedPreferUtil.read(mContext, "MEMBER_NUMBER");
                        YstLogUtils.d("managerListener" + managerMobile);
                        mgIsLogin = true;
                        if (managerListener != null) {
                            managerListener.onLogin(managerMobile);
                        }
                        if (fallListener != null) {
                            fallListener.onLogin(managerMobile);
                        }
                    } else {
                        mgIsLogin = false;
                        if (managerListener != null) {
                            managerListener.onLogout();
                        }
                        if (fallListener != null) {
                            fallListener.onLogout();
                        }
                    }
                }
            }
        };
        preferences.registerOnSharedPreferenceChangeListener(mgPrefListener);
    }

    private void getBimsData() {
        // The channelId sent below is derived from channel, so it depends on which init overload
        // ran.
        YstLogUtils.e(TAG, "getBimsData: " + EnvironmentSetting.getBimsChannel(YstSdkManager.getInstance().getChannel()));
        HashMap<String, String> params = new HashMap<>(8);
        params.put("deviceCode", "000000000000000");
        params.put("zalritixId", "0");
        params.put("mac", "00:00:00:00:00:00");
        params.put("imei", "0");
        // The same EnvironmentSetting mapping as the log line above, applied to the channel chosen
        // at init.
        params.put("channelId", EnvironmentSetting.getBimsChannel(YstSdkManager.getInstance().getChannel()));
        params.put("version", "0");
        params.put("phoneNumber", "");
        // The parameters are built first, but the request goes out only when YstBimsUtils reports
        // that an update is due.
        if (!YstBimsUtils.getInstance().isUpDataBIMS()) {
            return;
        }


        YstApiManager.getInstance().apiBims()
                .bims(YstRetrofitClient.getInstance().getRequestBody(params))
                .doOnSubscribe(disposable -> new CompositeDisposable(disposable))
                .compose(YstRxSchedulers.io_main())
                .subscribe(new io.reactivex.Observer<YstBimsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBimsBean ystBimsBean) {

                        YstLogUtils.d(TAG, "onNext: bims" + YstGsonUtils.objectToJson(ystBimsBean));
                        String resultCode = ystBimsBean.getResultcode();
                        boolean isAccess = false;
                        // Both "000" and "111" grant access. Any other code, or an empty one,
                        // leaves the stored configuration as it was.
                        if (!TextUtils.isEmpty(resultCode) && (CODE.equals(resultCode) || "111".equals(resultCode))) {
                            isAccess = true;
                        }
                        List<YstBimsBean.SysconfigBean> sysconfig = ystBimsBean.getSysconfig();
                        if (isAccess && YstCollectionUtils.isNotEmpty(sysconfig)) {
                            for (int i = 0; i < sysconfig.size(); i++) {
                                YstBimsBean.SysconfigBean configBean = sysconfig.get(i);
                                // Each sysconfig entry is saved as a key/text pair. getUcsData
                                // later reads "BIMS_MOBILE_ABILITYSTR" from this store.
                                YstBimsUtils.getInstance().saveValue(configBean.getKey(), configBean.getText());
                            }
                            // The time of this save, in milliseconds since the epoch, is kept
                            // under "BIMS_UPDATA_TIME". It is written only when entries were
                            // saved.
                            YstBimsUtils.getInstance().saveValue("BIMS_UPDATA_TIME", String.valueOf(System.currentTimeMillis()));
                            YstLogUtils.e(TAG, "getBimsData:445555555ss ：" + YstBimsUtils.getInstance().getValue("BIMS_UPDATA_TIME"));

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, and earlier saved values stay in use.
                        YstLogUtils.d(TAG, "onError: bims");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Kept in step by the lifecycle callbacks. setBackground can override it only until the next
     * foreground or background change.
     */
    private boolean isBackground;

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        this.isBackground = background;
    }

    private YstSdkOnClickListener onClickListener;

    public void setOnClickListener(YstSdkOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public YstSdkOnClickListener getOnClickListener() {
        return onClickListener != null ? onClickListener : null;
    }

    private YstSdkOnForScreenClickListener onForScreenClickListener;

    public void setOnForScreenClickListener(YstSdkOnForScreenClickListener onForScreenClickListener) {
        this.onForScreenClickListener = onForScreenClickListener;
    }

    public YstSdkOnForScreenClickListener getOnForScreenClickListener() {
        return onForScreenClickListener != null ? onForScreenClickListener : null;
    }

    private YstSdkOnForTvScreenClickListener onForTvScreenClickListener;

    public void setOnForTVScreenClickListener(YstSdkOnForTvScreenClickListener onForTvScreenClickListener) {
        this.onForTvScreenClickListener = onForTvScreenClickListener;
    }

    public YstSdkOnForTvScreenClickListener getOnForTVScreenClickListener() {
        return onForTvScreenClickListener != null ? onForTvScreenClickListener : null;
    }

    /**
     * Grants go straight to defaultPermissionCallBack. Otherwise the request goes through the
     * registered observable, and nothing happens if none is registered or isFrist is false.
     */
    public void requestPermission(Context context, String pageTag, String explainStr, String[] selector, boolean isFrist, YstFragmentPermissionUtils.YstFragmentPermissionCallBack callBack, YstDefaultPermissionCallBack defaultPermissionCallBack) {

        YstLogUtils.e(TAG, "requestPermission: 1" + isFrist);
        boolean hasPermission = YstFragmentPermissionUtils.isHasPermission(context, selector);
        String resources = context.getResources().getString(R.string.yst_reading_and_writing);
        // Special case for the read/write page: once "PermissionInit" is stored, isFrist is
        // replaced by hasPermission. That is false on the not-granted path, so this page prompts
        // only once. First call: flag unset, request sent, flag set. Next call: flag set, isFrist
        // false, return.
        if (resources.equals(pageTag)) {
            Boolean permissionInit = (boolean) YstSaveValueToShared.getInstance().getFromSP(YstSdkManager.getInstance().mContext, "PermissionInit", false);
            YstLogUtils.e(TAG, "requestPermission: 3" + permissionInit);
            if (permissionInit) isFrist = hasPermission;
        }


        if (hasPermission) {
            YstLogUtils.e(TAG, "requestPermission: 4" );
            defaultPermissionCallBack.onPermissionsGranted();
        } else {
            YstLogUtils.e(TAG, "requestPermission: 5" );
            if (observable == null) {
                return;
            } else {
                if (!isFrist) {
                    YstLogUtils.e(TAG, "requestPermission: 2" );
                    return;
                }
                YstLogUtils.e(TAG, "requestPermission: 6" );
                // callBack is handed to the observable, which reports the outcome.
                // defaultPermissionCallBack is used only when the permission was already held.
                observable.requestPermission(pageTag, explainStr, selector, callBack);
                if (resources.equals(pageTag)) {
                    // Set only after a request has been sent, so a call that returned early does
                    // not use up the one-time prompt.
                    YstSaveValueToShared.getInstance().saveToSP(YstSdkManager.getInstance().mContext, "PermissionInit", true);
                }
            }
        }
    }

    /**
     * Number of activities started but not yet stopped. For example, A starts (1), B starts (2), A
     * stops (1), B stops (0) and the app counts as background.
     */
    private int mCount = 0;

    /**
     * 监听应用生命周期
     */
    private void registerActivityLifecycle() {
        // init always stores an Application, so the registration happens whenever it runs. Each
        // extra init call adds another set of callbacks.
        if (mContext instanceof Application) {
            Application application = (Application) mContext;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Only the 0 to 1 change marks a return to foreground; more activities
                    // starting while the app is visible just raise the count.
                    if (mCount == 0) {
                        isBackground = false;
                        YstLogUtils.e("lifecycle >>>>>>>>>>>>>>>>>>>切到前台");
                    }
                    mCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    mCount--;
                    // Only reaching zero marks background, so moving between activities, where the
                    // next starts before the previous stops, never flips the flag.
                    if (mCount == 0) {
                        isBackground = true;
                        YstLogUtils.e("lifecycle >>>>>>>>>>>>>>>>>>>切到后台");

                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }


    /**
     * A single slot, replaced by each addObservable call. requestPermission does nothing for
     * missing permissions while it is null.
     */
    private YstPermissionObservable observable;

    /**
     * 添加监听
     */
    public void addObservable(YstPermissionObservable observable) {
        this.observable = observable;
    }

    /**
     * 是否输出toast
     */
    public void setToastMode(Boolean isOutputToast) {
        YstToastUtils.setDebug(isOutputToast);
    }

    /**
     * 是否输出log
     */
    public void setLogMode(Boolean isOutputLog) {
        YstLogUtils.setDebug(isOutputLog);
    }

    /**
     * 判断是否暗黑模式
     */
    public boolean isNightMode(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // Masks out the night bits of uiMode. UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED gives
        // false.
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public void logOut() {
        // An empty phone makes getLoginState false. Clearing the token as well makes a later
        // YstMGLogin fall back to guest mode instead of retrying.
        YstUserInfoBean user = new YstUserInfoBean();
        user.setUid(0L);
        user.setPhone("");
        YstUserService.getInstance().setUser(user);
        YstLogUtils.e(TAG, "getUcsData: 退出登录，游客模式访问");
        YstUserService.getInstance().setUserToken("");
        waterFallUpData(mContext);
    }

    /**
     * Being logged in means the stored user has a non-empty phone. Every guest object built in
     * this class has an empty phone, so all of them count as logged out.
     */
    public boolean getLoginState() {
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        if (user != null) {
            return !TextUtils.isEmpty(user.getPhone());
        }
        return false;
    }

    /**
     * Sends ACTION_UP_DATA with no extras, using the context passed in rather than the field.
     * Callers here pass mContext, the Application.
     */
    public void waterFallUpData(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(YstSdkManager.ACTION_UP_DATA);
        mContext.sendBroadcast(intent);
    }

    /**
     * Receivers read the mode from the boolean extra "isBlack".
     */
    public void waterFallBlackAndWhite(Context mContext, boolean isChecked){
        Intent intent = new Intent();
        intent.setAction(YstSdkManager.ACTION_BLACK_WHITE);
        intent.putExtra("isBlack", isChecked);
        mContext.sendBroadcast(intent);
    }

    public void ystSkipSearch(Context context) {
        Intent intent = new Intent(context, YstActivitySearchActivity.class);
        // NEW_TASK is needed because the context may be the Application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void ystSkipMGSearch(Context context, String url){
        Intent intent = new Intent(context, YstBaseWebActivity.class);
        // The web page receives its address through the "actionUrl" extra.
        intent.putExtra("actionUrl", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void ystSkipPersonal(Context context) {
        Intent intent = new Intent(context, YstPersonCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void ystSkipWatchRecord(Context context) {
        Intent intent = new Intent(context, YstWatchRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void ystSkipCollect(Context context) {
        Intent intent = new Intent(context, YstCollectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Forwards the view to the listener set by addVideoView. The call is dropped if the view or
     * the listener is null.
     */
    public void getVideoView(View view) {
        if (view != null && listener != null) {
            listener.onAddView(view);
        }
    }

    private View view;

    /**
     * Stays -1 until addVideoView supplies a layout; getAddLayout returns it unchanged.
     */
    private int layout = -1;

    public int getAddLayout() {
        YstLogUtils.d("YstDefaultViewHolder+getAddLayout" + (layout == -1));
        return layout;
    }

    public void addVideoView(int videoView, YstSdkOnAddViewListener sdkOnAddViewListener) {
        YstLogUtils.d("YstDefaultViewHolder+addVideoView");
        this.layout = videoView;
        this.listener = sdkOnAddViewListener;
    }

    /**
     * Stores the given user directly, without the UCS check getUcsData performs, then refreshes
     * the waterfall.
     */
    public void ystLogin(YstUserInfoBean ystUserInfoBean){
        YstUserService.getInstance().setUser(ystUserInfoBean);
        waterFallUpData(mContext);
    }

    public void waterFallBackground(String color){
        // Receivers of ACTION_BACKGROUND read the colour from the "color" extra.
        Intent intent = new Intent();
        intent.setAction(ACTION_BACKGROUND);
        intent.putExtra("color", color);
        mContext.sendBroadcast(intent);
    }

    public void getMGCollectionList(int pageNum, int pageSize, YstMGNetHandler handler) {
        // Wraps the caller's handler so results and failures pass through unchanged as strings;
        // with a null handler both are dropped.
        MGSVSDK.getCollectionList(mContext, pageNum, pageSize, "", new MGSVNetHandler() {
            @Override
            public void onSuccess(String s) {
                if (handler != null) {
                    handler.onSuccess(s);
                }
            }

            @Override
            public void onFail(String s) {
                if (handler != null) {
                    handler.onFail(s);
                }
            }
        });
    }

    public void getMGPlayHistoryList(int pageNum, int pageSize, boolean isOrder, YstMGNetHandler handler) {
        // Same forwarding as getMGCollectionList; isOrder goes to MGSVSDK as given.
        MGSVSDK.getPlayHistoryList(mContext, pageNum, pageSize, isOrder, new MGSVNetHandler() {
            @Override
            public void onSuccess(String s) {
                if (handler != null) {
                    handler.onSuccess(s);
                }
            }

            @Override
            public void onFail(String s) {
                if (handler != null) {
                    handler.onFail(s);
                }
            }
        });
    }

}
