/*
 * Hosts a video player, its controller overlay, the ads played before and after the main video, a
 * mobile-data alert and transient network and bitrate tips inside one layout. initVideoView builds
 * the player and controller, and setVideoPath stores the URL and calls requestAdUrl. That step may
 * show the data alert, may skip ads for members, when ads are off or when ad traffic is free, or
 * may fetch ads. Fetch results come back through AdDRequestHandler to videoAdSuccess or
 * videoAdFail. Each start ad plays on a freshly built player while AdDurationHandler ticks a
 * one-second countdown, and onAdCompletion or skipAd then reaches doContinue, which rebuilds the
 * player and loads mCurUrl. End ads fetched earlier play when the main video completes normally.
 * Network changes and tip hiding arrive as SubMGSVUserAndSDKHandler messages, and play history is
 * posted on pause, destroy, detach and window hide.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.MIGUVideoAdListener;
import com.zendarel.video.mgsv.sdk.player.ProcessNameUtil;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVUserAndSDKHandler;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVRVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.receiver.MGSVPlayerNetWorkChangReceiver;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVAudioManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLedTextview;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgSetBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVServer;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGTimedText;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * A relative layout that owns the player instance in mVideoView and replaces it whenever it
 * switches between ad and content playback. It also receives controller click events through
 * IMGSVVideoAndControllerCallback and passes each of them on to the host's
 * IMGSVUserAndSDKCallback.
 */
public class MGSVPlayingWidget extends MGSVBaseRelativeLayout implements IMGSVVideoAndControllerCallback {

    private static final String TAG = "MGSVPlayingWidget";

    /**
     * Countdown tick code for AdDurationHandler. It shares the value 1 with
     * HANDLER_DATA_FLOW_FINISH, but the two go to different handlers, so they never clash.
     */
    private static final int AD_COUNT_DOWN = 1;
    /**
     * Codes for DataFlowHandler (refresh and finish) and AdDRequestHandler (ad success and
     * failure). Each handler switches only on its own pair.
     */
    private static final int HANDLER_DATA_FLOW_REFRESH = 0;
    private static final int HANDLER_DATA_FLOW_FINISH = 1;
    private static final int HANDLER_VIDEO_AD_SUCCESS = 2;
    private static final int HANDLER_VIDEO_AD_FAIL = 3;

    /**
     * Static, so it is shared by every widget in the process. Once initLibrary has returned true,
     * later initVideoView calls on any instance skip initLibrary and initSDK.
     */
    private static boolean playerVeryfied = false;
    /**
     * The controller view gets this id, and also the same id as a string tag, in every
     * initVideoView variant.
     */
    private final int CONTROLLER_ID = R.id.video_controller;

    private ImageView mVideoBack;
    private TextView networkTips;
    private LinearLayout rateTipView;
    private TextView rateTipText;
    private RelativeLayout mPreviewLayout;
    private ImageView mPreviewImage;
    private TextView mOperationText;
    private LinearLayout mLoadOrBufferLayout;
    private TextView mLoadOrBufferText;
    private ImageView mCoverView;
    private TextView mVideoSizeText;
    private LinearLayout mVideoCopyRightLayout;
    private TextView mCopyRightText;
    private MGSVBaseIxveVik mVideoView;
    private FrameLayout mVideoViewLayout;
    private FrameLayout mControllerLayout;
    private ImageView mCancelButton;

    private RelativeLayout mFreeAlert;
    private ImageView bg4GAlert;
    private LinearLayout mIconButton;
    private View mShowDetail;
    private ProgressBar mProgressBarBg;
    private TextView mInfoTips;
    private View mVideoBuyTipTextView;
    private TextView mVideoBuyTip;
    private TextView mIconButtonText;
    private DataFlowHandler mDataFlowHandler;// 流量更新
    /**
     * Time in milliseconds of the last network tip shown. showNetworkTips compares against it so
     * that tips arriving within 3000 ms of each other do not replay the slide-in animation.
     */
    private long lastNetworkTipTime;
    protected boolean mIsScreenLocked = false;// 判断是否锁屏
    private FrameLayout mAdFlagLayout;
    private TextView mAdOwnerTxtFlag, mAdDetailBtn;
    private ImageView mAdOwnerImgFlag;
    private TextView mAdMarkTxtFlag;
    private ImageView mAdImage;
    private AdDurationHandler mAdHandler;
    /**
     * The ad currently on screen. Click handling, skip handling, setAdOwnerMark and the countdown
     * handler all read it. startPlayAd replaces it through initAD for each new ad in a list.
     */
    private MIGUVideoAdDataRef mAdDaraRef;
    private int mAdDuration;
    /**
     * Total countdown in seconds for an image ad: its own duration plus the durations still queued
     * behind it. The image branch of the countdown subtracts the number shown from this to get the
     * seconds already spent.
     */
    private int totalAdDuration;
    private MGSVLedTextview mAdCountDown;
    private TextView mAdCountDownText;
    private TextView mAdCountDownSecond;
    private ImageView mAdMarkImgFlag;
    private LinearLayout mAdSkipDivider;
    private TextView mAdSkipHint;
    private ImageView mAdVolume;
    private ImageView mAdFullScreen;
    /**
     * Makes sure onMiddle is reported only once per ad. It is set by the countdown handler, and
     * cleared in onAdCompletion and stopPlayback.
     */
    private boolean mIsAdMid = false;
    /**
     * True only during an instant (non-m3u8) quality switch. The next
     * MEDIA_INFO_VIDEO_RENDERING_START treats the switch as finished and clears it.
     */
    private boolean mIsVideoSwitch = false;
    /**
     * Passed to MGSVPlayerInfo.onlineConfig each time playback is reconfigured in doContinue or
     * continueInInfoTip.
     */
    private boolean mNeedClothHat = false;
    /**
     * Set once the user taps the buy link in the data alert. The next onResume clears it and
     * re-queries the order info, which then continues playback.
     */
    private boolean isNeedRefresh = false;
    private int alert4GWidth;
    private int alert4GHeight;
    private View adJumpClick; // 跳过广告按钮
    private RelativeLayout mVideoPauseAdContainer;
    /**
     * The activity passed into initVideoView. Ad requests, VR players, every player built in
     * switchPlayer or createAdPlayer, and the download dialog all use it.
     */
    private Activity activityForAd;
    private boolean isPlayEndAd = false; // 是否播放片尾广告
    private String contentId;
    private String contentLevel;
    /**
     * Passed with contentId, contentLevel and dataVideoType to the ad request. setVideoAdInfo has
     * to store all four before setVideoPath triggers requestAdUrl.
     */
    private long duration;
    /**
     * Besides ad requests, a value of LIVE (compared ignoring case) stops end-ad requests and
     * changes the data-alert and toast wording.
     */
    private String dataVideoType;// 数据类型，直播为LIVE
    /**
     * Consumed from the head: onAdCompletion removes index 0 before playing the next ad, and
     * getSkipSec and getRemainAdDuration read the current head.
     */
    private ArrayList<MIGUVideoAdDataRef> startMIGUVideoAdDataRefList; // 开头广告产品列表
    private ArrayList<MIGUVideoAdDataRef> endMIGUVideoAdDataRefList; // 片尾广告产品列表
    /**
     * When true, requestAdUrl runs show4GAlert before anything else, and no ad or content is
     * requested while the alert is up.
     */
    private boolean need4GAlertBeforeAd = true; // 广告前是否需要有4G播放提醒弹框
    private IMGSVPlayerListener mUserPlayerListener;
    private boolean isAdFree = false; // 广告免流
    private boolean isNeedShowAlertIn4G = true; //4G网络播放是否需要弹框提醒;默认true
    private boolean isNeedShowAlertInWifi = false;// wifi网络播放是否需要弹框提醒;默认false
    /**
     * The player type restored by doContinue through switchPlayer, after createAdPlayer has used a
     * normal player for ads.
     */
    private MGSVBaseIxveVik.VideoType videoType = MGSVBaseIxveVik.VideoType.NORMAL;// 默认普通视屏
    /**
     * When false, onWindowFocusChanged leaves playback alone, and onConfigurationChanged does not
     * animate the back button in.
     */
    private boolean needStartOnWindowFocusChanged = true;// 是否在onWindowFocusChanged中控制播放

    private IMGSVUserAndSDKCallback mUserAndSDKCallback;
    /**
     * Parsed in setVideoSize. When it is positive, the data alert and the mobile toast show it
     * through getFileSize.
     */
    private long mVideoSize;
    /**
     * Handles bitrate switch, tip hiding and network-change messages. initPlayingView creates it,
     * and registerReceiver creates it again only if it is somehow null.
     */
    private SubMGSVUserAndSDKHandler mMGSVUserAndSDKHandler;

    private AdDRequestHandler mAdDRequestHandler;
    /**
     * Non-null only while registered: registerReceiver sets it when the view is attached, and
     * unregisterReceiver clears it when the view is detached.
     */
    private MGSVPlayerNetWorkChangReceiver mMGSVNetWorkChangReceiver;
    private Animation mAnimationTopIn;
    private Animation mAnimationTopOut;
    private MGSVSQMInfoConnection mSqmInfoConnection;
    /**
     * The key used by doContinue to fetch the saved playback position for the program.
     */
    private String mProgramId;
    private String pageId;
    /**
     * When set, addHistory stamps the current position on this bean and posts it as play history.
     */
    private MGSVVideoBean mgGSVVideoBean;
    private OnAdClickListener onAdClickListener;
    /**
     * The last bitrate picked in the controller, recorded by OnVideoAndControllerClickListener.
     * videoSwitchRateEnd copies it into the controller's current rate once a switch succeeds.
     */
    private MGSVVideoRateBean curMGSVPlayUrlMediaFilesBean;

    /**
     * Built lazily on the first download-ad click and reused afterwards. destroyDownloadDialog
     * dismisses it and clears it.
     */
    private AlertDialog downloadDialog;
    private View downloadDialogContainer;
    private MGSVVideoControllerView mVideoControllerView;
    /**
     * Handed to MGSVAudioManager whenever playback asks for focus. A loss pauses through the
     * controller; a gain does nothing here.
     */
    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
        @Override
        public void onAudioFocusLoss() {
            if (mVideoControllerView != null) {
                mVideoControllerView.onAudioFocusLoss();
            }
        }

