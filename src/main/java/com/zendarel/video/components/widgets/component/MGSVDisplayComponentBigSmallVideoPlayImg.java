/*
 * A top-of-page banner component that shows a cover image and play button for the first item of a
 * display component, resolves that item's play URL on tap or by autoplay one second after data
 * arrives, and reports the resolved view to a VideoStatusListener. startPlay then loads that URL
 * into the embedded MGSVPlayingWidget. The callbacks in imgsvPlayerListener swap the cover, play
 * button, description text and volume switch as the player prepares, finishes or fails. The mute
 * state lives in isVolumeMute and is pushed to the player's controller through
 * setVolumeMuteAndImage. Pause events from the player can request a pause ad, whose result comes
 * back through MyHandler before the ad view is filled in.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVGetBannerVideoInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.listener.player.VideoStatusListener;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVAudioManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 顶部banner流视频播放
 */
public class MGSVDisplayComponentBigSmallVideoPlayImg extends MGSVBaseLinearLayoutWithDataSourceRequest implements IMGSVUserAndSDKCallback {
    /**
     * Public view references, all bound from the layout in initWidgets, so they are null until the
     * constructor has run.
     */
    public ImageView bannerCoverImage;
    public ImageView bannerPlayBtn;
    public TextView bannerDescriptionText;
    public ImageView bannerVolumeSwitch;
    public RelativeLayout playingWidgetContainer;

    public MGSVPlayingWidget playingWidget;
    /**
     * Set by every error callback and cleared by the next prepared callback; while it is set,
     * prepared leaves the current mute state as it is.
     */
    private boolean isPlayError = false;
    /**
     * Starts muted and mirrors what was last pushed to the controller, so the volume switch
     * toggles from this value.
     */
    private boolean isVolumeMute = true;
    private BannerInterface bannerInterface;
    private Context mContext;
    private MGSVGroupItemComponentBean groupItemComponentBean;
    private VideoStatusListener statusListener;
    /**
     * The view whose tag holds the MGSVGetBannerVideoInfoBean now playing; startPlay sets it and
     * the info callback reads it to pick the watermark logo.
     */
    private View curPlayingItemView;

    private RelativeLayout mVideoPauseAdContainer;

    private ImageView mVideoPauseAdClose;
    private ImageView mVideoPauseAdPic;
    private String contentID;
    private String compStyle;
    private Object adData;
    private MGSVAdObject mMGSVAdObject;
    /**
     * False only for comp type TYPE_BIG_PLAY_IMG with style STYLE_BIG_PLAY_IMG_11; it decides
     * whether the player gets a title and control bar, whether the description text is filled, and
     * whether the container falls back to 16:9 sizing.
     */
    private boolean needTitleAndControlBar = true;
    /**
     * Loaded lazily on first use and then reused for every show or hide of the description text.
     */
    private Animation mAnimationTopIn;
    private Animation mAnimationTopOut;

    /**
     * Created once in initWidgets with the default constructor, so its messages run on the thread
     * that built this view.
     */
    private MyHandler handler;

