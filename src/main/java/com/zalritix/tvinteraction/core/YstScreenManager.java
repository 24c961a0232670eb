package com.zalritix.tvinteraction.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalritix.banana.engine.YstMqttEngine;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTvMusicConsoleActivity;
import com.zalritix.tvinteraction.bean.YstTvPlayStateBean;
import com.zalritix.tvinteraction.pullscreen.YstTvPullScreenObserver;
import com.zalritix.tvinteraction.util.YstMQTTHeaderUtil;
import com.zalritix.tvinteraction.util.YstTvJarvisSendMsgUtil;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvMessageManager;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.tvinteraction.util.YstTvScreenShotUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.bean.TvShopBean;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton around the screen SDK. Handles binding, casting, pull screen, remote keys, volume and
 * progress, and delivers SDK results on the main thread.
 */
public class YstScreenManager implements YstTvProgressListener {
    /**
     * A tag for log message.
     */
    private static final String TAG = "YstScreenManager";
    /**
     * Singleton value.
     */
    private static volatile YstScreenManager mInstance = null;
    /**
     * The wrapper context.
     */
    private Context mContext;
    /**
     * The screen sync message helper.
     */
    private YstTVSyncScreenMessage mScreenMessage;
    /**
     * The screen SDK init state.
     */
    private boolean isInit = false;
    /**
     * Remote device.
     */
    private List<YstApiUtils.MsDevice> mDeviceList;
    /**
     * The send the progress value task.
     */
    private final YstTvSyncProgressTask mSyncProgressTask;
    /**
     * The calculating the progress value task.
     */
    private final YstTvPlayProgressTask mPlayProgressTask;
    /**
     * The pull screen message handler.
     */
    private final YstTvPullScreenMessage pullScreenMessage;
    /**
     * The volume and status callback.
     */
    protected List<OnTvMiracastListener> mTvMiracastListeners;
    /**
     * The listener use to help you update the projection results.
     */
    private final YstTVStatesFeedBack mTVStatesFeedBack;
    /**
     * The update current device listener.
     */
    private List<OnCurrentDeviceChangedListener> mCurrentChangedListeners;
    /**
     * The remote device list listeners.
     */
    private List<OnRemoteDeviceChangedListener> mRemoteChangedListeners;
    /**
     * Update the control page device name.
     */
    private LinearLayout mLyDeviceName;
    private TextView mTvDevice;
    private ImageView mIvDownArrow;
    /**
     * The current miracast sequence id.
     */
    private String sequenceId;
    /**
     * The mute mode, 0 is not mute, 1 is mute.
     */
    protected int muteMode;
    /**
     * The default max volume.
     */
    protected int maxVolume = 20;
    /**
     * The default current volume.
     */
    protected int currentVolume = 0;
    /**
     * The volume step.
     */
    protected int volumeStep = 1;
    /**
     * The program type.
     */
    private String type;
    /**
     * The program number.
     */
    protected String programNumber = "";
    /**
     * The replay play position.
     */
    protected long time;
    /**
     * The program id.
     */
    protected String programId;
    /**
     * The current miracast status.
     */
    private int currentStatus = -1;
    /**
     * The projected program poster url.
     */
    private String mPosterUrl;
    /**
     * The weak miracast reference.
     */
    private WeakReference<OnMiracastCallBack> mMiracastCallBackRef;
    /**
     * The cuirrent miracast contents.
     */

    private List<YstApiUtils.MContent> mMiracastContents;
    /**
     * The play state listener.
     */
    private OnPlayStateListener mOnPlayStateListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Init again after a failed init; pending on mMainHandler until it runs or release().
     */
    private final Runnable mReInitTask = this::initScreenSdk;
    /**
     * The live chat room message callback.
     */
    private OnLiveChatRoomMsgCallBack mMsgCallBack;
    /**
     * Is pull screen.
     */
    private boolean isPullScreen;
    /**
     * MiracastTimeOutTask.
     */
    private final YstMiracastTimeOutTask mTimeOutTask;
    /**
     * The link state.
     */
    private boolean isLinkState = false;
    /**
     * Show float button.
     */
    private final AtomicBoolean isShowFloatBtn = new AtomicBoolean(false);
    /**
     * The float button params.
     */
    private final Map<String, String> floatBtnParams = new HashMap<>();
    /**
     * Allow open music console?
     */
    private boolean mAllowOpenConsole = false;
    private List<OnPullScreenGoConsoleListener> mPullScreenGoConsoleListeners;
    /**
     * Reconnect Banana count.
     */
    private int reConnectBananaNum = 0;
    /**
     * Need load device?
     */
    private final AtomicBoolean needLoadDevice = new AtomicBoolean(false);
    /**
     * Binding callback.
     */
    private OnBindTvListener mOnBindTvListener;
    /**
     * UnBind callback.
     */
    private UnBindTvListener mUnBindTvListener;
    /**
     * Projection time.
     */
    protected long totalProgress;
    /**
     * Current playing time.
     */
    protected long playProgress;
    /**
     * The start play time.
     */
    protected long startTime;
    /**
     * The end play time.
     */
    protected long endTime;
    /**
     * The sham progress time.
     */
    protected long shamProgress;
    /**
     * Default last device.
     */
    private YstApiUtils.MsDevice mDefaultDevice;
    /**
     * FeedBack listener.
     */
    private YstTvFeedBackListener mFeedBackListener;

    /**
     * Constructor function.
     *
     * @param context the current context.
     */
    private YstScreenManager(Context context) {
        // The application context is used so the singleton never holds an activity.
        this.mContext = context.getApplicationContext();
        mDefaultDevice = YstTvUserConfigUtil.getInstance().getHistoryDevice(mContext);
        mScreenMessage = new YstTVSyncScreenMessage(mContext);
        mSyncProgressTask = new YstTvSyncProgressTask(mContext);
        mPlayProgressTask = new YstTvPlayProgressTask(mContext, this);
        pullScreenMessage = new YstTvPullScreenMessage(mContext);
        mTVStatesFeedBack = new YstTVStatesFeedBack(mContext);
        mTimeOutTask = new YstMiracastTimeOutTask(mContext);
        // Results from TV state callbacks feed back into the local progress check.
        mFeedBackListener = this::updateProgress;
    }

