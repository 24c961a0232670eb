/*
 * Shows a looping image banner and, for the STYLE_BIG_CAROUSEL_IMG_01 style, can play a muted or
 * unmuted video preview inside the selected page. When a page is selected, the banner records that
 * page's holder as requestingHolder. After a 1.5 s delay it sets up that holder's player, and then
 * either fetches the play URL or shows a play button. The fetch result is passed through MyHandler
 * to onGetVideoInfoSuccess or onGetVideoInfoFailed, which store the URL and notify the
 * VideoStatusListener. startPlay then loads the URL, and the player listener starts playback only
 * while the widget state is WIDGET_RESUME. Lifecycle calls (resumePlayer, pausePlayer,
 * releasePlayer, configuration changes and detach) switch each holder between showing the player
 * and showing the still image.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zendarel.mgsv.sdk.common.DeveloperUtils;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVGetBannerVideoInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.carousel.ConvenientBanner;
import com.zendarel.video.components.widgets.carousel.holder.CBViewHolderCreator;
import com.zendarel.video.components.widgets.carousel.listener.OnItemClickListener;
import com.zendarel.video.components.widgets.listener.player.VideoStatusListener;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVAudioManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view passes itself as the IMGSVUserAndSDKCallback to every player it sets up, so player
 * click events reach onClickEventToUser. The View.OnClickListener implementation does nothing.
 */
public class MGSVDisplayComponentCarousel extends MGSVBaseLinearLayoutWithDataSourceRequest implements View.OnClickListener, IMGSVUserAndSDKCallback {

    /**
     * Values of Message.what that MyHandler uses to route a video-info response to its success or
     * failure handler.
     */
    private final static int HANDLER_GET_VIDEO_INFO_SUCCESS = 100;
    private final static int HANDLER_GET_VIDEO_INFO_FAILED = 200;
    private ConvenientBanner mConvenientBanner;
    /**
     * Page data from the last setData call; it is indexed by mConvenientBanner.getCurrentItem(),
     * so that index must stay within this list's size.
     */
    private List<MGSVDisplayCompDataBean> localDatas;
    private Context mContext;
    private String myStyle;
    /**
     * widgetWidth and widgetHeight are fixed once in the constructor. They size the banner and the
     * Glide image requests.
     */
    private int screenWidth, screenHeight, widgetWidth, widgetHeight;
    /**
     * Holder of the page most recently selected by playCurrentPage. Nearly every player action and
     * visibility change goes through this holder.
     */
    private LocalImageHolderView requestingHolder;
    /**
     * Request and response state for the current page's video. preparePlayRunnable replaces it on
     * each page preparation, and onGetVideoInfoSuccess fills in its URL.
     */
    private MGSVGetBannerVideoInfoBean carouselVideoInfoBean;
    /**
     * Snapshot of requestingHolder taken when a URL fetch starts. startPlay runs only while it is
     * still the same object as requestingHolder.
     */
    private LocalImageHolderView playingHolder;
    private MyHandler handler;
    private VideoStatusListener statusListener;
    /**
     * When false, preparePlayRunnable shows a play button instead of fetching the URL right away.
     */
    private boolean autoPlay = false;// 默认不自动播放
    private boolean mutePlay = true;// 默认静音播放
    /**
     * Starts at 0, which matches neither WIDGET_RESUME nor WIDGET_PAUSE. The player's prepared
     * callback therefore does not start playback until resumePlayer runs or
     * setCurrentCarouselState passes 1.
     */
    private int mCurrentWidgetState = 0;
    private int WIDGET_RESUME = 1;
    private int WIDGET_PAUSE = 2;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private String currentGroupId, currentCompId;