    /**
     * Player callbacks that keep the banner's overlay views in step with playback and pass prepare
     * events on to bannerInterface.
     */
    private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
        @Override
        public void prepared(MGSVPlayingWidget widget) {
            // Once the main video is prepared, the volume switch and description come back, after
            // onAdPrepared had hidden them during an ad.
            bannerVolumeSwitch.setVisibility(View.VISIBLE);
            showWithAni(bannerDescriptionText);
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true, false);
                // After an error, the re-prepare keeps whatever mute state was set before; only a
                // clean prepare re-reads the config.
                if (!isPlayError) {
                    // Sound is on only when the config's mute value is non-empty and not "1"; a
                    // null bean, an empty value or "1" keeps it muted, while "0" unmutes.
                    if (groupItemComponentBean != null && !TextUtils.isEmpty(groupItemComponentBean.getMute()) && !"1".equals(groupItemComponentBean.getMute())) {
                        setVolumeMuteAndImage(false);
                    } else {
                        setVolumeMuteAndImage(true);
                    }
                }
                if (isPlayError) {
                    isPlayError = false;
                }
            }
            if (bannerInterface != null) {
                bannerInterface.onPreparedPlay(widget);
            }
        }

        @Override
        public void completion(MGSVPlayingWidget widget, int what) {
            // Only what == 0 resets the banner to its idle look (cover, play button, description,
            // no volume switch); other codes leave the UI as it is.
            if (what == 0) {
                playingWidget.stopPlayback();
                bannerPlayBtn.setVisibility(View.VISIBLE);
                bannerCoverImage.setVisibility(View.VISIBLE);
                showWithAni(bannerDescriptionText);
                bannerVolumeSwitch.setVisibility(View.GONE);
                MGSVLogUtil.i("BannerVideo", "completion: ");
            }
        }

        @Override
        public boolean error(MGSVPlayingWidget widget, int what, int extra) {
            // Code 10000023 still marks the play as failed but skips the on-screen tip and the
            // reset to the cover.
            if (what != 10000023) {
                if (bannerErrorCodeTips != null) {
                    // The tip text is the playing_error string with the raw code appended, so code
                    // -1004 ends in "-1004".
                    bannerErrorCodeTips.setText(mAppContext.getResources().getString(R.string.playing_error) + what);
                    Animation animation = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_in);
                    bannerErrorCodeTips.startAnimation(animation);
                    bannerErrorCodeTips.setVisibility(View.VISIBLE);
                    // Queues the slide-out of the tip three seconds later through the handler.
                    showErrorCodeTips();
                }
                bannerPlayBtn.setVisibility(View.VISIBLE);
                bannerCoverImage.setVisibility(View.VISIBLE);
                bannerVolumeSwitch.setVisibility(View.GONE);
            }
            isPlayError = true;
            MGSVLogUtil.i("BannerVideo", "error: what " + what + " extra " + extra);
            return false;
        }

        @Override
        public void onStartTrackingTouch() {

        }

        @Override
        public void onStopTrackingTouch() {

        }

        @Override
        public boolean info(MGSVPlayingWidget playingWidget, int what, int extra) {
            // 3: 视频开始渲染
            if (what == 3) {
                // Only the render-start event touches the logo: a URL bean with needClothHat gets
                // configLogo with its rate type, and any other bean has the logo removed.
                if (curPlayingItemView != null) {
                    MGSVGetBannerVideoInfoBean bannerBean = (MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag();
                    if (bannerBean != null && bannerBean.getMgsvPlayUrlBean() != null) {
                        if (bannerBean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                            playingWidget.configLogo(bannerBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                        } else {
                            playingWidget.configLogoRemove();
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget playingWidget) {
            // While a pre-roll ad is prepared, the volume switch and description are hidden;
            // prepared shows them again for the main video.
            bannerVolumeSwitch.setVisibility(View.GONE);
            hideWithAni(bannerDescriptionText);
            if (bannerInterface != null) {
                bannerInterface.onAdPreparedPlay(playingWidget);
            }
        }

        @Override
        public boolean onAdError(MGSVPlayingWidget playingWidget, int what, int extra) {
            return false;
        }
    };
    /**
     * Only ad clicks are acted on, routed through MGSVRouterUtils with the application context;
     * exposure, download and deeplink events are ignored.
     */
    private MIGUAdItemNativeEventListener mMIGUAdItemEventListener = new MIGUAdItemNativeEventListener() {
        @Override
        public void onAdExposure(MIGUAdError error) {
        }

        @Override
        public void onAdClick(String adType, MIGUClickReturnDataRef refData) {
            MGSVRouterUtils.onAdClick(mContext.getApplicationContext(), adType, refData);
        }

        @Override
        public void onAdDownloadPrecent(int percent) {

        }

        @Override
        public void onDeeplinkStart(MIGUAdError error) {

        }

        @Override
        public void onDeeplinkSucc(MIGUAdError error) {
        }
    };

    /**
     * initWidgets calls findViewById right after super(context), so the layout from getResLayoutId
     * must already be in place by then; passing Integer.MAX_VALUE for both sizes means no fixed
     * size.
     */
    public MGSVDisplayComponentBigSmallVideoPlayImg(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int videoW, int videoH) {
        super(context);
        initWidgets(context, groupItemComponentBean, videoW, videoH);
    }

    private void initWidgets(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int videoW, int videoH) {
        mContext = context;
        // Guarded so a second call cannot replace a handler that may still hold queued messages.
        if (handler == null) {
            handler = new MyHandler(this);
        }
        this.groupItemComponentBean = groupItemComponentBean;
        if (groupItemComponentBean != null) {
            compStyle = groupItemComponentBean.getCompStyle();
        }
        playingWidgetContainer = (RelativeLayout) findViewById(R.id.play_banner_widget_container);
        needTitleAndControlBar = !(groupItemComponentBean != null && TextUtils.equals(groupItemComponentBean.getCompType(), MGSVDisplayKey.TYPE_BIG_PLAY_IMG) && TextUtils.equals(groupItemComponentBean.getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11));
        // Explicit sizes apply unless both are MAX_VALUE; in that case only style 11 is resized,
        // to full width and a height of 9/16 of the measured width.
        if (!(videoW == Integer.MAX_VALUE && videoH == Integer.MAX_VALUE)) {
            playingWidgetContainer.getLayoutParams().width = videoW;
            playingWidgetContainer.getLayoutParams().height = videoH;
        } else {
            if (!needTitleAndControlBar) {
                playingWidgetContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                playingWidgetContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted because the measured width is only known after layout; a measured
                        // width of 1080 gives a height of 1080 * 9 / 16 = 607.
                        playingWidgetContainer.getLayoutParams().height = playingWidgetContainer.getMeasuredWidth() * 9 / 16;
                    }
                });
            }
        }

        playingWidget = findViewById(R.id.play_banner_widget);
        bannerCoverImage = findViewById(R.id.play_banner_cover_image);
        bannerPlayBtn = findViewById(R.id.play_banner_btn);
        bannerErrorCodeTips = (TextView) findViewById(R.id.tv_error_code_tips);
        bannerDescriptionText = findViewById(R.id.play_banner_description_text);
        bannerDescriptionText.setClickable(false);
        bannerVolumeSwitch = findViewById(R.id.play_banner_volume_switch);
        bannerVolumeSwitch.setVisibility(View.GONE);
        showWithAni(bannerDescriptionText);
        // mContext is cast to Activity, so the component must be built with an Activity context;
        // this object is passed as the user callback, which is how onClickEventToUser receives the
        // player's UI events.
        playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this, needTitleAndControlBar);
        playingWidget.setNeedStartOnWindowFocusChanged(false);
        playingWidget.hideAdFullScreenBtn();
        if (playingWidget.getControllerView() != null) {
            playingWidget.getControllerView().setSmallVideo(true, false);
            playingWidget.getControllerView().setCompStyle(compStyle);
        }
        // Every banner starts muted; prepared may turn sound on later based on the config.
        setVolumeMuteAndImage(true);
        playingWidget.setIsNeedShowAlertIn4G(false);
        playingWidget.resetControllerView(false);
        // At construction curPlayingItemView is still null, so the video type is set to an empty
        // string here and replaced in startPlay.
        playingWidget.getControllerView().setDataVideoType(curPlayingItemView == null || curPlayingItemView.getTag() == null ? "" : ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getVideoType());
        // Clips the player container to 9 dp rounded corners, converted to pixels for the current
        // density.
        MGSVViewDisplayUtil.setClipViewCornerRadius(playingWidgetContainer, MGSVViewDisplayUtil.dp2px(mContext, 9.0F));
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_layout_banner_video_play;
    }

    @Override
    public void setData(MGSVDisplayCompBean mCompBean) {
        // Only the first data item is shown; a null bean, null data or an empty list leaves the
        // banner unchanged.
        if (null != mCompBean && null != mCompBean.getData() && mCompBean.getData().size() > 0) {
            MGSVGetBannerVideoInfoBean mMGSVGetBannerVideoInfoBean = new MGSVGetBannerVideoInfoBean();
            mMGSVGetBannerVideoInfoBean.setMgsvDisplayCompDataBean(mCompBean.getData().get(0));
            showView(mMGSVGetBannerVideoInfoBean);
        }
    }

    private void showView(final MGSVGetBannerVideoInfoBean bannerBean) {
        // The cover is requested at screen width by 9/16 of it, e.g. 1080 x 607 pixels, and the
        // same image is used as the background of the 4G alert.
        MGSVGlideTools.setImageWithGlide(mContext, bannerBean.getMgsvDisplayCompDataBean().getPics().getImage(false, false), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16, bannerCoverImage, false);
        playingWidget.set4GAlertBackground(bannerBean.getMgsvDisplayCompDataBean().getPics().getImage(false, false), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16);
        playingWidget.setVideoTitle(bannerBean.getMgsvDisplayCompDataBean().getName());
        bannerPlayBtn.setVisibility(View.VISIBLE);
        // The play button's tag is the cache for this item: getBannerVideoInfo reads the bean from
        // it and writes it back with the URL, so a later tap skips the network request.
        bannerPlayBtn.setTag(bannerBean);
        contentID = bannerBean.getMgsvDisplayCompDataBean().getContentID();

        bannerPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBannerVideoInfo(v);
            }
        });
        //设置banner流视频描述文字，默认显示。
        if (needTitleAndControlBar) {
            bannerDescriptionText.setText((bannerBean.getMgsvDisplayCompDataBean().getName()));
        }
        //设置音量开关监听
        bannerVolumeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored mute state; the icon, the controller and isVolumeMute change
                // together.
                if (!isVolumeMute) {
                    setVolumeMuteAndImage(true);
                } else {
                    setVolumeMuteAndImage(false);
                }
            }
        });
        // Autoplay runs unless the config gives a non-empty autoPlay other than "1"; it is posted
        // on the button with a 1000 ms delay and goes through the same path as a tap.
        if (groupItemComponentBean == null || TextUtils.isEmpty(groupItemComponentBean.getAutoPlay()) || "1".equals(groupItemComponentBean.getAutoPlay())) {
            bannerPlayBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBannerVideoInfo(bannerPlayBtn);
                }
            }, 1000);
        }
    }

    /**
     * 顶部固定视频音量设置
     */
    private void setVolumeMuteAndImage(boolean isVolumeMute) {
        // Keeps the icon, the controller's mute and isVolumeMute in step; the null checks let it
        // run before the views or controller exist.
        if (isVolumeMute) {
            if (bannerVolumeSwitch != null) {
                bannerVolumeSwitch.setImageResource(R.drawable.volume_close);
            }
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setVolumeMute(true);
            }
            this.isVolumeMute = true;
        } else {
            if (bannerVolumeSwitch != null) {
                bannerVolumeSwitch.setImageResource(R.drawable.volume_open);
            }
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setVolumeMute(false);
            }
            this.isVolumeMute = false;
        }
    }

    /**
     * 顶部固定资源释放，选择释放播放器，同时重置界面状态。
     */
    public void releasePlayer() {
        // Stops playback and restores the idle look while re-applying the current mute state
        // instead of resetting it, so the user's choice survives the next start.
        if (playingWidget != null) {
            playingWidget.stopPlayback();
        }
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
        showWithAni(bannerDescriptionText);
        if (bannerVolumeSwitch != null) {
            bannerVolumeSwitch.setVisibility(View.GONE);
        }
        MGSVLogUtil.i("BannerVideo", "releasePlayer: isVolumeMute " + isVolumeMute);
    }

    /**
     * Pauses without resetting the UI and lets the screen turn off again; it is also called on
     * detach from the window.
     */
    public void pausePlayBanner() {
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
        MGSVLogUtil.i("BannerVideo", "pausePlayBanner: isVolumeMute " + isVolumeMute);
    }

    public void resumePlayBanner() {
        // Restarts only if the user did not pause by hand and the player reports state 3 or 4;
        // otherwise it only re-applies mute and keeps the screen on.
        if (playingWidget != null && playingWidget.getControllerView() != null && !playingWidget.getControllerView().isUserClickedPause() && (playingWidget.getPlayerState() == 4 || playingWidget.getPlayerState() == 3)) {
            if (playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true, false);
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
        MGSVLogUtil.i("BannerVideo", "resumePlayBanner: isVolumeMute " + isVolumeMute);
    }

    /**
     * Attach and detach tie playback to the window, so scrolling the banner off screen pauses it
     * and bringing it back resumes it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MGSVLogUtil.i("BannerVideo", "onAttachedToWindow: isVolumeMute " + isVolumeMute + " this:" + this);
        resumePlayBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGSVLogUtil.i("BannerVideo", "onDetachedFromWindow: isVolumeMute " + isVolumeMute + " this:" + this);
        pausePlayBanner();
    }

    /**
     * Only the pause ad's close button is handled here; initPauseAdView registers this object as
     * its click listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_pause_ad_close) {
            if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
                mVideoPauseAdContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Message codes for MyHandler: pause ad loaded, pause ad failed, and hide the error tip.
     */
    private static final int HANDLER_REQUEST_AD_FINISH_SUCCESS = 10; //广告请求完成，成功
    private static final int HANDLER_REQUEST_AD_FINISH_FAIL = 20; //广告请求完成，失败
    private static final int HANDLER_PLAY_ERROR_CODE_TIPS = 30;

    /**
     * Holds the component only weakly so a delayed message, such as the three-second tip hide,
     * does not keep a discarded view alive; messages that arrive after it is collected are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVDisplayComponentBigSmallVideoPlayImg> mWidgets;

        private MyHandler(MGSVDisplayComponentBigSmallVideoPlayImg widgets) {
            mWidgets = new WeakReference<>(widgets);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MGSVDisplayComponentBigSmallVideoPlayImg widgets = mWidgets.get();
            if (widgets != null) {
                switch (msg.what) {
                    case HANDLER_REQUEST_AD_FINISH_SUCCESS:
                        widgets.setPauseAdDataSuccess(msg.obj);
                        break;
                    case HANDLER_REQUEST_AD_FINISH_FAIL:
                        widgets.setAdDataFail();
                        break;
                    case HANDLER_PLAY_ERROR_CODE_TIPS:
                        widgets.showPlayErrorCodeTips();
                        break;
                }
            }
        }
    }

    /**
     * Queues the hide of the error tip 3000 ms later; with no handler the tip is hidden at once.
     */
    private void showErrorCodeTips() {

        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = HANDLER_PLAY_ERROR_CODE_TIPS;
            handler.sendMessageDelayed(msg, 3000);
        } else {
            bannerErrorCodeTips.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the handler three seconds after an error: it slides the tip out and hides it.
     */
    private void showPlayErrorCodeTips() {
        if (bannerErrorCodeTips != null) {
            Animation animation = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_out);
            bannerErrorCodeTips.startAnimation(animation);
            bannerErrorCodeTips.setVisibility(View.GONE);
        }
    }

    /**
     * 外部开始播放事件监听器
     *
     * @param bannerInterface
     */
    public void setBannerInterface(BannerInterface bannerInterface) {
        // Receives onPreparedPlay and onAdPreparedPlay from the player listener; it may be null,
        // in which case those events are dropped.
        this.bannerInterface = bannerInterface;
    }

    /**
     * Receives hasVideoStartPlay once the item's URL is known, from the cache or from the network.
     */
    public void setOnVideoStatusListener(VideoStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * 获取banner流视频播放地址
     */
    private void getBannerVideoInfo(final View v) {
        // Resolves the URL for the bean in the view's tag; any exception here, including a tag of
        // another type, is logged and swallowed, so a failed tap does nothing visible.
        try {
            MGSVGetBannerVideoInfoBean bannerBean = (MGSVGetBannerVideoInfoBean) v.getTag();
            if (bannerBean != null) {
                // Cached URL: the listener is told at once and no request is made.
                if (bannerBean.getUrl() != null) {
                    //能拿到视频播放地址时
                    MGSVLogUtil.i("BannerVideo", "playFeedDataItem: bannerBean.getUrl() " + bannerBean.getUrl());
                    if (statusListener != null) {
                        statusListener.hasVideoStartPlay(compStyle, v, true);
                    }
                } else {
                    final long startTime = System.currentTimeMillis();
                    // A missing pID is reported as a quality event with code "4001", and the
                    // play-address request is still sent with that pID.
                    if (TextUtils.isEmpty(bannerBean.getMgsvDisplayCompDataBean().getpID())) {
                        MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, "4001", "", "MGSVDisplayComponentBigSmallVideoPlayImg.class bannerBean.getMgsvDisplayCompDataBean().getpID() is null", "");
                    }
                    //请求播放地址
                    MGSVServer.getMGSVServer(mAppContext).getVideoInfo(bannerBean.getMgsvDisplayCompDataBean().getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler2() {
                        @Override
                        public void onSuccess(String data) {
                            // Parsing runs in the network callback; only the tag update and the
                            // listener call are posted to the player's UI thread.
                            final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(mAppContext), data);
                            playingWidget.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null parse result changes no view and fires no listener;
                                    // it is only reported as a quality event with the parser's
                                    // result code.
                                    if (mMGSVPlayUrlBean != null) {
                                        playingWidget.setVideoCopyRight("", "");
                                        bannerBean.setMgsvPlayUrlBean(mMGSVPlayUrlBean);
                                        bannerBean.setUrl(mMGSVPlayUrlBean.getUrlInfo_url());
                                        v.setTag(bannerBean);
                                        if (statusListener != null) {
                                            statusListener.hasVideoStartPlay(compStyle, v, true);
                                        }
                                    }
                                }
                            });
                            if (mMGSVPlayUrlBean == null) {
                                MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, MGSVParseTools.getResultCode(), "", "MGSVDisplayComponentBigSmallVideoPlayImg.class mMGSVPlayUrlBean is null", "");
                            } else if (!TextUtils.isEmpty(mMGSVPlayUrlBean.getUrlInfo_url()) && !TextUtils.isEmpty(mMGSVPlayUrlBean.getContent_contId()) && !TextUtils.isEmpty(mMGSVPlayUrlBean.getContent_contName())) {
                                MGSVSqm.playingProcessQualityEvent(mAppContext, mMGSVPlayUrlBean.getContent_contId(), startTime, MGSVParseTools.getResultCode(), mMGSVPlayUrlBean.getUrlInfo_url(), "", mMGSVPlayUrlBean.getContent_contName());
                            }
                        }

                        @Override
                        public void onFail(String ret, final Exception reason) {
                            playingWidget.post(new Runnable() {
                                @Override
                                public void run() {
                                    MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
                                }
                            });
                            if (bannerBean.getMgsvDisplayCompDataBean() != null) {
                                MGSVSqm.playingProcessQualityEvent(mAppContext, bannerBean.getMgsvDisplayCompDataBean().getpID(), startTime, MGSVSqm.handleException(reason), "", ret, "");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.d("MGSVWidgetsList", "e:" + e);
        }
    }

    /**
     * 开始播放视频，显示音量开关，隐藏播放按钮和封面，默认静音
     *
     * @param v
     */
    public void startPlay(View v) {
        // Expects the view's tag to be an MGSVGetBannerVideoInfoBean that already has a URL; it is
        // stored as curPlayingItemView before playback so the info callback can find it.
        MGSVGetBannerVideoInfoBean mgsvGetBannerVideoInfoBean = (MGSVGetBannerVideoInfoBean) v.getTag();
        curPlayingItemView = v;
        if (playingWidget.getControllerView() != null && mgsvGetBannerVideoInfoBean.getMgsvDisplayCompDataBean() != null) {
            playingWidget.getControllerView().setDataVideoType(mgsvGetBannerVideoInfoBean.getMgsvDisplayCompDataBean().getVideoType());
        }
        playingWidget.setVisibility(View.VISIBLE);
        //播放的时候，显示音量开关。
        bannerVolumeSwitch.setVisibility(View.VISIBLE);
        // While playing, the player view and volume switch are shown and the play button is
        // hidden; the cover stays up until the path is set.
        bannerPlayBtn.setVisibility(View.GONE);
        if (mgsvGetBannerVideoInfoBean == null) return;

        // The player type comes from the resolved URL bean: "VR" switches to the VR player, and
        // anything else, or no URL bean, uses the normal one.
        if (mgsvGetBannerVideoInfoBean.getMgsvPlayUrlBean() != null && TextUtils.equals(mgsvGetBannerVideoInfoBean.getMgsvPlayUrlBean().getContent_playerType(), "VR")) {
            playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
        } else {
            playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
        }

        MGSVLogUtil.i("playUrl", "startPlay: url " + mgsvGetBannerVideoInfoBean.getUrl());

        // Ads start muted under the same rule prepared uses for the video: no bean, an empty mute
        // value or "1" means muted.
        playingWidget.setAdStartVolume(groupItemComponentBean == null || TextUtils.isEmpty(groupItemComponentBean.getMute()) || "1".equals(groupItemComponentBean.getMute()));
        MGSVPlayUrlBean mgsvPlayUrlBean = mgsvGetBannerVideoInfoBean.getMgsvPlayUrlBean();
        if (mgsvPlayUrlBean != null) {
            playingWidget.setVideoAdInfo(mgsvPlayUrlBean.getContent_contId(), mgsvPlayUrlBean.getContent_contentLevel(), mgsvPlayUrlBean.getContent_duration(), compStyle, MGSVRouterUtils.newOnAdClickListener(mContext));
        }
        // The path is set after the player type and ad info, so both are in place when loading
        // starts.
        playingWidget.setVideoPath(mgsvGetBannerVideoInfoBean.getUrl());
        bannerCoverImage.setVisibility(View.GONE);
        if (needTitleAndControlBar) {
            bannerDescriptionText.setText((mgsvGetBannerVideoInfoBean.getMgsvDisplayCompDataBean().getName()));
        }
        // The UI is forced to muted at start; prepared decides later whether to unmute from the
        // config.
        setVolumeMuteAndImage(true);
        MGSVLogUtil.i("BannerVideo", "startPlay: isVolumeMute " + isVolumeMute);
        playingWidget.resetControllerView(false);
        // curPlayingItemView was set above, so this takes the video type from the item now
        // playing.
        playingWidget.getControllerView().setDataVideoType(curPlayingItemView == null || curPlayingItemView.getTag() == null ? "" : ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getVideoType());
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> infoMap) {
        switch (event) {
            case MGSV_VIDEO_PLAY:
                MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), true);
                break;
            // On pause the screen may turn off, and a pause ad is requested for any non-empty
            // style except 09 through 12; the ad object is made once and reused, with its ad id
            // read from shared preferences under "PAUSE".
            case MGSV_VIDEO_PAUSE:
                MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
                //PAUSE 暂停广告
                if (!TextUtils.isEmpty(compStyle) && !(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09.equals(compStyle)
                        || MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10.equals(compStyle)
                        || MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11.equals(compStyle)
                        || MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12.equals(compStyle))) {
                    if (mMGSVAdObject == null) {
                        mMGSVAdObject = new MGSVAdObject(mBaseContext);
                    }
                    mMGSVAdObject.nativeADInit((Activity) mBaseContext, MGSVSharedPreferUtil.read(mAppContext, "PAUSE"), "PAUSE", null, contentID, new MIGUNativeAdListener() {
                        @Override
                        public void onAdLoaded(List<MIGUNativeAdDataRef> adData) {
                            MGSVLogUtil.i("PROVINCE_AD", "MGSVDisplayComponentBigSmallVideoPlayImg暂停广告adId " + MGSVSharedPreferUtil.read(mAppContext, "PAUSE"));
                            // Only logs each loaded ad's material style, and the ad type for style
                            // 0.
                            for (int i = 0; i < adData.size(); i++) {
                                MGSVLogUtil.i("PROVINCE_AD", "MGSVDisplayComponentBigSmallVideoPlayImg暂停广告 onAdLoaded: i " + i + " MaterialStyle " + adData.get(i).getMaterialStyle());
                                if (adData.get(i).getMaterialStyle() == 0) {
                                    MGSVLogUtil.i("PROVINCE_AD", "MGSVDisplayComponentBigSmallVideoPlayImg暂停广告 onAdLoaded:AdType " + ((MIGUNativeDefaultImgDataRef) adData.get(i)).getAdType());
                                }
                            }
                            // Results go through the handler so the pause ad view is filled on the
                            // handler's thread, not in the SDK callback.
                            Message msg = handler.obtainMessage();
                            msg.what = HANDLER_REQUEST_AD_FINISH_SUCCESS;
                            msg.obj = adData;
                            msg.sendToTarget();
                        }

                        @Override
                        public void onAdFailed(MIGUAdError error) {
                            Message msg = handler.obtainMessage();
                            msg.what = HANDLER_REQUEST_AD_FINISH_FAIL;
                            msg.sendToTarget();
                        }
                    });
                }
                break;
            case MGSV_CLICK_PAY:
                //跳转到H5页面
                String url = (String) infoMap.get(event.name());
                // The URL is looked up in infoMap under the event's name; NEW_TASK is needed
                // because the activity is started from the application context.
                Intent intent = new Intent(mAppContext, MGSVWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("web_H5", url);
                mAppContext.startActivity(intent);
                break;

            // The description follows the player's bottom bar only while the player reports state
            // 3 or 4.
            case MGSV_BOTTOM_UI_SHOW:
                if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                    showWithAni(bannerDescriptionText);
                }
                break;
            case MGSV_BOTTOM_UI_HIDE:
                if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                    hideWithAni(bannerDescriptionText);
                }
                break;
            // Seeking hides a visible pause ad, but only in player state 3.
            case MSGV_POSITION_CHANGED:
                //拖动进度时隐藏暂停广告容器
                if (playingWidget.getPlayerState() == 3 && null != mVideoPauseAdContainer && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
                    mVideoPauseAdContainer.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Animates only when the view is not yet visible, so repeated calls do not replay the
     * slide-in; clearAnimation stops any slide-out still running on the view.
     */
    private void showWithAni(View view) {
        if (null != view && view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
            view.clearAnimation();
            if (mAnimationTopIn == null) {
                mAnimationTopIn = AnimationUtils.loadAnimation(mContext, com.zendarel.video.mgsv_palyer_sdk.R.anim.mgsv_top_in);
            }
            view.startAnimation(mAnimationTopIn);
        }
    }

    /**
     * Mirror of showWithAni: it acts only on a visible view and uses the shared slide-out
     * animation.
     */
    private void hideWithAni(View view) {
        if (null != view && view.getVisibility() == VISIBLE) {
            view.setVisibility(GONE);
            view.clearAnimation();
            if (mAnimationTopOut == null) {
                mAnimationTopOut = AnimationUtils.loadAnimation(mContext, com.zendarel.video.mgsv_palyer_sdk.R.anim.mgsv_top_out);
            }
            view.startAnimation(mAnimationTopOut);
        }
    }

    /**
     * Delivered by MyHandler with the SDK's ad list; only the first ad is used, and only if its
     * material style is 0, otherwise the container stays as it was.
     */
    public void setPauseAdDataSuccess(Object obj) {
        //保存广告数据
        try {
            adData = obj;
            initPauseAdView();
            List<MIGUNativeAdDataRef> adList = (List<MIGUNativeAdDataRef>) obj;
            if (null != adList && adList.size() > 0) {
                MIGUNativeAdDataRef adRef = adList.get(0);
                if (adRef.getMaterialStyle() == 0) {
                    final MIGUNativeDefaultImgDataRef adData = (MIGUNativeDefaultImgDataRef) adRef;
                    adData.onEventListener(mMIGUAdItemEventListener);
                    ViewGroup.LayoutParams lp = mVideoPauseAdPic.getLayoutParams();
                    // The ad picture is set to a fixed 400 x 300 pixels, whatever the screen
                    // density.
                    lp.height = 300;
                    lp.width = 400;
                    mVideoPauseAdPic.setLayoutParams(lp);
                    MGSVGlideTools.setImageWithGlide(mBaseContext.getApplicationContext(), adData.getImage(), mVideoPauseAdPic);
                    adData.onExposured(mVideoPauseAdPic);
                    // Download ads open the player's download dialog, brand ads ignore the click,
                    // and every other type reports the click to the ad SDK.
                    mVideoPauseAdPic.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                        // The channel id is attached as "playersource" only when it is non-empty;
                        // a lookup failure is logged and the ad is still shown.
                        String sChannelIndex = ManifestUtils.Companion.getChannelID(mContext);
                        if (!TextUtils.isEmpty(sChannelIndex)) {
                            adData.setParameter("playersource", sChannelIndex);
                        }
                    } catch (Exception e) {
                        MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                    }
                    if (null != mVideoPauseAdContainer && mVideoPauseAdContainer.getVisibility() != View.VISIBLE) {
                        mVideoPauseAdContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
    }

    private void setAdDataFail() {
        //加载广告失败，隐藏暂停的广告容器
        initPauseAdView();
        // After a failed ad load the views are looked up again so a pause ad left from an earlier
        // pause is hidden.
        if (null != mVideoPauseAdContainer && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
            mVideoPauseAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the pause ad views up inside the player's controller view on every call; the close
     * listener and the hand-off to the widget happen only when both the container and the close
     * button exist.
     */
    private void initPauseAdView() {
        if (playingWidget.getControllerView() != null) {
            mVideoPauseAdContainer = (RelativeLayout) playingWidget.getControllerView().findViewById(R.id.video_pause_ad);
            mVideoPauseAdClose = (ImageView) playingWidget.getControllerView().findViewById(R.id.video_pause_ad_close);
            if (null != mVideoPauseAdContainer && null != mVideoPauseAdClose) {
                mVideoPauseAdClose.setOnClickListener(this);
                playingWidget.setVideoPauseAdContainer(mVideoPauseAdContainer);
            }
            mVideoPauseAdPic = (ImageView) playingWidget.getControllerView().findViewById(R.id.video_pause_ad_pic);
        }
    }

    /**
     * Callbacks to the embedding code when the main video or a pre-roll ad is prepared.
     */
    public interface BannerInterface {
        void onPreparedPlay(MGSVPlayingWidget playingWidget);

        void onAdPreparedPlay(MGSVPlayingWidget playingWidget);
    }
    /**
     * Bound in initWidgets; the error callback shows it and the handler hides it three seconds
     * later.
     */
    public  TextView bannerErrorCodeTips;

    /**
     * Forwards audio focus loss to the controller; regaining focus does nothing here.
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
}
