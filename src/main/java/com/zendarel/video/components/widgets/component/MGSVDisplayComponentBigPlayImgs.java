/*
 * Shows one program as a cover image with an inline video player, and moves that player into a
 * full-window layout when the screen turns to landscape. setData keeps the first data item as the
 * tag of bannerRoot and may schedule autoplay. getBannerVideoInfo fetches the play URL, stores it
 * back in the tag and passes the tagged view to the VideoStatusListener; startPlay takes such a
 * tagged view and loads its URL and rate list into playingWidget. Player callbacks, user events,
 * network changes and quality switches all update shared fields such as curPlayingItemView,
 * curMGSVPlayUrlBean and isVolumeMute. Results from network and ad callbacks reach the UI through
 * MyHandler or post.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;
import com.kongqw.network.monitor.NetworkMonitorManager;
import com.kongqw.network.monitor.enums.NetworkState;
import com.kongqw.network.monitor.interfaces.NetworkMonitor;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.MGSVLinearnLayout;
import com.zendarel.video.components.widgets.bean.MGSVAuthPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVGetBannerVideoInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlMediaFilesBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.listener.player.VideoStatusListener;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.components.widgets.util.ToastManager;
import com.zendarel.video.mgsv.sdk.player.AmberSDKManager;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVProgramClickEvent;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMBaseEvents;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVAudioManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MGSVDisplayComponentBigPlayImgs extends MGSVBaseLinearLayoutWithDataSourceRequest implements IMGSVUserAndSDKCallback {

    private static String TAG = "Banner12";
    /**
     * Value written to mCurrentWidgetState by resumePlayBanner; setPortrait only moves the player
     * between layouts while the state equals this value.
     */
    private static int WIDGET_RESUME = 1;// onAttachedToWindow生命周期种需要进行resume
    private static int WIDGET_PAUSE = 2;// onDetachedFromWindow生命周期中需要进行pause
    /**
     * Message what codes handled in MyHandler.handleMessage. Network and ad callbacks send these
     * instead of touching views directly, so the view work runs on the thread whose looper the
     * handler was built on, which is the thread that built this view.
     */
    private static final int HANDLER_GET_URL_FAIL_LIVE_CLICK = 10;
    private static final int HANDLER_REQUEST_AD_FINISH_SUCCESS = 20;
    private static final int HANDLER_REQUEST_AD_FINISH_FAIL = 30;
    private static final int HANDLER_PLAY_ERROR_CODE_TIPS = 40;
    /**
     * Set only by startPlay. Completion replays it, the info callback reads its tag for logo data,
     * quality switches read its pID, and setPortrait puts the player back into it on return to
     * portrait (only if it is a FrameLayout).
     */
    private View curPlayingItemView;
    /**
     * Starts as the constructor argument; pausePlayBanner sets WIDGET_PAUSE and resumePlayBanner
     * sets WIDGET_RESUME.
     */
    private int mCurrentWidgetState = 0;// 0 空闲，1 resume 2 pause
    public MGSVPlayingWidget playingWidget;
    public ImageView bannerCoverImage;
    public ImageView bannerPlayBtn;
    public ImageView bannerVolumeSwitch;
    public TextView bannerDescriptionText;
    /**
     * Mirrors the last value given to setVolumeMuteAndImage; starts true, and startPlay sets it
     * back to true for every new play.
     */
    private boolean isVolumeMute = true;
    /**
     * Set by the error callback. The next prepared callback then skips the configured mute
     * setting, so the volume the user had before the error is kept, and clears the flag.
     */
    private boolean isPlayError = false;
    private RelativeLayout finishTipView;
    private Context mContext;
    /**
     * Last pause-ad list received, kept so onAdOrientationChanged can render it again after a
     * rotation.
     */
    private Object adData;
    private BannerInterface bannerInterface;
    private ImageView six_back_btn;
    /**
     * Taken from the data item in showView; "VIP" or "USE_TICKET" make isVideoVIP true, and only
     * "USE_TICKET" makes isVideoTICKET true.
     */
    private String tipCode;
    private String pageID;
    private String getpID;
    /**
     * Program id of the shown item, set in showView; requestUrl uses it to fetch a new URL after a
     * network change.
     */
    private String contentID;
    private ImageView bannerBigplayimgs;
    private TextView titleBigplayimgs;
    private String compStyle;
    public RelativeLayout playingWidgetContainer;
    private VideoStatusListener statusListener;
    private MGSVSQMInfoConnection mSqmInfoConnection;
    public TextView bannerErrorCodeTips;
    private MGSVGroupItemComponentBean groupItemComponentBean;
    private MyHandler handler;
    /**
     * Replays started so far; compared with replayNum in the completion callback.
     */
    private int replayedNum = 0;//当前已经重复播放次数
    /**
     * Parsed by strParseInt from getCompReplay, so -1 when absent or not a number. 0 replays
     * without end, n > 0 gives n plays in all, and a negative value never replays.
     */
    private int replayNum = -1;//重复播放次数配置

    public FrameLayout bannerRoot;
    private RelativeLayout mUrlRequestErrorLayout;
    private ImageView mUrlRequestErrorBack;
    private TextView mUrlRequestErrorTip;
    private TextView copyrightJumpButton;
    /**
     * URL bean of the item now playing. It is set by startPlay, replaced from tmpMGSVPlayUrlBean
     * on info code 10301, cleared by getVideoUrlFailLiveClick, and used as the fallback URL when
     * auth returns no play URL.
     */
    private MGSVPlayUrlBean curMGSVPlayUrlBean;
    private MGSVVideoRateBean curMGSVPlayUrlMediaFilesBean;
    /**
     * Target rate of a pending quality switch; copied into curMGSVPlayUrlMediaFilesBean only when
     * the player reports info code 10301.
     */
    private MGSVVideoRateBean tempMGSVPlayUrlMediaFilesBean;
    /**
     * URL bean from the last successful requestQualityUrl, waiting for the same 10301 commit.
     */
    private MGSVPlayUrlBean tmpMGSVPlayUrlBean;
    private boolean isVisible;
    /**
     * Full-window container, created on the first switch to landscape and added to the activity
     * window; kept and reused for every later rotation.
     */
    private MGSVLinearnLayout contentView;

    private MGSVAdObject mMGSVAdObject;
    private ImageView mVideoPauseAdClose;
    private ImageView mVideoPauseAdPic;
    private RelativeLayout mVideoPauseAdContainer;

    /**
     * Starts from a dimension resource; for style 05 it is recomputed after measurement and reused
     * by setPortrait when the player returns to portrait.
     */
    private int videoMarginBottom = getResources().getDimensionPixelSize(R.dimen.mgsv_80dp);//视频底部距离视频容器底部高度
    /**
     * Horizontal inset on each side of the style 05 player, so the container width is the measured
     * width minus twice this value.
     */
    private int videoMarginLeft = getResources().getDimensionPixelSize(R.dimen.mgsv_27dp);//视频距离视频容器左边距(安全区
    /**
     * Portrait size of the player container, recorded at init so setPortrait can restore it after
     * landscape.
     */
    private int width, height;

    /**
     * True when getReplay is "1"; for style 05, completion then shows the finish tip view instead
     * of the cover and play button.
     */
    private boolean isBigPlayImgFiveReplay;// 双列轮播大图大屏播放（下拉大屏）5的播放控制


    /**
     * Trial length in milliseconds: the URL bean's try-see seconds times 1000, so "30" gives
     * 30000. A value that fails to parse leaves the previous value, and 0 turns the trial check in
     * MSGV_POSITION_CHANGED off.
     */
    private int trySeeDuration = 0;

    /**
     * Player event handler passed to initVideoView. Each callback that acts ends by reporting
     * getPlayerState to bannerInterface.
     */
    private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
        @Override
        public void prepared(MGSVPlayingWidget mgsvCMGSVPlayer) {
            // Volume switch and description only belong to the portrait card; in landscape the
            // bottom-UI events decide them.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                bannerVolumeSwitch.setVisibility(View.VISIBLE);
                showWithAni(bannerDescriptionText, ANIMATION_TOP);
            }
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true,true);
                // A non-empty getMute other than "1" plays with sound; "1", empty or missing
                // config mutes. Skipped right after an error so a retry keeps the volume the user
                // chose.
                if (!isPlayError) {
                    if (groupItemComponentBean != null && !TextUtils.isEmpty(groupItemComponentBean.getMute()) && !"1".equals(groupItemComponentBean.getMute())) {// 0代表off关闭，不静音
                        setVolumeMuteAndImage(false);
                    } else {// 1代表on开启，静音
                        setVolumeMuteAndImage(true);
                    }
                }
                if (isPlayError) {
                    isPlayError = false;
                }
            }
            if (bannerInterface != null) {
                bannerInterface.onPreparedPlay(mgsvCMGSVPlayer);
            }
            if (bannerInterface != null && mgsvCMGSVPlayer != null) {
                bannerInterface.onGetVideoPlayState(mgsvCMGSVPlayer.getPlayerState());
            }
        }

        @Override
        public void completion(MGSVPlayingWidget mgsvCMGSVPlayer, int what) {
            // Only what == 0 is handled; any other value does nothing, not even the state report.
            if (what == 0) {
                playingWidget.stopPlayback();
                // getFcomptitle "1" keeps the description hidden after completion; any other value
                // shows it.
                if (!TextUtils.isEmpty(groupItemComponentBean.getFcomptitle()) && "1".equals(groupItemComponentBean.getFcomptitle())) {
                    hideWithAni(bannerDescriptionText, ANIMATION_TOP);
                } else {
                    showWithAni(bannerDescriptionText, ANIMATION_TOP);
                }
                bannerVolumeSwitch.setVisibility(View.GONE);
                MGSVLogUtil.i(TAG, "completion: ");
                if (groupItemComponentBean != null) {
                    // A VIP-only video seen by a non-VIP user ends on the finish tip view with
                    // retry and jump buttons. In every other case the second block below picks
                    // between the cover, the finish tip and a replay.
                    if (isVip() || !isVideoVIP()) {
                        bannerPlayBtn.setVisibility(View.VISIBLE);
                        bannerCoverImage.setVisibility(View.VISIBLE);
                        finishTipView.setVisibility(View.GONE);
                    } else {
                        bannerPlayBtn.setVisibility(View.GONE);
                        bannerCoverImage.setVisibility(View.GONE);
                        finishTipView.setVisibility(View.VISIBLE);
                    }
                    if (isVip() || !isVideoVIP()) {
                        // Style 05 never replays on its own: the replay flag only chooses between
                        // the finish tip and the cover.
                        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {// 大图大屏播放5，按配置决定是否展示播放完毕页面
                            if (isBigPlayImgFiveReplay) {
                                bannerPlayBtn.setVisibility(View.GONE);
                                bannerCoverImage.setVisibility(View.GONE);
                                finishTipView.setVisibility(View.VISIBLE);
                            } else {
                                bannerPlayBtn.setVisibility(View.VISIBLE);
                                bannerCoverImage.setVisibility(View.VISIBLE);
                                finishTipView.setVisibility(View.GONE);
                            }
                        } else {
                            // Replays run through getBannerVideoInfo on the current item, whose
                            // tag already holds a URL, so no request is made and the listener is
                            // told to start again at once.
                            if (replayNum == 0 && curPlayingItemView != null) {// 重新播放
                                bannerPlayBtn.setVisibility(View.GONE);
                                bannerCoverImage.setVisibility(View.GONE);
                                finishTipView.setVisibility(View.GONE);
                                getBannerVideoInfo(curPlayingItemView);
                            } else if (replayNum > 0) {
                                // Example with replayNum 3: replayedNum 0 < 2 replays and becomes
                                // 1, 1 < 2 replays and becomes 2, and 2 < 2 fails, so the cover
                                // shows after the third play.
                                if (replayedNum < replayNum - 1 && curPlayingItemView != null) {// 未达到重复播放次数，重新播放
                                    bannerPlayBtn.setVisibility(View.GONE);
                                    bannerCoverImage.setVisibility(View.GONE);
                                    finishTipView.setVisibility(View.GONE);
                                    getBannerVideoInfo(curPlayingItemView);
                                    replayedNum += 1;
                                } else {
                                    bannerPlayBtn.setVisibility(View.VISIBLE);
                                    bannerCoverImage.setVisibility(View.VISIBLE);
                                    finishTipView.setVisibility(View.GONE);
                                }
                            } else {
                                bannerPlayBtn.setVisibility(View.VISIBLE);
                                bannerCoverImage.setVisibility(View.VISIBLE);
                                finishTipView.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Without item config the card always falls back to the cover and play button.
                    bannerPlayBtn.setVisibility(View.VISIBLE);
                    bannerCoverImage.setVisibility(View.VISIBLE);
                    finishTipView.setVisibility(View.GONE);
                }
                if (bannerInterface != null && mgsvCMGSVPlayer != null) {
                    bannerInterface.onGetVideoPlayState(mgsvCMGSVPlayer.getPlayerState());
                }
            }
        }

        @Override
        public boolean error(MGSVPlayingWidget mgsvCMGSVPlayer, int what, int extra) {
            // Code 10000023 only marks the error and reports state. Any other code shows the error
            // text followed by the code, schedules it to hide after 3 s, and brings back the cover
            // and play button.
            if (what != 10000023) {
                if (bannerErrorCodeTips != null) {
                    bannerErrorCodeTips.setText(mAppContext.getResources().getString(R.string.playing_error) + what);
                    showWithAni(bannerErrorCodeTips, ANIMATION_LEFT);
                    bannerErrorCodeTips.setVisibility(VISIBLE);
                    showErrorCodeTips();
                }
                bannerPlayBtn.setVisibility(View.VISIBLE);
                bannerCoverImage.setVisibility(View.VISIBLE);

                bannerVolumeSwitch.setVisibility(View.GONE);
            }

            isPlayError = true;
            MGSVLogUtil.i(TAG, "error: what " + what + " extra " + extra);

            if (bannerInterface != null && mgsvCMGSVPlayer != null) {
                bannerInterface.onGetVideoPlayState(mgsvCMGSVPlayer.getPlayerState());
            }
            return false;
        }

        @Override
        public boolean info(MGSVPlayingWidget mgsvCMGSVPlayer, int what, int extra) {
            // On info code 3 the corner logo is set from the tag's URL bean: configLogo gets the
            // rate type with 6 in portrait and 7 otherwise, and needClothHat false removes the
            // logo.
            if (what == 3) {// 判断有无角标，需要考虑清晰度
                if (curPlayingItemView != null) {
                    MGSVGetBannerVideoInfoBean bannerBean = (MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag();
                    if (bannerBean != null && bannerBean.getMgsvPlayUrlBean() != null) {
                        if (bannerBean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                mgsvCMGSVPlayer.configLogo(bannerBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                            } else {
                                mgsvCMGSVPlayer.configLogo(bannerBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 7);
                            }
                        } else {
                            mgsvCMGSVPlayer.configLogoRemove();
                        }
                    }
                }
            } else if (what == 10301) {// 切换清晰度后更新当前码率
                curMGSVPlayUrlMediaFilesBean = tempMGSVPlayUrlMediaFilesBean;
                curMGSVPlayUrlBean = tmpMGSVPlayUrlBean;
                if (playingWidget != null && playingWidget.getControllerView() != null) {
                    playingWidget.getControllerView().setCurrentRate(curMGSVPlayUrlMediaFilesBean);
                }
            }
            if (bannerInterface != null && mgsvCMGSVPlayer != null) {
                bannerInterface.onGetVideoPlayState(mgsvCMGSVPlayer.getPlayerState());
            }
            return false;
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget mgsvCMGSVPlayer) {
            bannerVolumeSwitch.setVisibility(View.GONE);
            hideWithAni(bannerDescriptionText, ANIMATION_TOP);
            if (bannerInterface != null) {
                bannerInterface.onAdPreparedPlay(mgsvCMGSVPlayer);
            }
            if (bannerInterface != null && mgsvCMGSVPlayer != null) {
                bannerInterface.onGetVideoPlayState(mgsvCMGSVPlayer.getPlayerState());
            }
        }

        @Override
        public boolean onAdError(MGSVPlayingWidget mgsvCMGSVPlayer, int what, int extra) {
            if (bannerInterface != null && mgsvCMGSVPlayer != null) {
                bannerInterface.onGetVideoPlayState(mgsvCMGSVPlayer.getPlayerState());
            }
            return false;
        }

        @Override
        public void onStartTrackingTouch() {

        }

        @Override
        public void onStopTrackingTouch() {

        }
    };
    /**
     * Item listener for the pause ad; only clicks are acted on, passed to the router with the
     * application context.
     */
    private MIGUAdItemNativeEventListener mMIGUAdItemEventListener = new MIGUAdItemNativeEventListener() {
        @Override
        public void onAdExposure(MIGUAdError migunativeAdError) {

        }

        @Override
        public void onAdClick(String s, MIGUClickReturnDataRef migunativeClickReturnDataRef) {
            MGSVRouterUtils.onAdClick(mContext.getApplicationContext(),s,migunativeClickReturnDataRef);
        }

        @Override
        public void onAdDownloadPrecent(int i) {

        }

        @Override
        public void onDeeplinkStart(MIGUAdError migunativeAdError) {

        }

        @Override
        public void onDeeplinkSucc(MIGUAdError migunativeAdError) {

        }
    };
    /**
     * Last orientation seen in onConfigurationChanged, starting as portrait. It gates the volume
     * switch, the description, the logo argument and the full-screen controller style.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * False by default, so setStatusBarVisibility does nothing until
     * setStatusBarViewVisisbility(true) is called.
     */
    private boolean isStatusViewVisible = false;
    /**
     * Animation kinds for showWithAni and hideWithAni; each maps to a pair of in and out
     * animations.
     */
    private int ANIMATION_TOP = 1;
    private int ANIMATION_RIGHT = 2;
    private int ANIMATION_LEFT = 3;
    /**
     * Group and component ids passed to the router when the card or full-screen button opens a
     * detail page.
     */
    private String currentCompId;
    private String currentGroupId;
    /**
     * Holds the view through a WeakReference, so a queued message, such as the 3 s error hide,
     * does not keep a detached view alive; messages for a collected view are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVDisplayComponentBigPlayImgs> mWidgets;

        private MyHandler(MGSVDisplayComponentBigPlayImgs widget) {
            this.mWidgets = new WeakReference(widget);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVDisplayComponentBigPlayImgs widget = this.mWidgets.get();
            if (widget != null) {
                switch (msg.what) {
                    case HANDLER_GET_URL_FAIL_LIVE_CLICK:
                        widget.getVideoUrlFailLiveClick(msg.obj);
                        break;
                    case HANDLER_REQUEST_AD_FINISH_SUCCESS:
                        widget.setPauseAdDataSuccess(msg.obj);
                        break;
                    case HANDLER_REQUEST_AD_FINISH_FAIL:
                        widget.setAdDataFail();
                        break;
                    // Hides the error code tip; sent by showErrorCodeTips 3 s after an error.
                    case HANDLER_PLAY_ERROR_CODE_TIPS:
                        widget.showPlayErrorCodeTips();
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Audio focus loss is passed to the controller view; focus gain is ignored.
     */
    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
        @Override
        public void onAudioFocusLoss() {
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().onAudioFocusLoss();
            }
        }

        @Override
        public void onAudioFocusGain() {
        }
    };

    /**
     * Leaves compStyle and the ids null, so none of the style 05, 12 or 09–12 branches apply, and
     * the network monitor is only registered later, in onAttachedToWindow.
     */
    public MGSVDisplayComponentBigPlayImgs(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int width, int height, int mCurrentWidgetState) {
        super(context);
        this.mCurrentWidgetState = mCurrentWidgetState;
        initWidgets(context, groupItemComponentBean, width, height);
    }

    public MGSVDisplayComponentBigPlayImgs(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int width, int height, int mCurrentWidgetState, String compStyle, String currentGroupId, String currentCompId) {
        super(context);
        this.mCurrentWidgetState = mCurrentWidgetState;
        this.compStyle = compStyle;
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        initWidgets(context, groupItemComponentBean, width, height);
        // The monitor is set up with the application context cast to Application, then registered;
        // onAttachedToWindow registers again on every attach.
        NetworkMonitorManager.getInstance().init((Application) context.getApplicationContext());
        NetworkMonitorManager.getInstance().register(this);
    }

    /**
     * The first CELLULAR or WIFI event after creation only sets this flag; each later one fetches
     * a new URL for the current program.
     */
    private boolean isNetworkChanged = false; //判断网络是否切换

    /**
     * 网络切换 当前重新切换
     *
     * @param networkState
     */
    @NetworkMonitor
    public void onNetWorkStateChange(NetworkState networkState) {
        // Other states, such as loss of connection, are ignored and leave the flag as it is.
        switch (networkState) {
            case CELLULAR:
            case WIFI:
                if (isNetworkChanged) {
                    requestUrl(networkState);
                }
                isNetworkChanged = true;
                break;
            default:
                break;
        }
    }

    /**
     * Uses the code rate of the chosen quality, or the default rate type when none is chosen.
     * Non-VIP users are limited to values under 200: with 150 the URL is fetched and goes to
     * requestQualityUrl, while with 250 the player gets rate update code 2 and a membership toast.
     */
    private void requestUrl(final NetworkState networkState) {
        int rateType;
        if (this.curMGSVPlayUrlMediaFilesBean != null) {
            rateType = this.curMGSVPlayUrlMediaFilesBean.getCodeRate();// 根据不同的清晰度获取不同的取值
        } else {
            rateType = RateTypeUtil.getRateType(MGRuntimeInfoHelper.getApplicationContext());
        }
        if ((rateType < 200 && !isVip()) || isVip()) {
            final long startTime = System.currentTimeMillis();
            MGSVServer.getMGSVServer(MGRuntimeInfoHelper.getApplicationContext()).getVideoInfo(getpID, false, false, false,
                    rateType, new MGSVNetHandler2() {

                        @Override
                        public void onSuccess(final String result) {
                            // post moves the network-switch toast onto the UI thread; the toast
                            // text names the new network, Wi-Fi or mobile.
                            MGSVDisplayComponentBigPlayImgs.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (networkState == NetworkState.WIFI) {
                                        ToastManager.showLeftToast(mContext, "正在为您切换至WIFI网络播放");
                                    } else if (networkState == NetworkState.CELLULAR) {
                                        ToastManager.showLeftToast(mContext, "正在为您切换至移动网络播放，请注意流量消耗");
                                    }
                                }
                            });
                            requestQualityUrl(result, startTime);
                        }

                        @Override
                        public void onFail(String result, Exception e) {
                            // A failure with an exception sends rate update code 1 and a quality
                            // event "500"; the single-argument failure does nothing.
                            playingWidget.updateRateData(null, 1);
                            MGSVSqm.playingProcessQualityEvent(mContext, getpID, startTime, "500", null, "接口返回失败", null);
                        }

                        @Override
                        public void onFail(String result) {
                        }
                    });

        } else {
            playingWidget.updateRateData(null, 2);
            MGSVViewDisplayUtil.ToastTips(MGRuntimeInfoHelper.getApplicationContext(), MGRuntimeInfoHelper.getApplicationContext().getResources().getString(R.string.need_member_tip), false);
        }
    }


    /**
     * Reads the item config, finds and sizes the views and sets up the player. The handler is
     * created first because later steps may post to it, and every findViewById result is used
     * without a null check, so the layout must hold all these ids.
     */
    private void initWidgets(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int width, int height) {
        mContext = context;
        if (handler == null) {
            handler = new MyHandler(this);
        }
        this.groupItemComponentBean = groupItemComponentBean;
        // Both replay settings are read once here; a later config change needs a new view.
        replayNum = strParseInt(groupItemComponentBean.getCompReplay());
        if ("1".equals(this.groupItemComponentBean.getReplay())) {
            isBigPlayImgFiveReplay = true;
        } else {
            isBigPlayImgFiveReplay = false;
        }

        mSqmInfoConnection = new MGSVSQMInfoConnection();
        bannerRoot = findViewById(R.id.ll_banner_root);
        playingWidgetContainer = (RelativeLayout) findViewById(R.id.play_banner_twelve_widget_container);
        bannerBigplayimgs = findViewById(R.id.bg_bigplayimgs);
        bannerBigplayimgs.setOnClickListener(this);
        titleBigplayimgs = findViewById(R.id.title_bigplayimgs);
        // Background height is screen width × 16 / 15, for example 1080 px wide gives 1152 px.
        bannerBigplayimgs.getLayoutParams().height = MGSVViewDisplayUtil.getScreenWidth(mContext) * 16 / 15;
        // getBackgroundImg is preferred and getBackgroundImgH is the fallback; when both are empty
        // no image is loaded.
        if (!TextUtils.isEmpty(groupItemComponentBean.getBackgroundImg())) {
            MGSVGlideTools.setImageWithGlide(mContext, groupItemComponentBean.getBackgroundImg(), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 16 / 15, bannerBigplayimgs, true);
        } else if (!TextUtils.isEmpty(groupItemComponentBean.getBackgroundImgH())) {
            MGSVGlideTools.setImageWithGlide(mContext, groupItemComponentBean.getBackgroundImgH(), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 16 / 15, bannerBigplayimgs, true);
        }
        // Width and height both equal to Integer.MAX_VALUE mean "size from layout". The work is
        // posted so it runs after the container has been measured, and the recorded portrait size
        // is set only then.
        if (width == Integer.MAX_VALUE && height == Integer.MAX_VALUE) {
            playingWidgetContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Style 05 example with a 1080 px screen and an 81 px inset: width 1080 − 162
                    // = 918, height 918 × 9 / 16 = 516, bottom margin (1152 − 516) × 7 / 25 = 178,
                    // and title margin 178 / 3 = 59.
                    if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
                        //设置播放器尺寸
                        playingWidgetContainer.getLayoutParams().width = playingWidgetContainer.getMeasuredWidth() - videoMarginLeft * 2;
                        playingWidgetContainer.getLayoutParams().height = playingWidgetContainer.getLayoutParams().width * 9 / 16;
                        //设置播放器布局居底位置
                        videoMarginBottom = (MGSVViewDisplayUtil.getScreenWidth(mContext) * 16 / 15 - playingWidgetContainer.getLayoutParams().height) * 7 / 25;
                        ((FrameLayout.LayoutParams) playingWidgetContainer.getLayoutParams()).bottomMargin = videoMarginBottom;
                        //设置title布局
                        ((FrameLayout.LayoutParams) titleBigplayimgs.getLayoutParams()).bottomMargin = videoMarginBottom / 3;
                        //记录竖屏时播放器尺寸
                        MGSVDisplayComponentBigPlayImgs.this.width = playingWidgetContainer.getLayoutParams().width;
                        MGSVDisplayComponentBigPlayImgs.this.height = playingWidgetContainer.getLayoutParams().height;
                    } else {
                        // Other styles span the full width at 16:9 of the measured width, for
                        // example 1080 gives 607 after integer division.
                        playingWidgetContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        playingWidgetContainer.getLayoutParams().height = playingWidgetContainer.getMeasuredWidth() * 9 / 16;
                        MGSVDisplayComponentBigPlayImgs.this.width = playingWidgetContainer.getMeasuredWidth();
                        MGSVDisplayComponentBigPlayImgs.this.height = playingWidgetContainer.getLayoutParams().height;
                    }

                }
            });
        } else {
            // An explicit size is applied directly and recorded as the portrait size.
            playingWidgetContainer.getLayoutParams().width = width;
            playingWidgetContainer.getLayoutParams().height = height;
            this.width = width;
            this.height = height;
        }
        if (!TextUtils.isEmpty(groupItemComponentBean.getExtra_title())) {
            titleBigplayimgs.setText(groupItemComponentBean.getExtra_title());
        }
        // The large background and title are only shown for style 05.
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
            bannerBigplayimgs.setVisibility(VISIBLE);
            titleBigplayimgs.setVisibility(VISIBLE);
        } else {
            bannerBigplayimgs.setVisibility(GONE);
            titleBigplayimgs.setVisibility(GONE);
        }
        playingWidget = (MGSVPlayingWidget) findViewById(R.id.play_banner_twelve_widget);
        bannerCoverImage = (ImageView) findViewById(R.id.play_banner_twelve_cover_image);
        bannerPlayBtn = (ImageView) findViewById(R.id.play_banner_twelve_btn);
        bannerDescriptionText = (TextView) findViewById(R.id.play_banner_twelve_description_text);
        bannerErrorCodeTips = (TextView) findViewById(R.id.tv_error_code_tips);

        // A non-clickable description does not take taps meant for the player below it.
        bannerDescriptionText.setClickable(false);
        bannerVolumeSwitch = (ImageView) findViewById(R.id.play_banner_twelve_volume_switch);
        bannerVolumeSwitch.setVisibility(GONE);
        finishTipView = (RelativeLayout) findViewById(R.id.finish_tip_view_banner_twelve);
        finishTipView.setVisibility(GONE);
        // Retry, jump and back buttons of the finish tip all go to onClick, which tells them apart
        // by id.
        finishTipView.findViewById(R.id.video_retry_button_banner_twelve).setOnClickListener(this);
        finishTipView.findViewById(R.id.jump_button_banner_twelve).setOnClickListener(this);
        six_back_btn = finishTipView.findViewById(R.id.six_back_btn_banner_twelve);
        six_back_btn.setOnClickListener(this);
        six_back_btn.setVisibility(GONE);

        //请求地址失败页面
        mUrlRequestErrorLayout = (RelativeLayout) findViewById(R.id.url_request_error_layout_banner_twelve);
        setViewVisibility(mUrlRequestErrorLayout, false);
        mUrlRequestErrorBack = findViewById(R.id.url_request_error_back_key_banner_twelve);
        mUrlRequestErrorBack.setOnClickListener(this);
        mUrlRequestErrorTip = findViewById(R.id.url_request_error_tip_banner_twelve);
        copyrightJumpButton = findViewById(R.id.copyright_jump_button_banner_twelve);
        copyrightJumpButton.setOnClickListener(this);

        // mContext is cast to Activity, so the view must be built with an Activity context.
        // Passing this as the SDK callback routes user events to onClickEventToUser.
        playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this, true);
        playingWidget.setFeedVideo(true);
        playingWidget.setNeedStartOnWindowFocusChanged(false);
        if (playingWidget.getControllerView() != null) {
            playingWidget.getControllerView().setSmallVideo(true,true);
        }
        // Starts muted; prepared later applies the configured mute.
        setVolumeMuteAndImage(true);
        // Only the alert for the network present at construction is set. On Wi-Fi, getIsWifiPlay
        // "0" turns the Wi-Fi alert on; on mobile data, getIs4GPlay "1" turns the mobile alert off
        // and any other value turns it on.
        if (MGSVPlayerNetworkUtil.isWifi(mAppContext)) {
            if ("0".equals(groupItemComponentBean.getIsWifiPlay())) {
                playingWidget.setIsNeedShowAlertInWifi(true);// 0：关闭
            } else {
                playingWidget.setIsNeedShowAlertInWifi(false);// 1：启用
            }
        } else {
            if ("1".equals(groupItemComponentBean.getIs4GPlay())) {
                playingWidget.setIsNeedShowAlertIn4G(false);// 1：启用
            } else {
                playingWidget.setIsNeedShowAlertIn4G(true);// 0：关闭
            }
        }
        // No item is playing yet, so the controller gets an empty data video type here.
        playingWidget.resetControllerView(false);
        playingWidget.getControllerView().setDataVideoType(
                curPlayingItemView != null && curPlayingItemView.getTag() != null ?
                        ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getVideoType() : "");

        //圆角大小为9
        MGSVViewDisplayUtil.setClipViewCornerRadius(bannerRoot, MGSVViewDisplayUtil.dp2px(mContext, 9));

    }

    /**
     * 加载layout
     *
     * @return
     */
    protected int getResLayoutId() {
        return R.layout.mgsv_layout_big_play_imgs;
    }

    @Override
    public void setData(MGSVDisplayCompBean mgsvDisplayCompBean) {
        if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null
                && mgsvDisplayCompBean.getData().size() > 0) {
            MGSVGetBannerVideoInfoBean bean = new MGSVGetBannerVideoInfoBean();
            bean.setMgsvDisplayCompDataBean(mgsvDisplayCompBean.getData().get(0));
            showView(bean);
        }

    }

    /**
     * Loads the 16:9 cover at screen width and copies the item ids and tip code into fields. The
     * tagged bannerRoot becomes the view that getBannerVideoInfo reads.
     */
    private void showView(final MGSVGetBannerVideoInfoBean bean) {
        MGSVGlideTools.setImageWithGlide(mContext, bean.getMgsvDisplayCompDataBean().getPics().getImage(false, false), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16, bannerCoverImage, false);
        playingWidget.set4GAlertBackground(bean.getMgsvDisplayCompDataBean().getPics().getImage(false, false), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16);
        playingWidget.setVideoTitle(bean.getMgsvDisplayCompDataBean().getName());
        playingWidget.setVideoSize(bean.getMgsvDisplayCompDataBean().getMediaSize() + "");
        tipCode = bean.getMgsvDisplayCompDataBean().getTip_code();
        // tipCode is assigned just above, and both VIP checks read it, so that assignment must
        // stay first.
        playingWidget.setVideoVip(isVideoVIP());
        playingWidget.setVideoTicket(isVideoTICKET());
        pageID = bean.getMgsvDisplayCompDataBean().getPageID();
        contentID = bean.getMgsvDisplayCompDataBean().getContentID();
        getpID = bean.getMgsvDisplayCompDataBean().getpID();
        bannerPlayBtn.setVisibility(View.VISIBLE);

        // The tag must be set before any getBannerVideoInfo(bannerRoot) call, including the cover
        // click and the delayed autoplay, because that method reads the bean from the tag.
        bannerRoot.setTag(bean);
        bannerCoverImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getBannerVideoInfo(bannerRoot);
            }
        });
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {// 大图大屏播放5不显示描述文字
            bannerDescriptionText.setText("");
        } else {
            bannerDescriptionText.setText(bean.getMgsvDisplayCompDataBean().getName());
        }

        if (!TextUtils.isEmpty(groupItemComponentBean.getFcomptitle()) && "1".equals(groupItemComponentBean.getFcomptitle())) {
            hideWithAni(bannerDescriptionText, ANIMATION_TOP);
        } else {
            showWithAni(bannerDescriptionText, ANIMATION_TOP);
        }
        // Toggles between muted and sound, updating the icon and the player together.
        bannerVolumeSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isVolumeMute) {
                    setVolumeMuteAndImage(true);
                } else {
                    setVolumeMuteAndImage(false);
                }
            }
        });
        // Autoplay starts 1000 ms later when autoPlay is "1", empty, or the config is missing; any
        // other value waits for a tap on the cover.
        if (groupItemComponentBean == null || TextUtils.isEmpty(groupItemComponentBean.getAutoPlay()) || "1".equals(groupItemComponentBean.getAutoPlay())) {// 延迟一秒自动播放
            bannerRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBannerVideoInfo(bannerRoot);
                }
            }, 1000);
        }
    }

    /**
     * 卡片可见性变化时调用
     *
     */
    public void setVisibleHint(boolean isVisible) {
        // Only style 12 starts playback when it becomes visible; becoming hidden does nothing
        // here.
        this.isVisible = isVisible;
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12.equals(compStyle)) {// 大图小屏播放12，可见时开始播放
            if (isVisible) {// 卡片presenter正在显示（可见）
                getBannerVideoInfo(bannerRoot);
            }
        }
    }

    /**
     * Keeps the icon, the controller's mute state and isVolumeMute in step; either view may be
     * null.
     */
    private void setVolumeMuteAndImage(boolean isMute) {
        if (isMute) {
            if (bannerVolumeSwitch != null) {
                bannerVolumeSwitch.setImageResource(R.drawable.volume_close);
            }
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setVolumeMute(true);
            }
            isVolumeMute = true;
        } else {
            if (bannerVolumeSwitch != null) {
                bannerVolumeSwitch.setImageResource(R.drawable.volume_open);
            }
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setVolumeMute(false);
            }
            isVolumeMute = false;
        }
    }

    /**
     * Stops playback and resets the card to cover and play button, with the finish tip and volume
     * switch hidden. The description step is skipped when there is no config.
     */
    public void releasePlayer() {
        if (playingWidget != null) {
            playingWidget.stopPlayback();
        }
        // Passes the current mute flag back to the controller after stopping, so the icon and
        // controller match isVolumeMute again.
        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }
        if (bannerPlayBtn != null) {
            bannerPlayBtn.setVisibility(View.VISIBLE);
        }
        if (bannerCoverImage != null) {
            bannerCoverImage.setVisibility(View.VISIBLE);
        }
        if (finishTipView != null) {
            finishTipView.setVisibility(View.GONE);
        }
        if (bannerVolumeSwitch != null) {
            bannerVolumeSwitch.setVisibility(View.GONE);
        }
        if (groupItemComponentBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(groupItemComponentBean.getFcomptitle()) && "1".equals(groupItemComponentBean.getFcomptitle())) {
            hideWithAni(bannerDescriptionText, ANIMATION_TOP);
        } else {
            showWithAni(bannerDescriptionText, ANIMATION_TOP);
        }
        MGSVLogUtil.i(TAG, "releasePlayer: isVolumeMute " + isVolumeMute);
    }

    /**
     * 暂停播放
     */
    public void pausePlayBanner() {
        // 仅仅考虑player的pause方法执行即可
        mCurrentWidgetState = WIDGET_PAUSE;
        // Only the player is paused; the cover and buttons stay as they are. Keeping the screen on
        // is turned off when the base context is an Activity.
        if (playingWidget != null) {
            playingWidget.pause();
        }

        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }
        if (mBaseContext != null && mBaseContext instanceof Activity) {
            MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
        }
        MGSVLogUtil.i(TAG, "pausePlayBanner: isVolumeMute " + isVolumeMute);

    }

    /**
     * 恢复播放
     */
    public void resumePlayBanner() {
        mCurrentWidgetState = WIDGET_RESUME;
        // Starts again only when the user did not pause by hand and the player state is 3 or 4;
        // otherwise only the mute state and screen keep-on are applied.
        if (playingWidget != null && playingWidget.getControllerView() != null && !playingWidget.getControllerView().isUserClickedPause() && (playingWidget.getPlayerState() == 4 || playingWidget.getPlayerState() == 3)) {
            if (playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true,true);
            }
            playingWidget.start();
        }
        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }

        if (mBaseContext != null && mBaseContext instanceof Activity) {
            MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), true);
        }
        MGSVLogUtil.i(TAG, "resumePlayBanner: isVolumeMute " + isVolumeMute);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MGSVLogUtil.i(TAG, "onAttachedToWindow: isVolumeMute " + isVolumeMute + " this:" + this);
        // Each attach resumes the player and registers for network changes; detaching pauses and
        // unregisters, so a card scrolled away stops playing.
        resumePlayBanner();
        NetworkMonitorManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGSVLogUtil.i(TAG, "onDetachedFromWindow: isVolumeMute " + isVolumeMute + " this:" + this);
        pausePlayBanner();
        NetworkMonitorManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_retry_button_banner_twelve) {
            MGSVLogUtil.i(TAG, "onClick: video_retry_button_banner_twelve");
            // Retry logs a click event when contentID is known, hides the finish tip and calls
            // getBannerVideoInfo, which replays from the URL already in the tag without a new
            // request.
            if (mSqmInfoConnection != null && !TextUtils.isEmpty(contentID)) {
                mSqmInfoConnection.setProgramClickInfo(contentID, MGSVProgramClickEvent.MGSVClickType.RETRY.getClickType(), MGRuntimeInfoHelper.getApplicationContext());
                MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
            }

            AmberSDKManager.Companion.amberProgramClick(contentID,
                    MGSVProgramClickEvent.MGSVClickType.RETRY.getClickType());
            finishTipView.setVisibility(View.GONE);
            getBannerVideoInfo(bannerRoot);
        } else if (id == R.id.jump_button_banner_twelve) {
            MGSVLogUtil.i(TAG, "onClick: jump_button_banner_twelve");
            // The click event needs both contentID and pageID, but the navigation steps below run
            // either way: promotion way, clipboard info, a navigation event, and a start-app
            // request with a fixed package name.
            if (mSqmInfoConnection != null && !TextUtils.isEmpty(contentID) && !TextUtils.isEmpty(pageID)) {
                mSqmInfoConnection.setProgramClickInfo(contentID, MGSVProgramClickEvent.MGSVClickType.OPEN_MIGU_VIDEO.getClickType(), MGRuntimeInfoHelper.getApplicationContext());
                MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
            }
            AmberSDKManager.Companion.amberProgramClick(contentID,
                    MGSVProgramClickEvent.MGSVClickType.OPEN_MIGU_VIDEO.getClickType());
            String promotionWay = MGSVRouterUtils.getPromotionWayResult(mContext, contentID);
            MGSVRouterUtils.processingClipboardInfo(mContext, pageID, promotionWay);
            MGSVSqm.navigateMiguApp(MGSVRouterUtils.getPwId(promotionWay), contentID, pageID, "3", "", "", "", "");
            MGSVDownloadSDKServer.getInstance(MGRuntimeInfoHelper.getApplicationContext()).doStartApp("com.cmcc.valrerex", pageID, contentID);
        } else if (id == R.id.six_back_btn_banner_twelve) {
            if (bannerInterface != null) {
                bannerInterface.onBackBtn();
            }
        } else if (id == R.id.url_request_error_back_key_banner_twelve) {
            if (bannerInterface != null) {
                bannerInterface.onBackBtn();
            }
        } else if (id == R.id.copyright_jump_button_banner_twelve) {
            // Same navigation steps as the jump button, without the click events.
            String promotionWay = MGSVRouterUtils.getPromotionWayResult(mContext, contentID);
            MGSVRouterUtils.processingClipboardInfo(mContext, pageID, promotionWay);
            MGSVSqm.navigateMiguApp(MGSVRouterUtils.getPwId(promotionWay), contentID, pageID, "3", "", "", "", "");
            MGSVDownloadSDKServer.getInstance(MGRuntimeInfoHelper.getApplicationContext()).doStartApp("com.cmcc.valrerex", pageID, contentID);
        } else if (id == R.id.bg_bigplayimgs) {
            // A tap on the style 05 background opens the item's action through the router when
            // bannerRoot holds a bean with data.
            if (bannerRoot != null && bannerRoot.getTag() != null && ((MGSVGetBannerVideoInfoBean) bannerRoot.getTag()).getMgsvDisplayCompDataBean() != null) {
                MGSVRouterUtils.doAction(mBaseContext, ((MGSVGetBannerVideoInfoBean) bannerRoot.getTag()).getMgsvDisplayCompDataBean(), ((MGSVGetBannerVideoInfoBean) bannerRoot.getTag()).getMgsvDisplayCompDataBean().
                        getpID(), "1", this.currentGroupId, this.currentCompId, "");
            }
        } else if (view.getId() == R.id.video_pause_ad_close) {
            // The close button of the pause ad only hides its container; the ad data stays in
            // adData.
            if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
                mVideoPauseAdContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the error tip 3 s later through MyHandler; without a handler it is hidden at once.
     */
    private void showErrorCodeTips() {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = HANDLER_PLAY_ERROR_CODE_TIPS;
            handler.sendMessageDelayed(msg, 3 * 1000);
        } else {
            bannerErrorCodeTips.setVisibility(GONE);
        }
    }

    private void showPlayErrorCodeTips() {
        if (bannerErrorCodeTips != null) {
            hideWithAni(bannerErrorCodeTips, ANIMATION_LEFT);
            bannerErrorCodeTips.setVisibility(GONE);
        }
    }

    /**
     * Ticket videos count as VIP too; a null or empty tip code is never VIP.
     */
    private boolean isVideoVIP() {
        if (TextUtils.isEmpty(tipCode)) {
            return false;
        } else if ("VIP".equals(tipCode) || "USE_TICKET".equals(tipCode)) {
            return true;
        }
        return false;
    }

    private boolean isVideoTICKET() {
        if (TextUtils.isEmpty(tipCode)) {
            return false;
        } else if ("USE_TICKET".equals(tipCode)) {
            return true;
        }
        return false;
    }


    /**
     * vip判断
     *
     * @return true：会员，false非会员
     */
    private boolean isVip() {
        // Reads membership from shared preferences on every call, so a change made elsewhere takes
        // effect at once.
        return MGSVSharedPreferUtil.isVip(MGRuntimeInfoHelper.getApplicationContext());
    }

    public void setBannerInterface(BannerInterface bannerInterface) {
        this.bannerInterface = bannerInterface;
    }

    public void setOnVideoStatusListener(VideoStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Reads the bean from the view's tag and hides the URL error layout. A stored URL goes
     * straight to the listener; otherwise the URL is fetched at the default rate type. Any
     * exception, such as a tag of another type, is caught and logged.
     */
    public void getBannerVideoInfo(final View videoRoot) {
        try {
            final MGSVGetBannerVideoInfoBean bannerBean;
            bannerBean = (MGSVGetBannerVideoInfoBean) videoRoot.getTag();
            setViewVisibility(mUrlRequestErrorLayout, false);
            if (bannerBean != null) {
                if (bannerBean.getUrl() != null) {
                    MGSVLogUtil.i(TAG, "playFeedDataItem: bannerBean.getUrl() " + bannerBean.getUrl());
                    if (statusListener != null) {
                        statusListener.hasVideoStartPlay(compStyle, videoRoot, true);
                    }
                } else {
                    final long startTime = System.currentTimeMillis();
                    // An empty pID is logged as quality event "4001", but the request is still
                    // sent.
                    if (TextUtils.isEmpty(bannerBean.getMgsvDisplayCompDataBean().getpID())) {
                        MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, "4001", "",
                                " MGSVDisplayComponentBigPlayImgs.class bannerBean.getMgsvDisplayCompDataBean().getpID() is null", "");
                    }
                    MGSVServer.getMGSVServer(mAppContext).getVideoInfo(bannerBean.getMgsvDisplayCompDataBean().getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext),
                            new MGSVNetHandler2() {

                                @Override
                                public void onSuccess(String result) {
                                    // Parsed on the callback's thread, where trySeeDuration is
                                    // also set; view and tag updates are posted to the player
                                    // below.
                                    final MGSVPlayUrlBean mgsvPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(mAppContext), result);
                                    if (mgsvPlayUrlBean != null) {
                                        try {
                                            trySeeDuration = Integer.parseInt(mgsvPlayUrlBean.getUrlInfo_trySeeDuration()) * 1000;
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    playingWidget.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The listener is told only when parsing gave a bean;
                                            // then the tag holds both the URL bean and its URL, so
                                            // later calls skip the request.
                                            if (mgsvPlayUrlBean != null) {
                                                playingWidget.setVideoCopyRight("", "");
                                                bannerBean.setMgsvPlayUrlBean(mgsvPlayUrlBean);
                                                bannerBean.setUrl(mgsvPlayUrlBean.getUrlInfo_url());
                                                videoRoot.setTag(bannerBean);
                                                if (statusListener != null) {
                                                    statusListener.hasVideoStartPlay(compStyle, videoRoot, true);
                                                }
                                            }
                                        }
                                    });

                                    if (mgsvPlayUrlBean == null) {
                                        MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, MGSVParseTools.getResultCode(), "",
                                                "MGSVDisplayComponentBigPlayImgs.class mMGSVPlayUrlBean is null", "");
                                    } else {
                                        // A success event is logged only when URL, content id and
                                        // content name are all present.
                                        if (!TextUtils.isEmpty(mgsvPlayUrlBean.getUrlInfo_url()) && !TextUtils.isEmpty(mgsvPlayUrlBean.getContent_contId())
                                                && !TextUtils.isEmpty(mgsvPlayUrlBean.getContent_contName())) {
                                            MGSVSqm.playingProcessQualityEvent(mAppContext, mgsvPlayUrlBean.getContent_contId(), startTime, MGSVParseTools.getResultCode(), mgsvPlayUrlBean.getUrlInfo_url(),
                                                    "", mgsvPlayUrlBean.getContent_contName());
                                        }
                                    }
                                }

                                @Override
                                public void onFail(final String errorCode, Exception e) {
                                    playingWidget.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MGSVViewDisplayUtil.ToastTips(mAppContext, getResources().getString(R.string.copyright_error), false);
                                        }
                                    });
                                    if (bannerBean.getMgsvDisplayCompDataBean() != null) {
                                        MGSVSqm.playingProcessQualityEvent(mAppContext, bannerBean.getMgsvDisplayCompDataBean().getpID(), startTime, MGSVSqm.handleException(e), "",
                                                errorCode, "");
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.d(TAG, "e:" + e);
        }

    }

    /**
     * Needs a view whose tag is a MGSVGetBannerVideoInfoBean. It records the view as the current
     * item, shows the player and hides the play button.
     */
    public void startPlay(View videoRootView) {
        final MGSVGetBannerVideoInfoBean bannerBean = (MGSVGetBannerVideoInfoBean) videoRootView.getTag();
        curPlayingItemView = videoRootView;
        if (playingWidget.getControllerView() != null && bannerBean.getMgsvDisplayCompDataBean() != null) {
            playingWidget.getControllerView().setDataVideoType(bannerBean.getMgsvDisplayCompDataBean().getVideoType());
        }
        playingWidget.setVisibility(View.VISIBLE);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bannerVolumeSwitch.setVisibility(View.VISIBLE);
        }
        bannerPlayBtn.setVisibility(View.GONE);
        // 只有竖屏模式，才需要进行标题的隐藏与展现操作
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //0:默认显示
            //1:默认不显示
            if (!TextUtils.isEmpty(groupItemComponentBean.getAcomptitle()) && "1".equals(groupItemComponentBean.getAcomptitle())) {
                hideWithAni(bannerDescriptionText, ANIMATION_TOP);
            } else {
                showWithAni(bannerDescriptionText, ANIMATION_TOP);
            }
        } else {
            bannerDescriptionText.setTag(false);
            bannerDescriptionText.setVisibility(View.GONE);
        }
        // The VR player is used when the URL bean's player type is "VR"; all other videos use the
        // normal player.
        if (bannerBean != null && bannerBean.getMgsvPlayUrlBean() != null &&
                TextUtils.equals(bannerBean.getMgsvPlayUrlBean().getContent_playerType(), "VR")) {
            playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
        } else {
            playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
        }

        // Ads start muted when the mute config is "1", empty or missing, following the same rule
        // as prepared.
        playingWidget.setAdStartVolume(groupItemComponentBean == null || TextUtils.isEmpty(groupItemComponentBean.getMute()) || "1".equals(groupItemComponentBean.getMute()));
        if (bannerBean == null) {
            return;
        }
        curMGSVPlayUrlBean = bannerBean.getMgsvPlayUrlBean();
        if (this.curMGSVPlayUrlBean != null) {
            this.playingWidget.setVideoAdInfo(curMGSVPlayUrlBean.getContent_contId(), curMGSVPlayUrlBean.getContent_contentLevel(),
                    curMGSVPlayUrlBean.getContent_duration(), compStyle, MGSVRouterUtils.newOnAdClickListener(mContext));
        }
        MGSVLogUtil.i(TAG, "startPlay: url " + bannerBean.getUrl());
        if (curMGSVPlayUrlBean != null) {
            // Builds the quality list from the media files, marking as current the one whose rate
            // type equals the URL's rate type. Example: types 1, 2, 3 with URL type 2 mark only
            // the second.
            List<MGSVVideoRateBean> rateBeanList = new ArrayList<>();
            List<MGSVPlayUrlMediaFilesBean> mediaFilesList = curMGSVPlayUrlBean.getMediaFiles();
            for (int i = 0; i < mediaFilesList.size(); i++) {
                MGSVVideoRateBean rateBean = new MGSVVideoRateBean();
                if (curMGSVPlayUrlBean.getUrlInfo_rateType() == mediaFilesList.get(i).getRateType()) {
                    rateBean.setVideoCurrentRate(true);
                } else {
                    rateBean.setVideoCurrentRate(false);
                }
                rateBean.setCodeRate(mediaFilesList.get(i).getCodeRate());
                rateBean.setMediaType(mediaFilesList.get(i).getMediaType());
                rateBean.setNeedAuth(mediaFilesList.get(i).isNeedAuth());
                rateBean.setRateDesc(mediaFilesList.get(i).getRateDesc());
                rateBean.setRateType(mediaFilesList.get(i).getRateType());
                rateBean.setUsageCode(mediaFilesList.get(i).getUsageCode());
                rateBeanList.add(rateBean);
            }
            MGSVLogUtil.d(TAG, "rateBeanList+" + rateBeanList);
            playingWidget.initRateData(rateBeanList);
        }
        // The cover is hidden and the player muted after the path is set; prepared then applies
        // the configured mute.
        playingWidget.setVideoPath(bannerBean.getUrl());
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {// 大图大屏播放5不显示描述文字
            bannerDescriptionText.setText("");
        } else {
            bannerDescriptionText.setText(bannerBean.getMgsvDisplayCompDataBean().getName());
        }
        bannerCoverImage.setVisibility(View.GONE);
        setVolumeMuteAndImage(true);
        MGSVLogUtil.i(TAG, "startPlay: isVolumeMute " + isVolumeMute);
        // A full-screen style controller is used whenever the orientation is not portrait.
        playingWidget.resetControllerView(orientation != Configuration.ORIENTATION_PORTRAIT);// 非竖屏模式，为全屏样式的ControllerView
        playingWidget.getControllerView().setDataVideoType(
                curPlayingItemView != null && curPlayingItemView.getTag() != null ?
                        ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getVideoType() : "");
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents events, Map<String, Object> parameters) {
        switch (events) {
            case MGSV_VIDEO_PLAY:
                //屏幕常亮，防止自动锁定
                MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), true);
                break;
            case MGSV_VIDEO_PAUSE://暂停视频
                MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
                // A pause ad is requested only when compStyle is set and is none of styles 09 to
                // 12. The ad id comes from the shared preference key "PAUSE", and one MGSVAdObject
                // is created and reused.
                if (!TextUtils.isEmpty(compStyle) &&
                        !MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09.equals(compStyle)
                        && !MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10.equals(compStyle)
                        && !MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11.equals(compStyle)
                        && !MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12.equals(compStyle)) {
                    if (mMGSVAdObject == null) {
                        mMGSVAdObject = new MGSVAdObject(mBaseContext);
                    }
                    mMGSVAdObject.nativeADInit((Activity) mBaseContext, MGSVSharedPreferUtil.read(mAppContext, "PAUSE"), "PAUSE",
                            null, contentID, new MIGUNativeAdListener() {

                                @Override
                                public void onAdLoaded(List<MIGUNativeAdDataRef> list) {
                                    MGSVLogUtil.i("PROVINCE_AD", "MGSVDisplayComponentBigPlayImgs暂停广告 adId " + MGSVSharedPreferUtil.read(mAppContext, "PAUSE"));
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            MGSVLogUtil.i("PROVINCE_AD", "MGSVDisplayComponentBigPlayImgs暂停广告 onAdLoaded: i " + i + " MaterialStyle " + list.get(i).getMaterialStyle());
                                            MIGUNativeAdDataRef adData = list.get(i);
                                            // Material style 0 items are cast to the default image
                                            // type here only for logging.
                                            if (adData.getMaterialStyle() == 0) {
                                                MIGUNativeDefaultImgDataRef adData2 = (MIGUNativeDefaultImgDataRef) list.get(i);
                                                MGSVLogUtil.i("PROVINCE_AD", "MGSVDisplayComponentBigPlayImgs暂停广告 onAdLoaded:AdType " + adData2.getAdType());
                                            }
                                        }
                                    }
                                    // The list goes to MyHandler, which calls
                                    // setPauseAdDataSuccess on the handler's thread.
                                    Message msg = handler.obtainMessage();
                                    msg.what = HANDLER_REQUEST_AD_FINISH_SUCCESS;
                                    msg.obj = list;
                                    msg.sendToTarget();
                                }

                                @Override
                                public void onAdFailed(MIGUAdError errorCode) {
                                    if (handler != null) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = HANDLER_REQUEST_AD_FINISH_FAIL;
                                        msg.sendToTarget();
                                    }
                                }
                            }
                    );
                }
                break;
            case MGSV_FULLSCREEN:
                // Style 05 opens the item's detail page through the router with the position from
                // the event; other styles hand the full-screen request to bannerInterface.
                if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
                    if (curPlayingItemView != null && curPlayingItemView.getTag() != null
                            && ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean() != null) {
                        // The position is stored under the event's name and must be an Integer;
                        // without it null is passed.
                        String mPosition = parameters == null || parameters.get(events.name()) == null ? null : String.valueOf(((Integer) parameters.get(events.name())).intValue());
                        MGSVRouterUtils.doAction(mBaseContext, ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean(), true, -2, "", "1", currentGroupId, currentCompId, mPosition);
                    }
                } else {
                    if (bannerInterface != null) {
                        bannerInterface.onFullScreenEvent();
                    }
                }
                break;
            case MGSV_BACK:
                if (bannerInterface != null) {
                    bannerInterface.onBackBtn();
                }
                // Going back also clears the player's screen lock.
                playingWidget.setIsScreenLocked(false);
                break;
            case MSGV_POSITION_CHANGED:
                // Position is in milliseconds, like trySeeDuration. Playback stops and the finish
                // tip shows once a trial ends or, on a VIP video for a non-VIP user, at 360 × 1000
                // ms. Example: trial 30000 and position 30500 stop it, with a toast for ticket
                // videos.
                final int position = parameters == null || parameters.get(events.name()) == null ? 0 : (Integer) parameters.get(events.name());
                if ((trySeeDuration > 0 && position >= trySeeDuration) || (position >= 360 * 1000 && isVideoVIP() && !isVip())) {
                    ((Activity) mBaseContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishTipView.setVisibility(VISIBLE);
                            if (playingWidget != null) {
                                playingWidget.stopPlayback();
                            }
                            if (isVideoTICKET()) {
                                MGSVViewDisplayUtil.ToastTips(MGRuntimeInfoHelper.getApplicationContext(),
                                        getResources().getString(R.string.watch_ticket_video_tip), false);
                            }
                        }
                    });
                }
                // In player state 3 a visible pause ad is hidden.
                if (playingWidget.getPlayerState() == 3) {
                    if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
                        mVideoPauseAdContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case MGSV_CHANGE_VIDEO_BITRATE:
                // Non-VIP users may only pick code rates under 200; VIP users need a current item
                // with a tag. Refusals send rate update code 2 and a membership toast.
                tempMGSVPlayUrlMediaFilesBean = (MGSVVideoRateBean) parameters.get(events.name());
                if (tempMGSVPlayUrlMediaFilesBean != null) {
                    if ((tempMGSVPlayUrlMediaFilesBean.getCodeRate() < 200 && !isVip()) || (isVip() && curPlayingItemView != null && (MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag() != null)) {
                        tempMGSVPlayUrlMediaFilesBean = (MGSVVideoRateBean) parameters.get(events.name());
                        final long startTime = System.currentTimeMillis();
                        if (TextUtils.isEmpty(((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getpID())) {
                            MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, "4001", null,
                                    " MGSVDisplayComponentBigPlayImgs.class curPlayingItemView.getTag().getMgsvDisplayCompDataBean().getpID() is null", null);
                        }
                        MGSVServer.getMGSVServer(MGRuntimeInfoHelper.getApplicationContext()).getVideoInfo(((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getpID(), false, false, false,
                                tempMGSVPlayUrlMediaFilesBean.getRateType(), new MGSVNetHandler2() {

                                    @Override
                                    public void onSuccess(String result) {
                                        // The result goes through requestQualityUrl, which stores
                                        // the new bean in tmpMGSVPlayUrlBean; it becomes current
                                        // only on info code 10301.
                                        requestQualityUrl(result, startTime);
                                    }

                                    @Override
                                    public void onFail(String result, Exception e) {
                                        playingWidget.updateRateData(null, 1);
                                        if (((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean() != null) {
                                            MGSVSqm.playingProcessQualityEvent(mAppContext, ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getpID(), startTime, MGSVSqm.handleException(e), "",
                                                    result, "");
                                        }
                                    }

                                });
                    } else {
                        playingWidget.updateRateData(null, 2);
                        MGSVViewDisplayUtil.ToastTips(MGRuntimeInfoHelper.getApplicationContext(), MGRuntimeInfoHelper.getApplicationContext().getResources().getString(R.string.need_member_tip), false);
                    }
                }
                break;
            case MGSV_CLICK_PAY:
                // Opens the pay page in a web view activity with the URL as extra "web_H5".
                // NEW_TASK is needed because the activity is started from the application context.
                String webUrl = (String) parameters.get(events.name());
                Intent intent = new Intent(mAppContext, MGSVWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("web_H5", webUrl);
                mAppContext.startActivity(intent);
                break;
            case MGSV_BOTTOM_UI_SHOW:
                // Acts only in player states 3 or 4. A tag of false, set while in landscape, keeps
                // the description and volume switch hidden; getAcomptitle "1" hides the
                // description and clears the player title.
                if (playingWidget.getPlayerState() == 3
                        || playingWidget.getPlayerState() == 4) {
                    if (bannerDescriptionText.getTag() == null || (boolean) bannerDescriptionText.getTag()) {
                        // 0:默认显示
                        // 1:默认不显示
                        if (!TextUtils.isEmpty(groupItemComponentBean.getAcomptitle())
                                && "1".equals(groupItemComponentBean.getAcomptitle())) {
                            hideWithAni(bannerDescriptionText, ANIMATION_TOP);
                            playingWidget.setVideoTitle("");
                        } else {
                            showWithAni(bannerDescriptionText, ANIMATION_TOP);
                        }


                    }
                    if (bannerVolumeSwitch.getTag() == null || (boolean) bannerVolumeSwitch.getTag()) {
                        showWithAni(bannerVolumeSwitch, ANIMATION_RIGHT);
                    }
                }
                break;
            case MGSV_BOTTOM_UI_HIDE:
                // Same checks as the show event, hiding the description and volume switch with
                // their animations.
                if (playingWidget.getPlayerState() == 3
                        || playingWidget.getPlayerState() == 4) {
                    if (bannerDescriptionText.getTag() == null || (boolean) bannerDescriptionText.getTag()) {
                        hideWithAni(bannerDescriptionText, ANIMATION_TOP);
                    }
                    if (bannerVolumeSwitch.getTag() == null || (boolean) bannerVolumeSwitch.getTag()) {
                        hideWithAni(bannerVolumeSwitch, ANIMATION_RIGHT);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 客户端跟随服务器改造请求地址
     */
    private void requestQualityUrl(String result, long startTime) {
        final String channelId = ManifestUtils.Companion.getChannelID(mBaseContext);
        final MGSVPlayUrlBean playUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(channelId, result);
        if (playUrlBean == null) {
            MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, MGSVParseTools.getResultCode(), "",
                    "MGSVDisplayComponentBigPlayImgs.class playUrlBean is null", "");
        } else {
            if (!TextUtils.isEmpty(playUrlBean.getContent_contId())
                    && !TextUtils.isEmpty(playUrlBean.getUrlInfo_url())
                    && !TextUtils.isEmpty(playUrlBean.getContent_contName())) {
                MGSVSqm.playingProcessQualityEvent(mAppContext, playUrlBean.getContent_contId(), startTime,
                        MGSVParseTools.getResultCode(), playUrlBean.getUrlInfo_url(), "", playUrlBean.getContent_contName());
            }
        }
        MGSVLogUtil.d(TAG, "result=" + result);
        final MGSVVideoRateBean rateBean = new MGSVVideoRateBean();
        if (playUrlBean != null && !TextUtils.isEmpty(playUrlBean.getUrlInfo_url())) {
            // VIP users with a stored phone number whose URL is of type "trial" and contains
            // ".m3u8" get an extra auth request for the real play URL.
            if (isVip() && !TextUtils.isEmpty(MGSVPlayerResource.getPhoneNumber(MGRuntimeInfoHelper.getApplicationContext())) && playUrlBean.getUrlInfo_urlType().equals("trial") && playUrlBean.getUrlInfo_url().contains(".m3u8")) {
                MGSVLogUtil.d(TAG, "requestQualityUrl url=" + playUrlBean.getUrlInfo_url());
                MGSVLogUtil.d(TAG, "requestQualityUrl getUrlInfo_rateType=" + playUrlBean.getUrlInfo_rateType());
                MGSVServer.getMGSVServer(MGRuntimeInfoHelper.getApplicationContext()).getAuth(MGSVPlayerResource.getPhoneNumber(MGRuntimeInfoHelper.getApplicationContext()),
                        playUrlBean.getContent_contId(), playUrlBean.getUrlInfo_rateType(), new MGSVNetHandler() {
                            @Override
                            public void onSuccess(String result) {
                                MGSVAuthPlayUrlBean mgsvAuthPlayUrlBean = MGSVParseTools.parseAuth(channelId, result);
                                // When auth gives a play URL it replaces the trial URL and sets
                                // the logo flag; otherwise the URL of the item now playing is
                                // used, and if there is none the trial URL stays.
                                if (mgsvAuthPlayUrlBean != null && !TextUtils.isEmpty(mgsvAuthPlayUrlBean.getPlayUrl())) {
                                    MGSVLogUtil.e(TAG, "requestQualityUrl mgsvAuthPlayUrlBean.getPlayUrl ()=" + mgsvAuthPlayUrlBean.getPlayUrl());
                                    playUrlBean.setUrlInfo_url(mgsvAuthPlayUrlBean.getPlayUrl());
                                    playUrlBean.setUrlInfo_needClothHat(mgsvAuthPlayUrlBean.isNeedClothHat());
                                } else {
                                    if (curMGSVPlayUrlBean != null) {
                                        playUrlBean.setUrlInfo_url(curMGSVPlayUrlBean.getUrlInfo_url());
                                    }
                                }
                                rateBean.setRateType(playUrlBean.getUrlInfo_rateType());
                                rateBean.setNeedAuth(playUrlBean.isContent_needAuth());
                                rateBean.setMediaType(playUrlBean.getUrlInfo_mediaType());
                                rateBean.setVideoCurrentRate(true);
                                rateBean.setUsageCode(playUrlBean.getUrlInfo_usageCode());
                                rateBean.setRateDesc(playUrlBean.getUrlInfo_rateDesc());
                                rateBean.setCodeRate(playUrlBean.getUrlInfo_codeRate());
                                rateBean.setUrl(playUrlBean.getUrlInfo_url());
                                playingWidget.updateRateData(rateBean, 0);
                                tmpMGSVPlayUrlBean = playUrlBean;
                            }

                            @Override
                            public void onFail(String result) {
                                // When auth fails, the parsed trial URL is offered unchanged.
                                rateBean.setRateType(playUrlBean.getUrlInfo_rateType());
                                rateBean.setNeedAuth(playUrlBean.isContent_needAuth());
                                rateBean.setMediaType(playUrlBean.getUrlInfo_mediaType());
                                rateBean.setVideoCurrentRate(true);
                                rateBean.setUsageCode(playUrlBean.getUrlInfo_usageCode());
                                rateBean.setRateDesc(playUrlBean.getUrlInfo_rateDesc());
                                rateBean.setCodeRate(playUrlBean.getUrlInfo_codeRate());
                                rateBean.setUrl(playUrlBean.getUrlInfo_url());
                                playingWidget.updateRateData(rateBean, 0);
                                tmpMGSVPlayUrlBean = playUrlBean;
                            }
                        });
            } else {
                MGSVLogUtil.e(TAG, "requestQualityUrl");
                rateBean.setRateType(playUrlBean.getUrlInfo_rateType());
                rateBean.setNeedAuth(playUrlBean.isContent_needAuth());
                rateBean.setMediaType(playUrlBean.getUrlInfo_mediaType());
                rateBean.setVideoCurrentRate(true);
                rateBean.setUsageCode(playUrlBean.getUrlInfo_usageCode());
                rateBean.setRateDesc(playUrlBean.getUrlInfo_rateDesc());
                rateBean.setCodeRate(playUrlBean.getUrlInfo_codeRate());
                rateBean.setUrl(playUrlBean.getUrlInfo_url());
                playingWidget.updateRateData(rateBean, 0);
                tmpMGSVPlayUrlBean = playUrlBean;
            }

        } else {
            playingWidget.updateRateData(null, 2);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_GET_URL_FAIL_LIVE_CLICK;
                // The error text comes from the raw result; an empty text leaves msg.obj null, so
                // the default message is shown.
                String jsonErrorResult = MGSVParseTools.parseMGSVPlayUrlData(result);
                if (!TextUtils.isEmpty(jsonErrorResult)) {
                    msg.obj = jsonErrorResult;
                }
                msg.sendToTarget();
            }
        }
    }

    /**
     * Runs on MyHandler's thread with the ad list and finds the pause ad views again in the
     * current controller. Only a first item of material style 0 is shown, at 400 × 300 px; the ad
     * is marked as exposed and the container shown. Exceptions, such as a cast failure, are
     * logged.
     */
    public void setPauseAdDataSuccess(Object pauseAdData) {
        try {
            this.adData = pauseAdData;
            initPauseAdView();
            List<MIGUNativeAdDataRef> list = (List<MIGUNativeAdDataRef>) pauseAdData;
            if (list != null && list.size() > 0) {
                MIGUNativeAdDataRef firstAd = list.get(0);
                if (firstAd.getMaterialStyle() == 0) {
                    final MIGUNativeDefaultImgDataRef adData = (MIGUNativeDefaultImgDataRef) firstAd;
                    adData.onEventListener(mMIGUAdItemEventListener);

                    ViewGroup.LayoutParams layoutParams = mVideoPauseAdPic.getLayoutParams();
                    layoutParams.height = 300;
                    layoutParams.width = 400;
                    mVideoPauseAdPic.setLayoutParams(layoutParams);

                    MGSVGlideTools.setImageWithGlide(MGRuntimeInfoHelper.getApplicationContext(), adData.getImage(), mVideoPauseAdPic);
                    adData.onExposured(mVideoPauseAdPic);
                    mVideoPauseAdPic.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Download ads open the player's download dialog, brand ads ignore
                            // taps, and all others report a click to the ad SDK.
                            if (TextUtils.equals(adData.getAdType(), "download")) {
                                if (playingWidget != null) {
                                    playingWidget.initDownloadDialog(adData);
                                }
                            } else if (!TextUtils.equals(adData.getAdType(), "brand")) {
                                adData.onClicked(9, 9, 9, 9, mVideoPauseAdPic);
                            }
                        }
                    });
                    try {
                        String channelID = ManifestUtils.Companion.getChannelID(mContext);
                        if (!TextUtils.isEmpty(channelID)) {
                            adData.setParameter("playersource", channelID);
                        }
                    } catch (Exception e) {
                        MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                    }
                    if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() != View.VISIBLE) {
                        mVideoPauseAdContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }

    }

    private void setAdDataFail() {
        // Failure only makes sure the pause ad container is hidden.
        initPauseAdView();
        if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
            mVideoPauseAdContainer.setVisibility(View.GONE);
        }
    }

    private void initPauseAdView() {
        // The ad views are looked up inside the current controller view on every call, and the
        // container is handed to the player.
        if (playingWidget.getControllerView() != null) {
            mVideoPauseAdContainer = playingWidget.getControllerView().findViewById(R.id.video_pause_ad);
            mVideoPauseAdClose = playingWidget.getControllerView().findViewById(R.id.video_pause_ad_close);
            if (mVideoPauseAdContainer != null && mVideoPauseAdClose != null) {
                mVideoPauseAdClose.setOnClickListener(this);
                playingWidget.setVideoPauseAdContainer(mVideoPauseAdContainer);
            }
            mVideoPauseAdPic = playingWidget.getControllerView().findViewById(R.id.video_pause_ad_pic);
        }
    }

    /**
     * 获取播放地址失败时展示错误页面
     */
    private void getVideoUrlFailLiveClick(Object errorObj) {
        String messageE = getResources().getString(R.string.getting_url_error);
        if (errorObj != null) {
            messageE = errorObj.toString();
            if (!TextUtils.isEmpty(messageE)) {
                if (messageE.contains("版权")) {
                    messageE = getResources().getString(R.string.copyright_error);
                }
            }
        }
        // Stops playback unless the player state is 0 or 7, shows the error layout, and clears
        // curMGSVPlayUrlBean so the auth fallback has no old URL.
        if (playingWidget != null && playingWidget.getPlayerState() != 0 && playingWidget.getPlayerState() != 7) {
            playingWidget.stopPlayback();
        }
        setViewVisibility(mUrlRequestErrorLayout, true);
        if (mUrlRequestErrorTip != null) {
            mUrlRequestErrorTip.setText(messageE);
        }

        curMGSVPlayUrlBean = null;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change updates the field and moves the player.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            setPortrait(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    public void onAdOrientationChanged() {
        // A visible pause ad is rendered again from adData 100 ms later, after the layout has
        // changed.
        if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
            playingWidgetContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adData != null) {
                        setPauseAdDataSuccess(adData);
                    }
                }
            }, 100);
        }
    }

    private void setPortrait(final boolean isPortrait) {
        // Posted to the player so it runs after the configuration change. It acts only while an
        // item is playing and the widget is resumed.
        playingWidget.post(new Runnable() {
            @Override
            public void run() {
                if (curPlayingItemView != null) {
                    if (mCurrentWidgetState == WIDGET_RESUME) {
                        onAdOrientationChanged();
                        if (isPortrait) {
                            if (contentView != null) {
                                // Portrait: the container leaves the full-window layout and goes
                                // back into the current item at its recorded size; style 05 also
                                // gets bottom-center gravity and the recomputed margin.
                                RelativeLayout playerView = contentView.findViewById(R.id.play_banner_twelve_widget_container);
                                contentView.removeView(playerView);
                                playerView.getLayoutParams().width = width;
                                playerView.getLayoutParams().height = height;

                                if (curPlayingItemView instanceof FrameLayout) {
                                    ((FrameLayout) curPlayingItemView).addView(playerView);
                                }
                                if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                    layoutParams.bottomMargin = videoMarginBottom;
                                }
                                six_back_btn.setVisibility(View.GONE);
                                playingWidget.setIsScreenLocked(false);
                                if (bannerDescriptionText != null) {
                                    bannerDescriptionText.setTag(true);
                                }
                                if (bannerVolumeSwitch != null) {
                                    bannerVolumeSwitch.setTag(true);
                                    bannerVolumeSwitch.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (contentView == null) {
                                // The full-window layout is created once, with a key listener that
                                // forwards key events to bannerInterface, and the host receives
                                // it.
                                contentView = new MGSVLinearnLayout(mContext);
                                contentView.setLinearLayoutDispatchKeyListener(new MGSVLinearnLayout.LinearLayoutDispatchKeyListener() {

                                    @Override
                                    public void onDispatchKeyListener(KeyEvent event) {
                                        if (bannerInterface != null) {
                                            bannerInterface.onWindowDispatchKeyCodeBack();
                                        }
                                    }
                                });
                                ((Activity) mBaseContext).getWindow().addContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
                                //将contentView返回给基础播放器
                                if (bannerInterface != null) {
                                    bannerInterface.onGetBigPlayImgsContentView(contentView);
                                }
                            }
                            // 从banner12的布局中移除play_banner_twelve_widget_container
                            ((ViewGroup) playingWidgetContainer.getParent()).removeView(playingWidgetContainer);
                            // 将play_banner_twelve_widget_container 置于全屏的contentView上
                            if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
                                // Style 05 takes the exact screen size in landscape; other styles
                                // match the parent.
                                playingWidgetContainer.getLayoutParams().width = MGSVViewDisplayUtil.getScreenWidth(mBaseContext);
                                playingWidgetContainer.getLayoutParams().height = MGSVViewDisplayUtil.getScreenHeight(mBaseContext);
                            } else {
                                playingWidgetContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                playingWidgetContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            contentView.addView(playingWidgetContainer);

                            six_back_btn.setVisibility(View.VISIBLE);

                            if (bannerDescriptionText != null) {
                                // The false tags keep the bottom-UI events from showing the
                                // description and volume switch while in landscape.
                                bannerDescriptionText.setTag(false);
                                bannerDescriptionText.setVisibility(View.GONE);
                            }
                            if (bannerVolumeSwitch != null) {
                                bannerVolumeSwitch.setTag(false);
                                bannerVolumeSwitch.setVisibility(View.GONE);
                            }
                        }

                        playingWidget.resetControllerView(!isPortrait);
                        playingWidget.getControllerView().setDataVideoType(
                                curPlayingItemView != null && curPlayingItemView.getTag() != null ?
                                        ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getVideoType() : "");

                        //角标的展示
                        if (handler != null && curMGSVPlayUrlBean != null && curMGSVPlayUrlBean.isUrlInfo_needClothHat()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isPortrait) {// 竖屏
                                        MGSVLogUtil.i("BANNER_LOGO", "BigPlayImg12 info: needClothHat isPortrait configLogo ");
                                        playingWidget.configLogo(curMGSVPlayUrlBean.getUrlInfo_rateType(), 6);
                                    } else {// 全屏
                                        MGSVLogUtil.i("BANNER_LOGO", "BigPlayImg12 info: needClothHat !isPortrait configLogo ");
                                        playingWidget.configLogo(curMGSVPlayUrlBean.getUrlInfo_rateType(), 7);
                                    }
                                }
                            }, 100);
                        }
                        // The portrait flag is passed as isFull, and takes effect only when
                        // isStatusViewVisible is true.
                        setStatusBarVisibility(isPortrait);
                    }
                }
            }
        });
    }

    /**
     * @param invisible true：横竖屏切换时控制状态栏显隐 false：不控制
     */
    public void setStatusBarViewVisisbility(boolean invisible) {
        isStatusViewVisible = invisible;
    }

    private void setStatusBarVisibility(boolean isFull) {
        // Acts only with an Activity context and after the host turned this on; the flag becomes
        // the second argument of the window helper.
        if (mBaseContext instanceof Activity && isStatusViewVisible) {
            if (isFull) {
                MGSVViewDisplayUtil.setStatusBarVisibility(((Activity) mBaseContext).getWindow(), true);
            } else {
                MGSVViewDisplayUtil.setStatusBarVisibility(((Activity) mBaseContext).getWindow(), false);
            }
        }
    }

    //控制器部分----------------------------

    private void showWithAni(View view, int ANITYPE) {
        // Only acts on a view that is not visible. Each animation is loaded on first use and then
        // shared by every view; an unknown type shows the view without animation.
        if (view != null && view.getVisibility() != VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();
            if (ANITYPE == ANIMATION_TOP) {
                if (mAnimationTopIn == null) {
                    mAnimationTopIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_top_in);
                }
                view.startAnimation(mAnimationTopIn);
            } else if (ANITYPE == ANIMATION_RIGHT) {
                if (mAnimationRightIn == null) {
                    mAnimationRightIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_popup_right_in);
                }
                view.startAnimation(mAnimationRightIn);
            } else if (ANITYPE == ANIMATION_LEFT) {
                if (mAnimationLeftIn == null) {
                    mAnimationLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_player_left_in);
                }
                view.startAnimation(mAnimationLeftIn);
            }
        }
    }

    private void hideWithAni(View view, int ANITYPE) {
        // Only acts on a visible view; it becomes GONE before its out animation starts.
        if (view != null && view.getVisibility() == VISIBLE) {
            view.setVisibility(View.GONE);
            view.clearAnimation();
            if (ANITYPE == ANIMATION_TOP) {
                if (mAnimationTopOut == null) {
                    mAnimationTopOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_top_out);
                }
                view.startAnimation(mAnimationTopOut);
            } else if (ANITYPE == ANIMATION_RIGHT) {
                if (mAnimationRightOut == null) {
                    mAnimationRightOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_popup_right_out);
                }
                view.startAnimation(mAnimationRightOut);
            } else if (ANITYPE == ANIMATION_LEFT) {
                if (mAnimationLeftOut == null) {
                    mAnimationLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_player_left_out);
                }
                view.startAnimation(mAnimationLeftOut);
            }
        }
    }

    /**
     * Cache of loaded animations, filled in on first use by showWithAni and hideWithAni.
     */
    private Animation mAnimationTopIn;
    private Animation mAnimationTopOut;
    private Animation mAnimationRightIn;
    private Animation mAnimationRightOut;
    private Animation mAnimationLeftIn;
    private Animation mAnimationLeftOut;

    /**
     * Callbacks to the host: player state, ad and video ready, back and full-screen requests, the
     * full-window layout, and key events in that layout.
     */
    public interface BannerInterface {
        public void onAdPreparedPlay(MGSVPlayingWidget videoView);

        public void onBackBtn();

        public void onFullScreenEvent();

        public void onGetBigPlayImgsContentView(LinearLayout contentView);

        public void onGetVideoPlayState(int playerState);

        public void onPreparedPlay(MGSVPlayingWidget videoView);

        public void onWindowDispatchKeyCodeBack();

    }

    /**
     * Returns -1 when the value is null or not a number, for example "3" gives 3 and "" gives -1;
     * the exception is logged.
     */
    private int strParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return -1;
    }
}