    /**
     * Moves network results onto the handler's thread; init creates the handler, so that is the
     * thread that built the view. The weak reference keeps queued messages from holding the view
     * alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVDisplayComponentCarousel> mComponentCarousels;

        public MyHandler(MGSVDisplayComponentCarousel view) {
            mComponentCarousels = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the view has already been collected, the message is dropped.
            MGSVDisplayComponentCarousel carousels = mComponentCarousels.get();
            if (carousels == null) {
                return;
            }
            switch (msg.what) {
                case MGSVDisplayComponentCarousel.HANDLER_GET_VIDEO_INFO_SUCCESS:
                    carousels.onGetVideoInfoSuccess(msg.obj, msg.arg1);
                    break;
                case MGSVDisplayComponentCarousel.HANDLER_GET_VIDEO_INFO_FAILED:
                    carousels.onGetVideoInfoFailed(msg.arg1);
                    break;
            }
        }
    }

    /**
     * Player callbacks shared by every holder's player; each of them acts on requestingHolder
     * rather than on the player that raised the event.
     */
    private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
        @Override
        public void prepared(MGSVPlayingWidget mgsvPlayingWidget) {
            if (mgsvPlayingWidget == null) {
                return;
            }
            // A player that finishes preparing while the widget is paused or in its initial state
            // stays prepared but does not start.
            if(mCurrentWidgetState == WIDGET_RESUME){
                mgsvPlayingWidget.start();
                // Automatic page turning stops during playback so the banner does not scroll away
                // from the playing video.
                mConvenientBanner.stopTurning();
                setVolumeMuteAndImage(mutePlay);
                if (mBaseContext != null && mBaseContext instanceof Activity) {
                    MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), true);
                }
            }

        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget mgsvPlayingWidget) {
            if (mgsvPlayingWidget == null) {
                return;
            }
            // An ad that becomes ready while the widget is not resumed is paused instead of
            // started.
            if(mCurrentWidgetState != WIDGET_RESUME){
                mgsvPlayingWidget.pause();
            }else{
                mgsvPlayingWidget.startAd();
            }
        }

        @Override
        public boolean onAdError(MGSVPlayingWidget mgsvPlayingWidget, int i, int i1) {
            // Any ad error stops the current video and restores the page's still image.
            releasePlayer();
            return false;
        }

        @Override
        public void completion(MGSVPlayingWidget mgsvPlayingWidget, int i) {
            // Only a completion code of 0 resets the page; other codes leave the player and views
            // as they are.
            if (i == 0) {
                mgsvPlayingWidget.stopPlayback();
                if (mBaseContext != null && mBaseContext instanceof Activity) {
                    MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
                }
                if (requestingHolder != null) {
                    // 播放完成之后的播放器隐藏、状态切换
                    mConvenientBanner.startTurning(1000);
                    requestingHolder.carouselVideoContainer.setVisibility(View.GONE);
                    requestingHolder.playingWidget.setVisibility(View.GONE);
                    requestingHolder.layerCarousel.setVisibility(View.GONE);
                    requestingHolder.image.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean error(MGSVPlayingWidget mgsvPlayingWidget, int i, int i1) {
            // Error code 10000023 produces no toast. Every other code shows the playing-error text
            // with the code appended, for example "…" + 42.
            if (i != 10000023) {
                MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.playing_error) + i, false, true);
            }
            if (mBaseContext != null && mBaseContext instanceof Activity) {
                MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
            }
           if (requestingHolder != null) {
               mConvenientBanner.startTurning(1000);
                mgsvPlayingWidget.stopPlayback();
                requestingHolder.carouselVideoContainer.setVisibility(View.GONE);
                requestingHolder.playingWidget.setVisibility(View.GONE);
                requestingHolder.layerCarousel.setVisibility(View.GONE);
                requestingHolder.image.setVisibility(View.VISIBLE);
            }
            return false;
        }

        @Override
        public boolean info(MGSVPlayingWidget mgsvPlayingWidget, int i, int i1) {
            switch (i) {
                // On the first rendered frame, the bean that startPlay tagged on the container
                // decides whether the rate-type logo is shown or removed.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (requestingHolder != null) {
                        MGSVGetBannerVideoInfoBean tag = (MGSVGetBannerVideoInfoBean) requestingHolder.carouselVideoContainer.getTag();
                        if (tag != null && tag.getMgsvPlayUrlBean() != null) {
                            if (tag.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                                // The 6 is passed through to configLogo unchanged.
                                mgsvPlayingWidget.configLogo(tag.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                            } else {
                                mgsvPlayingWidget.configLogoRemove();
                            }
                        }
                    }
                    break;
                default:
                    break;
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
     * Forwards loss of audio focus to the current holder's player controller; regaining focus
     * triggers nothing.
     */
    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
        @Override
        public void onAudioFocusLoss() {
            if (requestingHolder != null && requestingHolder.playingWidget != null && requestingHolder.playingWidget.getControllerView() != null) {
                requestingHolder.playingWidget.getControllerView().onAudioFocusLoss();
            }
        }

        @Override
        public void onAudioFocusGain() {

        }
    };
    /**
     * Page position to holder, filled by the CBViewHolderCreator in setData. Lookups use the
     * banner's current item, so these keys must match the banner's item indexes.
     */
    private Map<Integer, LocalImageHolderView> imageHolderViewMap = new HashMap<>();
    /**
     * Scheduled 1.5 s after a page is selected. It sets up the current holder's player as a small,
     * ad-free video without a back button or a mobile-data alert, then either fetches the URL or
     * waits for the play button.
     */
    private Runnable preparePlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (requestingHolder == null) {
                return;
            }
            requestingHolder.carouselVideoContainer.setVisibility(View.VISIBLE);
            requestingHolder.playingWidget.setVisibility(View.VISIBLE);
            requestingHolder.volumeSwitch.setVisibility(View.GONE);
            // mContext is cast to Activity here, so this component must be built with an Activity
            // context or the cast throws.
            requestingHolder.playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, MGSVDisplayComponentCarousel.this, false, false);
            requestingHolder.playingWidget.setNeedStartOnWindowFocusChanged(false);// 前后台切换时不播放
            if(requestingHolder.playingWidget.getControllerView() != null){
                requestingHolder.playingWidget.getControllerView().setSmallVideo(true,false);// 按小窗视频处理
            }
            requestingHolder.playingWidget.setAdFree(true);
            requestingHolder.playingWidget.hideBackBtn();
            requestingHolder.playingWidget.setIsNeedShowAlertIn4G(false);
            if (mutePlay) {
                requestingHolder.volumeSwitch.setImageResource(R.drawable.volume_close);
            } else {
                requestingHolder.volumeSwitch.setImageResource(R.drawable.volume_open);
            }

            requestingHolder.volumeSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConvenientBanner.stopTurning();

                    if (mutePlay) {
                        setVolumeMuteAndImage(false);
                    } else {
                        setVolumeMuteAndImage(true);
                    }
                }
            });

            // A new bean per preparation clears any URL from an earlier page, so
            // getCarouselVideoInfo issues a fresh request.
            carouselVideoInfoBean = new MGSVGetBannerVideoInfoBean();
            carouselVideoInfoBean.setMgsvDisplayCompDataBean(localDatas.get(mConvenientBanner.getCurrentItem()));
            // With autoPlay on, the URL fetch starts now. Otherwise the still image, overlay and
            // play button are shown and the holder's onClick starts the fetch.
            if(autoPlay){
                getCarouselVideoInfo();
            }else{
                requestingHolder.playingWidget.setVisibility(View.INVISIBLE);
                requestingHolder.image.setVisibility(View.VISIBLE);
                requestingHolder.layerCarousel.setVisibility(View.VISIBLE);
                requestingHolder.videoPlayBtn.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * The style decides the banner size. For STYLE_BIG_CAROUSEL_IMG_02 the width is reduced to
     * leave room for side padding, and the height keeps a 706:330 ratio.
     */
    public MGSVDisplayComponentCarousel(Context context, String sytle,String groupId,String compId) {
        super(context);
        this.mContext = context;
        this.myStyle = sytle;
        currentCompId = compId;
        currentGroupId = groupId;
        screenWidth = DeviceUtil.getDeviceWidth(this.mContext);
        screenHeight = DeviceUtil.getDeviceHeight(this.mContext);
        // Worked example: screenWidth 1080, with dp2px(20) returning 60, gives 1080 - 120 - 20 =
        // 940 for STYLE_BIG_CAROUSEL_IMG_02. Any other style keeps 1080.
        widgetWidth = myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02) ? (screenWidth - MGSVViewDisplayUtil.dp2px(mContext, 20) * 2 - 20) : screenWidth;
        widgetHeight = widgetWidth * 330 / 706;
        // For STYLE_BIG_CAROUSEL_IMG_02, 940 * 330 / 706 = 439 in integer division, plus 20 gives
        // 459. The other styles get 1080 * 330 / 706 = 504.
        if (myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
            widgetHeight += 20;
        }

        // init needs widgetHeight, so it must run after the sizes are computed.
        init();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_carousel;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the handler and configures the banner: looping, point indicators on the right, page
     * listener, click routing and rounded corners.
     */
    private void init() {
        // The handler is created only once, so messages already queued keep a valid target.
        if (handler == null) {
            handler = new MyHandler(this);
        }
        mConvenientBanner = ((ConvenientBanner) bindView(R.id.banner_view));
        mConvenientBanner.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, widgetHeight));
        mConvenientBanner.setCanLoop(true);
        mConvenientBanner.setPageIndicator(new int[]{R.drawable.background_banner_gray_point, R.drawable.backgroud_banner_point});
        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        mConvenientBanner.findViewById(R.id.cbLoopViewPager);
        // For STYLE_BIG_CAROUSEL_IMG_02, padding the inner ViewPager with clipping off lets the
        // neighbouring pages show at both edges.
        if (myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
            ViewPager viewPager = (ViewPager) mConvenientBanner.findViewById(R.id.cbLoopViewPager);
            if (viewPager != null) {// 设置边距
                viewPager.setPadding(MGSVViewDisplayUtil.dp2px(mContext, 20), 0, MGSVViewDisplayUtil.dp2px(mContext, 20), 0);
                viewPager.setClipToPadding(false);//true表示边距以内有效；false表示边距以外有效
            }
        }
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only STYLE_BIG_CAROUSEL_IMG_01 prepares video when the page changes; the other
                // style is images only.
                if (MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01.equals(myStyle)) {
                    playCurrentPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mMGSVDisplayCompBean != null) {
                    // The data index is 0-based, while the position sent to the router is 1-based,
                    // so page 0 is reported as "1".
                    MGSVRouterUtils.doAction(mContext, mMGSVDisplayCompBean.getData().get(position), "", "1",currentGroupId,currentCompId,String.valueOf(position + 1));
                }
            }
        });
        // Clips the banner to a 9 dp corner radius.
        MGSVViewDisplayUtil.setClipViewCornerRadius(mConvenientBanner, MGSVViewDisplayUtil.dp2px(mContext, 9));
    }

    /**
     * Entry point for preparing video on the current page; it returns early when there is no
     * banner or no current item.
     */
    private void playCurrentPage() {
        if (mConvenientBanner == null || mConvenientBanner.getCurrentItem() == -1) {
            return;
        }
        // Posted so it runs after the banner has settled on its new current item.
        mConvenientBanner.post(new Runnable() {
            @Override
            public void run() {
                // Turning restarts at 5 s; the prepared callback stops it again if playback
                // begins.
                mConvenientBanner.startTurning(5000);
                if (handler != null) {
                    // Drops a pending preparation from an earlier page, so only the latest
                    // selection is prepared.
                    handler.removeCallbacks(preparePlayRunnable);
                }
                stopOtherPlayer(mConvenientBanner.getCurrentItem());
                MGSVLogUtil.i("mConvenientBanner", "onPageSelected: position " + mConvenientBanner.getCurrentItem());
                requestingHolder = getCurrentHolder();
                // 当前条目带有视频信息时延迟准备播放
                if (localDatas != null && localDatas.size() > 0 && !TextUtils.isEmpty(localDatas.get(mConvenientBanner.getCurrentItem()).getRefpID()) && !TextUtils.isEmpty(localDatas.get(mConvenientBanner.getCurrentItem()).getpID())) {
                    // If the user swipes away within 1500 ms, the next playCurrentPage call
                    // removes this callback before it runs.
                    handler.postDelayed(preparePlayRunnable, 1500);
                }
            }
        });
    }

    /**
     * Read later by preparePlayRunnable; it does not affect a page that has already been prepared.
     */
    public void setCarouselAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * When getLegoMute() is true, only "0" unmutes, so "1" or null both mute. Otherwise the
     * developer setting decides and isMute is ignored.
     */
    public void setPlayMute(String isMute) {
        if(DeveloperUtils.Companion.getLegoMute()){
            this.mutePlay = !"0".equals(isMute);
        }else {
            this.mutePlay = DeveloperUtils.Companion.getMutePlay();
        }

    }

    /**
     * Stops playback on every known holder except the one at requestingPosition and puts their
     * still images back.
     */
    private void stopOtherPlayer(int requestingPosition) {
        if (imageHolderViewMap != null) {
            for (int position : imageHolderViewMap.keySet()) {
                if (position != requestingPosition) {
                    LocalImageHolderView holderView = imageHolderViewMap.get(position);
                    if (holderView != null) {
                        holderView.playingWidget.stopPlayback();
                        holderView.carouselVideoContainer.setVisibility(View.GONE);
                        holderView.playingWidget.setVisibility(View.GONE);
                        holderView.layerCarousel.setVisibility(View.GONE);
                        holderView.image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * For STYLE_BIG_CAROUSEL_IMG_01, becoming visible fetches or reuses the URL of the already
     * prepared page. It does nothing before a page has been prepared.
     */
    public void setVisibleHint(boolean userVisibleHint) {
        if (MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01.equals(myStyle) && userVisibleHint) {
            getCarouselVideoInfo();
        }
    }

    /**
     * The value is compared only against WIDGET_RESUME (1); any other value keeps playback from
     * starting when the player is prepared.
     */
    public void setCurrentCarouselState(int tabIndex) {
        mCurrentWidgetState = tabIndex;
    }

    /**
     * Applies only to STYLE_BIG_CAROUSEL_IMG_01. A paused player continues from where it stopped.
     * A player in any other state sends the page back through playCurrentPage.
     */
    public void resumePlayer() {
        if (!MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01.equals(myStyle)) {
            return;
        }

        // The state is set before the holder check, so a player that prepares later will still
        // start.
        mCurrentWidgetState = WIDGET_RESUME;
        if (requestingHolder == null) {
            return;
        }
        if (requestingHolder.playingWidget != null) {
            // 4：暂停状态
            if (requestingHolder.playingWidget.getPlayerState() != 4) {
                // A player that is not paused, for example one that stopped or was never loaded,
                // is prepared again from scratch.
                playCurrentPage();
            } else {
                mConvenientBanner.stopTurning();
                requestingHolder.playingWidget.start();
                requestingHolder.carouselVideoContainer.setVisibility(View.VISIBLE);
                requestingHolder.playingWidget.setVisibility(View.VISIBLE);
                requestingHolder.videoPlayBtn.setVisibility(View.GONE);
                requestingHolder.layerCarousel.setVisibility(View.GONE);
                requestingHolder.image.setVisibility(View.GONE);
                if (mBaseContext != null && mBaseContext instanceof Activity) {
                    MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), true);
                }
            }
        }
    }

    /**
     * Applies only to STYLE_BIG_CAROUSEL_IMG_01. It records WIDGET_PAUSE and pauses only a player
     * that is currently playing.
     */
    public void pausePlayer() {
        if (!MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01.equals(myStyle)) {
            return;
        }
        mCurrentWidgetState = WIDGET_PAUSE;
        if (requestingHolder == null) {
            return;
        }

        // 3：播放状态
        if (requestingHolder.playingWidget != null && requestingHolder.playingWidget.getPlayerState() == 3) {
            requestingHolder.playingWidget.pause();
            // The player stays visible with the image hidden, so the paused frame shows beneath
            // the overlay and play button.
            requestingHolder.carouselVideoContainer.setVisibility(View.VISIBLE);
            requestingHolder.playingWidget.setVisibility(View.VISIBLE);
            requestingHolder.videoPlayBtn.setVisibility(View.VISIBLE);
            requestingHolder.layerCarousel.setVisibility(View.VISIBLE);
            requestingHolder.image.setVisibility(View.GONE);
            if (mBaseContext != null && mBaseContext instanceof Activity) {
                MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
            }
        }

    }

    /**
     * Stops the current holder's video, shows its image again, restarts turning after 1 s and lets
     * the screen turn off. It does nothing if no page has been prepared.
     */
    public void releasePlayer() {

        if (requestingHolder == null) {

            return;
        }

        if (requestingHolder.playingWidget != null) {// 释放播放器
            requestingHolder.playingWidget.stopPlayback();
            requestingHolder.carouselVideoContainer.setVisibility(View.GONE);
            requestingHolder.playingWidget.setVisibility(View.GONE);
            requestingHolder.layerCarousel.setVisibility(View.GONE);
            requestingHolder.image.setVisibility(View.VISIBLE);
            mConvenientBanner.startTurning(1000);
            if (mBaseContext != null && mBaseContext instanceof Activity) {
                MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mBaseContext).getWindow(), false);
            }
        }

    }

    /**
     * Returns null on any lookup failure, and also when the current item has no holder yet.
     */
    private LocalImageHolderView getCurrentHolder() {
        try {
            if (imageHolderViewMap != null) {
                return imageHolderViewMap.get(mConvenientBanner.getCurrentItem());
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return null;
    }

    private LocalImageHolderView getHolder(int position) {
        try {
            if (imageHolderViewMap != null) {
                return imageHolderViewMap.get(position);
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Updates the icon, the controller mute state and mutePlay together. It does nothing when no
     * page has been prepared.
     */
    private void setVolumeMuteAndImage(boolean isMute) {
        if (requestingHolder == null) {
            return;
        }

        if (isMute) {
            if (requestingHolder.volumeSwitch != null) {
                requestingHolder.volumeSwitch.setVisibility(View.VISIBLE);
                requestingHolder.volumeSwitch.setImageResource(R.drawable.volume_close);
            }

            if (requestingHolder.playingWidget != null && requestingHolder.playingWidget.getControllerView() != null) {
                requestingHolder.playingWidget.getControllerView().setVolumeMute(true);
            }

            // mutePlay persists, so the next prepared page starts with the same mute choice.
            mutePlay = true;
        } else {
            if (requestingHolder.volumeSwitch != null) {
                requestingHolder.volumeSwitch.setVisibility(View.VISIBLE);
                requestingHolder.volumeSwitch.setImageResource(R.drawable.volume_open);
            }

            if (requestingHolder.playingWidget != null && requestingHolder.playingWidget.getControllerView() != null) {
                requestingHolder.playingWidget.getControllerView().setVolumeMute(false);
            }

            mutePlay = false;
        }
    }

    @Override
    public void setData(MGSVDisplayCompBean bean) {
        mMGSVDisplayCompBean = bean;
        localDatas = bean.getData();
        if (localDatas.size() > 0) {
            mConvenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder(int pos) {
                    LocalImageHolderView holder = new LocalImageHolderView();
                    // Each created holder is registered by position, so later lookups by the
                    // current item can find it.
                    imageHolderViewMap.put(pos, holder);
                    return holder;
                }
            }, localDatas);
        }
    }

    public void setOnVideoStatusListener(VideoStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Either reuses the URL already on carouselVideoInfoBean or requests it, tagging the request
     * with the page it was made for. Any exception is logged and the call does nothing else.
     */
    private void getCarouselVideoInfo() {
        try {
            // The page index is captured before the asynchronous request, so the response can be
            // checked against the page showing when it arrives.
            final int curCarouselPos = mConvenientBanner.getCurrentItem();
            if (requestingHolder == null || carouselVideoInfoBean == null) {
                return;
            }
            // Records which holder asked. startPlay later refuses to run if the selection has
            // moved to another holder.
            playingHolder = requestingHolder;
            // A URL already fetched for this bean skips the network call and reports readiness
            // straight away.
            if (!TextUtils.isEmpty(carouselVideoInfoBean.getUrl())) {
                if (statusListener != null) {
                    statusListener.hasVideoStartPlay(myStyle, null, true);
                }
            } else {// 请求播放地址
                final long startTime = System.currentTimeMillis();// 获取开始时间毫秒
                // An empty pID is reported as a quality event with code "4001", but the request is
                // still sent.
                if (TextUtils.isEmpty(carouselVideoInfoBean.getMgsvDisplayCompDataBean().getpID())) {
                    MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, "4001", "", " MGSVDisplayComponentCarousel.class carouselVideoInfoBean.getMgsvDisplayCompDataBean().getpID() is null", "");
                }
                MGSVServer.getMGSVServer(mAppContext).getVideoInfo(carouselVideoInfoBean.getMgsvDisplayCompDataBean().getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler2() {
                    @Override
                    public void onSuccess(String s) {
                        // The raw response goes to the handler first; the parsing below is used
                        // only for quality reporting.
                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_GET_VIDEO_INFO_SUCCESS;
                        msg.obj = s;
                        msg.arg1 = curCarouselPos;
                        msg.sendToTarget();
                        // The response is parsed a second time here, separately from
                        // onGetVideoInfoSuccess, to log the result code and content details.
                        MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(mAppContext), s);
                        if (mMGSVPlayUrlBean == null) {
                            MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, MGSVParseTools.getResultCode(), "", "MGSVDisplayComponentCarousel.class mMGSVPlayUrlBean is null", "");
                        } else {
                            // If the URL, content id or name is missing, no success quality event
                            // is logged; the handler message has already been sent.
                            if (TextUtils.isEmpty(mMGSVPlayUrlBean.getUrlInfo_url()) || TextUtils.isEmpty(mMGSVPlayUrlBean.getContent_contId()) || TextUtils.isEmpty(mMGSVPlayUrlBean.getContent_contName())) {
                                return;
                            }
                            MGSVSqm.playingProcessQualityEvent(mAppContext, mMGSVPlayUrlBean.getContent_contId(), startTime, MGSVParseTools.getResultCode(), mMGSVPlayUrlBean.getUrlInfo_url(), "", mMGSVPlayUrlBean.getContent_contName());
                        }
                    }

                    @Override
                    public void onFail(String s, Exception e) {
                        // The failure is routed through the handler with the captured page index,
                        // then logged as a quality event when the bean still has page data.
                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_GET_VIDEO_INFO_FAILED;
                        msg.arg1 = curCarouselPos;
                        msg.sendToTarget();
                        if (carouselVideoInfoBean.getMgsvDisplayCompDataBean() != null) {
                            MGSVSqm.playingProcessQualityEvent(mAppContext, carouselVideoInfoBean.getMgsvDisplayCompDataBean().getpID(), startTime, MGSVSqm.handleException(e), "", s, "");
                        }
                    }
                });
            }
        } catch (Exception e) {
            MGSVLogUtil.d("MGSVDisplayComponentCarousel", "e:" + e);
        }
    }

    /**
     * Loads the fetched URL into the current holder's player. Playback itself starts in the
     * prepared callback, and only in WIDGET_RESUME state.
     */
    public void startPlay() {
        if (requestingHolder == null || carouselVideoInfoBean == null) {
            return;
        }
        // If the user has moved to another page since the fetch began, requestingHolder differs
        // from playingHolder and nothing is loaded.
        if (requestingHolder != playingHolder) {
            return;
        }
        requestingHolder.image.setVisibility(View.GONE);
        requestingHolder.layerCarousel.setVisibility(View.GONE);
        requestingHolder.videoPlayBtn.setVisibility(View.GONE);
        // 播放的时候播放器显示
        requestingHolder.playingWidget.setVisibility(View.VISIBLE);

        // A player type of exactly "VR" switches to the VR player; any other value or a missing
        // play-URL bean uses the normal player.
        if (carouselVideoInfoBean.getMgsvPlayUrlBean() != null && TextUtils.equals(carouselVideoInfoBean.getMgsvPlayUrlBean().getContent_playerType(), "VR")) {
            requestingHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
        } else {
            requestingHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
        }
        //这里只设置url, 需要等到视频资源准备好后才开始播放
        requestingHolder.playingWidget.setVideoPath(carouselVideoInfoBean.getUrl());
        // The tag lets the rendering-start callback find the play-URL bean and decide on the logo.
        requestingHolder.carouselVideoContainer.setTag(carouselVideoInfoBean);
    }

    /**
     * The response is applied to playingHolder, the holder captured when the request was sent; a
     * parsed URL is stored only while the banner is still on curPos.
     */
    private void onGetVideoInfoSuccess(Object o, final int curPos) {
        if (playingHolder == null) {
            return;
        }
        // Parsing runs before the post, and the UI work runs on the holder's player view.
        final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(mAppContext), (String) o);
        playingHolder.playingWidget.post(new Runnable() {
            @Override
            public void run() {
                if (mMGSVPlayUrlBean != null) {
                    // The page changed while waiting, so this response is discarded and the bean's
                    // URL is not set.
                    if (curPos != mConvenientBanner.getCurrentItem()) {
                        return;
                    }
                    playingHolder.playingWidget.setVideoCopyRight("", "");
                    carouselVideoInfoBean.setMgsvPlayUrlBean(mMGSVPlayUrlBean);
                    carouselVideoInfoBean.setUrl(mMGSVPlayUrlBean.getUrlInfo_url());

                    if (statusListener != null) {
                        statusListener.hasVideoStartPlay(myStyle, null, true);
                    }

                } else {
                    // A response that cannot be parsed stops the holder's player, restores its
                    // image and restarts turning, even if the page has since changed.
                    playingHolder.playingWidget.stopPlayback();
                    mConvenientBanner.startTurning(1000);
                    playingHolder.carouselVideoContainer.setVisibility(View.GONE);
                    playingHolder.playingWidget.setVisibility(View.GONE);
                    playingHolder.layerCarousel.setVisibility(View.GONE);
                    playingHolder.image.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows a toast on the holder at the failed page. No toast appears if that position has no
     * holder.
     */
    private void onGetVideoInfoFailed(int curPos) {
        LocalImageHolderView holderView = getHolder(curPos);
        if (holderView == null) {
            return;
        }
        holderView.playingWidget.post(new Runnable() {
            @Override
            public void run() {
                MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
            }
        });
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents events, Map<String, Object> map) {
        switch (events) {
            case MGSV_CLICK_PAY:
                String value = (String) map.get(events.name());
                Intent intent = new Intent(mAppContext, MGSVWebViewActivity.class);
                // The activity is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("web_H5", value);
                mAppContext.startActivity(intent);
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (requestingHolder != null) {
                requestingHolder.playingWidget.stopPlayback();
                mConvenientBanner.startTurning(5000);
                requestingHolder.carouselVideoContainer.setVisibility(View.GONE);
                requestingHolder.playingWidget.setVisibility(View.GONE);
                requestingHolder.layerCarousel.setVisibility(View.GONE);
                requestingHolder.image.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (requestingHolder != null && mConvenientBanner != null) {
            mConvenientBanner.startTurning(1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pausePlayer();
    }

    /**
     * Colours the text before the first "/" and sets it to 22 dp. For "3/10", only "3" (chars 0 to
     * 1) is styled. A string without "/" is styled as a whole.
     */
    private void setSpanStr(String channelCount, TextView textView) {
        String[] splits = channelCount.split("/");
        int first = splits[0].length();

        SpannableString spanStr = new SpannableString(channelCount);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.mgsv_BE9546));
        spanStr.setSpan(colorSpan, 0, first, 33);
        AbsoluteSizeSpan bigSizeSpan = new AbsoluteSizeSpan(22, true);
        spanStr.setSpan(bigSizeSpan, 0, first, 33);
        textView.setText(spanStr);

        // For STYLE_BIG_CAROUSEL_IMG_02 the text is set but the view is hidden.
        if (myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * One banner page: a still image with title, description and VIP tag, plus a player container
     * with a play button and volume switch. It is an inner class, so it reads the carousel's
     * style, sizes and player state.
     */
    public class LocalImageHolderView implements com.zendarel.video.components.widgets.carousel.holder.Holder<MGSVDisplayCompDataBean>, OnClickListener {
        private RelativeLayout carouselVideoContainer;
        private MGSVPlayingWidget playingWidget;
        private ImageView volumeSwitch;
        private ImageView image;
        private View layerCarousel;
        private ImageView vipTag;
        private ImageView videoPlayBtn;
        private TextView titleText;
        private TextView descriptionText;
        private ImageView coverImage;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.mgsv_display_component_carousel_item, null);
            if (myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
                // STYLE_BIG_CAROUSEL_IMG_02 adds 10 px of padding on each side around the page
                // content.
                view.setPadding(10, 10, 10, 10);
            }
            carouselVideoContainer = (RelativeLayout) view.findViewById(R.id.carousel_video_container);
            playingWidget = (MGSVPlayingWidget) view.findViewById(R.id.carousel_video_play_widget);
            layerCarousel = view.findViewById(R.id.layer_carousel);
            volumeSwitch = (ImageView) view.findViewById(R.id.carousel_video_volume_switch);
            videoPlayBtn = (ImageView) view.findViewById(R.id.carousel_video_play_btn);
            videoPlayBtn.setOnClickListener(LocalImageHolderView.this);
            image = (ImageView) view.findViewById(R.id.image);
            vipTag = (ImageView) view.findViewById(R.id.vip_tag);
            titleText = (TextView) view.findViewById(R.id.title_text);
            descriptionText = (TextView) view.findViewById(R.id.description_text);
            coverImage = (ImageView) view.findViewById(R.id.cover_image);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, MGSVDisplayCompDataBean data) {
            if (myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
                MGSVGlideTools.setImageWithGlide(mContext, data.getPics().getImage(false, false), widgetWidth, widgetHeight, image, 10);

                titleText.setVisibility(View.INVISIBLE);
                descriptionText.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
            } else {
                MGSVGlideTools.setImageWithGlide(mContext, data.getPics().getImage(false, false), widgetWidth, widgetHeight, image);
                image.setVisibility(View.VISIBLE);
                // Each update resets every player view to hidden, so a reused holder shows only
                // its image until it is prepared again.
                carouselVideoContainer.setVisibility(View.GONE);
                playingWidget.setVisibility(View.GONE);
                layerCarousel.setVisibility(View.GONE);
                volumeSwitch.setVisibility(View.GONE);
                videoPlayBtn.setVisibility(View.GONE);
                titleText.setVisibility(View.INVISIBLE);
                descriptionText.setVisibility(View.VISIBLE);
            }

            titleText.setText(data.getName());
            // An empty title falls back to the name for the description.
            if (!TextUtils.isEmpty(data.getTitle())) {
                descriptionText.setText(data.getTitle());
            } else {
                descriptionText.setText(data.getName());
            }

            // The VIP tag image is set from the page's tip code.
            MGSVViewTools.setTag(mAppContext, vipTag, data.getTip_code(), true);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.carousel_video_play_btn) {
                if (mConvenientBanner != null) {
                    mConvenientBanner.stopTurning();
                }
                // 4：暂停状态
                if (playingWidget != null && playingWidget.getPlayerState() == 4) {
                    resumePlayer();
                }else{
                    getCarouselVideoInfo();
                }
            }
        }
    }
}