    /**
     * Get the interface instance.
     *
     * @return YstScreenManager Class
     */
    public static YstScreenManager getInstance(Context context) {
        // Double-checked locking on the volatile field. The context argument is used only on first
        // creation.
        if (mInstance == null) {
            synchronized (YstScreenManager.class) {
                if (mInstance == null) {
                    mInstance = new YstScreenManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Get {@link YstTVSyncScreenMessage} instance.
     *
     * @return YstTVSyncScreenMessage Class
     */
    public YstTVSyncScreenMessage getYstTVSyncScreenMessage() {
        return mScreenMessage;
    }

    /**
     * Initializes the yst SDK.
     */
    public synchronized void initScreenSdk() {
        // Synchronized with the flag, so repeated calls initialize once.
        if (isInit) {
            return;
        }
        YstTvLogUtils.dTag(TAG, "initScreenSdk");
        // Starts with no TV user id; selectDevice sets it after a device is linked.
        YstUserService.getInstance().setTvUserId(null);
        YstApiUtils.init(mContext, "YOUR_SCREEN_APP_ID", "zalritix_data"
                , mSdkCallBack, mControlCallBack, YstMQTTHeaderUtil.getMqttHeader(mContext));
        isInit = true;
    }

    /**
     * TV projection SDK callback.
     */
    private final YstApiUtils.IMSSdkCallBack mSdkCallBack = new YstApiUtils.IMSSdkCallBack() {
        @Override
        public void onInit(String code, String errMsg) {
            YstTvLogUtils.dTag(TAG, "onInit::code:" + code + ",errMsg:" + errMsg);
            // SDK callbacks may arrive off the main thread, so state changes are posted to it.
            runOnUiThread(() -> {
                if ("0000".equals(code)) {
                    if (isNoLoginSate()) {
                        gotoLogin("4002");
                    }
                    // Set when a device fetch answered 4001; the next successful init reloads the
                    // device list once.
                    if (needLoadDevice.get()) {
                        needLoadDevice.set(false);
                        refreshDevice();
                    }
                } else {
                    // Any init result other than 0000 clears the flag and calls init again
                    // 3 s later (the pull-screen loop's pace between retries), until one succeeds.
                    isInit = false;
                    mMainHandler.postDelayed(mReInitTask, 3000);
                }
                if (mOnBindTvListener != null) {
                    mOnBindTvListener.onInit(code, errMsg);
                }
                if (mUnBindTvListener != null) {
                    mUnBindTvListener.onInit(code, errMsg);
                }
            });
        }

        @Override
        public void onLogin(String code, String errMsg) {
            YstTvLogUtils.dTag(TAG, "onLogin::code:" + code + ",errMsg:" + errMsg);
            runOnUiThread(() -> {
                if (TextUtils.equals(code, "0000")) {
                    YstTvUserConfigUtil.getInstance().saveMultiLoginState(mContext, true);
                    refreshDevice();
                } else {
                    gotoLogin(code);
                }
                if (mOnBindTvListener != null) {
                    mOnBindTvListener.onLogin(code, errMsg);
                }
                if (mUnBindTvListener != null) {
                    mUnBindTvListener.onLogin(code, errMsg);
                }
            });
        }

        @Override
        public void onFetchBinds(String code, String errMsg,
                                 List<YstApiUtils.MsDevice> msDeviceList, String extra) {
            YstTvLogUtils.dTag(TAG, "onFetchBinds::code:" + code + ",errMsg:" + errMsg
                    + ",msDeviceList:" + msDeviceList);
            runOnUiThread(() -> {
                if (TextUtils.equals(code, "4002")) {
                    gotoLogin(code);
                } else if (TextUtils.equals(code, "4001")) {
                    needLoadDevice.set(true);
                }
                // Replaced even on error codes and may be null; getDeviceByMac checks for both.
                mDeviceList = msDeviceList;
                if (mRemoteChangedListeners != null) {
                    // Iterates over a copy so a listener may unregister itself during the
                    // callback.
                    for (OnRemoteDeviceChangedListener listener : new CopyOnWriteArrayList<>(mRemoteChangedListeners)) {
                        listener.onRemoteDeviceChanged(msDeviceList);
                    }
                }
            });
        }

        @Override
        public void onBind(String code, String errMsg, List<YstApiUtils.MsDevice> msDeviceList) {
            YstTvLogUtils.dTag(TAG, "onBind::code:" + code + ",errMsg:" + errMsg
                    + ",msDeviceList:" + msDeviceList);
            runOnUiThread(() -> {
                if (TextUtils.equals(code, "4002")) {
                    gotoLogin(code);
                }
                if (mOnBindTvListener != null) {
                    mOnBindTvListener.onBind(code, errMsg, msDeviceList);
                }
            });
        }

        @Override
        public void onGetBigScreenInfo(String code, String errMsg, String jsonStr) {
        }

        @Override
        public void onUnBind(String code, String errMsg) {
            YstTvLogUtils.dTag(TAG, "onUnBind::code:" + code + ",errMsg:" + errMsg);
            runOnUiThread(() -> {
                if (TextUtils.equals(code, "4002")) {
                    gotoLogin(code);
                }
                if (mUnBindTvListener != null) {
                    mUnBindTvListener.onUnBind(code, errMsg);
                }
            });
        }

        @Override
        public void onGetChannelList(String code, String errMsg, String jsonStr) {
            runOnUiThread(() -> {
                if (TextUtils.equals(code, "4002")) {
                    gotoLogin(code);
                }
            });
        }

        @Override
        public String onShareAward(int type) {
            return null;
        }

        @Override
        public void onNotification(String s, String s1) {
        }

        @Override
        public void onUpdateUBLinkStatus(String s, String s1, String s2, String s3) {
        }

        @Override
        public void onUBLinkQueryStatus(String s, String s1, String s2) {
        }

        @Override
        public void onDelegateAppHandleType(String s, TvShopBean tvShopBean) {
        }
    };

    /**
     * Refresh bind device.
     */
    public void refreshDevice() {
        YstTvLogUtils.dTag(TAG, "refreshDevice");
        if (!checkInitSdkNull()) {
            YstUserInfoBean user = YstUserService.getInstance().getUser();
            String mobile = user.getPhone();
            // With no phone number the device is unlinked and the account logged out, yet the TV
            // list is still requested.
            if (TextUtils.isEmpty(mobile)) {
                selectAndSaveRemoteDevice(null);
                loginOut();
            }
            YstApiUtils.getYstApiUtils().getTvList("0");
        }
    }

    /**
     * Go to login.
     *
     * @param errorCode the error code.
     */
    public void gotoLogin(String errorCode) {
        YstTvUserConfigUtil.getInstance().saveMultiLoginState(mContext, false);
        // For 4002 and 4004 to 4006, login is retried only when a phone number is known. 4010 does
        // the same, or opens the login screen when there is none. All other codes only clear the
        // saved login flag.
        if (TextUtils.equals(errorCode, "4002")
                || TextUtils.equals(errorCode, "4004")
                || TextUtils.equals(errorCode, "4005")
                || TextUtils.equals(errorCode, "4006")) {
            if (!TextUtils.isEmpty(YstUserService.getInstance().getUser().getPhone())) {
                login();
            }
        } else if (TextUtils.equals(errorCode, "4010")) {
            if (!TextUtils.isEmpty(YstUserService.getInstance().getUser().getPhone())) {
                login();
            } else if (mContext != null) {
                Intent intent = new Intent("com.zalritix.magicbox.business.activity.YstLoginActivity");
                // mContext is always the application context here, so this flag is always added;
                // starting an activity from a non-activity context requires it.
                if (!(mContext instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Login the screen SDK.
     */
    public void login() {
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        long uid = user.getUid();
        String mobile = user.getPhone();
        // A uid of 0 is sent as an empty string rather than "0".
        String userId = uid == 0 ? "" : uid + "";
        if (checkInitSdkNull()) {
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        YstTvLogUtils.iTag(TAG, "---->login");
        Map<String, String> json = new HashMap<>();
        json.put("phoneNo", mobile);
        json.put("userName", mobile);
        json.put("userPassWord", "");
        json.put("userNickName", mobile);
        json.put("userHeadImg", "");
        json.put("uid", userId);
        YstApiUtils.getYstApiUtils().login(json);
    }

    /**
     * Logout the screen SDK account.
     */
    public void loginOut() {
        // The login flag and saved cast info are cleared even when the SDK is not initialized.
        YstTvUserConfigUtil.getInstance().saveMultiLoginState(mContext, false);
        YstTvUserConfigUtil.getInstance().saveMiracastInfo(mContext, null);
        if (checkInitSdkNull()) {
            return;
        }
        YstApiUtils.getYstApiUtils().loginOut();
    }

    /**
     * Whether not logged in.
     *
     * @return boolean boolean
     */
    public boolean isNoLoginSate() {
        return !YstTvUserConfigUtil.getInstance().getMultiLoginState(mContext);
    }

    /**
     * Media control callback from the screen SDK.
     */
    private final YstApiUtils.IMediaControlCallBack mControlCallBack = new YstApiUtils.IMediaControlCallBack() {
        @Override
        public void onPull(String code, String errMsg, List<YstApiUtils.Content> contents, String msgType) {
            YstTvLogUtils.dTag(TAG, "onPull::code:" + code + ",errMsg" + errMsg
                    + ",contents:" + contents + ",msgType:" + msgType);
            runOnUiThread(() -> {
                if (TextUtils.equals(code, "4002")) {
                    gotoLogin(code);
                }
                if (!TextUtils.equals(code, "0000")) {
                    if (TextUtils.equals(code, "0201")) {
                        mMainHandler.postDelayed(() -> {
                            // Code 0201 schedules a new pull every 200 ms while the counter is at
                            // most 20, which allows up to 21 retries. The counter only grows when
                            // a retry fires and goes back to 0 on the next 0000.
                            if (reConnectBananaNum <= 20) {
                                YstTvPullScreenObserver.get().startPullScreen();
                                YstTvLogUtils.eTag(TAG, "onPull::retry:" + reConnectBananaNum + "次");
                                reConnectBananaNum++;
                            }
                        }, 200);
                    }
                    return;
                } else {
                    reConnectBananaNum = 0;
                }
                if (contents == null || contents.isEmpty()) {
                    return;
                }
                // Pushes are dropped while no device is linked. Only the first content item is
                // read below.
                if (!isLinkState) {
                    YstTvLogUtils.eTag(TAG, "onPull:: isLinkState: false");
                    return;
                }
                YstApiUtils.Content content = contents.get(0);
                if (content != null) {
                    String json = content.getExtras();
                    String currentUUid = content.getsNo();
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    YstTvLogUtils.dTag(TAG, "onPull mqtt callback msg:" + json + ",sequenceId:"
                            + currentUUid);
                    YstTvPlayStateBean playStateBean = new Gson().fromJson(json, YstTvPlayStateBean.class);
                    if (playStateBean == null) {
                        return;
                    }
                    // A play state whose code is "2" is ignored, as is any push that arrives while
                    // the float button is showing.
                    if (TextUtils.equals(playStateBean.getCode(), "2")) {
                        YstTvLogUtils.eTag(TAG, "onPull code is 2!");
                        return;
                    }
                    if (isShowFloatBtn.get()) {
                        YstTvLogUtils.eTag(TAG, "float button showing!!");
                        return;
                    }
                    if (pullScreenMessage != null) {
                        pullScreenMessage.doPullScreen(playStateBean, (status, bean) -> runOnUiThread(() -> {
                            if (bean != null) {
                                // Maps playType to the program type: watchTV gives live, onDemand
                                // gives vod, and anything else, including null, gives replay.
                                // saveMiracastInfo applies the same mapping.
                                if (TextUtils.equals(bean.playType, "watchTV")) {
                                    setType("live");
                                } else if (TextUtils.equals(bean.playType, "onDemand")) {
                                    setType("vod");
                                } else {
                                    setType("replay");
                                }
                                // Adopts the TV's sequence number so later key events and
                                // onExitMiracast match this pulled session.
                                sequenceId = currentUUid;
                                YstTvLogUtils.iTag(TAG, "onPull mqtt callback new sequenceId:" + sequenceId);
                                currentStatus = status;
                                List<YstApiUtils.MContent> list = new ArrayList<>();
                                list.add(bean);
                                mMiracastContents = list;
                                // This call also shows the float button, which sets
                                // isShowFloatBtn. Further pushes are then ignored until the button
                                // is hidden again.
                                saveMiracastInfo(playStateBean.getPhImg(), bean);
                                callBackState();
                                if (TextUtils.equals(type, "live")) {
                                    YstTvLogUtils.iTag(TAG, "onPull updateProgress");
                                    // getInstance returns this same instance.
                                    YstScreenManager.getInstance(mContext).updateProgress();
                                }
                                if (mPullScreenGoConsoleListeners != null && !mPullScreenGoConsoleListeners.isEmpty()) {
                                    for (OnPullScreenGoConsoleListener listener : mPullScreenGoConsoleListeners) {
                                        listener.onDismissDevicePopupWindow();
                                    }
                                }
                                YstTvLogUtils.iTag(TAG, "onPull closeGreetDialog and gotoConsoleActivity");
                                YstTvMessageManager.getInstance().closeDialog();
                                gotoConsoleActivity();
                            }
                        }));
                    }
                }
            });

        }

        @Override
        public void onCommonCallBack(String code, String errMsg, List<YstApiUtils.Content> contents,
                                     String msgType) {
            YstTvLogUtils.dTag(TAG, "onCommonCallBack::code:" + code + ",message" + errMsg
                    + ",contents:" + contents + ",type:" + msgType);
            runOnUiThread(() -> {
                if (TextUtils.equals(code, "4002")) {
                    gotoLogin(code);
                }
                if (!TextUtils.equals(code, "0000")) {
                    return;
                }
                if (!isLinkState) {
                    YstTvLogUtils.eTag(TAG, "onCommonCallBack:: isLinkState: false");
                    return;
                }
                if (TextUtils.equals("TV_STATES_CALLBACK", msgType)) {
                    if (!isLinkState) {
                        YstTvLogUtils.eTag(TAG, "onCommonCallBack:: isLinkState: false");
                        return;
                    }
                    if (mTVStatesFeedBack != null) {
                        mTVStatesFeedBack.doTVStatesCallBack(contents, mMiracastContents
                                , mScreenMessage, sequenceId, mOnPlayStateListener, mFeedBackListener);
                    }
                } else if (TextUtils.equals("mutlscreen", msgType)) {
                    // Sync-screen messages from the TV (action SYNCSCREEN) arrive as multi-screen
                    // messages; their actionData names the page to follow.
                    if (mScreenMessage != null) {
                        mScreenMessage.doMqttSyncScreenMessage(contents);
                    }
                } else if (TextUtils.equals("LIVE_BARRAGE", msgType)) {
                    if (mMsgCallBack != null) {
                        if (contents != null && !contents.isEmpty()) {
                            YstApiUtils.Content content = contents.get(0);
                            if (content != null) {
                                mMsgCallBack.onMsgCallBack(content.getExtras());
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onMiracast(String code, String errMsg, String sNo, String playSource) {
            YstTvLogUtils.dTag(TAG, "onMiracast::code:" + code + ",errMsg:" + errMsg
                    + ",sNo:" + sNo + ",playSource:" + playSource);
            runOnUiThread(() -> {
                // The sequence number is taken before the code is checked, so a failed or 4002
                // result still replaces it.
                sequenceId = sNo;
                YstTvLogUtils.iTag(TAG, "onMiracast callBack::sequenceId:" + sequenceId);
                // An answer to the cast ends its 15-second time-out.
                mTimeOutTask.stopTimer();
                if (TextUtils.equals(code, "4002")) {
                    gotoLogin(code);
                    return;
                }
                boolean isSuccess = TextUtils.equals("0000", code);
                if (!isSuccess) {
                    YstTvToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.yst_tv_operate_fail));
                }
                // A weak reference, so a finished caller is not kept alive. If it has been
                // collected, the result is dropped.
                if (mMiracastCallBackRef != null && mMiracastCallBackRef.get() != null) {
                    mMiracastCallBackRef.get().onMiracast(isSuccess, isSuccess ? mContext.getResources()
                            .getString(R.string.yst_tv_miracast_start) : mContext.getResources().getString(R.string.yst_miracast_error));
                }
            });
        }

        @Override
        public void onExitMiracast(int playTime, String sNo) {
            YstTvLogUtils.dTag(TAG, "onExitMiracast::endPlayTime:" + playTime + ",sNo:" + sNo);
            runOnUiThread(() -> {
                // The state becomes 6 for any exit, but listeners are told only when sNo matches
                // the current session.
                currentStatus = 6;
                if (TextUtils.equals(sequenceId, sNo)) {
                    callBackState();
                }
            });
        }

        @Override
        public void onKickedOut() {
            YstTvLogUtils.dTag(TAG, "onKickedOut");
        }
    };

    /**
     * Start pull screen.
     */
    public void pullScreen() {
        if (checkInitSdkNull()) {
            return;
        }
        // The current time in milliseconds serves as the pull sequence number.
        String nicknames = System.currentTimeMillis() + "";
        YstTvLogUtils.dTag(TAG, "start pullScreen sNo:" + nicknames);
        if (TextUtils.isEmpty(YstUserService.getInstance().getUser().getPhone())) {
            YstTvLogUtils.eTag(TAG, "start pullScreen no , because no login!!");
            return;
        }
        YstApiUtils.getYstApiUtils().pullScreen(nicknames);
    }

    /**
     * Send key event.
     *
     * @param keyCode  the mapping key value.
     * @param jsonBody the operation param,like the seek progress param, the local miracast contents param.
     */
    private void sendKeyEvent(String keyCode, String jsonBody) {
        YstTvLogUtils.dTag(TAG, "sendKeyEvent key:" + keyCode + ",value:"
                + jsonBody + ",sequenceId:" + sequenceId);
        if (TextUtils.isEmpty(keyCode)) {
            return;
        }
        if (checkInitSdkNull()) {
            return;
        }
        // sequenceId is null until a cast or pull result sets it.
        YstApiUtils.getYstApiUtils().sendKeyEvent(keyCode, jsonBody, sequenceId);
    }

    /**
     * Float button show broadcast.
     *
     * @param coverUrl    the cover url.
     * @param programType the program type.
     * @param channelUuid the channel uuid.
     * @param bean        the miracast contents.
     */
    private void showFloatButtonBroadCast(String coverUrl, String programType, String channelUuid
            , YstApiUtils.MContent bean) {
        YstTvLogUtils.iTag(TAG, "showFloatButtonBroadCast::cover:"
                + coverUrl + ",type:" + programType + ",uuid:" + channelUuid + ",content:" + bean);
        if (mContext == null) {
            return;
        }
        // The flag is set before broadcasting, and the same extras are kept for getFloatBtnParams.
        isShowFloatBtn.set(true);
        Intent intent = new Intent("com.zalritix.tvinteraction.floatAction.show");
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("programType", programType);
        intent.putExtra("channelUUid", channelUuid);
        String content = "";
        if (bean != null) {
            content = new Gson().toJson(bean);
        }
        intent.putExtra("miraCastContent", content);
        mContext.sendBroadcast(intent);

        floatBtnParams.put("coverUrl", coverUrl);
        floatBtnParams.put("programType", programType);
        floatBtnParams.put("channelUUid", channelUuid);
        floatBtnParams.put("miraCastContent", content);
    }

    /**
     * Float button hidden broadcast.
     */
    public void hiddenFloatButtonBroadCast() {
        YstTvLogUtils.iTag(TAG, "hiddenFloatButtonBroadCast");
        if (mContext == null) {
            return;
        }
        // Broadcasts and clears the params only when the button is marked as showing, so repeat
        // calls do nothing.
        if (isShowFloatBtn.get()) {
            isShowFloatBtn.set(false);
            Intent intent = new Intent("com.zalritix.tvinteraction.floatAction.hidden");
            mContext.sendBroadcast(intent);
            floatBtnParams.clear();
        }
    }

    /**
     * Invoking ondestroy method,release the all resources.
     */
    public void release() {
        YstTvLogUtils.iTag(TAG, "release");
        if (mSyncProgressTask != null) {
            mSyncProgressTask.release();
        }
        if (mPlayProgressTask != null) {
            mPlayProgressTask.release();
        }
        if (mCurrentChangedListeners != null) {
            mCurrentChangedListeners.clear();
        }
        mCurrentChangedListeners = null;
        if (mRemoteChangedListeners != null) {
            mRemoteChangedListeners.clear();
        }
        mRemoteChangedListeners = null;
        if (mTvMiracastListeners != null) {
            mTvMiracastListeners.clear();
        }
        mTvMiracastListeners = null;
        if (mPullScreenGoConsoleListeners != null) {
            mPullScreenGoConsoleListeners.clear();
        }
        mPullScreenGoConsoleListeners = null;
        // The listener lists above are set to null; the add methods recreate them on demand.
        if (!checkInitSdkNull()) {
            YstApiUtils.getYstApiUtils().deInit();
        }
        if (mScreenMessage != null) {
            mScreenMessage.release();
        }
        if (mTVStatesFeedBack != null) {
            mTVStatesFeedBack.release();
        }
        if (mTimeOutTask != null) {
            mTimeOutTask.release();
        }
        floatBtnParams.clear();
        isLinkState = false;
        mScreenMessage = null;
        mDefaultDevice = null;
        mContext = null;
        mMiracastCallBackRef = null;
        mOnBindTvListener = null;
        mUnBindTvListener = null;
        mOnPlayStateListener = null;
        mFeedBackListener = null;
        mMainHandler.removeCallbacks(mReInitTask);
        isInit = false;
        synchronized (YstScreenManager.class) {
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }

    /**
     * Runs the action on the main thread, directly if already on it.
     */
    public final void runOnUiThread(Runnable action) {
        try {
            // Runs inline on the main thread so ordering with the caller is kept, and posts
            // otherwise. Exceptions thrown by an inline action are caught and only printed.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                mMainHandler.post(action);
            } else {
                action.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Is link status.
     *
     * @return boolean
     */
    public boolean isLinkState() {
        return isLinkState;
    }

    /**
     * Get current remote device.
     *
     * @return MsDevice
     */
    public YstApiUtils.MsDevice getCurrentDevice() {
        // Reads the persisted history device, not mDefaultDevice, and returns null while unlinked.
        if (isLinkState) {
            return YstTvUserConfigUtil.getInstance().getHistoryDevice(mContext);
        }
        return null;
    }

    /**
     * Get default device.
     *
     * @return MsDevice
     */
    public YstApiUtils.MsDevice getDefaultDevice() {
        return mDefaultDevice;
    }

    /**
     * Callback when change device name.
     *
     * @param device the device.
     */
    public void updateSelectDeviceName(YstApiUtils.MsDevice device) {
        YstTvLogUtils.dTag(TAG, "updateSelectDeviceName:" + device);
        if (device == null) {
            return;
        }
        if (mCurrentChangedListeners != null && !mCurrentChangedListeners.isEmpty()) {
            for (OnCurrentDeviceChangedListener listener : new CopyOnWriteArrayList<>(mCurrentChangedListeners)) {
                listener.onUpdateDeviceName(device);
            }
            // The history device is saved only when a current-device listener exists.
            YstTvUserConfigUtil.getInstance().saveHistoryDevice(mContext, device);
        }
    }

    /**
     * Callback current device.
     *
     * @param device the current device.
     */
    public void selectHistoryDevice(YstApiUtils.MsDevice device) {
        YstTvLogUtils.dTag(TAG, "selectHistoryDevice:" + device);
        // Unlike selectAndSaveRemoteDevice, this sets only isLinkState; it saves no history and
        // notifies no listener. A device whose isOnline is not 1 counts as not linked even when
        // the SDK accepts it.
        if (!isLinkState && device == null) {
            return;
        }
        if (TextUtils.isEmpty(YstUserService.getInstance()
                .getUser().getPhone())) {
            return;
        }
        boolean result = false;
        if (!checkInitSdkNull()) {
            YstApiUtils.MsDevice msDevice = device;
            String msId = null;
            if (msDevice != null) {
                msId = msDevice.msid;
            }
            result = YstApiUtils.getYstApiUtils().setTvSelect(msId);
            if (result && device != null && device.isOnline != 1) {
                result = false;
            }
        }
        isLinkState = result;
    }

    /**
     * Select and save remote device.
     *
     * @param device the remote device.
     */
    public void selectAndSaveRemoteDevice(YstApiUtils.MsDevice device) {
        YstTvLogUtils.dTag(TAG, "selectAndSaveRemoteDevice:" + device);
        if (!isLinkState && device == null) {
            return;
        }
        // A null device means unlink. Without a phone number only the saved history device is
        // cleared, and isLinkState is left as it was.
        if (device == null) {
            if (TextUtils.isEmpty(YstUserService.getInstance().getUser().getPhone())) {
                YstTvLogUtils.eTag(TAG, "selectAndSaveRemoteDevice::don't send"
                        + " sendUnLinkDeviceMsg, because no login!!");
                YstTvUserConfigUtil.getInstance().saveHistoryDevice(mContext, null);
                return;
            } else {
                YstTvJarvisSendMsgUtil.sendUnLinkDeviceMsg(mContext);
            }
        }
        boolean result = selectDevice(device);
        isLinkState = result;
        YstTvLogUtils.dTag(TAG, "selectAndSaveRemoteDevice::isLinkState:" + isLinkState);
        YstTvUserConfigUtil.getInstance().saveHistoryDevice(mContext, device);
        if (isLinkState) {
            YstTvJarvisSendMsgUtil.sendLinkDeviceMsg(mContext);
        }
        // Checked before resetParams, while the cast state is still intact. A pull session lost
        // with the link is marked ended.
        if (!isLinkState && isMiracast() && isPullScreen) {
            currentStatus = 6;
            stopTimer();
        }
        if (isShowFloatBtn.get()) {
            hiddenFloatButtonBroadCast();
        }
        resetParams();
        // After a successful link, any old session is marked ended and a new pull asks the TV what
        // it is currently playing.
        if (isLinkState) {
            currentStatus = 6;
            stopTimer();
            YstTvPullScreenObserver.get().startPullScreen();
        }
    }

    /**
     * Select device.
     *
     * @param device the device.
     * @return boolean boolean
     */
    private boolean selectDevice(YstApiUtils.MsDevice device) {
        YstTvLogUtils.dTag(TAG, "selectDevice::device:" + device);
        boolean result = false;
        if (!checkInitSdkNull()) {
            YstApiUtils.MsDevice msDevice = device;
            String msId = null;
            if (msDevice != null) {
                msId = msDevice.msid;
            }
            result = YstApiUtils.getYstApiUtils().setTvSelect(msId);
            if (result && device != null && device.isOnline != 1) {
                result = false;
            }
        }
        // The TV user id and listener callbacks are updated only while at least one current-device
        // listener is registered.
        if (mCurrentChangedListeners != null && !mCurrentChangedListeners.isEmpty()) {
            if (device != null) {
                YstUserService.getInstance().setTvUserId(result ? device.msid : null);
            } else {
                YstUserService.getInstance().setTvUserId(null);
            }
            for (OnCurrentDeviceChangedListener listener : new CopyOnWriteArrayList<>(mCurrentChangedListeners)) {
                listener.onCurrentDeviceChanged(result ? device : null);
            }
        }
        return result;
    }

    /**
     * Get current device code.
     *
     * @return String string
     */
    public String getCurrentDeviceCode() {
        if (!isLinkState) {
            return "";
        }
        if (checkInitSdkNull()) {
            return "";
        }
        String deviceCode = "";
        YstApiUtils.MsDevice device = getCurrentDevice();
        if (device == null) {
            return deviceCode;
        }
        deviceCode = YstApiUtils.getYstApiUtils().getDeviceCode(device.msid);
        return deviceCode;
    }

    /**
     * Get family id of the device.
     *
     * @param device the device
     * @return String string
     */
    public String getFamilyIdFromDevice(YstApiUtils.MsDevice device) {
        String id = "";
        if (device == null) {
            return id;
        }
        if (checkInitSdkNull()) {
            return id;
        }
        id = YstApiUtils.getYstApiUtils().getFamilyId(device.msid);
        return id;
    }

    /**
     * Whether the yst SDK is not initialized.
     */
    public boolean checkInitSdkNull() {
        // A null SDK instance means init has not completed; every SDK call checks this first.
        if (YstApiUtils.getYstApiUtils() == null) {
            ZalritixLogUtils.eTag(TAG, "need first init YstApiUtils!");
            return true;
        }
        return false;
    }

    /**
     * Bind the salon tv call.
     *
     * @param scanResult   the bind tv id.
     * @param nick         the bind tv nickname.
     * @param bindTvListener the bind tv result callback.
     */
    public void bindTv(String scanResult, String nick, OnBindTvListener bindTvListener) {
        YstTvLogUtils.dTag(TAG, "bindTv::scanResult:" + scanResult);
        // Stored before the init check, so onInit and onLogin still reach this listener when the
        // SDK is missing.
        mOnBindTvListener = bindTvListener;
        if (checkInitSdkNull()) {
            return;
        }
        if (TextUtils.isEmpty(nick)) {
            nick = "";
        }
        YstApiUtils.getYstApiUtils().connectTv(scanResult, nick);
    }

    /**
     * UnBind salon tv.
     *
     * @param msid      the remote device Msid.
     * @param listener the UnBind result callback.
     */
    public void unBindTv(String msid, UnBindTvListener listener) {
        YstTvLogUtils.dTag(TAG, "unBindTv::msId:" + msid);
        // An empty msid returns before the listener is stored.
        if (TextUtils.isEmpty(msid)) {
            return;
        }
        mUnBindTvListener = listener;
        if (checkInitSdkNull()) {
            return;
        }
        YstApiUtils.getYstApiUtils().unBind(msid);
    }

    /**
     * Mute the command.
     */
    public void volumeMute() {
        sendKeyEvent("mute", "");
        runOnUiThread(() -> {
            muteMode = 1;
            //UI 状态更新
            if (mTvMiracastListeners == null) {
                return;
            }
            List<OnTvMiracastListener> listeners = new CopyOnWriteArrayList<>(mTvMiracastListeners);
            if (!listeners.isEmpty()) {
                YstTvLogUtils.iTag(TAG, "current pullScreen volumeChangeCallBack::currentVolume:"
                        + currentVolume + ",maxVolume:" + maxVolume);
                for (OnTvMiracastListener listener : listeners) {
                    // Reports volume 0 but keeps currentVolume, so unmuting can restore the
                    // previous level.
                    listener.onVolumeChange(0, maxVolume, muteMode == 1);
                }
            }
        });
        YstTvJarvisSendMsgUtil.sendMuteMsg(mContext);
    }

    /**
     * Unmute the command.
     */
    public void volumeUmMute() {
        sendKeyEvent("unMute", "");
        runOnUiThread(() -> {
            muteMode = 0;
            //UI 状态更新
            if (mTvMiracastListeners == null) {
                return;
            }
            List<OnTvMiracastListener> listeners = new CopyOnWriteArrayList<>(mTvMiracastListeners);
            if (!listeners.isEmpty()) {
                YstTvLogUtils.iTag(TAG, "current pullScreen volumeChangeCallBack::currentVolume:"
                        + currentVolume + ",maxVolume:" + maxVolume);
                for (OnTvMiracastListener listener : listeners) {
                    listener.onVolumeChange(currentVolume, maxVolume, muteMode == 1);
                }
            }
            // If the local volume is still 0 after 200 ms, the TV is asked for its real volume.
            mMainHandler.postDelayed(() -> {
                if (currentVolume == 0) {
                    getVolumeInfo();
                }
            }, 200);
        });
        YstTvJarvisSendMsgUtil.sendUnMuteMsg(mContext);
    }

    /**
     * Volume increase the command.
     */
    public void volumeAdd() {
        sendKeyEvent("volAdd", "");
        volumeChangeCallBack(true);
        YstTvJarvisSendMsgUtil.sendVolumeAddMsg(mContext);
    }

    /**
     * Volume reduce the command.
     */
    public void volumeSub() {
        sendKeyEvent("volDel", "");
        volumeChangeCallBack(false);
        YstTvJarvisSendMsgUtil.sendVolumeSubMsg(mContext);
    }

    /**
     * Get volume info the command.
     */
    public void getVolumeInfo() {
        sendKeyEvent("getVolumeInfo", "");
    }

    /**
     * Set the volume.
     *
     * @param value the value
     */
    public void setVolume(int value) {
        sendKeyEvent("setVolume", value + "");
        // currentVolume is not updated here. An equal value sends the volume-down message.
        if (currentVolume < value) {
            YstTvJarvisSendMsgUtil.sendVolumeAddMsg(mContext);
        } else {
            YstTvJarvisSendMsgUtil.sendVolumeSubMsg(mContext);
        }
    }

    /**
     * KeyPad ok button.
     */
    public void sendKeyOk() {
        sendKeyEvent("center", "");
    }

    /**
     * KeyPad up button.
     */
    public void sendKeyUp() {
        sendKeyEvent("up", "");
    }

    /**
     * KeyPad right button.
     */
    public void sendKeyRight() {
        sendKeyEvent("right", "");
    }

    /**
     * KeyPad down button.
     */
    public void sendKeyDown() {
        sendKeyEvent("down", "");
    }

    /**
     * KeyPad left button.
     */
    public void sendKeyLeft() {
        sendKeyEvent("left", "");
    }

    /**
     * KeyPad home button.
     */
    public void sendKeyHome() {
        sendKeyEvent("home", "");
    }

    /**
     * KeyPad back button.
     */
    public void sendKeyBack() {
        sendKeyEvent("back", "");
    }

    /**
     * Sync play state.
     */
    public void syncPlayState() {
        sendKeyEvent("syncPlayState", "");
    }

    /**
     * Sync play state.
     *
     * @param listeners the play state listeners
     */
    public void syncPlayState(OnPlayStateListener listeners) {
        mOnPlayStateListener = listeners;
        sendKeyEvent("syncPlayState", "");
    }

    /**
     * This method is used to miracast.
     *
     * @param contentList the miracast contents
     * @param callBack    the Miracast result callback.
     */
    public void miracast(List<YstApiUtils.MContent> contentList, OnMiracastCallBack callBack) {
        YstTvLogUtils.dTag(TAG, "miracast jsonObject:" + contentList);
        if (contentList == null || contentList.isEmpty()) {
            return;
        }
        if (checkInitSdkNull()) {
            return;
        }
        if (!isLinkState) {
            YstTvLogUtils.dTag(TAG, "miracast return, reason no device link!");
            return;
        }
        String extras = contentList.get(0).extras;
        // Non-empty extras on the first item mark a pull-screen cast. This local value shadows the
        // field, and the field is set to false below in every case. Only a non-pull cast starts
        // the timeout timer; a pull cast instead clears the saved info and reports state 0.
        boolean isPullScreen = !TextUtils.isEmpty(extras);
        mMiracastContents = contentList;
        mMiracastCallBackRef = new WeakReference<>(callBack);
        // With -1, isMiracast, isMiracastEnd and isPlaying are all false until the SDK reports a
        // real state.
        currentStatus = -1;
        setPullScreen(false);
        stopTimer();
        YstApiUtils.getYstApiUtils().miracast(contentList);
        YstTvJarvisSendMsgUtil.sendMiracastMsg(mContext);
        //当前不是拉屏，而且不是本地播放, 需要开启定时器
        if (!isPullScreen) {
            if (mTimeOutTask != null) {
                mTimeOutTask.startMiracastTimer();
            }
        } else {
            saveMiracastInfo(null, null);
            runOnUiThread(() -> {
                if (mTvMiracastListeners == null) {
                    return;
                }
                List<OnTvMiracastListener> listeners = new CopyOnWriteArrayList<>(mTvMiracastListeners);
                if (!listeners.isEmpty()) {
                    for (OnTvMiracastListener listener : listeners) {
                        //投屏之前的重置
                        listener.onStateChange(0);
                    }
                }
            });
        }
    }

    /**
     * This method is used to exit projection.
     */
    public void exitMiracast() {
        YstTvLogUtils.dTag(TAG, "exitMiracast");
        if (checkInitSdkNull()) {
            return;
        }
        // Nothing to exit without contents; the state is left unchanged.
        if (mMiracastContents == null) {
            return;
        }
        currentStatus = 6;
        hiddenFloatButtonBroadCast();
        stopTimer();
        // Only non-onDemand content sends the over notice, using its channel and begin and end
        // times.
        if (mMiracastContents != null && !mMiracastContents.isEmpty()
                && !TextUtils.equals(mMiracastContents.get(0).playType, "onDemand")) {
            if (mScreenMessage != null) {
                mScreenMessage.notifyMiracastOver(mMiracastContents.get(0).channelUuid
                        , YstTvParseUtil.parseLong(mMiracastContents.get(0).beginTime),
                        YstTvParseUtil.parseLong(mMiracastContents.get(0).endTime));
            }
        }
        // Must run before resetParams: resetParams goes through saveMiracastInfo(null, null),
        // which sets mMiracastContents to null.
        YstApiUtils.getYstApiUtils().miracastControl(mMiracastContents, "exit");
        resetParams();
        if (isPullScreen) {
            callBackState();
        }
    }

    /**
     * Return currently projected state.
     *
     * @return the current status
     */
    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Sets the projected state from a TV state message; the caller reports it with callBackState.
     *
     * @param status the new status
     */
    protected void setCurrentStatus(int status) {
        YstTvLogUtils.dTag(TAG, "setCurrentStatus:" + status);
        currentStatus = status;
    }

    /**
     * After a pause or resume tap in a pulled session, shows the new state at once: playing
     * becomes paused (2) and paused becomes playing (1). A session this phone cast is left to the
     * state the TV reports.
     */
    public void pullScreenSwitchState() {
        if (!isPullScreen || !isMiracast()) {
            return;
        }
        currentStatus = isMiracastPlay() ? 2 : 1;
        callBackState();
    }

    /**
     * Volume callback.
     *
     * @param isVolumeAdd the volume is add? true is add, or is reduce.
     */
    private void volumeChangeCallBack(boolean isVolumeAdd) {
        runOnUiThread(() -> {
            //此处要表明正在拉屏，如果正在拉屏中而且操作音量需要执行，否则不执行
            if (!isPullScreen) {
                // Outside a pull session, the local volume is left alone while the float button is
                // showing.
                if (isShowFloatBtn.get()) {
                    return;
                }
            }
            if (mTvMiracastListeners == null) {
                return;
            }
            if (isVolumeAdd) {
                currentVolume += volumeStep;
                muteMode = 0;
            } else {
                currentVolume -= volumeStep;
            }
            // Keeps the volume within 0 to maxVolume, and hitting 0 also sets mute. With a step of
            // 1 and max 20, adding at 20 stays at 20, and subtracting at 1 gives 0 and mute.
            if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            } else if (currentVolume <= 0) {
                currentVolume = 0;
                muteMode = 1;
            }
            List<OnTvMiracastListener> listeners = new CopyOnWriteArrayList<>(mTvMiracastListeners);
            if (!listeners.isEmpty()) {
                YstTvLogUtils.iTag(TAG, "current pullScreen volumeChangeCallBack::currentVolume:"
                        + currentVolume + ",maxVolume:" + maxVolume);
                for (OnTvMiracastListener listener : listeners) {
                    listener.onVolumeChange(currentVolume, maxVolume, muteMode == 1);
                }
            }
        });
    }

    /**
     * Current remote status.
     */
    protected void callBackState() {
        YstTvLogUtils.dTag(TAG, "callBackState \n");
        // States 0, 1, 2, 7, 8, 9 and 10 start the progress timers, and states 3, 4, 5 and 6 stop
        // them. Any other value, such as -1, touches neither. State 4 also shows the failure
        // toast.
        if (isMiracast()) {
            YstTvLogUtils.eTag(TAG, "callBackState-->startTimer");
            startTimer();
        }
        if (isMiracastEnd()) {
            YstTvLogUtils.eTag(TAG, "callBackState-->stopTimer");
            stopTimer();
        }
        if (currentStatus == 4) {
            YstTvToastUtil.showShortToast(mContext, mContext.getResources().getString(
                    R.string.yst_tv_operate_fail));
        }
        if (mTvMiracastListeners == null) {
            return;
        }
        List<OnTvMiracastListener> listeners = new CopyOnWriteArrayList<>(mTvMiracastListeners);
        if (!listeners.isEmpty()) {
            for (OnTvMiracastListener listener : listeners) {
                listener.onStateChange(currentStatus);
            }
        }
    }

    /**
     * Send tv control sync to remote device.
     *
     * @param control the control string.
     */
    public void syncScreenControl(String control) {
        if (checkInitSdkNull()) {
            return;
        }
        YstApiUtils.getYstApiUtils().syncScreenControl(control);
    }

    /**
     * Current is miracast?
     *
     * @return boolean boolean
     */
    public boolean isMiracast() {
        // isPlaying accepts the same set except 2, and isMiracastPlay accepts only 0, 1, 8 and 10.
        YstTvLogUtils.dTag(TAG, "currentStatus:" + currentStatus);
        if (currentStatus == 0 || currentStatus == 1
                || currentStatus == 2 || currentStatus == 7
                || currentStatus == 8 || currentStatus == 9
                || currentStatus == 10) {
            return true;
        }
        return false;
    }

    /**
     * Current is play or pause state?
     *
     * @return boolean boolean
     */
    public boolean isMiracastPlay() {
        if (currentStatus == 0 || currentStatus == 1
                || currentStatus == 8 || currentStatus == 10) {
            return true;
        }
        return false;
    }

    /**
     * Is miracast is end.
     *
     * @return boolean
     */
    public boolean isMiracastEnd() {
        if (currentStatus == 5 || currentStatus == 4
                || currentStatus == 3 || currentStatus == 6) {
            return true;
        }
        return false;
    }

    /**
     * Start a timer task.
     */
    private void startTimer() {
        YstTvLogUtils.dTag(TAG, "startTimer");
        if (mSyncProgressTask != null) {
            mSyncProgressTask.startProgressTask();
        }
        if (mPlayProgressTask != null) {
            // The play task starts from the current computed position.
            mPlayProgressTask.startProgressTask(getPlayProgress());
        }
    }

    /**
     * Stop a timer task.
     */
    protected void stopTimer() {
        YstTvLogUtils.dTag(TAG, "stopTimer");
        if (mSyncProgressTask != null) {
            mSyncProgressTask.stopProgressTask();
        }
        if (mPlayProgressTask != null) {
            mPlayProgressTask.stopProgressTask();
        }
    }

    /**
     * Stop sync progress task.
     *
     * @return the boolean
     */
    protected boolean isStopSyncTimer() {
        boolean isStop = false;
        if (mSyncProgressTask != null) {
            isStop = mSyncProgressTask.isStopTask();
        }
        YstTvLogUtils.dTag(TAG, "isStopSyncTimer:" + isStop);
        return isStop;
    }

    /**
     * Sync progress.
     */
    protected void updateProgress() {
        YstTvLogUtils.dTag(TAG, "updateProgress");
        runOnUiThread(() -> {
            if (mPlayProgressTask != null) {
                mPlayProgressTask.checkProgress(getPlayProgress(), getTotalProgress());
            }
        });
    }

    /**
     * Gets miracast bean.
     *
     * @return MContent bean
     */
    public YstApiUtils.MContent getMiracastInfo() {
        return YstTvUserConfigUtil.getInstance().getMiracastInfo(mContext);
    }

    /**
     * Gets poster url.
     *
     * @return String string
     */
    public String getPosterUrl() {
        return mPosterUrl;
    }

    /**
     * Save miracast info.
     *
     * @param posterUrl    the poster url
     * @param miracastBean the miracast bean
     */
    public void saveMiracastInfo(String posterUrl, YstApiUtils.MContent miracastBean) {
        YstTvLogUtils.iTag(TAG, "saveMiracastInfo posterUrl：" + posterUrl
                + ",miracastBean:" + new Gson().toJson(miracastBean));
        mPosterUrl = posterUrl;
        if (miracastBean == null) {
            mMiracastContents = null;
        } else {
            List<YstApiUtils.MContent> list = new ArrayList<>();
            list.add(miracastBean);
            mMiracastContents = list;
        }
        // The persisted copy is what getMiracastInfo returns, and it is used for the console page
        // and the live position fallback.
        YstTvUserConfigUtil.getInstance().saveMiracastInfo(mContext, miracastBean);
        if (miracastBean == null) {
            hiddenFloatButtonBroadCast();
        } else {
            String programType;
            if (TextUtils.equals(miracastBean.playType, "onDemand")) {
                programType = "vod";
            } else if (TextUtils.equals(miracastBean.playType, "watchTV")) {
                programType = "live";
            } else {
                programType = "replay";
            }
            setType(programType);
            showFloatButtonBroadCast(mPosterUrl, programType,
                    miracastBean.channelUuid, miracastBean);
        }
        //交互层刷新
        Intent intent = new Intent("video.fragment.live.refresh.action");
        // Sent on every call, including a null bean. mContext must be non-null here.
        mContext.sendBroadcast(intent);
    }

    /**
     * Gets miracast contents.
     *
     * @return the miracast contents
     */
    public List<YstApiUtils.MContent> getMiracastContents() {
        return mMiracastContents;
    }

    /**
     * Gets type.
     *
     * @return String type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        YstTvLogUtils.iTag(TAG, "setType:" + type + "\n");
        this.type = type;
    }

    /**
     * Gets float button params.
     *
     * @return the float button params
     */
    public Map<String, String> getFloatBtnParams() {
        return floatBtnParams;
    }

    /**
     * Is show float button.
     *
     * @return the boolean
     */
    public boolean isShowFloatBtn() {
        return isShowFloatBtn.get();
    }

    /**
     * Show remote tv info.
     *
     * @param topLayout      the top layout
     * @param deviceNameTv   the device name tv
     * @param downImgArrowIv the down img arrow iv
     */
    public void setTopDeviceName(LinearLayout topLayout, TextView deviceNameTv, ImageView downImgArrowIv) {
        mLyDeviceName = topLayout;
        mTvDevice = deviceNameTv;
        mIvDownArrow = downImgArrowIv;
    }

    /**
     * Gets ly device name.
     *
     * @return the ly device name
     */
    public LinearLayout getLyDeviceName() {
        return mLyDeviceName;
    }

    /**
     * Gets top device name.
     *
     * @return the top device name
     */
    public TextView getTopDeviceName() {
        return mTvDevice;
    }

    /**
     * Gets iv down arrow.
     *
     * @return the iv down arrow
     */
    public ImageView getIvDownArrow() {
        return mIvDownArrow;
    }


    /**
     * Gets mute mode.
     *
     * @return the mute mode
     */
    public boolean isMute() {
        return muteMode == 1;
    }

    /**
     * Gets max volume.
     *
     * @return the max volume
     */
    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * Gets current volume.
     *
     * @return the current volume
     */
    public int getCurrentVolume() {
        return currentVolume;
    }

    /**
     * Gets total progress.
     *
     * @return the total progress
     */
    public long getTotalProgress() {
        String content = "";
        long totalProgress = 0;
        if (TextUtils.equals(type, "vod")) {
            // Vod progress fields are in milliseconds and are divided down to seconds; 5400000 ms
            // gives 5400 s. Live and replay totals are already in seconds.
            totalProgress = this.totalProgress / 1000;
            content = "点播总时长：";
        } else {
            content = TextUtils.equals(type, "live") ? "直播总时长：" : "回看总时长：";
            // Both start and end must be non-zero to be used. Otherwise the total falls back to
            // the first content's endTime minus beginTime, and stays 0 if there is no content. For
            // example, begin 1000 and end 4600 give 3600 s.
            if (endTime != 0 && startTime != 0) {
                totalProgress = endTime - startTime;
            } else {
                if (mMiracastContents != null && !mMiracastContents.isEmpty()) {
                    totalProgress = YstTvParseUtil.parseLong(mMiracastContents.get(0).endTime)
                            - YstTvParseUtil.parseLong(mMiracastContents.get(0).beginTime);
                }
            }
        }
        YstTvLogUtils.iTag(TAG, content + totalProgress + "s");
        return totalProgress;
    }

    /**
     * Gets play progress.
     *
     * @return the play progress
     */
    public long getPlayProgress() {
        String content = "";
        long playProgress = 0;
        if (TextUtils.equals(type, "vod")) {
            content = "点播当前播放位置：";
            playProgress = this.playProgress / 1000;
        } else if (TextUtils.equals(type, "live")) {
            content = "直播当前播放位置：";
            if (startTime != 0) {
                // Live position is wall-clock seconds minus start seconds, so startTime must be in
                // epoch seconds. For example, now 1000500 s and start 1000000 s give 500 s.
                playProgress = (System.currentTimeMillis() / 1000) - startTime;
            } else {
                YstApiUtils.MContent miracastInfo = getMiracastInfo();
                if (miracastInfo != null) {
                    playProgress = (System.currentTimeMillis() / 1000)
                            - YstTvParseUtil.parseLong(miracastInfo.beginTime);
                }
            }
        } else {
            content = "回看当前播放位置：";
            // Replay takes the stored position as is, with no unit conversion.
            playProgress = time;
        }
        YstTvLogUtils.iTag(TAG, content + playProgress + "s");
        return playProgress;
    }

    /**
     * Sets pull screen.
     *
     * @param pullScreen the pull screen
     */
    public void setPullScreen(boolean pullScreen) {
        isPullScreen = pullScreen;
    }

    /**
     * Is pull screen boolean.
     *
     * @return the boolean
     */
    public boolean isPullScreen() {
        return isPullScreen;
    }

    /**
     * Remove play state listener.
     */
    public void removePlayStateListener() {
        mOnPlayStateListener = null;
    }

    /**
     * Reset params.
     */
    protected void resetParams() {
        YstTvLogUtils.iTag(TAG, "resetParams");
        // Besides clearing fields, this hides the float button, nulls mMiracastContents and sends
        // the refresh broadcast.
        saveMiracastInfo(null, null);
        totalProgress = 0;
        playProgress = 0;
        programId = null;
        programNumber = "";
        startTime = 0;
        endTime = 0;
        time = 0;
    }

    /**
     * Add remote device changed listener.
     *
     * @param listener the listener
     */
    public void addRemoteDeviceChangedListener(OnRemoteDeviceChangedListener listener) {
        if (mRemoteChangedListeners == null) {
            mRemoteChangedListeners = new ArrayList<>();
        }
        // Null and already registered listeners are skipped.
        if (listener != null && !mRemoteChangedListeners.contains(listener)) {
            mRemoteChangedListeners.add(listener);
        }
    }

    /**
     * Remove away remote device changed listener.
     *
     * @param listener the listener
     */
    public void removeRemoteDeviceChangedListener(OnRemoteDeviceChangedListener listener) {
        if (mRemoteChangedListeners != null && listener != null) {
            mRemoteChangedListeners.remove(listener);
        }
    }

    /**
     * Add current device changed listener.
     *
     * @param listener the listener
     */
    public void addCurrentDeviceChangedListener(OnCurrentDeviceChangedListener listener) {
        if (mCurrentChangedListeners == null) {
            mCurrentChangedListeners = new ArrayList<>();
        }
        if (listener != null && !mCurrentChangedListeners.contains(listener)) {
            mCurrentChangedListeners.add(listener);
        }
    }

    /**
     * Remove away current device changed listener.
     *
     * @param listener the listener
     */
    public void removeCurrentDeviceChangedListener(OnCurrentDeviceChangedListener listener) {
        if (mCurrentChangedListeners != null && listener != null) {
            mCurrentChangedListeners.remove(listener);
        }
    }

    /**
     * Add miracast listener.
     *
     * @param listener the listener
     */
    public void addOnTvMiracastListener(OnTvMiracastListener listener) {
        if (mTvMiracastListeners == null) {
            mTvMiracastListeners = new ArrayList<>();
        }
        // Unlike the other add methods there is no null or duplicate check, so a listener added
        // twice is called twice.
        mTvMiracastListeners.add(listener);
    }

    /**
     * Remove miracast listener.
     *
     * @param listener the listener
     */
    public void removeOnTvMiracastListener(OnTvMiracastListener listener) {
        if (mTvMiracastListeners != null && listener != null) {
            mTvMiracastListeners.remove(listener);
        }
    }

    /**
     * Remote tv is pause.
     */
    public void pause() {
        YstTvLogUtils.dTag(TAG, "pause");
        if (checkInitSdkNull()) {
            return;
        }
        if (mMiracastContents == null || mMiracastContents.isEmpty()) {
            return;
        }
        YstApiUtils.MContent mContent = mMiracastContents.get(0);
        List<YstApiUtils.MContent> contentList = new ArrayList<>();
        contentList.add(mContent);
        YstApiUtils.getYstApiUtils().miracastControl(contentList, "pause");
    }

    /**
     * Remote tv is play.
     */
    public void resume() {
        YstTvLogUtils.dTag(TAG, "resume");
        if (checkInitSdkNull()) {
            return;
        }
        if (mMiracastContents == null || mMiracastContents.isEmpty()) {
            return;
        }
        YstApiUtils.MContent mContent = mMiracastContents.get(0);
        List<YstApiUtils.MContent> contentList = new ArrayList<>();
        contentList.add(mContent);
        YstApiUtils.getYstApiUtils().miracastControl(contentList, "resume");
    }

    /**
     * The progress should be seek to.
     *
     * @param value the progress
     */
    public void seek(int value) {
        YstTvLogUtils.dTag(TAG, "seek:" + value + "s");
        if (checkInitSdkNull()) {
            return;
        }
        // Not playing only logs; the seek still goes ahead.
        if (!isPlaying()) {
            YstTvLogUtils.dTag(TAG, "seek error current is not play state!");
        }
        if (mMiracastContents == null || mMiracastContents.isEmpty()) {
            return;
        }
        // Move the local progress task to the new position first
        if (mPlayProgressTask != null) {
            // The local progress task moves first, so the displayed position jumps before the
            // remote command is sent.
            mPlayProgressTask.seek(value);
        }
        YstApiUtils.MContent mContent = mMiracastContents.get(0);
        // Writes the target into the stored content item itself, so later controls reuse it.
        mContent.time = value;
        List<YstApiUtils.MContent> contentList = new ArrayList<>();
        contentList.add(mContent);
        YstApiUtils.getYstApiUtils().miracastControl(contentList, "seek");
        // A target equal to the current position sends the backward message.
        long currentProgress = getPlayProgress();
        if (value > currentProgress) {
            YstTvJarvisSendMsgUtil.sendSeekForwardMsg(mContext);
        } else {
            YstTvJarvisSendMsgUtil.sendSeekBackwardMsg(mContext);
        }
    }

    /**
     * is play state?
     *
     * @return the boolean
     */
    public boolean isPlaying() {
        if (currentStatus == 0 || currentStatus == 1
                || currentStatus == 7 || currentStatus == 8
                || currentStatus == 9 || currentStatus == 10) {
            return true;
        }
        return false;
    }

    /**
     * Remote tv unsubscribe salon server topic.
     *
     * @param msName the ms name
     */
    public void unSubscribeTopicByLiveChatRoom(String msName) {
        String host = msName;
        // A non-empty topic prefix from the user info is put in front, so prefix "p/" and name
        // "tv1" give "p/tv1".
        if (NetWorkApp.getUserInfoBean() != null && !TextUtils.isEmpty(NetWorkApp.getUserInfoBean().getTopicPrefix())) {
            host = MessageFormat.format("{0}{1}", NetWorkApp.getUserInfoBean().getTopicPrefix(), host);
        }
        YstMqttEngine.getInstance().unsubscribeTopic(host);
        YstTvLogUtils.dTag(TAG, "unSubscribeTopicByLiveChatRoom:" + host);
    }

    /**
     * Remote tv subscribe salon server topic.
     *
     * @param msName the ms name
     */
    public void subscribeTopicByLiveChatRoom(String msName) {
        String host = msName;
        if (NetWorkApp.getUserInfoBean() != null && !TextUtils.isEmpty(NetWorkApp.getUserInfoBean().getTopicPrefix())) {
            host = MessageFormat.format("{0}{1}", NetWorkApp.getUserInfoBean().getTopicPrefix(), host);
        }
        YstMqttEngine.getInstance().subscribeTopic(host, YstMqttEngine.QOS_LEAST_ONCE);
        YstTvLogUtils.dTag(TAG, "subscribeTopicByLiveChatRoom:" + host);
    }

    /**
     * SetContent on live chat room msg CallBack.
     *
     * @param callBack callBack
     */
    public void setOnLiveChatRoomMsgCallBack(OnLiveChatRoomMsgCallBack callBack) {
        mMsgCallBack = callBack;
    }

    /**
     * Sir string.
     *
     * @param sir the sir
     */
    public void sendSir(String sir) {
        sendKeyEvent("xiri", sir);
    }

    /**
     * Find the id device by mac address.
     *
     * @param mac the mac address
     * @return MsDevice ms device
     */
    public YstApiUtils.MsDevice getDeviceByMac(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            if (mDeviceList != null && !mDeviceList.isEmpty()) {
                for (YstApiUtils.MsDevice device : mDeviceList) {
                    if (device != null) {
                        // MAC addresses are compared ignoring case.
                        if (TextUtils.equals(mac.toUpperCase(), device.mac.toUpperCase())) {
                            return device;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reset bind tv listener.
     */
    public void resetBindTvListener() {
        mOnBindTvListener = null;
    }

    /**
     * Reset unbind tv listener.
     */
    public void resetUnBindTvListener() {
        mUnBindTvListener = null;
    }

    /**
     * Add on pull screen go console listener.
     *
     * @param listener the listener
     */
    public void addOnPullScreenGoConsoleListener(OnPullScreenGoConsoleListener listener) {
        if (mPullScreenGoConsoleListeners == null) {
            mPullScreenGoConsoleListeners = new ArrayList<>();
        }
        if (listener != null && !mPullScreenGoConsoleListeners.contains(listener)) {
            mPullScreenGoConsoleListeners.add(listener);
        }
    }

    /**
     * Remove away on pull screen go console listener.
     *
     * @param listener the listener
     */
    public void removeOnPullScreenGoConsoleListener(OnPullScreenGoConsoleListener listener) {
        if (mPullScreenGoConsoleListeners != null && listener != null) {
            mPullScreenGoConsoleListeners.remove(listener);
        }
    }

    /**
     * Goto console activity.
     */
    public void gotoConsoleActivity() {
        YstTvLogUtils.dTag(TAG, "gotoConsoleActivity");
        // The console opens only after allowOpenConsole and needs saved cast info.
        if (!mAllowOpenConsole) {
            YstTvLogUtils.dTag(TAG, "don't allow open ConsoleActivity");
            return;
        }
        YstApiUtils.MContent bean = getMiracastInfo();
        if (bean == null) {
            YstTvToastUtil.showShortToast(mContext, R.string.yst_miracast_info_error);
            return;
        }
        // The topmost tracked activity launches the console, after a screenshot of it is taken.
        Stack<Activity> stack = YstTvPullScreenObserver.get().getActivities();
        if (stack.size() > 0) {
            Activity topActivity = stack.peek();
            if (topActivity == null) {
                return;
            }
            YstTvScreenShotUtils.screenshot(topActivity);
            Bundle bundle = new Bundle();
            bundle.putString("content", new Gson().toJson(bean));
            YstTvMusicConsoleActivity.startActivity(topActivity, bundle);
        }
    }

    /**
     * Get Jarvis Host.
     *
     * @return String jarvis host
     */
    public String getJarvisHost() {
        return BimsUtils.getInstance().getValue("BIMS_MOBILE_JARVIS");
    }

    /**
     * Update BIMS data.
     */
    public void updateBIMSData() {
        YstTvLogUtils.dTag(TAG, "updateBIMSData");
        if (checkInitSdkNull()) {
            return;
        }
        BimsUtils.getInstance().saveValue("BIMS_MOBILE_JARVIS", System.getProperty("magicbox.backend", "http://203.0.113.10:38888/api/"));
        YstApiUtils.getYstApiUtils().updateBIMSData();
    }

    /**
     * Allow opening the console page.
     */
    public void allowOpenConsole() {
        mAllowOpenConsole = true;
    }

    /**
     * Disallow opening the console page.
     */
    public void closeOpenConsole() {
        mAllowOpenConsole = false;
    }

    @Override
    public void onProgress(long progress) {
        long totalProgress1 = getTotalProgress();
        YstTvLogUtils.iTag(TAG, "当前播放进度：" + progress + "s,totalProgress:" + totalProgress1 + "s");
        // Clamps the reported position to the total once the total is known. With a total of 3600
        // s, a progress of 3605 is reported as 3600. With a total of 0, the raw progress passes
        // through unchanged.
        shamProgress = progress >= totalProgress1 && totalProgress1 > 0 ? totalProgress1 : progress;
        runOnUiThread(() -> {
            // For vod only, reaching the total ends the session: status 5, float button hidden,
            // params reset, then callBackState stops the timers. Listeners still get the total
            // captured before the reset.
            if (TextUtils.equals(type, "vod")) {
                // 如果已经播放完了，需要关闭计时器
                if (totalProgress1 == shamProgress && totalProgress1 > 0) {
                    YstTvLogUtils.iTag(TAG, "当前播放进度和总时长一样，设置当前状态为播放结束");
                    currentStatus = 5;
                    if (isShowFloatBtn.get()) {
                        hiddenFloatButtonBroadCast();
                    }
                    resetParams();
                    callBackState();
                }
            }
            if (mTvMiracastListeners == null) {
                return;
            }
            List<OnTvMiracastListener> listeners = new CopyOnWriteArrayList<>(mTvMiracastListeners);
            if (!listeners.isEmpty()) {
                for (OnTvMiracastListener listener : listeners) {
                    listener.onProgress(shamProgress, totalProgress1);
                }
            }
        });
    }

    /**
     * The interface On play state listener.
     */
    public interface OnPlayStateListener {
        /**
         * On sync play state.
         *
         * @param bean the bean
         */
        void onSyncPlayState(YstTvPlayStateBean bean);
    }

    /**
     * The interface Miracast call back.
     */
    public interface OnMiracastCallBack {
        /**
         * On the miracast callback.
         *
         * @param isSuccess the success miracast
         * @param errMsg    the errMsg is error
         */
        void onMiracast(boolean isSuccess, String errMsg);
    }

    /**
     * The interface On bind tv listener.
     */
    public interface OnBindTvListener {
        /**
         * On login.
         *
         * @param errorCode the code
         * @param errMsg    the err msg
         */
        void onLogin(String errorCode, String errMsg);

        /**
         * On init.
         *
         * @param errorCode the code
         * @param errMsg    the err msg
         */
        void onInit(String errorCode, String errMsg);

        /**
         * On bind.
         *
         * @param code          the code
         * @param errMsg        the err msg
         * @param msDeviceList the ms device list
         */
        void onBind(String code, String errMsg, List<YstApiUtils.MsDevice> msDeviceList);
    }

    /**
     * The interface Un bind tv listener.
     */
    public interface UnBindTvListener {
        /**
         * On login.
         *
         * @param errorCode the code
         * @param errMsg    the err msg
         */
        void onLogin(String errorCode, String errMsg);

        /**
         * On init.
         *
         * @param errorCode the code
         * @param errMsg    the err msg
         */
        void onInit(String errorCode, String errMsg);

        /**
         * On un bind.
         *
         * @param code   the code
         * @param errMsg the err msg
         */
        void onUnBind(String code, String errMsg);
    }

    /**
     * On receive to app message listener.
     */
    public interface OnTvMiracastListener {
        /**
         * On volume change.
         *
         * @param volume    the volume
         * @param maxVolume the max volume
         * @param isMute    the is mute
         */
        void onVolumeChange(int volume, int maxVolume, boolean isMute);

        /**
         * On play success.
         *
         * @param channelId   the channel id
         * @param channelName the channel name
         */
        void onPlaySuccess(String channelId, String channelName);

        /**
         * On state change.
         *
         * @param currentState the current state
         */
        void onStateChange(int currentState);

        /**
         * On progress.
         *
         * @param currentProgress the current progress
         * @param maxProgress     the max progress
         */
        void onProgress(long currentProgress, long maxProgress);
    }

    /**
     * History remote device Listener.
     */
    public interface OnCurrentDeviceChangedListener {
        /**
         * On current device changed.
         *
         * @param device the device
         */
        void onCurrentDeviceChanged(YstApiUtils.MsDevice device);

        /**
         * On update device name.
         *
         * @param device the device
         */
        void onUpdateDeviceName(YstApiUtils.MsDevice device);
    }

    /**
     * Salon bind remote devices listener.
     */
    public interface OnRemoteDeviceChangedListener {
        /**
         * On remote device changed.
         *
         * @param deviceList the device list
         */
        void onRemoteDeviceChanged(List<YstApiUtils.MsDevice> deviceList);
    }

    /**
     * On live chat room msg callBack.
     */
    public interface OnLiveChatRoomMsgCallBack {
        /**
         * The live chat room callback.
         *
         * @param msg the msg
         */
        void onMsgCallBack(String msg);
    }

    /**
     * Pull screen go console listener.
     */
    public interface OnPullScreenGoConsoleListener {
        /**
         * If device popup window showing,then click tv icon,will be trigger.
         */
        void onDismissDevicePopupWindow();
    }
}