        @Override
        public void onAudioFocusGain() {

        }
    };

    private MGSVPlayingWidget mPlayingWidget;
    private MGPlayerConfig mConfig;
    private String alert4GUrl;
    /**
     * Latched once the skip hint appears for a video ad, so later ticks keep it visible instead of
     * re-checking the threshold. Tapping skip and hiding the ad marks both reset it.
     */
    private boolean isAlreadySkipAd = false;
    /**
     * The image-ad branch of the countdown uses this latch in the same way as isAlreadySkipAd is
     * used for video ads.
     */
    private boolean isAlreadySkipEndAd = false;// 是否跳过了末尾广告,避免重复加载跳过View
    private MGSVVideoControllerView.NextLiveProgramInterface nextLiveProgramInterface;
    /**
     * The content URL given to setVideoPath. doContinue loads it after ads, and it stays set while
     * ads play on other players.
     */
    private String mCurUrl;
    private boolean isFeedVideo = false;
    /**
     * The mute choice made on the ad volume button. mADPlayerListener.prepared applies it again,
     * so the next ad in a list starts with the same volume.
     */
    private boolean isAdStartMute = false;

    /**
     * Each constructor calls initPlayingView, so views and handlers exist before any public method
     * can run.
     */
    public MGSVPlayingWidget(Context context) {
        super(context);
        initPlayingView();
    }

    public MGSVPlayingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayingView();
    }

    public MGSVPlayingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayingView();
    }

    @Override
    public int getResLayoutId() {
        return R.layout.mgsv_video_playing_view;
    }

    /**
     * Inflates the layout and binds the overlays. The order matters: the handlers are created
     * before initFreeView, which itself creates DataFlowHandler and fires the first order-info
     * request with isSend false, so that request does not continue playback.
     */
    private void initPlayingView() {
        // Must exist before any ad request, because the ad listener posts its results through this
        // handler.
        mAdDRequestHandler = new AdDRequestHandler(this);
        mPlayingWidget = this;
        mSqmInfoConnection = new MGSVSQMInfoConnection();
        View.inflate(mBaseContext, getResLayoutId(), this);
        mVideoViewLayout = (FrameLayout) bindView(R.id.fl_player_container);
        mVideoBack = (ImageView) bindView(R.id.video_iv_back, this);
        networkTips = (TextView) bindView(R.id.tv_network_tips);
        rateTipView = (LinearLayout) bindView(R.id.rate_tip_view);
        rateTipText = (TextView) bindView(R.id.rate_tip_text);

        // Not part of the inflated layout. initVideoView adds it to mVideoViewLayout, and
        // switchPlayer and createAdPlayer add it again after they clear that container.
        mControllerLayout = new FrameLayout(getContext());
        mVideoCopyRightLayout = (LinearLayout) bindView(R.id.rl_tips);
        mCopyRightText = (TextView) bindView(R.id.tv_cp);

        mOperationText = (TextView) bindView(R.id.tv_tip);
        mOperationText.setText(mAppContext.getResources().getString(R.string.video_operation));

        mPreviewLayout = (RelativeLayout) bindView(R.id.video_preview);
        mLoadOrBufferLayout = (LinearLayout) bindView(R.id.load_buffer_view_layout);
        mLoadOrBufferText = (TextView) bindView(R.id.retry_info_text);
        mPreviewImage = (ImageView) bindView(R.id.preview_image);

        mAdFlagLayout = (FrameLayout) bindView(R.id.ad_flag_layout, this);
        mAdOwnerTxtFlag = (TextView) bindView(R.id.ad_owner_txt_flag);
        mAdOwnerImgFlag = (ImageView) bindView(R.id.ad_owner_img_flag);
        mAdMarkTxtFlag = (TextView) bindView(R.id.ad_mark_txt_flag);
        mAdMarkImgFlag = (ImageView) bindView(R.id.ad_mark_img_flag);
        mAdCountDownText = (TextView) bindView(R.id.ad_count_down_text);
        mAdCountDown = (MGSVLedTextview) bindView(R.id.ad_count_down);
        mAdCountDownSecond = (TextView) bindView(R.id.ad_count_down_second);
        mAdSkipDivider = (LinearLayout) bindView(R.id.ad_skip_divider);
        // The skip hint and its divider start hidden. canSkipAd shows them once the skip threshold
        // has passed.
        mAdSkipDivider.setVisibility(GONE);
        mAdSkipHint = (TextView) bindView(R.id.ad_skip_hint, this);
        mAdSkipHint.setVisibility(GONE);
        mAdVolume = (ImageView) bindView(R.id.ad_volume, this);
        mAdFullScreen = (ImageView) bindView(R.id.ad_full_screen, this);
        mAdDetailBtn = (TextView) bindView(R.id.ad_detail_btn);
        mAdImage = (ImageView) bindView(R.id.ad_image);

        // The guard matters because registerReceiver may also create this handler. Whichever runs
        // first creates it, and the other reuses it.
        if (mMGSVUserAndSDKHandler == null) {
            mMGSVUserAndSDKHandler = new SubMGSVUserAndSDKHandler(this);
        }
        initFreeView();
        initAnimation();
    }

    /**
     * Re-queries order info first if the user has just returned from the buy page, then resumes
     * playback or the image-ad countdown.
     */
    public void onResume() {
        sendRefresh4GTip();
        start();
    }

    /**
     * History is saved before pausing so that the recorded position is the one the user saw.
     */
    public void onPause() {
        MGSVLogUtil.d(TAG, "onPause");
        addHistory();
        pause();
    }

    /**
     * Saves history, drops the download dialog and stops the player. Ad handlers are cleared by
     * stopPlayback.
     */
    public void onDestroy() {
        addHistory();
        MGSVLogUtil.d(TAG, "onDestroy");
        destroyDownloadDialog();
        stopPlayback();
    }

    /**
     * Calls the controller without a null check, so initVideoView must have run first.
     */
    public void setCurrentMagnification(String mag) {
        mVideoControllerView.setCurrentMagnification(mag);
    }

    /**
     * Dispatches by view id. The back, ad layout, skip, volume and fullscreen views were bound
     * with this widget as their click listener in initPlayingView, and the alert buttons in
     * initFreeView.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ad_jump_click) {
            // For non-members the request is only forwarded to the host as MGSV_SKIP_AD. A member
            // click does nothing here.
            if (!isVip()) {
                if (mUserAndSDKCallback != null) {
                    mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_SKIP_AD, null);
                }
            }
        } else if (view.getId() == R.id.ad_flag_layout) {
            try {
                if (mAdDaraRef != null) {
                    // Download ads open a confirmation dialog, and brand ads ignore the click.
                    // Every other type reports the click to the ad object with the fixed arguments
                    // shown.
                    if (TextUtils.equals(mAdDaraRef.getAdType(), "download")) {
                        initDownloadDialog(mAdDaraRef);
                    } else if (!TextUtils.equals(mAdDaraRef.getAdType(), "brand")) {
                        mAdDaraRef.onClicked(9, 9, 9, 9, view);
                    }
                }
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
        } else if (view.getId() == R.id.ad_skip_hint) {
            // For video ads only mAdDaraRef.onSkip() is called here. In this file the path to
            // skipAd for them is the onSkip callback registered in startPlayAd. Image ads call
            // skipAd directly.
            if (mAdDaraRef != null) {
                if (mAdDaraRef.getVideoUrl() != null) {
                    mAdDaraRef.onSkip();
                } else {
                    skipAd();
                }
            }
            // Both latches reset so that the hint can appear again for the next ad.
            isAlreadySkipAd = false;
            isAlreadySkipEndAd = false;
        } else if (view.getId() == R.id.ad_volume) {
            // The selected state means muted (see setAdStartVolume), so this flips between muted
            // and half volume.
            setAdStartVolume(!mAdVolume.isSelected());
        } else if (view.getId() == R.id.ad_full_screen) {
            if (mVideoView != null && mUserAndSDKCallback != null) {
                // In portrait the button asks the host for fullscreen; in landscape it sends BACK
                // so the host can leave fullscreen.
                if (isPortrait()) {
                    mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_FULLSCREEN, null);
                } else {
                    mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_BACK, null);
                }
            }
        } else if (view.getId() == R.id.video_iv_back) {
            if (mUserAndSDKCallback != null) {
                mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_BACK, null);
            }
        } else if (view.getId() == R.id.tv_icon_ok) {
            continueInInfoTip();
        } else if (view.getId() == R.id.buy_tip_view) {
            buyInInfoTip();
        } else if (view.getId() == R.id.show_detail_view) {
            showDetail();
        }
    }

    /**
     * The single step that starts the main video. It rebuilds the player for videoType, replacing
     * any ad player. If show4GAlert puts the data alert up, it stops there and waits for the
     * user's tap (continueInInfoTip). Otherwise it stops any non-idle playback, reapplies the
     * online config and loads mCurUrl from the saved position. skipAd, onAdCompletion,
     * videoAdFail, requestAdUrl, refresh4GTipFinish and the wifi-change message all call it.
     */
    private void doContinue() {
        // switchPlayer uses mVideoView and mVideoControllerView without checks, so initVideoView
        // must have run before any path reaches here.
        switchPlayer(videoType);
        setViewVisibility(mLoadOrBufferLayout, false);
        setViewVisibility(mPreviewImage, true);
        // show4GAlert also stops playback if a player is in the playing state and the alert
        // applies.
        boolean flg = show4GAlert();
        if (!flg) {
            setViewVisibility(mFreeAlert, false);
            if (mVideoView == null) {
                return;
            }
            if (mVideoControllerView == null) {
                return;
            }
            mVideoControllerView.resetController();
            mVideoControllerView.hideBufferingSpeedView();
            if (mVideoView.getPlayerState() != 0) { // 非空闲状态
                mVideoView.videoStopPlayback();
                MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
            }
            MGSVLogUtil.i("BANNER_LOGO", "MGSVPlayingWidget doContinue: mNeedClothHat " + mNeedClothHat);
            MGSVPlayerInfo.onlineConfig(mAppContext, mNeedClothHat);
            MGPlayerConfig config = MGSVPlayerInfo.initPlayingVideoConfig();
            // A null config keeps whatever configuration the new player already has.
            if (config != null) {
                mVideoView.configure(config);
            }
            setViewVisibility(mPreviewLayout, true);
            setViewVisibility(rateTipView, false);
            if (mCurUrl != null) {
                // The seek target is registered before setVideoPath so that the player starts at
                // the saved position for mProgramId instead of at zero.
                mVideoView.setSeekAtStart(MGSVPlayerTools.getPosition(mAppContext, mProgramId));
                mVideoView.setVideoPath(mCurUrl);
            }
        }
    }

    //是否需要获取广告实时开关
    private boolean isShowAd() {
        boolean isNeedShowAd = false;
        MGSVLogUtil.d(TAG, "AdBean:" + MGSVPlayerParseTool.getAdBean());
        if (MGSVPlayerParseTool.getAdBean() != null && MGSVPlayerParseTool.getAdBean().isNeedAd()) {
            isNeedShowAd = true;
        }
        return isNeedShowAd;
    }

    /**
     * Member status comes from the "MEMBER" preference and counts only when it equals "true"
     * ignoring case. An empty or missing value means not a member.
     */
    private boolean isVip() {
        String param = MGSVSharedPreferUtil.read(mAppContext, "MEMBER");
        if (!TextUtils.isEmpty(param) && param.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public void setAdFree(boolean adFree) {
        isAdFree = adFree;
    }

    /**
     * Checks run in order. The data alert comes first; while it is shown nothing else runs, and
     * continueInInfoTip calls this again with isStart true after clearing the alert flag. Next,
     * members, ads switched off and ad-free traffic all go straight to doContinue. Otherwise an ad
     * request starts for the start (isStart true) or end (false) position.
     */
    private void requestAdUrl(final boolean isStart) {
        if (!need4GAlertBeforeAd || !show4GAlert()) {
            if (isVip() || !isShowAd()) { //  判断是否 VIP 是否需要请求广告词
                MGSVLogUtil.i("BANNER_LOGO", "MGSVPlayingWidget requestAdUrl doContinue ");
                doContinue();
                return;
            }
            if (isAdFree) { // 广告免流
                doContinue();
                return;
            }

            // The cover image is hidden while ads load. The preview layout is shown only for start
            // ads, because end ads are fetched while content is still playing.
            setViewVisibility(mPreviewImage, false);
            if (isStart) {
                setViewVisibility(mPreviewLayout, true);
            }

            // A new ad object is used for each request. Its callbacks are not handled here
            // directly but posted to mAdDRequestHandler, so videoAdSuccess and videoAdFail run on
            // the looper of the thread that built the widget.
            MGSVAdObject sdkAdObj = new MGSVAdObject(mBaseContext);
            sdkAdObj.videoADInit(activityForAd, contentId, contentLevel, duration, dataVideoType, isStart, new MIGUVideoAdListener() {
                @Override
                public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> arrayList) {
                    // 广告获取成功
                    MGSVLogUtil.d(TAG, "onAdLoaded arrayList:" + arrayList + " size:" + (arrayList != null ? arrayList.size() : "0"));
                    if (mAdDRequestHandler != null) {
                        Message msg = mAdDRequestHandler.obtainMessage();
                        // An empty or null list is handled exactly like onAdFailed.
                        if (arrayList != null && arrayList.size() > 0) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                MGSVLogUtil.i("PROVINCE_AD", "MGSVPlayingWidget前后贴 onAdLoaded: i " + i + " AdType: " + arrayList.get(i).getAdType());
                            }
                            msg.what = HANDLER_VIDEO_AD_SUCCESS;
                            msg.obj = arrayList;
                        } else {
                            msg.what = HANDLER_VIDEO_AD_FAIL;
                        }
                        // arg1 carries the position: 0 for start ads and 1 for end ads.
                        // AdDRequestHandler turns it back into a boolean with arg1 == 0.
                        msg.arg1 = isStart ? 0 : 1;
                        msg.sendToTarget();
                    }
                }

                @Override
                public void onAdFailed(MIGUAdError miguAdError) {
                    // 广告获取失败
                    MGSVLogUtil.d(TAG, "onAdFailed miguAdError:" + miguAdError);
                    if (mAdDRequestHandler != null) {
                        Message msg = mAdDRequestHandler.obtainMessage();
                        msg.what = HANDLER_VIDEO_AD_FAIL;
                        msg.arg1 = isStart ? 0 : 1;
                        msg.sendToTarget();
                    }
                }

                @Override
                public void onAdLoadedTimeslots(JSONArray jsonArray) {
                }
            });
        }
    }

    /**
     * For start ads it stores the list, plays its first entry, and then asks for end ads unless
     * the content is LIVE, in which case any stored end list is cleared. For end ads it only
     * stores the list; mPlayerListener.completion plays it when the content finishes normally.
     */
    private void videoAdSuccess(Object obj, boolean isStart) {

        // The unchecked cast relies on requestAdUrl putting only the loaded ArrayList into msg.obj
        // together with HANDLER_VIDEO_AD_SUCCESS.
        ArrayList<MIGUVideoAdDataRef> arrayList = (ArrayList<MIGUVideoAdDataRef>) obj;
        if (isStart) {
            startMIGUVideoAdDataRefList = arrayList;
            startPlayAd(startMIGUVideoAdDataRefList.get(0), false);
            if (!TextUtils.isEmpty(dataVideoType) && dataVideoType.equalsIgnoreCase("LIVE")) {
                endMIGUVideoAdDataRefList = null;
            } else {
                requestAdUrl(false); // 主动请求片尾广告接口
            }
        } else {
            endMIGUVideoAdDataRefList = arrayList;
        }

    }

    /**
     * When start ads fail, content starts at once, and non-live content still asks for end ads.
     * When end ads fail, the list is cleared so completion goes straight to the listener.
     */
    private void videoAdFail(boolean isStart) {
        if (isStart) {
            startMIGUVideoAdDataRefList = null;
            MGSVLogUtil.i("BANNER_LOGO", "MGSVPlayingWidget videoAdFail doContinue ");
            doContinue();
            if (TextUtils.isEmpty(dataVideoType) || !dataVideoType.equalsIgnoreCase("LIVE")) { // 非直播继续请求片尾广告
                requestAdUrl(false);
            }
        } else {
            endMIGUVideoAdDataRefList = null;
        }

    }

    /**
     * Returns 0 for any unparsable text, so an ad with a duration of "" or "5s" counts as zero
     * seconds in totalAdDuration.
     */
    private int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            MGSVLogUtil.i(TAG, "e:" + e);
        }
        return 0;
    }

    /**
     * Returns -1 for unparsable text. getSkipSec treats negative values as not skippable.
     */
    private int parseSkipSec(String skipSec) {
        try {
            return Integer.parseInt(skipSec);
        } catch (Exception e) {
            MGSVLogUtil.i(TAG, "e:" + e);
        }
        return -1;
    }

    /**
     * 广告播放方法
     *
     * @param adDataRef 视频广告结果数据对象：MIGUVideoAdDataRef 对象数据主要有：
     *                  广告类型：adType ,广告元素视频地址：videoUrl,广告元素图片地址：image,
     */
    private void startPlayAd(final MIGUVideoAdDataRef adDataRef, boolean isEnd) {
        if (adDataRef == null) {
            return;
        }

        createAdPlayer(); // 创建一个新的视频播放器

        isPlayEndAd = isEnd;
        // Exposure is reported before any view changes, once for each ad started.
        adDataRef.onExposured(this); // 用于广告曝光点监测

        initAD(adDataRef);

        if (TextUtils.isEmpty(adDataRef.getVideoUrl())) {// 加载静态图片广告
            // The picture is requested at screen width by 9/16 of screen height. On a 1080×1920
            // screen that is 1080×1080.
            MGSVGlideTools.setImageWithGlide(mBaseContext, adDataRef.getImage(), MGSVViewDisplayUtil.getScreenWidth(mAppContext), MGSVViewDisplayUtil.getScreenHeight(mAppContext) * 9 / 16, mAdImage);
            mAdImage.setVisibility(View.VISIBLE);
            setAdOwnerMark(true);
            setViewVisibility(mVideoCopyRightLayout, false);
            setViewVisibility(mLoadOrBufferLayout, false);
            setViewVisibility(mPreviewLayout, false);
            // Shown seconds include the ads still queued after this one. For a current ad of "5"
            // with queued durations 10 and 15, the counter starts at 30.
            totalAdDuration = parseInt(adDataRef.getDuration()) + getRemainAdDuration();
            mAdCountDown.setText(totalAdDuration + "");
            // No tick is sent here. The image countdown starts only when the host calls start() or
            // startAd(), each of which sends AD_COUNT_DOWN for ads without a video URL.
            if (mAdHandler == null) {
                mAdHandler = new AdDurationHandler(mPlayingWidget);
            }
            // Image ads report onAdPrepared at once; video ads report it later from
            // mADPlayerListener.prepared.
            if (mUserPlayerListener != null) {
                mUserPlayerListener.onAdPrepared(MGSVPlayingWidget.this);
            }
        } else {// 加载视频广告
            setAdPath(adDataRef.getVideoUrl(), null);
        }

        // Two listener types are registered on the ad. Both forward clicks to onAdClickListener
        // when one is set, and only the item listener acts on skip.
        adDataRef.onEventListener(new MIGUAdItemNativeEventListener() {
            @Override
            public void onAdClick(String s, MIGUClickReturnDataRef miguClickReturnDataRef) {
                if (onAdClickListener != null) {
                    onAdClickListener.onAdClick(s, miguClickReturnDataRef);
                }
            }

            @Override
            public void onDeeplinkSucc(MIGUAdError miguAdError) {

            }

            @Override
            public void onDeeplinkStart(MIGUAdError miguAdError) {

            }

            @Override
            public void onAdExposure(MIGUAdError miguAdError) {

            }

            @Override
            public void onAdDownloadPrecent(int i) {

            }
        });

        adDataRef.onEventListener(new MIGUVideoAdItemEventListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFirstQuartile() {

            }

            @Override
            public void onMiddle() {

            }

            @Override
            public void onThirdQuartile() {

            }

            @Override
            public void onOver() {

            }

            @Override
            public void onFullScreen() {

            }

            @Override
            public void onExitFullScreen() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onRewind() {

            }

            @Override
            public void onSkip() {
                skipAd();
            }

            @Override
            public void onMute() {

            }

            @Override
            public void onUnMute() {

            }

            @Override
            public void onPoint(int i) {

            }

            @Override
            public void onDeeplinkSucc(MIGUAdError miguAdError) {

            }

            @Override
            public void onDeeplinkStart(MIGUAdError miguAdError) {

            }

            @Override
            public void onAdClick(String action, MIGUClickReturnDataRef clickReturnDataRef) {
                if (onAdClickListener != null) {
                    onAdClickListener.onAdClick(action, clickReturnDataRef);
                }
            }

            @Override
            public void onAdDownloadPrecent(int i) {

            }
        });
    }

    /**
     * Stores the click listener and then the same four request fields as the shorter overload.
     */
    public void setVideoAdInfo(String contentId, String contentLevel, long duration, String dataVideoType, OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
        setVideoAdInfo(contentId, contentLevel, duration, dataVideoType);
    }

    /**
     * requestAdUrl and show4GAlert read these fields, so set them before setVideoPath.
     */
    public void setVideoAdInfo(String contentId, String contentLevel, long duration, String dataVideoType) {
        this.contentId = contentId;
        this.contentLevel = contentLevel;
        this.duration = duration;
        this.dataVideoType = dataVideoType;
    }

    /**
     * 初始化广告逻辑
     *
     * @param obj
     */
    public void initAD(MIGUVideoAdDataRef obj) {
        setViewVisibility(mFreeAlert, false);
        setViewVisibility(mPreviewImage, false);
        if (mVideoControllerView != null) {
            mVideoControllerView.resetController();
        }
        if (mVideoView != null && obj != null) {
            mAdDaraRef = obj;
            mVideoView.initAD(mADPlayerListener);
            if (mAdVolume != null) {
                mAdVolume.setImageResource(R.drawable.jz_add_ad_volume);
                mAdVolume.setSelected(false);
            }
        }
    }

    /**
     * 设置广告地址
     *
     * @param url  视频地址
     * @param conf 播放配置
     */
    public void setAdPath(String url, MGPlayerConfig conf) {
        if (mVideoControllerView != null) {
            mVideoControllerView.resetController();
        }
        if (mVideoView != null) {
            mVideoView.setAdPath(url, conf);
        }
    }

    /**
     * skipAd does nothing without a player. Otherwise it ends the whole ad sequence, not only the
     * current ad, and starts the main video, or reports completion when end ads were playing.
     */
    public void skipAd() {
        if (mVideoView != null) {
            // The marks, hint and divider are hidden and the countdown handler is dropped, so no
            // tick from this ad can fire on the content or the next ad.
            mVideoView.skipAd();
            setViewVisibility(mAdFlagLayout, false);
            setViewVisibility(mAdSkipHint, false);
            setViewVisibility(mAdSkipDivider, false);
            if (mAdHandler != null) {
                mAdHandler.removeCallbacksAndMessages(null);
                mAdHandler = null;
            }
            if (isPlayEndAd) {
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.completion(mPlayingWidget, 0);
                }
            } else {
                doContinue();
            }
        }
    }

    // 广告是否处于活动状态
    public boolean isActive() {
        if (mVideoView != null) {
            return mVideoView.isAdActive();
        }
        return false;
    }

    /**
     * Callbacks used while an ad plays. Both error paths report onAdError and then treat the
     * failure as a normal ad end through onAdCompletion(0), so a broken ad moves on to the next ad
     * or to content instead of stalling.
     */
    private MGSVBasePlayerListener mADPlayerListener = new MGSVBasePlayerListener() {
        @Override
        public boolean onError(IMGPlayer imgPlayer, int what, int extra, int detailCode) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.onAdError(MGSVPlayingWidget.this, what, extra);
            }
            setViewVisibility(mLoadOrBufferLayout, false);
            onAdCompletion(0);
            return false;
        }

        @Override
        public void audioRenderDataCallback(IMGPlayer iMGPlayer, byte[] bytes) {

        }

        @Override
        public void aIInfo(IMGPlayer iMGPlayer, int what, String info) {

        }

        @Override
        public void bufferingUpdate(IMGPlayer player, int percent) {
        }

        // The countdown handler is created and started only if none exists. onAdCompletion and
        // skipAd null it, so each ad in a list gets its own handler. The saved mute choice is
        // applied before the ad is shown.
        @Override
        public void prepared(IMGPlayer player) {
            setAdStartVolume(isAdStartMute);
            if (mAdHandler == null) {
                // getDuration is in milliseconds, so this stores whole seconds.
                mAdDuration = getDuration() / 1000;
                mAdHandler = new AdDurationHandler(mPlayingWidget);
                mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
            }
            if (mUserPlayerListener != null) {
                mUserPlayerListener.onAdPrepared(MGSVPlayingWidget.this);
            }
            setViewVisibility(mVideoCopyRightLayout, false);
            setViewVisibility(mLoadOrBufferLayout, false);
            setViewVisibility(mPreviewLayout, false);

        }

        @Override
        public void playPercent(IMGPlayer player, int percent) {
        }

        @Override
        public void preCompletion(IMGPlayer player) {

        }

        @Override
        public void completion(IMGPlayer player, int info) {
            // Only info 0 moves on to the next ad or to content. Buffering and loading failures (1
            // and 2) show a message and keep the current ad.
            if (info == 0) { // 正常结束
                onAdCompletion(info);
            } else if (info == 1) { // 缓冲失败
                if (mLoadOrBufferText != null) {
                    String errorMsg = getResources().getString(R.string.buffering_failed_text);
                    mLoadOrBufferText.setText(errorMsg);
                    setViewVisibility(mLoadOrBufferLayout, true);
                }
            } else if (info == 2) { // 加载失败
                if (mLoadOrBufferText != null) {
                    String errorMsg = getResources().getString(R.string.loading_failed_text);
                    mLoadOrBufferText.setText(errorMsg);
                    setViewVisibility(mLoadOrBufferLayout, true);
                }
            }
        }

        @Override
        public void timedText(IMGPlayer imgPlayer, MGTimedText mgTimedText) {

        }

        @Override
        public void seekComplete(IMGPlayer imgPlayer) {

        }

        @Override
        public boolean error(IMGPlayer player, int what, int extra) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.onAdError(MGSVPlayingWidget.this, what, extra);
            }
            setViewVisibility(mLoadOrBufferLayout, false);
            onAdCompletion(0);
            return false;
        }

        @Override
        public boolean bitrateChangeReq(IMGPlayer player, int what, int extra) {
            return false;
        }

        @Override
        public void onBufferSeek(IMGPlayer player, int position) {

        }

        @Override
        public boolean info(IMGPlayer player, int what, int extra) {
            if (mVideoControllerView != null) {
                mVideoControllerView.videoInfo(player, what, extra);
            }
            // The countdown stops during buffering and restarts at buffering end only while the ad
            // is actually playing, so stalled time is not counted.
            switch (what) {
                case IMGPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲
                    if (mAdHandler != null) {
                        mAdHandler.removeMessages(AD_COUNT_DOWN);
                    }
                    setViewVisibility(mLoadOrBufferLayout, false);
                    break;
                case IMGPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲结束

                    if (mAdHandler != null && mVideoView != null && mVideoView.isAdPlaying()) {
                        mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
                    }
                    setViewVisibility(mLoadOrBufferLayout, false);
                    break;
                // The first rendered frame is the moment the ad object is told that playback
                // started, the player's logo is removed and the ad marks appear.
                case IMGPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 开始渲染
                    if (mAdDaraRef != null) {
                        mAdDaraRef.onStart();
                    }

                    configLogoRemove();
                    setAdOwnerMark(true);
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean playDataCallback(IMGPlayer imgPlayer, int what, int checksum, byte[] bytes) {
            return false;
        }

        @Override
        public void onDotSeekComplete(IMGPlayer player) {

        }

        @Override
        public void videoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen) {

        }

        @Override
        public void onSeiInfo(IMGPlayer player, byte[] data) {

        }

        @Override
        public void onHttpProxyError(IMGPlayer player, String url, int code) {

        }

        @Override
        public void onIPv6FailedInfo() {

        }
    };

    /**
     * Callbacks for main content playback. Most only log; prepared, completion, error and info
     * update the player state codes, the overlays and the host's IMGSVPlayerListener.
     */
    private MGSVBasePlayerListener mPlayerListener = new MGSVBasePlayerListener() {
        @Override
        public boolean onError(IMGPlayer imgPlayer, int what, int extra, int detailCode) {
            MGSVLogUtil.d(TAG, "onError");
            return false;
        }

        @Override
        public void onSeiInfo(IMGPlayer player, byte[] data) {
            MGSVLogUtil.d(TAG, "onSeiInfo");
        }

        @Override
        public void onDotSeekComplete(IMGPlayer player) {
            MGSVLogUtil.d(TAG, "onDotSeekComplete");
        }

        @Override
        public void onHttpProxyError(IMGPlayer player, String url, int code) {
            MGSVLogUtil.d(TAG, "onHttpProxyError");
        }

        @Override
        public void onBufferSeek(IMGPlayer player, int position) {
            MGSVLogUtil.d(TAG, "onBufferSeek");
        }

        @Override
        public void onIPv6FailedInfo() {
            MGSVLogUtil.d(TAG, "onIPv6FailedInfo");
        }

        @Override
        public void prepared(IMGPlayer player) {
            // Records state 2 on the player so that start(), pause() and show4GAlert see content
            // as ready.
            if (mVideoView != null) {
                mVideoView.setPlayerState(2); // 准备完成
            }
            if (mUserPlayerListener != null) {
                mUserPlayerListener.prepared(mPlayingWidget);
            }
        }

        @Override
        public void completion(IMGPlayer player, int info) {
            MGSVLogUtil.d(TAG, "completion " + mCurUrl);
            if (mVideoControllerView != null) {
                mVideoControllerView.videoCompletion(player, info);
            }
            // A normal end plays the stored end-ad list if one exists. Only when there is none
            // does the host receive completion here; with end ads, onAdCompletion or skipAd
            // reports it later.
            if (info == 0) { // 正常结束
                if (mVideoView != null) {
                    mVideoView.setPlayerState(6); // 播放完成
                }
                setViewVisibility(mVideoCopyRightLayout, false);
                if (endMIGUVideoAdDataRefList != null && endMIGUVideoAdDataRefList.size() > 0) {
                    startPlayAd(endMIGUVideoAdDataRefList.get(0), true);
                } else if (mUserPlayerListener != null) {
                    mUserPlayerListener.completion(mPlayingWidget, info);
                }
            } else if (info == 1) { // 缓冲失败
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.completion(mPlayingWidget, info);
                }
                if (mLoadOrBufferText != null) {
                    String errorMsg = getResources().getString(R.string.buffering_failed_text);
                    mLoadOrBufferText.setText(errorMsg);
                    setViewVisibility(mLoadOrBufferLayout, true);
                    setViewVisibility(rateTipView, false);
                }
            } else if (info == 2) { // 加载失败
                if (mLoadOrBufferText != null) {
                    String errorMsg = getResources().getString(R.string.loading_failed_text);
                    mLoadOrBufferText.setText(errorMsg);
                    setViewVisibility(mLoadOrBufferLayout, true);
                    setViewVisibility(mPreviewLayout, false);
                }
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.completion(mPlayingWidget, info);
                }
            }
        }

        @Override
        public void bufferingUpdate(IMGPlayer player, int percent) {
            if (mVideoControllerView != null) {
                mVideoControllerView.bufferingUpdate(player, percent);
            }
        }

        @Override
        public boolean error(IMGPlayer player, int what, int extra) {
            // State -1 marks the error on the player. The host then gets the raw what and extra
            // codes.
            if (mVideoView != null) {
                mVideoView.setPlayerState(-1); // 出错
            }
            setViewVisibility(mLoadOrBufferLayout, false);
            if (mUserPlayerListener != null) {
                mUserPlayerListener.error(mPlayingWidget, what, extra);
            }
            return false;
        }

        @Override
        public boolean info(IMGPlayer player, int what, int extra) {
            MGSVLogUtil.d(TAG, "info");
            if (mUserPlayerListener != null) {
                mUserPlayerListener.info(mPlayingWidget, what, extra);
            }
            if (mVideoControllerView != null) {
                mVideoControllerView.videoInfo(player, what, extra);
            }
            switch (what) {
                case IMGPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 开始渲染
                    // For an instant URL switch, the first rendered frame of the new stream is the
                    // point where the switch counts as done, and the chosen rate is saved to the
                    // controller.
                    if (mIsVideoSwitch) {
                        videoSwitchRateEnd(true, getResources().getString(R.string.switch_rate_finished), true, true);
                        mIsVideoSwitch = false;
                    }
                    if (isPortrait()) {
                        setViewVisibility(mVideoCopyRightLayout, !TextUtils.isEmpty(mCopyRightText.getText()));
                    }
                    setViewVisibility(mLoadOrBufferLayout, false);
                    setViewVisibility(mPreviewLayout, false);
                    break;
                // Progressive (m3u8) switches finish here and not at render start. The rate button
                // is enabled again so another switch can be picked.
                case IMGPlayer.MEDIA_INFO_QUALITY_SWITCH_COMPLETE: // 清晰度切换完成
                    videoSwitchRateEnd(true, getResources().getString(R.string.switch_rate_finished), true, true);
                    if (mVideoControllerView != null) {
                        TextView mTvRate = (TextView) mVideoControllerView.findViewById(R.id.tv_rate);
                        if (nonNullJudging(mTvRate)) {
                            mTvRate.setEnabled(true);
                        }
                    }
                    break;
                case IMGPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲
                    MGSVLogUtil.e("MGSVLogUtil", "start info = " + player.getDownloadSpeed());
                    break;
                case IMGPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲结束
                    MGSVLogUtil.e("MGSVLogUtil", "end info = " + player.getDownloadSpeed());
                    setViewVisibility(mLoadOrBufferLayout, false);
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void aIInfo(IMGPlayer iMGPlayer, int what, String info) {
            MGSVLogUtil.d(TAG, "aIInfo");
        }

        @Override
        public void audioRenderDataCallback(IMGPlayer iMGPlayer, byte[] bytes) {

        }

        @Override
        public boolean bitrateChangeReq(IMGPlayer player, int what, int extra) {
            return false;
        }

        @Override
        public boolean playDataCallback(IMGPlayer imgPlayer, int what, int checksum, byte[] bytes) {
            return false;
        }

        @Override
        public void playPercent(IMGPlayer player, int percent) {
        }

        @Override
        public void preCompletion(IMGPlayer player) {

        }

        @Override
        public void seekComplete(IMGPlayer imgPlayer) {

        }

        @Override
        public void timedText(IMGPlayer imgPlayer, MGTimedText mgTimedText) {

        }

        @Override
        public void videoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen) {

        }
    };


    /**
     * Fills in and shows or hides the ad marks for mAdDaraRef. The owner flag selects none ("0"),
     * text ("1") or an image URL ("2"). The detail button is hidden for brand ads. Passing false
     * hides the whole ad layout, clears the skip hint and its latches, and so also makes
     * isPlayingAd return false.
     */
    private void setAdOwnerMark(boolean show) {
        if (mAdDaraRef == null) {
            return;
        }
        if (mAdDaraRef.getAdOwnerFlag().equals("0") || mAdDaraRef.getAdOwnerFlag().equals("0")) {
            mAdOwnerTxtFlag.setVisibility(GONE);
            mAdOwnerImgFlag.setVisibility(GONE);
        } else if (mAdDaraRef.getAdOwnerFlag().equals("1")) {// 文字
            mAdOwnerImgFlag.setVisibility(GONE);
            // Text falls back from owner to mark to the default ad label. With an empty owner and
            // a mark of "AD", the label reads "AD".
            mAdOwnerTxtFlag.setText(TextUtils.isEmpty(mAdDaraRef.getAdOwner()) ? (TextUtils.isEmpty(mAdDaraRef.getAdMark()) ? getResources().getString(R.string.mgsv_ad) : mAdDaraRef.getAdMark()) : mAdDaraRef.getAdOwner());
        } else if (mAdDaraRef.getAdOwnerFlag().equals("2")) {// 图片
            mAdOwnerTxtFlag.setVisibility(GONE);
            if (!TextUtils.isEmpty(mAdDaraRef.getAdOwner())) {
                // The owner image is requested at 100dp by 100dp, and an empty owner hides the
                // image view.
                MGSVGlideTools.setImageWithGlide(mBaseContext, mAdDaraRef.getAdOwner(), (int) getResources().getDimension(R.dimen.mgsv_100dp), (int) getResources().getDimension(R.dimen.mgsv_100dp), mAdOwnerImgFlag);
            } else {
                mAdOwnerImgFlag.setVisibility(GONE);
            }
        }

        // 品牌广告不开放详情
        setViewVisibility(mAdDetailBtn, !TextUtils.equals(mAdDaraRef.getAdType(), "brand"));

        if (mAdFlagLayout != null) {
            if (show) {
                mAdFlagLayout.setVisibility(VISIBLE);
            } else {
                if (mAdSkipHint.getVisibility() == VISIBLE) {
                    setViewVisibility(mAdSkipHint, false);
                    isAlreadySkipAd = false;
                    isAlreadySkipEndAd = false;
                }
                if (mAdSkipDivider.getVisibility() == VISIBLE) {
                    setViewVisibility(mAdSkipDivider, false);
                }
                mAdFlagLayout.setVisibility(View.GONE);
            }
        }
    }

    /*==========================================开始播放===========================================*/
    public void setNextLiveProgramInterface(MGSVVideoControllerView.NextLiveProgramInterface nextLiveProgramInterface) {
        this.nextLiveProgramInterface = nextLiveProgramInterface;
    }

    /**
     * Must run before any playback call. It stores the key and version in static fields shared by
     * all widgets, refreshes the cached remote config, initialises the media library once per
     * process, builds a normal or VR player and a controller bound to it, and attaches the
     * controller layout. Any other playerType leaves mVideoView as it was.
     */
    public void initVideoView(Activity actError, MGSVBaseIxveVik.VideoType playerType, String appKey, String version, IMGSVPlayerListener listener, IMGSVUserAndSDKCallback sdkCallback) {
        MGSVLogUtil.d("MGSV_VERIFIED", "type==" + playerType);
        this.activityForAd = actError;
        MGSVPlayerResource.CONFIG_KEY = appKey;
        MGSVPlayerResource.CONFIG_VERSION = version;
        getConfig();
        if (!playerVeryfied) {
            MGSVLogUtil.d("MGSV_VERIFIED", "begin_MGSVPlayingWidget");
            playerVeryfied = MGMediaFactory.initLibrary(MGSVPlayerResource.CONFIG_KEY, mAppContext);
            MGMediaFactory.initSDK(mAppContext);
        }

        MGSVLogUtil.d("MGSV_VERIFIED", "playerVerified=" + playerVeryfied);
        mUserPlayerListener = listener;
        if (playerType == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(mBaseContext, mVideoViewLayout);
        } else if (playerType == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(activityForAd, mVideoViewLayout);
        }
        // This variant hands the host listener to the controller; the next one passes a
        // full-screen flag instead.
        mVideoControllerView = new MGSVVideoControllerView(mBaseContext, mVideoView, mControllerLayout, mUserPlayerListener);
        mVideoControllerView.registerVideoAndControllerCallback(this);
        mVideoControllerView.setNextLiveProgramInterface(new MGSVVideoControllerView.NextLiveProgramInterface() {
            @Override
            public void onNextLiveProgramJump() {
                if (nextLiveProgramInterface != null) {
                    nextLiveProgramInterface.onNextLiveProgramJump();
                }
            }
        });
        mVideoControllerView.setId(CONTROLLER_ID);
        mVideoControllerView.setTag(String.valueOf(CONTROLLER_ID));
        mVideoViewLayout.addView(mControllerLayout);
        mVideoView.registerListener(mPlayerListener);
        mUserAndSDKCallback = sdkCallback;
    }

    /**
     * Same setup as the first variant, but the controller is built with the vertical-screen
     * full-screen flag instead of the host listener.
     */
    public void initVideoView(Activity actError, MGSVBaseIxveVik.VideoType playerType,
                              String appKey, String version,
                              IMGSVPlayerListener listener, IMGSVUserAndSDKCallback sdkCallback, boolean isVerticalScreenFullScreen) {
        MGSVLogUtil.d("MGSV_VERIFIED", "type==" + playerType);
        this.activityForAd = actError;
        MGSVPlayerResource.CONFIG_KEY = appKey;
        MGSVPlayerResource.CONFIG_VERSION = version;
        getConfig();
        if (!playerVeryfied) {
            MGSVLogUtil.d("MGSV_VERIFIED", "begin_MGSVPlayingWidget");
            playerVeryfied = MGMediaFactory.initLibrary(MGSVPlayerResource.CONFIG_KEY, mAppContext);
            MGMediaFactory.initSDK(mAppContext);
        }

        MGSVLogUtil.d("MGSV_VERIFIED", "playerVerified=" + playerVeryfied);
        mUserPlayerListener = listener;
        if (playerType == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(mBaseContext, mVideoViewLayout);
        } else if (playerType == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(activityForAd, mVideoViewLayout);
        }
        mVideoControllerView = new MGSVVideoControllerView(mBaseContext, mVideoView, mControllerLayout, isVerticalScreenFullScreen);
        mVideoControllerView.registerVideoAndControllerCallback(this);
        mVideoControllerView.setNextLiveProgramInterface(new MGSVVideoControllerView.NextLiveProgramInterface() {
            @Override
            public void onNextLiveProgramJump() {
                if (nextLiveProgramInterface != null) {
                    nextLiveProgramInterface.onNextLiveProgramJump();
                }
            }
        });
        mVideoControllerView.setId(CONTROLLER_ID);
        mVideoControllerView.setTag(String.valueOf(CONTROLLER_ID));
        mVideoViewLayout.addView(mControllerLayout);
        mVideoView.registerListener(mPlayerListener);
        mUserAndSDKCallback = sdkCallback;
    }

    /**
     * Same setup with two horizontal full-screen flags for the controller. Here the controller
     * layout is first taken off any old parent, because ViewGroup.addView throws when the child
     * already has a parent.
     */
    public void initVideoView(Activity actError, MGSVBaseIxveVik.VideoType playerType,
                              String appKey, String version,
                              IMGSVPlayerListener listener,
                              IMGSVUserAndSDKCallback sdkCallback,
                              boolean isHorizontalVideoAutoFullScreen, boolean isHorizontalScreenFullScreen) {
        MGSVLogUtil.d("MGSV_VERIFIED", "type==" + playerType);
        this.activityForAd = actError;
        MGSVPlayerResource.CONFIG_KEY = appKey;
        MGSVPlayerResource.CONFIG_VERSION = version;
        getConfig();
        if (!playerVeryfied) {
            MGSVLogUtil.d("MGSV_VERIFIED", "begin_MGSVPlayingWidget");
            playerVeryfied = MGMediaFactory.initLibrary(MGSVPlayerResource.CONFIG_KEY, mAppContext);
            MGMediaFactory.initSDK(mAppContext);
        }

        MGSVLogUtil.d("MGSV_VERIFIED", "playerVerified=" + playerVeryfied);
        mUserPlayerListener = listener;
        if (playerType == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(mBaseContext, mVideoViewLayout);
        } else if (playerType == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(activityForAd, mVideoViewLayout);
        }
        mVideoControllerView = new MGSVVideoControllerView(
                mBaseContext, mVideoView, mControllerLayout
                , isHorizontalVideoAutoFullScreen, isHorizontalScreenFullScreen);
        mVideoControllerView.registerVideoAndControllerCallback(this);
        mVideoControllerView.setNextLiveProgramInterface(new MGSVVideoControllerView.NextLiveProgramInterface() {
            @Override
            public void onNextLiveProgramJump() {
                if (nextLiveProgramInterface != null) {
                    nextLiveProgramInterface.onNextLiveProgramJump();
                }
            }
        });
        mVideoControllerView.setId(CONTROLLER_ID);
        mVideoControllerView.setTag(String.valueOf(CONTROLLER_ID));
        // 若当前已经有父控件，则需要先从父控件中将控制层控件移除
        ViewGroup mParentView = (ViewGroup) mControllerLayout.getParent();
        if (mParentView != null) {
            mParentView.removeView(mControllerLayout);
        }
        mVideoViewLayout.addView(mControllerLayout);

        mVideoView.registerListener(mPlayerListener);
        mUserAndSDKCallback = sdkCallback;
    }

    /**
     * Returns null until initVideoView has run.
     */
    public MGSVVideoControllerView getControllerView() {
        if (mVideoControllerView != null) {
            return mVideoControllerView;
        }
        return null;
    }

    public MGSVBaseIxveVik getVideoView() {
        if (mVideoView != null) {
            return mVideoView;
        }
        return null;
    }

    public void setNeedClothHat(boolean needClothHat) {
        this.mNeedClothHat = needClothHat;
        MGSVLogUtil.d("VIDEO_PLAYING", "mNeedClothHat=" + mNeedClothHat);
    }

    /**
     * Used by doContinue to read the saved position for this program before loading the URL.
     */
    public void setProgramId(String programId) {
        mProgramId = programId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * A null URL is ignored. A non-null URL is stored and starts the whole sequence of alert, ads
     * and content through requestAdUrl(true).
     */
    public void setVideoPath(String url) {
        if (url != null) {
            mCurUrl = url;
            requestAdUrl(true);
        }
    }

    public void setVideoSize(String size) {
        mVideoSize = NumberUtils.str2long(size);
    }

    public MGSVVideoBean getMGSVVideoBean() {
        return mgGSVVideoBean;
    }

    public void setMGSVVideoBean(MGSVVideoBean mgGSVVideoBean) {
        this.mgGSVVideoBean = mgGSVVideoBean;
    }

    /**
     * Resumes only a player that is not idle (state 0): it keeps the screen on, asks for audio
     * focus and refreshes the play button. Active video ads restart their countdown here. Image
     * ads restart theirs whatever the player state is.
     */
    public void start() {
        if (mVideoView != null) {
            if (mVideoView.getPlayerState() != 0) { // 非空闲状态
                mVideoView.videoStart();
                //保持屏幕常亮：
                if (mBaseContext != null && mBaseContext instanceof Activity) {
                    MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), true);
                }
                //请求音频焦点，开始播放：
                MGSVAudioManager.getInstance().requestTheAudioFocus(mBaseContext, onMGSVAudioFocusChangeListener);
                if (mVideoControllerView != null) {
                    mVideoControllerView.updatePlayButton();
                }

                //播放如果是锁屏的状态：
                if (mIsScreenLocked) {
                    // Called without a null check; initVideoView creates the controller together
                    // with the player.
                    mVideoControllerView.updateAllViewsState();
                }

                //播放广告倒计时：
                if (mAdHandler != null && mVideoView.isAdActive()) {
                    mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
                }
            }
            // If both this and the send above fire, the first tick removes the queued duplicate
            // before it reschedules itself, so the countdown still advances once per second.
            if (mAdHandler != null && mAdDaraRef != null && TextUtils.isEmpty(mAdDaraRef.getVideoUrl())) {
                mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
            }
        }
    }

    /**
     * Starts or resumes only an image-ad countdown; video ads wait for their prepared callback or
     * start().
     */
    public void startAd() {
        if (mAdHandler != null && mAdDaraRef != null && TextUtils.isEmpty(mAdDaraRef.getVideoUrl())) {
            mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
        }
    }


    /**
     * Pauses content only in the playing state 3. An active video ad is paused and its countdown
     * stopped. An image ad only has its countdown stopped, since no player is running for it.
     */
    public void pause() {
        if (mVideoView != null) {
            //处于播放状态，进行“暂停播放”操作：
            if (mVideoView.getPlayerState() == 3) {
                mVideoView.videoPause();
                //释放音频焦点：
                MGSVAudioManager.getInstance().releaseAudioManagerAndListener();

                //取消屏幕常亮：
                if (mBaseContext != null && mBaseContext instanceof Activity) {
                    MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
                }
                if (mVideoControllerView != null) {
                    mVideoControllerView.updatePlayButton();
                }
            }
            //处于广告状态，进行“暂停广告”操作：
            if (mAdHandler != null && mVideoView.isAdActive()) {
                mVideoView.videoPause();
                MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
                //移除广告倒计时的消息：
                mAdHandler.removeMessages(AD_COUNT_DOWN);
            }

            if (mAdHandler != null && mAdDaraRef != null && TextUtils.isEmpty(mAdDaraRef.getVideoUrl())) {
                mAdHandler.removeMessages(AD_COUNT_DOWN);
            }
        }
    }


    /**
     * Full stop of the current player. It releases audio focus and screen-on, hides ad marks,
     * clears the mid-ad flag and drops the countdown handler, so the next ad starts its countdown
     * from scratch.
     */
    public void stopPlayback() {
        if (mVideoView != null) {
            setViewVisibility(mVideoCopyRightLayout, false);
            mVideoView.videoStopPlayback();
            MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
            //取消屏幕常亮：
            if (mBaseContext != null && mBaseContext instanceof Activity) {
                MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
            }
            // Called without a null check; a non-null player implies initVideoView also created
            // the controller.
            mVideoControllerView.hideBufferingSpeedView();
            setAdOwnerMark(false);
            if (mIsAdMid) {
                mIsAdMid = false;
            }
            if (mAdHandler != null) {
                mAdHandler.removeCallbacksAndMessages(null);
                mAdHandler = null;
            }
        }
    }

    public int getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * In milliseconds, or 0 without a player. The video-ad countdown divides the difference from
     * getCurrentPosition by 1000.
     */
    public int getDuration() {
        if (mVideoView != null) {
            return mVideoView.getDuration();
        }
        return 0;
    }

    public void setSeekAtStart(int postion) {
        if (mVideoView != null) {
            mVideoView.setSeekAtStart(postion);
        }
    }

    public void setPlaybackRate(float rate) {
        if (mVideoView != null) {
            mVideoView.setPlaybackRate(rate);
        }
    }

    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mode) {
        if (mVideoView != null) {
            mVideoView.playQuality(url, mode);
        }
    }

    public void configLogo(int x, int y) {
        if (mVideoView != null) {
            mVideoView.configLogo(x, y);
        }
    }

    public void configLogoRemove() {
        if (mVideoView != null) {
            mVideoView.configLogoRemove();
        }
    }

    /**
     * 0 (idle) is also returned when there is no player, so callers treat a missing player as
     * idle.
     */
    public int getPlayerState() {
        if (mVideoView != null) {
            return mVideoView.getPlayerState();
        }
        return 0;
    }

    //设置当前的选集节目名称或剧集信息
    public void setCurPlayingEpisode(String text) {
        // Requires the controller created by initVideoView.
        mVideoControllerView.setCurrentPlay(text);
    }

    // 影剧综列表相关数据
    public void initEpisodeData(List<MGSVVideoEpisodeBean> obj) {
        if (mVideoControllerView != null) {
            mVideoControllerView.contentInfoBeanUpdate(obj);
        }
    }

    // 码率
    public void initRateData(List<MGSVVideoRateBean> obj) {
        if (mVideoControllerView != null) {
            mVideoControllerView.playUrlMediaFilesBeanUpdate(obj);
        }
    }

    /**
     * Turns a bitrate event into a handler message so it runs on the handler's thread. Flag 0 with
     * a bean starts the switch, flag 1 reports failure, and flag 2 re-enables the rate button.
     */
    public void updateRateData(MGSVVideoRateBean obj, int flag) {
        Message msg = new Message();
        if (flag == 0) {
            if (obj != null) {
                msg.obj = obj;
                msg.what = MGSVUserAndSDKHandler.HANDLER_VIDEO_SWITCH_START; // 开始切换清晰度
            }
        } else if (flag == 1) {
            msg.what = MGSVUserAndSDKHandler.HANDLER_VIDEO_SWITCH_FAILED; // 切换清晰度失败
        } else if (flag == 2) {
            msg.what = 2; // 切换清晰度完成
        }
        mMGSVUserAndSDKHandler.sendMessage(msg);
    }

    // 设置视频标题
    public void setVideoTitle(String text) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setVideoTitle(text);
        }
    }

    // 设置标签
    public void setVideoTag(List<MGSVImgBaseBean> mediasImg, MGSVImgSetBean mediasImgSet, String playTagName, boolean isPriceTag) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setVideoTag(mediasImg, mediasImgSet, playTagName, isPriceTag);
        }
    }

    // 设置vip角标
    public void setVideoVip(boolean isVip) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setVideoVip(isVip);
        }
    }

    // 设置票角标
    public void setVideoTicket(boolean needTicket) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setVideoTicket(needTicket);
        }
    }

    // 设置封面
    public void setCoverImage(String coverImageUrl) {
        // The cover is loaded at screen width by 9/16 of screen height, the same size as image
        // ads.
        if (coverImageUrl != null) {
            MGSVGlideTools.setImageWithGlide(mBaseContext, coverImageUrl, MGSVViewDisplayUtil.getScreenWidth(mAppContext), MGSVViewDisplayUtil.getScreenHeight(mAppContext) * 9 / 16, mPreviewImage);
        }
    }

    // 设置版权方
    public void setVideoCopyRight(String opertionStatus, String copyRight) {
        if (mCopyRightText != null) {
            if (!TextUtils.isEmpty(copyRight)) {
                mCopyRightText.setText(mAppContext.getResources().getString(R.string.video_copyright_party) + copyRight);
                mOperationText.setText(TextUtils.isEmpty(opertionStatus) ? mAppContext.getResources().getString(R.string.video_operation) : opertionStatus);
            } else {
                mCopyRightText.setText("");
                mVideoCopyRightLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setLiveVideoDuration(long startTime, long endTime) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setLiveVideoDuration(startTime, endTime);
        }
    }

    /**
     * Moves the ad sequence on after an ad ends normally, fails or runs out its image countdown.
     * The countdown handler is dropped first. Then the next queued ad of the same position plays,
     * or the sequence finishes: completion for end ads, doContinue for start ads. The finished ad
     * is kept in a local because startPlayAd replaces mAdDaraRef.
     */
    private void onAdCompletion(int type) {
        MIGUVideoAdDataRef finishedAd = mAdDaraRef;
        if (mAdHandler != null) {
            mAdHandler.removeCallbacksAndMessages(null);
            mAdHandler = null;
        }
        if (isPlayEndAd) { // 播放的是末尾广告
            // Lists are consumed from the head. With [A, B], A ending removes A and plays B; when
            // B ends the size is 1, so the sequence finishes.
            if (endMIGUVideoAdDataRefList != null && endMIGUVideoAdDataRefList.size() > 1) { // 尾贴，播放第二段
                endMIGUVideoAdDataRefList.remove(0);
                startPlayAd(endMIGUVideoAdDataRefList.get(0), true);
            } else {
                setAdOwnerMark(false);
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.completion(mPlayingWidget, type);
                }
            }
        } else { // 播放的是开头广告，播放完毕后播放正片
            if (startMIGUVideoAdDataRefList != null && startMIGUVideoAdDataRefList.size() > 1) { // 前贴，播放第二段
                startMIGUVideoAdDataRefList.remove(0);
                startPlayAd(startMIGUVideoAdDataRefList.get(0), false);
            } else {
                MGSVLogUtil.i("BANNER_LOGO", "MGSVPlayingWidget onAdCompletion  doContinue ");
                // Content is started before the ad marks are hidden, so isPlayingAd still reads
                // true while doContinue runs.
                doContinue();
                setAdOwnerMark(false);
            }
        }

        // The ad that just ended is reported, even if startPlayAd above replaced mAdDaraRef.
        if (finishedAd != null) {
            finishedAd.onOver();
        }

        if (mIsAdMid) {
            mIsAdMid = false;
        }
    }

// ========================================免流量=============================================

    private void initFreeView() {
        mFreeAlert = (RelativeLayout) bindView(R.id.free_alert, this);
        bg4GAlert = (ImageView) bindView(R.id.iv_bg_alert);
        mFreeAlert.setVisibility(GONE);
        mIconButton = (LinearLayout) bindView(mFreeAlert, R.id.tv_icon_ok, this);
        mIconButtonText = (TextView) mFreeAlert.findViewById(R.id.tv_button_text);
        mVideoSizeText = (TextView) mFreeAlert.findViewById(R.id.video_size_text);
        mVideoSizeText.setVisibility(GONE);
        mInfoTips = (TextView) mFreeAlert.findViewById(R.id.info_tips);


        String playParam = MGSVSharedPreferUtil.read(mAppContext, "playOrdinaryCopywri");
        if (!TextUtils.isEmpty(playParam)) {
            mInfoTips.setVisibility(VISIBLE);
            mInfoTips.setText(playParam);
        } else {
            mInfoTips.setVisibility(GONE);
        }

        mVideoBuyTipTextView = bindView(mFreeAlert, R.id.buy_tip_view, this);
        mVideoBuyTip = (TextView) bindView(mFreeAlert, R.id.buy_tip);
        String playLinkParam = MGSVSharedPreferUtil.read(mAppContext, "playLinkCopywri");
        if (!TextUtils.isEmpty(playLinkParam)) {
            mVideoBuyTipTextView.setVisibility(VISIBLE);
            mVideoBuyTip.setVisibility(VISIBLE);
            mVideoBuyTip.setText(playLinkParam);
        } else {
            mVideoBuyTipTextView.setVisibility(GONE);
            mVideoBuyTip.setVisibility(GONE);
        }
        mProgressBarBg = (ProgressBar) mFreeAlert.findViewById(R.id.progressbar_bg);
        mProgressBarBg.setVisibility(GONE);
        // The maximum of 100 lets the stored threshold be used directly as a percentage in
        // show4GAlert.
        mProgressBarBg.setMax(100);
        mShowDetail = (View) bindView(mFreeAlert, R.id.show_detail_view, this);
        mShowDetail.setVisibility(GONE);
        mDataFlowHandler = new DataFlowHandler(this);
        isNeedRefresh = false;
        requestOrderInfo(MGSVPlayerResource.getPhoneNumber(getContext()), false);
    }

    /**
     * 详情
     */
    private void showDetail() {
        MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.show_detail), false);
    }

    /**
     * 购买
     */
    private void buyInInfoTip() {
        if (mUserAndSDKCallback != null) {
            Map<String, Object> map = new HashMap<>();
            String url = MGSVSharedPreferUtil.read(mAppContext, "url");
            map.put(MGSVViewClickEvents.MGSV_CLICK_PAY.name(), url);
            mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_CLICK_PAY, map);
            isNeedRefresh = true;
        }
    }

    /**
     * 继续
     */
    private void continueInInfoTip() {
        MGSVSharedPreferUtil.setIs4GAlertThisTime(false);
        if (mVideoView == null) {
            return;
        }
        if (mVideoControllerView == null) {
            return;
        }
        mVideoControllerView.resetController();
        mVideoControllerView.hideBufferingSpeedView();
        if (mVideoView.getPlayerState() != 0) { // 非空闲状态
            mVideoView.videoStopPlayback();
            MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
        }
        MGSVLogUtil.i("BANNER_LOGO", "MGSVPlayingWidget continueInInfoTip: mNeedClothHat " + mNeedClothHat);
        MGSVPlayerInfo.onlineConfig(mAppContext, mNeedClothHat);
        MGPlayerConfig config = MGSVPlayerInfo.initPlayingVideoConfig();
        if (config != null) {
            mVideoView.configure(config);
        }
        setViewVisibility(mPreviewLayout, true);

        setViewVisibility(rateTipView, false);
        requestAdUrl(true);
        setViewVisibility(mFreeAlert, false);
    }

    /**
     * 获取流量策略
     *
     * @param msisdn
     */
    private void requestOrderInfo(String msisdn, final boolean isSend) {
        String currentLater = MGSVSharedPreferUtil.read(mAppContext, "KEY_TEL");
        if (!TextUtils.isEmpty(currentLater) && !currentLater.equals(msisdn)) {
            MGSVSharedPreferUtil.remove(mAppContext, "KEY_THRESHOLD");
            MGSVSharedPreferUtil.remove(mAppContext, "KEY_TEL");
        } else {
            if (TextUtils.isEmpty(currentLater)) {
                MGSVSharedPreferUtil.remove(mAppContext, "KEY_THRESHOLD");
                MGSVSharedPreferUtil.remove(mAppContext, "KEY_TEL");
            }
        }
        MGSVPlayerServer.getPlayerMGSVServer().
                checkOrder(mAppContext, msisdn, new MGSVNetHandler() {
                    @Override
                    public void onSuccess(String result) {
                        String param = result;
                        int ratio = MGSVPlayerParseTool.parseThreshold(param);
                        if (ratio != -2) {
                            MGSVSharedPreferUtil.write(mAppContext, "KEY_THRESHOLD", String.valueOf(ratio));
                            MGSVSharedPreferUtil.write(mAppContext, "KEY_TEL", msisdn);
                        }
                        if (isSend) {
                            if (mDataFlowHandler != null) {// 更新ratio完成
                                mDataFlowHandler.sendEmptyMessage(HANDLER_DATA_FLOW_FINISH);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }

    /**
     * 判断保存的日期是否为今天，格式yyyy-m-d
     *
     * @return
     */
    private boolean isTodayFor4G() {
        String time = MGSVSharedPreferUtil.read(mAppContext, "net_4g_time");
        if (TextUtils.isEmpty(time)) {
            return false;
        } else {
            Calendar calendar = Calendar.getInstance();
            String todayDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            if (todayDate.equals(time)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存当天日期
     */
    private void saveCurDataFor4G() {
        Calendar calendar = Calendar.getInstance();
        String todayDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        MGSVSharedPreferUtil.write(mAppContext, "net_4g_time", todayDate);
    }

    /**
     * 在4G网络下播放是否提醒
     *
     * @param isNeedShowAlert
     */
    public void setIsNeedShowAlertIn4G(boolean isNeedShowAlert) {
        isNeedShowAlertIn4G = isNeedShowAlert;
    }

    /**
     * 在wifi网络下播放是否提醒
     *
     * @param isNeedToast
     */
    public void setIsNeedShowAlertInWifi(boolean isNeedToast) {
        isNeedShowAlertInWifi = isNeedToast;
    }


    /**
     * Stored for show4GAlert, which loads the image at this size into the alert background only
     * when the URL is non-empty.
     */
    public void set4GAlertBackground(String url, int width, int height) {
        alert4GUrl = url;
        alert4GWidth = width;
        alert4GHeight = height;
    }

    /**
     * @return 返回true，表示显示4g购买弹框，无论本次流量购买与否，当前视频都停止播放，且用户点击才能播放
     */
    private boolean show4GAlert() {
        boolean isNeedShow = false;
        if (MGSVPlayerNetworkUtil.isWifi(mAppContext)) {
            isNeedShow = isNeedShowAlertInWifi;
        } else {
            isNeedShow = isNeedShowAlertIn4G;
        }
        MGSVLogUtil.d("MGSVLogUtil", " show4GAlert isNeedShow=" + isNeedShow);
        if (isNeedShow && getPlayerState() == 3) { // 播放中
            stopPlayback();
        }
        isNeedShow = isNeedShow && MGSVSharedPreferUtil.isIs4GAlertThisTime();
        if (isNeedShow) {
            // -2 remains when the cache is empty or unparsable, and those cases share the default
            // wording.
            int ratio = -2;
            try {
                String thresholdStr = MGSVSharedPreferUtil.read(mAppContext, "KEY_THRESHOLD");
                MGSVLogUtil.d("VIDEO_PLAYING", "thresholdStr==" + thresholdStr);
                if (!TextUtils.isEmpty(thresholdStr)) {
                    ratio = Integer.parseInt(thresholdStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ratio == -2) {// 请求服务器，如果没有相关数据，则显示默认ui
                MGSVLogUtil.d("VIDEO_PLAYING", "流量请求失败值还原为 -2");
                if (mVideoSize > 0) {
                    mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                    mVideoSizeText.setVisibility(View.VISIBLE);
                    mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                } else {
                    mIconButtonText.setText(R.string.alert_network_continue);
                    mVideoSizeText.setVisibility(GONE);
                }
                mVideoBuyTipTextView.setVisibility(View.VISIBLE);
            } else if (ratio == -1) {
                MGSVLogUtil.d("VIDEO_PLAYING", "未订购流量值为 -1");
                // Live content has no size to show, so only the continue-with-data label is used.
                if (!TextUtils.isEmpty(dataVideoType) && dataVideoType.equalsIgnoreCase("LIVE")) {
                    mVideoSizeText.setVisibility(GONE);
                    mIconButtonText.setText(R.string.alert_network_continue_flux);
                } else {
                    mIconButton.setBackgroundResource(R.drawable.background_radius_common);
                    if (mVideoSize > 0) {
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                        mVideoSizeText.setVisibility(View.VISIBLE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                    } else {
                        mIconButtonText.setText(R.string.alert_network_continue);
                        mVideoSizeText.setVisibility(GONE);
                    }
                }
                mVideoBuyTipTextView.setVisibility(View.VISIBLE);
            } else if (ProcessNameUtil.getProcessName().equals("com.jsmcc")) {
                if (ratio > 0) {
                    mIconButton.setBackgroundResource(R.drawable.background_radius);
                    mVideoSizeText.setVisibility(GONE);
                    mIconButtonText.setText(mAppContext.getString(R.string.alert_network_continue_js));
                    mVideoBuyTipTextView.setVisibility(GONE);
                    String infoTips = mAppContext.getString(R.string.alert_network_info).replaceAll("%s", String.valueOf(ratio + "%"));
                    mInfoTips.setText("");// 屏蔽与余量相关的文案
                } else {
                    mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                    mVideoSizeText.setVisibility(View.VISIBLE);
                    mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                    mVideoBuyTipTextView.setVisibility(GONE);
                    String infoTips = mAppContext.getString(R.string.alert_network_no_flux);
                    mInfoTips.setText("");// 屏蔽与余量相关的文案
                }
            } else {
                if (ratio > 0) {
                    // Above 10 percent the alert shows the free-traffic texts; 10 or below shows
                    // the size, a "< 10%" tip and the ratio on the bar. A ratio of 7 fills 7 of
                    // 100.
                    if (ratio > 10) {
                        mVideoSizeText.setText(mAppContext.getString(R.string.alert_network_free));
                        mVideoSizeText.setVisibility(View.VISIBLE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network_play));
                        mInfoTips.setText(mAppContext.getString(R.string.alert_network_info_tip));
                    } else {
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                        mVideoSizeText.setVisibility(View.VISIBLE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                        String infoTips = mAppContext.getString(R.string.alert_network_info_name).replaceAll("%s", "< 10%");
                        SpannableStringBuilder builder = new SpannableStringBuilder(infoTips);
                        ForegroundColorSpan tipColor = new ForegroundColorSpan(Color.parseColor("#EBC47F"));
                        ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.WHITE);
                        // The name part is white up to the "<". The part after it takes the
                        // highlight colour, and the "<" itself gets no span.
                        builder.setSpan(nameColor, 0, infoTips.lastIndexOf("<"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(tipColor, infoTips.lastIndexOf("<") + 1, infoTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mInfoTips.setText(builder);
                        mProgressBarBg.setProgress(ratio);
                        mProgressBarBg.setVisibility(View.VISIBLE);
                        mShowDetail.setVisibility(GONE);
                    }
                } else {
                    // Reached for ratio 0 and for other values below zero except -1 and -2. It
                    // shows the size, an "= 0%" tip and an empty bar.
                    mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                    mVideoSizeText.setVisibility(View.VISIBLE);
                    mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                    String infoTips = mAppContext.getString(R.string.alert_network_info_name).replaceAll("%s", "= 0%");
                    SpannableStringBuilder builder = new SpannableStringBuilder(infoTips);
                    ForegroundColorSpan tipColor = new ForegroundColorSpan(Color.parseColor("#EBC47F"));
                    ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.WHITE);
                    builder.setSpan(nameColor, 0, infoTips.lastIndexOf("="), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 放在mInfoTips进行展示
                    builder.setSpan(tipColor, infoTips.lastIndexOf("=") + 1, infoTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mInfoTips.setText(builder);
                    mProgressBarBg.setProgress(0);
                    mProgressBarBg.setVisibility(View.VISIBLE);
                }
            }
            // The alert is shown last, after all its texts are set, so no half-filled state
            // appears.
            mFreeAlert.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(alert4GUrl) && nonNullJudging(bg4GAlert)) {
                MGSVGlideTools.setImageWithGlide(mAppContext, alert4GUrl, alert4GWidth, alert4GHeight, bg4GAlert, false);
            }
        }
        return isNeedShow;
    }

    /**
     * 4G网络进行提醒
     *
     * @param mode
     */
    private void show4GTip(int mode) {
        MGSVLogUtil.d("MGSVLogUtil", "show4GTip type=" + mode);
        SpannableStringBuilder builder = null;
        if (mode == MGSVPlayerNetWorkChangReceiver.NET_TIP_DISCONNECT) {
            String tipStr = mAppContext.getResources().getString(R.string.disconnect_net);
            builder = new SpannableStringBuilder(tipStr);
        } else if (mode == MGSVPlayerNetWorkChangReceiver.NET_TIP_MOBILE) {
            int ratio = -1;
            try {
                String thresholdStr = MGSVSharedPreferUtil.read(mAppContext, "KEY_THRESHOLD");
                if (!TextUtils.isEmpty(thresholdStr)) {
                    ratio = Integer.parseInt(thresholdStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ratio == -1) {
                if (!TextUtils.isEmpty(dataVideoType) && dataVideoType.equalsIgnoreCase("LIVE")) {
                    String tipStr = mAppContext.getResources().getString(R.string.toast_no_pay_live);
                    builder = new SpannableStringBuilder(tipStr);
                } else {
                    String tipStr = mAppContext.getResources().getString(R.string.toast_no_pay_common);
                    // The split index is taken from the template before the size replaces its
                    // placeholder. So the text before the size is white, and the size and
                    // everything after it use the highlight colour.
                    int tip = tipStr.indexOf("%");
                    tipStr = tipStr.replace("%s", String.valueOf(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1)));
                    builder = new SpannableStringBuilder(tipStr);
                    ForegroundColorSpan tipColor = new ForegroundColorSpan(Color.parseColor("#EBC47F"));
                    ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.WHITE);
                    builder.setSpan(nameColor, 0, tip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(tipColor, tip, tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                String tipStr = mAppContext.getResources().getString(R.string.toast_pay_common);
                builder = new SpannableStringBuilder(tipStr);
            }
        }
        if (builder != null && nonNullJudging(networkTips)) {
            networkTips.setVisibility(VISIBLE);
            networkTips.setText(builder);
            showNetworkTips();
        }
    }

    /**
     * Queues message 8 to hide the tip after 3000 ms, first removing any earlier hide so that the
     * last tip gets the full time. The slide-in plays only if more than 3000 ms have passed since
     * the previous tip; for example, a second tip after 1 s updates the text without animating.
     */
    private void showNetworkTips() {
        SubMGSVUserAndSDKHandler userAndSDKHandler = mMGSVUserAndSDKHandler;
        if (userAndSDKHandler != null) {
            Message msg = userAndSDKHandler.obtainMessage();
            msg.what = 8; // 隐藏网络提示
            mMGSVUserAndSDKHandler.removeMessages(8);
            long current = System.currentTimeMillis();
            if (current - lastNetworkTipTime > 3000L) {
                Animation rateTipIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_in);
                networkTips.startAnimation(rateTipIn);
            }
            mMGSVUserAndSDKHandler.sendMessageDelayed(msg, 3000L);
            lastNetworkTipTime = current;
        } else {
            networkTips.setVisibility(GONE);
        }
    }

    /**
     * Runs from message 8. It hides the tip and plays the slide-out animation.
     */
    private void networkTipsDelay() {
        if (nonNullJudging(networkTips)) {
            networkTips.setVisibility(View.GONE);
            Animation rateTipOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_out);
            networkTips.startAnimation(rateTipOut);
        }
    }

    /**
     * One-shot: the flag clears before the message is sent, so several resumes trigger only one
     * re-query.
     */
    private void sendRefresh4GTip() {
        if (isNeedRefresh) {
            isNeedRefresh = false;
            if (mDataFlowHandler != null) {
                mDataFlowHandler.sendEmptyMessage(HANDLER_DATA_FLOW_REFRESH);
            }
        }
    }

    private void refresh4GTip() {
        requestOrderInfo(MGSVPlayerResource.getPhoneNumber(getContext()), true);
    }

    /**
     * The refreshed threshold may have changed the alert wording, so doContinue runs show4GAlert
     * again before loading content.
     */
    private void refresh4GTipFinish() {
        MGSVLogUtil.i("BANNER_LOGO", "MGSVPlayingWidget refresh4GTipFinish  doContinue ");
        doContinue();
    }

    /**
     * Holds the widget weakly, so a late message after the widget is gone does nothing.
     */
    private static class DataFlowHandler extends Handler {

        private final WeakReference<MGSVPlayingWidget> mWidget;

        private DataFlowHandler(MGSVPlayingWidget widget) {
            mWidget = new WeakReference<>(widget);
        }

        @Override
        public void handleMessage(Message msg) {
            final MGSVPlayingWidget widget = mWidget.get();
            if (widget != null) {
                switch (msg.what) {
                    case HANDLER_DATA_FLOW_REFRESH:
                        widget.refresh4GTip();
                        break;
                    case HANDLER_DATA_FLOW_FINISH:
                        widget.refresh4GTipFinish();
                        break;
                }
            }
        }
    }

    // ========================================= video switch player
    public void switchPlayer(MGSVBaseIxveVik.VideoType mode) {
        videoType = mode;
        mVideoView.videoStopPlayback();
        MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
        mVideoViewLayout.removeAllViews();
        if (mode == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(activityForAd, mVideoViewLayout);
        } else if (mode == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(activityForAd, mVideoViewLayout);
        }
        mVideoViewLayout.addView(mControllerLayout);
        mVideoControllerView.switchPlayer(mVideoView);
        mVideoView.registerListener(mPlayerListener);
    }

    /**
     * Like switchPlayer but always builds a normal player, whatever videoType is. doContinue's
     * switchPlayer(videoType) brings back the chosen type for content. The content listener
     * registered here is replaced for ads by initAD.
     */
    private void createAdPlayer() {
        mVideoView.videoStopPlayback();
        MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
        mVideoViewLayout.removeAllViews();
        mVideoView = new MGSVVideoPlayer(activityForAd, mVideoViewLayout);
        mVideoViewLayout.addView(mControllerLayout);
        mVideoControllerView.switchPlayer(mVideoView);
        mVideoView.registerListener(mPlayerListener);
    }

    private boolean isPortrait() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Hides with GONE and not INVISIBLE, so hidden overlays take no layout space. Null views are
     * ignored.
     */
    private void setViewVisibility(View view, boolean visibility) {
        if (!nonNullJudging(view)) {
            return;
        }
        int visibilityTmp = visibility ? View.VISIBLE : View.GONE;
        view.setVisibility(visibilityTmp);
    }

    private void setViewVisibilityWithAni(View view, boolean visibility) {
        if (!nonNullJudging(view)) {
            return;
        }
        view.clearAnimation();
        int aniTmp = visibility ? R.anim.mgsv_player_fade_in : R.anim.mgsv_player_fade_out;
        Animation rateTipIn = AnimationUtils.loadAnimation(mAppContext, aniTmp);
        view.startAnimation(rateTipIn);
        int visibilityTmp = visibility ? View.VISIBLE : View.GONE;
        view.setVisibility(visibilityTmp);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MGSVLogUtil.d(TAG, "onConfigurationChanged" + newConfig.screenWidthDp);
        if (!isPortrait()) {
            setViewVisibility(mVideoCopyRightLayout, false);
        } else {
            if (mVideoView != null && !mVideoView.isAdActive()) {
                setViewVisibility(mVideoCopyRightLayout, !TextUtils.isEmpty(mCopyRightText.getText()));
                if (needStartOnWindowFocusChanged) {
                    showWithAni(mVideoBack, mAnimationTopIn);
                }
            }
        }
    }

    public void setNeedStartOnWindowFocusChanged(boolean needStart) {
        this.needStartOnWindowFocusChanged = needStart;
    }

    /**
     * Ties playback to window focus unless the host disabled it. On regaining focus a paused
     * player (state 4) resumes only if no pause-ad container is showing and the user did not pause
     * it. On losing focus a playing player (state 3) is paused and audio focus released.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        MGSVLogUtil.i("VIDEO_PLAYING", "Big playing onWindowFocusChanged hasFocus==" + hasWindowFocus);
        if (this.mVideoView != null && needStartOnWindowFocusChanged) {
            if (hasWindowFocus) {
                //重新获取焦点，之前播放器处于暂停状态，则重新启动播放。
                if (mVideoView.getPlayerState() == 4) {

                    if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == VISIBLE) {
                        // 内容暂停广告展示中
                        mVideoView.videoPause();
                        MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
                    } else if (getControllerView() != null && !getControllerView().isUserClickedPause()) {
                        // 用户未主动暂停时恢复播放
                        MGSVAudioManager.getInstance().requestTheAudioFocus(mBaseContext, onMGSVAudioFocusChangeListener);
                        mVideoView.videoStart();
                    }
                }
            } else {
                //失去焦点：之前播放器处于播放状态，要暂停播放。
                if (mVideoView.getPlayerState() == 3) {
                    mVideoView.videoPause();
                    //释放音频焦点：
                    MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
                }
            }
            if (nonNullJudging(mVideoControllerView)) {
                mVideoControllerView.updatePlayButton();
            }
        }
    }

    // 外显暂停广告容器
    public void setVideoPauseAdContainer(RelativeLayout container) {
        this.mVideoPauseAdContainer = container;
    }

    /**
     * Pairs with onAttachedToWindow, so the network receiver is registered only while the view is
     * attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        addHistory();
        MGSVLogUtil.d(TAG, "onDetachedFromWindow");
        unregisterReceiver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MGSVLogUtil.d(TAG, "onAttachedToWindow");
        registerReceiver();
    }

    /**
     * Any window visibility other than VISIBLE saves history, which covers leaving the screen
     * without onPause being called.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            addHistory();
        }
        MGSVLogUtil.d(TAG, "onWindowVisibilityChanged" + String.valueOf(visibility == View.VISIBLE));

    }

    /**
     * Handles the few events that change widget state, then forwards every event, handled or not,
     * to the host callback.
     */
    @Override
    public void OnVideoAndControllerClickListener(MGSVViewClickEvents event, Map<String, Object> target) {
        if (event == MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE) {
            // The controller puts the chosen rate bean in the map under the event's name.
            curMGSVPlayUrlMediaFilesBean = (MGSVVideoRateBean) target.get(event.name());
        } else if (event == MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE) {
        } else if (event == MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW) {
            if (!isPortrait() && !mIsScreenLocked) {
                showWithAni(mVideoBack, mAnimationTopIn);
            }
        } else if (event == MGSVViewClickEvents.MGSV_SCREEN_LOCKED) {
            mIsScreenLocked = true;
            // When the screen is locked the back button hides only if no ad marks are showing, so
            // it stays during ads.
            if (!isPortrait() && mAdFlagLayout.getVisibility() == GONE) {
                hideWithAni(mVideoBack, mAnimationTopOut);
            }
        } else if (event == MGSVViewClickEvents.MGSV_SCREEN_UNLOCKED) {
            mIsScreenLocked = false;
            // The second check always passes right after the flag is cleared, so unlocking in
            // landscape always tries to show the back button.
            if (!isPortrait() && !mIsScreenLocked) {
                showWithAni(mVideoBack, mAnimationTopIn);
            }
        } else if (event == MGSVViewClickEvents.MGSV_FULLSCREEN) {
            // Feed videos keep the back button hidden when going fullscreen from portrait.
            if (isPortrait() && !isFeedVideo) {
                showWithAni(mVideoBack, mAnimationTopIn);
            }
        }
        if (mUserAndSDKCallback != null) {
            mUserAndSDKCallback.onClickEventToUser(event, target);
        }
    }

    private void startAnimationDrawable(ImageView imageView) {
        if (nonNullJudging(imageView)) {
            AnimationDrawable aniDrawable = (AnimationDrawable) imageView.getDrawable();
            aniDrawable.start();
        }
    }

    private void stopAnimationDrawable(ImageView imageView) {
        if (nonNullJudging(imageView)) {
            AnimationDrawable aniDrawable = (AnimationDrawable) imageView.getDrawable();
            aniDrawable.stop();
        }
    }

    private void initAnimation() {
        mAnimationTopIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_in);
        mAnimationTopOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_out);
    }

    /**
     * Does nothing if the view is null or already visible, so repeated calls do not restart the
     * animation. The back button is shown only while the controller is not in vertical play.
     */
    private void showWithAni(View v, Animation ani) {
        if (v == null || ani == null) {
            return;
        }
        if (v.getVisibility() == VISIBLE) {
            return;
        }
        if (v != mVideoBack) {
            setViewVisibility(v, true);
            v.clearAnimation();
            v.startAnimation(ani);
        } else {
            if (mVideoControllerView != null && !mVideoControllerView.getVerticalPlay()) {
                setViewVisibility(v, true);
                v.clearAnimation();
                v.startAnimation(ani);
            }
        }
    }

    /**
     * Does nothing if the view is already hidden, so a hide animation never plays on an invisible
     * view.
     */
    private void hideWithAni(View v, Animation ani) {
        if (v == null || ani == null) {
            return;
        }
        if (v.getVisibility() != VISIBLE) {
            return;
        }
        setViewVisibility(v, false);
        v.clearAnimation();
        v.startAnimation(ani);
    }

    /**
     * Starts a bitrate switch. m3u8 URLs use progressive switching and finish on
     * MEDIA_INFO_QUALITY_SWITCH_COMPLETE. Other URLs switch instantly, and set mIsVideoSwitch so
     * that the next rendered frame finishes the switch. An empty URL does nothing.
     */
    private void videoSwitchRateStart(Object obj) {
        MGSVVideoRateBean rateBean = (MGSVVideoRateBean) obj;
        String url = rateBean.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(".m3u8")) { // M3U8走切换内核那套逻辑
                playQuality(url, IMGPlayer.MGChangeQualityMode.MG_SWITCH_PROGRESS);
            } else { // 非m3u8 走切换url 那套逻辑
                mIsVideoSwitch = true;
                playQuality(url, IMGPlayer.MGChangeQualityMode.MG_SWITCH_INSTANT);
            }
            setRateTip(true, getResources().getString(R.string.switch_rate_loading) + rateBean.getRateDesc(), false);
        }
    }

    /**
     * Shows the result tip. With save true it copies the last selected rate into a new bean, flags
     * it as the current rate and hands it to the controller, so its menu marks the new bitrate.
     * Failure passes save false and keeps the old one marked.
     */
    private void videoSwitchRateEnd(boolean isShow, String emsg, boolean delay, boolean save) {

        if (mIsVideoSwitch) { //切换url清晰度半透显示
            setRateTip(isShow, emsg, delay);// 切换到新的清晰度
        } else {// 非切换清晰度目的播放
            setRateTip(isShow, emsg, delay);
        }
        if (save) {// 需要记录上次清晰度
            if (curMGSVPlayUrlMediaFilesBean != null) {
                // 切换清晰度后需要，置为true，初始为false
                MGSVVideoRateBean currentRate = new MGSVVideoRateBean();
                currentRate.setCodeRate(curMGSVPlayUrlMediaFilesBean.getCodeRate());
                currentRate.setMediaType(curMGSVPlayUrlMediaFilesBean.getMediaType());
                currentRate.setUsageCode(curMGSVPlayUrlMediaFilesBean.getUsageCode());
                currentRate.setRateDesc(curMGSVPlayUrlMediaFilesBean.getRateDesc());
                currentRate.setRateType(curMGSVPlayUrlMediaFilesBean.getRateType());
                currentRate.setNeedAuth(curMGSVPlayUrlMediaFilesBean.isNeedAuth());
                currentRate.setVideoCurrentRate(true);
                mVideoControllerView.setCurrentRate(currentRate);
            }
        }
    }

    /**
     * Shows or hides the bitrate tip. A null handler, or showing an empty tip, does nothing. The
     * slide animation is skipped when the view is already in the wanted state. Any pending hide
     * (message 3) is removed first. anim true queues a hide after 2000 ms instead of animating,
     * and a visible tip also gets a hide after 5000 ms, so with anim true both are queued.
     */
    private void setRateTip(boolean show, String tip, boolean anim) {
        if (mMGSVUserAndSDKHandler == null) {
            return;
        }

        if (show && TextUtils.isEmpty(tip)) {
            return;
        }

        boolean needAni = true;
        if (show && rateTipView.getVisibility() == VISIBLE) {
            needAni = false;
        } else if (show == false && (rateTipView.getVisibility() == INVISIBLE || rateTipView.getVisibility() == GONE)) {
            needAni = false;
        }
        int vb = show ? VISIBLE : GONE;
        rateTipView.setVisibility(vb);
        tip = TextUtils.isEmpty(tip) ? "" : tip;
        rateTipText.setText(tip);

        mMGSVUserAndSDKHandler.removeMessages(3); // 隐藏清晰度提示
        if (anim) {
            Message msg = mMGSVUserAndSDKHandler.obtainMessage();
            msg.what = 3;
            mMGSVUserAndSDKHandler.sendMessageDelayed(msg, 2000L);
        } else if (needAni == true) {
            int animaTmp = show ? R.anim.mgsv_player_left_in : R.anim.mgsv_player_left_out;
            Animation rateTipIn = AnimationUtils.loadAnimation(mAppContext, animaTmp);
            rateTipView.startAnimation(rateTipIn);
        }
        vb = rateTipView.getVisibility();
        if (vb == android.view.View.VISIBLE) {
            Message msg = mMGSVUserAndSDKHandler.obtainMessage();
            msg.what = 3;
            mMGSVUserAndSDKHandler.sendMessageDelayed(msg, 5000L);
        }
    }

    /**
     * Runs from message 3. It hides the bitrate tip and plays the slide-out animation.
     */
    private void rateTipDelay() {
        rateTipView.setVisibility(View.GONE);
        Animation rateTipOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_out);
        rateTipView.startAnimation(rateTipOut);
    }

    /**
     * Picks the end or start list according to which kind of ad is playing.
     */
    public int getRemainAdDuration() {
        if (isPlayEndAd) {
            return getRemainAdDuration(endMIGUVideoAdDataRefList);
        } else {
            return getRemainAdDuration(startMIGUVideoAdDataRefList);
        }
    }

    /**
     * Sums the durations of every ad after the head. For [5, 10, 15] the result is 25, and a null
     * list or a single ad gives 0. If any entry cannot be parsed, the exception stops the loop and
     * the partial sum is returned; [5, "x", 15] returns 0.
     */
    public int getRemainAdDuration(ArrayList<MIGUVideoAdDataRef> refs) {
        int result = 0;
        try {
            if (refs == null || refs.size() <= 1) {
                return result;
            }
            for (int i = 0; i < refs.size(); i++) {
                if (i != 0) {
                    result += Integer.parseInt(refs.get(i).getDuration());
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.w(TAG, "e:" + e);
        }
        return result;
    }

    // 返回值不小于0表示可以跳过广告
    public int getSkipSec() {
        // -1 when there is no start list or its skip value cannot be parsed; the countdown then
        // never offers skipping.
        int skipSec = -1;
        if (startMIGUVideoAdDataRefList != null && startMIGUVideoAdDataRefList.size() > 0) {
            skipSec = parseSkipSec(startMIGUVideoAdDataRefList.get(0).getSkipSec()); // 广告播放时间大于此值可以跳过广告，取此值，忽略尾广
            if (skipSec > -1) {
                return skipSec;
            }

        }
        return skipSec;
    }

    /**
     * Makes the skip hint and its divider visible; it changes nothing when they are already shown.
     */
    public void canSkipAd() {
        if (nonNullJudging(mAdSkipHint)) {
            if (mAdSkipHint.getVisibility() != View.VISIBLE)
                mAdSkipHint.setVisibility(View.VISIBLE);

            if (mAdSkipDivider.getVisibility() != View.VISIBLE) {
                mAdSkipDivider.setVisibility(View.VISIBLE);
            }
        }
    }


    // ========================================免流量结束=============================================


    private void getConfig() {
        String config = MGSVSharedPreferUtil.read(mAppContext, "config");
        String configTime = MGSVSharedPreferUtil.read(mAppContext, "config_time");

        if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(configTime) && System.currentTimeMillis() - NumberUtils.str2long(configTime) < 24 * 60 * 60 * 1000) {
            return;
        }

        MGSVPlayerServer.getPlayerMGSVServer().getConfig(mAppContext,
                MGSVPlayerResource.CONFIG_KEY, MGSVPlayerResource.CONFIG_VERSION, new MGSVNetHandler() {
                    @Override
                    public void onSuccess(String result) {
                        MGSVLogUtil.i("BANNER_LOGO", "MGSVPlayingWidget getConfig success result " + result);
                        Object bean = MGSVPlayerParseTool.parseMGSVConfigBean(result, mAppContext, true);
                        if (bean != null) {
                            MGSVSharedPreferUtil.write(mAppContext, "config", result);
                            MGSVSharedPreferUtil.write(mAppContext, "config_time", String.valueOf(System.currentTimeMillis()));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }

    /**
     * Registers the connectivity receiver on the application context once while attached. The
     * receiver posts into mMGSVUserAndSDKHandler, so that handler is created here if missing.
     * Registration errors are logged and swallowed.
     */
    private void registerReceiver() {
        try {
            MGSVLogUtil.i("BannerVideo", "registerReceiver: mMGSVNetWorkChangReceiver " + (mMGSVNetWorkChangReceiver != null));
            if (mMGSVNetWorkChangReceiver == null) {
                if (mMGSVUserAndSDKHandler == null) {
                    mMGSVUserAndSDKHandler = new SubMGSVUserAndSDKHandler(this);
                }
                mMGSVNetWorkChangReceiver = new MGSVPlayerNetWorkChangReceiver(mMGSVUserAndSDKHandler);
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                mAppContext.registerReceiver(mMGSVNetWorkChangReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "registReceiver err=" + e.toString());
        }
    }

    /**
     * Unregisters and clears the field, so a later attach registers a new receiver. Errors are
     * logged and swallowed.
     */
    private void unregisterReceiver() {
        try {
            MGSVLogUtil.i("BannerVideo", "unregisterReceiver: mMGSVNetWorkChangReceiver " + (mMGSVNetWorkChangReceiver != null));
            if (mMGSVNetWorkChangReceiver != null) {
                mAppContext.unregisterReceiver(mMGSVNetWorkChangReceiver);
                mMGSVNetWorkChangReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "unregistReceiver err=" + e.toString());
        }
    }

    /**
     * Rebuilds the controller for the given mode. In fullscreen the back button shows; otherwise
     * it hides only when no ad marks are visible.
     */
    public void resetControllerView(boolean isfullscreen) {
        if (mVideoControllerView != null) {
            mVideoControllerView.initControllerView();
            mVideoControllerView.hideSomeFunction();
            mVideoControllerView.setIsFullScreen(isfullscreen);
            if (isfullscreen) {
                mVideoBack.setVisibility(View.VISIBLE);
            } else {
                if (mAdFlagLayout.getVisibility() == View.GONE) {
                    mVideoBack.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only forwards to the controller; the dataVideoType field used for ad requests and alert
     * wording is set by setVideoAdInfo.
     */
    public void setDataVideoType(String videoType) {
        if (!nonNullJudging(mVideoControllerView)) {
            return;
        }
        mVideoControllerView.setDataVideoType(videoType);
    }

    public void hideBackBtn() {
        if (mVideoBack != null) {
            mVideoBack.setVisibility(GONE);
        }
    }

    public void setFeedVideo(boolean isFeedVideo) {
        this.isFeedVideo = isFeedVideo;
    }

    public void setIsScreenLocked(boolean isScreenLocked) {
        mIsScreenLocked = isScreenLocked;
        if (mVideoControllerView != null) {
            mVideoControllerView.setIsScreenLocked(isScreenLocked);
        }
    }

    /**
     * Ignored without a player. Otherwise it sets the volume to 0 or 0.5 and updates the button's
     * selected state and icon. The choice is remembered in isAdStartMute, so the next ad prepared
     * starts the same way.
     */
    public void setAdStartVolume(boolean mute) {
        if (mVideoView != null) {
            isAdStartMute = mute;
            if (mute) {
                mVideoView.setAdVolume(0);
                mAdVolume.setSelected(true);
                mAdVolume.setImageResource(R.drawable.jz_close_ad_volume);
            } else {
                mVideoView.setAdVolume(0.5f);
                mAdVolume.setSelected(false);
                mAdVolume.setImageResource(R.drawable.jz_add_ad_volume);
            }
        }
    }

    public void hideAdFullScreenBtn() {
        setViewVisibility(mAdFullScreen, false);
    }


    /**
     * Shows a download confirmation for an ad. The dialog and its cancel listener are built once.
     * The confirm listener is set again on every call, so it always targets the latest adData. The
     * confirm action finds onDownloaded(int, int, int, int, View) on the object's runtime class by
     * reflection, and the dialog is dismissed in finally whether or not that call succeeds. A null
     * activityForAd fails the instanceof check, so nothing is shown.
     */
    public void initDownloadDialog(final Object adData) {
        try {
            if (activityForAd instanceof Activity) {
                if (downloadDialog == null) {
                    downloadDialogContainer = View.inflate(activityForAd, R.layout.mgsv_ad_download_check, null);
                    downloadDialog = new AlertDialog.Builder(activityForAd).setView(downloadDialogContainer).create();
                    // A fully transparent background, so only the inflated layout is visible.
                    downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    downloadDialogContainer.findViewById(R.id.ad_download_cancel_btn).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadDialog.dismiss();
                        }
                    });
                }
                downloadDialogContainer.findViewById(R.id.ad_download_confirm_btn).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Method downloadClickMethod = adData.getClass().getMethod("onDownloaded", int.class, int.class, int.class, int.class, View.class);
                            downloadClickMethod.invoke(adData, 9, 9, 9, 9, v);
                        } catch (Exception e) {
                            MGSVLogUtil.e("MGSVWidgetAdapter", "e:" + e);
                        } finally {
                            downloadDialog.dismiss();
                        }
                    }
                });
                downloadDialog.show();
            }
        } catch (Exception e) {
            MGSVLogUtil.d(TAG, "e:" + e);
        }
    }

    private void destroyDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    /**
     * Stops the ad countdown and hides the ad marks if they are up. The handler is dropped, so a
     * later ad creates a new one.
     */
    public void removeNotTriggeredMeassage() {
        if (mAdHandler != null) {
            if (mAdFlagLayout.getVisibility() == VISIBLE) {
                setViewVisibility(mAdFlagLayout, false);
            }
            mAdHandler.removeCallbacksAndMessages(null);
            mAdHandler = null;
        }
    }

    /**
     * Treats the ad layout's visibility as the sign that an ad is on screen. setAdOwnerMark(true)
     * shows it and skipAd or setAdOwnerMark(false) hides it.
     */
    public boolean isPlayingAd() {
        return mAdFlagLayout != null && mAdFlagLayout.getVisibility() == VISIBLE;
    }

    // 记录播放历史
    private void addHistory() {
        if (mgGSVVideoBean != null && !isPlayingAd()) {
            mgGSVVideoBean.setCurrTime(getCurrentPosition());
            String userToken = MGSVSharedPreferUtil.read(getContext(), "userToken");
            String userId = MGSVSharedPreferUtil.read(getContext(), "userId");
            MGSVServer.getMGSVServer(getContext()).addPlayHistory(mgGSVVideoBean, userToken, userId, pageId);
        }
    }

    /**
     * Requires the controller created by initVideoView.
     */
    public void initButton() {
        mVideoControllerView.initButton();
    }

    private boolean nonNullJudging(View view) {
        return view != null;
    }

    /**
     * Delivers ad request results on this handler's looper. The widget is held weakly, so results
     * after it is gone are dropped.
     */
    private static class AdDRequestHandler extends Handler {

        private final WeakReference<MGSVPlayingWidget> mWidget;

        private AdDRequestHandler(MGSVPlayingWidget widget) {
            mWidget = new WeakReference<>(widget);
        }

        @Override
        public void handleMessage(Message message) {
            final MGSVPlayingWidget widget = mWidget.get();
            if (widget != null) {
                switch (message.what) {
                    case HANDLER_VIDEO_AD_SUCCESS:
                        widget.videoAdSuccess(message.obj, message.arg1 == 0);
                        break;
                    case HANDLER_VIDEO_AD_FAIL:
                        widget.videoAdFail(message.arg1 == 0);
                        break;
                }
            }
        }
    }

    /**
     * One-second ad countdown. Each tick removes any pending tick and schedules the next before
     * doing its work, so it runs until pause, buffering, completion or skip removes the messages
     * or drops the handler.
     */
    private static class AdDurationHandler extends Handler {

        private final WeakReference<MGSVPlayingWidget> mWidget;

        private AdDurationHandler(MGSVPlayingWidget widget) {
            mWidget = new WeakReference<>(widget);
        }

        @Override
        public void handleMessage(Message msg) {
            final MGSVPlayingWidget widget = mWidget.get();
            if (widget != null) {
                switch (msg.what) {
                    case AD_COUNT_DOWN:
                        removeMessages(AD_COUNT_DOWN);
                        sendMessageDelayed(obtainMessage(AD_COUNT_DOWN), 1000);
                        if (widget.mAdDaraRef != null) {
                            if (!TextUtils.isEmpty(widget.mAdDaraRef.getVideoUrl())) { // 视频广告
                                // Shown seconds are the rest of this video plus the queued ads.
                                // With duration 15000 ms, position 4200 ms and 20 queued seconds,
                                // it shows 10 + 20 = 30.
                                widget.mAdCountDown.setText(String.valueOf(Math.abs(widget.getDuration() - widget.getCurrentPosition()) / 1000 + widget.getRemainAdDuration()));
                                // Skip is offered once the rounded-up elapsed seconds exceed
                                // skipSec. With skipSec 5, position 4200 gives 5 and no skip;
                                // position 5000 gives 6 and the hint appears.
                                if (!widget.isAlreadySkipAd && widget.getSkipSec() >= 0 && (widget.getCurrentPosition() + 1000) / 1000 > widget.getSkipSec()) {
                                    widget.mAdCountDownText.setVisibility(GONE);
                                    widget.canSkipAd();
                                    widget.isAlreadySkipAd = true;
                                } else if (widget.isAlreadySkipAd) {
                                    widget.mAdCountDownText.setVisibility(GONE);
                                    widget.mAdCountDown.setText(String.valueOf(Math.abs(widget.getDuration() - widget.getCurrentPosition()) / 1000 + widget.getRemainAdDuration()));
                                    widget.canSkipAd();
                                } else {
                                    widget.mAdCountDownText.setVisibility(View.VISIBLE);
                                    widget.mAdCountDown.setText(String.valueOf(Math.abs(widget.getDuration() - widget.getCurrentPosition()) / 1000 + widget.getRemainAdDuration()));
                                }
                                // Reports the half-way point once per ad, when the position
                                // reaches half of a known duration.
                                if (widget.getCurrentPosition() > 0 && widget.getDuration() > 0 && widget.mAdDaraRef != null && widget.getCurrentPosition() >= widget.getDuration() / 2) {
                                    if (!widget.mIsAdMid) {
                                        MGSVLogUtil.i("VIDEO_PLAYING", "Ad is playing middle");
                                        widget.mAdDaraRef.onMiddle();
                                        widget.mIsAdMid = true;
                                    }
                                }
                            } else {// 图片广告
                                try {
                                    // Image ads count down the shown number. If totalAdDuration is
                                    // 30 with 25 queued, the ticks show 29, 28, 27, 26 and 25. On
                                    // the sixth tick leftTime becomes 24, which is below 25, so
                                    // this ad ends after five seconds and the next one starts.
                                    int leftTime = Integer.parseInt((String) widget.mAdCountDown.getText()) - 1;
                                    int spendTime = widget.totalAdDuration - leftTime;
                                    if (leftTime < widget.getRemainAdDuration()) {
                                        widget.mAdImage.setVisibility(View.GONE);
                                        widget.onAdCompletion(0);
                                    } else {
                                        widget.mAdCountDown.setText(String.valueOf(leftTime));
                                        // Elapsed seconds come from the total minus what is left.
                                        // With skipSec 3, the hint appears on the tick where
                                        // spendTime first reaches 4.
                                        if (!widget.isAlreadySkipEndAd && widget.getSkipSec() >= 0 && spendTime > widget.getSkipSec()) {
                                            widget.mAdCountDownText.setVisibility(GONE);
                                            widget.canSkipAd();
                                            widget.isAlreadySkipEndAd = true;
                                        } else {
                                            widget.mAdCountDownText.setVisibility(View.VISIBLE);
                                            widget.mAdCountDown.setText(String.valueOf(leftTime));
                                        }
                                    }
                                } catch (Exception e) {
                                    MGSVLogUtil.w(TAG, "e:" + e);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Adds widget-specific cases on top of the base handler, which runs first for every message.
     * Codes 3 and 8 are the delayed hide messages queued by setRateTip and showNetworkTips.
     */
    private static class SubMGSVUserAndSDKHandler extends MGSVUserAndSDKHandler {
        private final WeakReference<MGSVPlayingWidget> mWidget;
        private MGSVPlayingWidget mPlayingWidget;

        private SubMGSVUserAndSDKHandler(MGSVPlayingWidget widget) {
            mWidget = new WeakReference<>(widget);
            mPlayingWidget = mWidget.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPlayingWidget != null) {
                switch (msg.what) {
                    case HANDLER_VIDEO_SWITCH_START: // 开始切换清晰度
                        mPlayingWidget.videoSwitchRateStart(msg.obj);
                        break;
                    case HANDLER_VIDEO_SWITCH_FAILED: // 切换清晰度失败
                        mPlayingWidget.videoSwitchRateEnd(true,
                                mPlayingWidget.mAppContext.getResources().getString(R.string.switch_rate_failed), true, false);
                        if (mPlayingWidget.mVideoControllerView != null) {
                            TextView mTvRate = (TextView) mPlayingWidget.mVideoControllerView.findViewById(R.id.tv_rate);
                            if (mPlayingWidget.nonNullJudging(mTvRate)) {
                                mTvRate.setEnabled(true);
                            }
                        }
                        break;
                    case 2: // 切换清晰度完成
                        if (mPlayingWidget.mVideoControllerView != null) {
                            TextView mTvRate = (TextView) mPlayingWidget.mVideoControllerView.findViewById(R.id.tv_rate);
                            if (mPlayingWidget.nonNullJudging(mTvRate)) {
                                mTvRate.setEnabled(true);
                            }
                        }
                        break;
                    case 8: // 隐藏网络提示
                        mPlayingWidget.networkTipsDelay();
                        break;
                    case 3: // 隐藏清晰度提示
                        mPlayingWidget.rateTipDelay();
                        break;
                    // arg1 carries the receiver's tip mode; show4GTip acts only on the disconnect
                    // and mobile modes.
                    case HANDLER_CHANGE_NET_TIP: // 网络状态变化
                        int state = msg.arg1;
                        mPlayingWidget.show4GTip(state);
                        break;
                    case HANDLER_CHANGE_TO_WIFI: // 切换到wifi
                        // Going to wifi while the data alert is up continues playback directly.
                        // doContinue checks the alert again, this time under the wifi setting.
                        if (mPlayingWidget.nonNullJudging(mPlayingWidget.mFreeAlert) && mPlayingWidget.mFreeAlert.getVisibility() == VISIBLE) {
                            MGSVLogUtil.i("BANNER_LOGO", "MGSVPlayingWidget HANDLER_CHANGE_TO_WIFI  doContinue ");
                            mPlayingWidget.doContinue();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Receives ad clicks from both listener types registered in startPlayAd, with the action
     * string and return data given by the ad object.
     */
    public interface OnAdClickListener {
        void onAdClick(String action, MIGUClickReturnDataRef miguClickReturnDataRef);
    }

}
