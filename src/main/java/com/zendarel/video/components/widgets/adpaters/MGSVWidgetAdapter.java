/*
 * Binds a RecyclerView list of page sections of three kinds: component groups built into a
 * vertical container, recommended-feed video cards that show either content or a native ad, and
 * short-video cards linked to a long video. getItemViewType chooses the kind from the bean each
 * item carries, onCreateViewHolder inflates the matching layout, and bindData fills the holder and
 * reports exposure events through MGSVSqm. The shared lists mIsSqm, mFeedIndex and operateCompList
 * make each exposure go out once until refreshSqmData clears them. Several big video widgets are
 * kept in adapter fields so the host can release them, attach a VideoStatusListener and gate their
 * playback through the banner state that onResume, onPause and setUserVisibleHint set. Player and
 * click events from feed cards go to a FeedItemInterface the host sets, and delayed UI steps run
 * through handlers that hold their holder weakly.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.bussiness.nativead.MIGUNativeBigImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.mgsv.sdk.utils.MGSVThreadPool;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVBitmapUtil;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.MGPaddingConfig;
import com.zendarel.video.components.widgets.MGSVMatchSection;
import com.zendarel.video.components.widgets.MGSVUserIdentitySection;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataButtonBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentAD;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBanner;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImg;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImgEight;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImgs;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigSmallVideoPlayImg;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentButton;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentCarousel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLabel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLeftRightImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarFour;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarThree;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNoticeBoard;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageFive;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageHorizontal;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageSix;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageVertical;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreHorizontal;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreVertical;
import com.zendarel.video.components.widgets.listener.player.VideoStatusListener;
import com.zendarel.video.components.widgets.network.MGSVImgSettings;
import com.zendarel.video.components.widgets.util.ToastManager;
import com.zendarel.video.mgsv.sdk.player.AmberSDKManager;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.CompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVProgramClickEvent;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMBaseEvents;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVAudioManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgSetBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义组件集合
 *
 */
public class MGSVWidgetAdapter extends MGSVBaseRecyclerViewAdapter<MGSVWidgetItemDataBean> {
    private boolean mIsNeedShowDivider = true;    //是否需要显示分割条
    /**
     * 首次发包数据时，过滤掉已经发过的包
     */
    private List<String> mIsSqm = new ArrayList<>();
    /**
     * Program IDs of short-with-long cards already reported by sqmPositionExpose, kept in
     * first-exposure order. An entry's index is the position sent with its exposure, and
     * sqmPositionClick looks the same index up for the click, so entries are only ever appended or
     * cleared as a whole by refreshSqmData.
     */
    private List<String> operateCompList = new ArrayList<>();
    /**
     * Most recent style 01 carousel built by addWidget. It is held here so releaseCarouselVideo,
     * setOnVideoStatusListener and setCarouselAutoPlay can reach it after binding, and it is
     * replaced each time a group with that style is bound again.
     */
    private MGSVDisplayComponentCarousel mMGSVDisplayComponentCarousel1;
    private MGSVDisplayComponentBigPlayImg mBigImagePlayWidget;
    /**
     * Widget for big-play styles 09 and 11. A new one is built and stored here on every bind of
     * such a group; getBannerVideoWidget hands it to the host and releaseBannerVideo frees its
     * player.
     */
    private MGSVDisplayComponentBigSmallVideoPlayImg mBigImagePlaySmallVideoWidget;

    /**
     * Animation kinds for showWithAni and hideWithAni: top selects the top in/out pair, right the
     * popup right pair and left the player left pair. Any other value only changes visibility with
     * no animation.
     */
    private int ANIMATION_TOP = 1;
    private int ANIMATION_RIGHT = 2;
    private int ANIMATION_LEFT = 3;
    //video状态监听
    public VideoStatusListener videoStatusListener;
    private MGSVGroupItemBean mMGSVGroupItemBean;
    /**
     * Big-play widget for style 05. It is built once and then reused on later binds; addWidget
     * detaches it from any earlier parent before adding it again, because a view can sit in only
     * one parent.
     */
    private MGSVDisplayComponentBigPlayImgs mBigPlayImgs;
    /**
     * Host callback for both feed holder types. Every forwarding call checks it for null, so until
     * setFeedItemInterface is called, clicks and player events on feed cards do nothing beyond
     * what the holders do themselves.
     */
    private FeedItemInterface feedItemInterface;
    /**
     * Style of the first component of the last bound big-play group, or the value given to
     * setCompStyle. Feed cards bound afterwards use it to look up their padding and copy it into
     * the holder, where pause handling reads it to tell banner styles apart.
     */
    private String compStyle;

    /**
     * Height in pixels for the feed player container. A value of 0 makes each new feed holder use
     * 9/16 of the container's measured width instead.
     */
    private int feedItemHeight = 0;
    /**
     * Running count of feed exposures per component ID. The count becomes the position sent with
     * each feed exposure, so the third newly reported card of a component reports "3" wherever it
     * sits in the list.
     */
    private HashMap<String, Integer> mFeedIndex = new HashMap<>();
    /**
     * Set to each component's ID as addWidget walks a group, so after a bind it holds the ID of
     * the last component visited. Button clicks read it for click reporting and routing.
     */
    private String mProgramId;
    /**
     * Built once in the constructor and reused: each click handler fills its program-click info
     * and then logs it as a custom event.
     */
    private MGSVSQMInfoConnection mSqmInfoConnection;
    /**
     * Loaded on first use by showWithAni and hideWithAni and then shared by every view those
     * methods animate.
     */
    private Animation mAnimationTopIn, mAnimationRightIn, mAnimationLeftIn;
    private Animation mAnimationTopOut, mAnimationRightOut, mAnimationLeftOut;
    /**
     * Passed to a style 05 or 12 widget only when that widget is first built, so
     * setStatusBarViewVisisbility has to run before the first bind for it to reach them.
     */
    private boolean isStatusViewVisible = false;
    //当前Banner状态标记
    private int mCurrentBannerState = 0;
    /**
     * Banner state values. In resume, prepared banner players start; in pause, prepared ad players
     * are paused. The state starts at 0, which is neither, so content players do not start until
     * onResume or setUserVisibleHint(true) sets resume.
     */
    private static int BANNER_RESUME = 1;
    private static int BANNER_PAUSE = 2;
    //@描述: 给播放器设定宽高的接口
    private int playerWidgetWidth = Integer.MAX_VALUE;
    private int playerWidgetHeight = Integer.MAX_VALUE;
    /**
     * 影片信息
     */
    private String tipCode;
    //banner接口
    private MGSVDisplayComponentBigPlayImgs.BannerInterface bannerInterface = new MGSVDisplayComponentBigPlayImgs.BannerInterface() {
        // Shared banner callback for the style 05 and 12 widgets. A prepared content player is
        // started only while the banner state is resume; in any other state it is left as it is.
        @Override
        public void onPreparedPlay(MGSVPlayingWidget widget) {
            if (widget != null) {
                if (mCurrentBannerState == BANNER_RESUME) {
                    widget.start();
                }
            }
        }

        // A prepared ad player starts its ad while the banner state is resume. In any other state
        // it is paused, so unlike content the ad is actively held back.
        @Override
        public void onAdPreparedPlay(MGSVPlayingWidget widget) {
            if (widget != null) {
                if (mCurrentBannerState != BANNER_RESUME) {
                    widget.pause();
                } else {
                    widget.startAd();
                }
            }
        }

        // The remaining callbacks relay to the host's BigPlayImgsInterface and are dropped while
        // none has been set.
        @Override
        public void onFullScreenEvent() {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onFullScreenEvent();
            }
        }

        @Override
        public void onBackBtn() {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onBackBtn();
            }
        }

        @Override
        public void onGetVideoPlayState(int s) {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onGetVideoPlayState(s);
            }
        }

        @Override
        public void onGetBigPlayImgsContentView(LinearLayout contentView) {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onGetBigPlayImgsContentView(contentView);
            }
        }

        @Override
        public void onWindowDispatchKeyCodeBack() {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onWindowDispatchKeyCodeBack();
            }
        }
    };
    /**
     * Style 08 widget, rebuilt on each bind of such a group. No release or video listener method
     * of this adapter touches it.
     */
    private MGSVDisplayComponentBigPlayImgEight mBigPlayImgs08;
    /**
     * Style 12 widget. It follows the same build-once, reuse-after rule as mBigPlayImgs and can be
     * swapped by the host through setBigPlayImgs12Widget.
     */
    private MGSVDisplayComponentBigPlayImgs mBigPlayImgs12;
    /**
     * Page and content IDs of the most recently bound feed card. Feed clicks fall back to them
     * when the item view carries no feed bean, and slider components receive pageID when they are
     * constructed, which is null before any feed card has been bound.
     */
    private String pageID;
    private String contentID;
    /**
     * Applied to a style 01 carousel when it is built; setCarouselAutoPlay also pushes a new value
     * to the current one.
     */
    private boolean carouselAutoPlay;

    /**
     * @param context         上下文
     * @param mProgramListID  节目列表ID
     * @param compDataBean    数据
     * @param layoutId        布局ID
     * @param isNeedShowDivid 是否需要显示下面的线条
     */
    public MGSVWidgetAdapter(Context context, String mProgramListID,
                             List<MGSVWidgetItemDataBean> compDataBean,
                             int layoutId,
                             boolean isNeedShowDivid) {
        super(context, compDataBean, layoutId);
        this.mProgramListID = mProgramListID;

        // The context must be an Activity: it is cast here to get the window manager, and the
        // holders cast it again to set up their players and to toggle keep-screen-on.
        WindowManager wm = (WindowManager) ((Activity) mContext).getWindowManager();
        mSqmInfoConnection = new MGSVSQMInfoConnection();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        this.mIsNeedShowDivider = isNeedShowDivid;
    }

    /**
     * bindData overwrites this whenever a bound group starts with a big-play component, so a value
     * set here holds only until then.
     */
    public void setCompStyle(String style) {
        this.compStyle = style;
    }

    public void setPageLayout(MGSVGroupItemBean groupItemBean) {
        this.mMGSVGroupItemBean = groupItemBean;
    }

    /**
     * Program-list ID sent with group, component and feed exposures. When it is empty, component
     * exposures fall back to the part of the component location before the first '#'.
     */
    public void setmProgramListID(String mProgramListID) {
        this.mProgramListID = mProgramListID;
    }

    private String mProgramListID;

    /**
     * Binds one item by holder type, which getItemViewType chose from the bean: component group,
     * feed card or short-with-long card. A null holder or bean binds nothing, and a holder whose
     * matching bean part is null is left as it was.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVWidgetItemDataBean bean) {
        if (holder == null || bean == null) {
            return;
        }
        // A group whose first component is big-play records its type and style in adapter fields.
        // Feed cards bound later read both for padding, so they follow the big-play group bound
        // most recently.
        if (bean.getmMGSVGroupItemBean() != null
                && bean.getmMGSVGroupItemBean().getComponents() != null
                && bean.getmMGSVGroupItemBean().getComponents().size() > 0
                && MGSVDisplayKey.TYPE_BIG_PLAY_IMG.equals(bean.getmMGSVGroupItemBean().getComponents().get(0).getCompType())) {
            compType = MGSVDisplayKey.TYPE_BIG_PLAY_IMG;
            compStyle = bean.getmMGSVGroupItemBean().getComponents().get(0).getCompStyle();
        }
        if (holder instanceof WidgetListViewHolder) {
            WidgetListViewHolder widgetListViewHolder = (WidgetListViewHolder) holder;
            // addWidget returns false when no component view was added, for example for an unknown
            // type or style or a group without data, and the divider is then hidden. A true result
            // leaves the divider's visibility unchanged.
            if (!widgetListViewHolder.addWidget(bean)) {
                widgetListViewHolder.mDivider.setVisibility(View.GONE);
            }
        }
        if (holder instanceof WidgetListFeedViewHolder) {
            if (bean.getmMGSVRecommendFeedBean() != null) {
                MGSVRecommendFeedBean mgsvRecommendFeedBean = bean.getmMGSVRecommendFeedBean();
                // tipCode is an adapter field, so isVideoVIP on any holder reports the tip of
                // whichever feed card was bound last.
                this.tipCode = mgsvRecommendFeedBean.getTip_code();
                WidgetListFeedViewHolder widgetListFeedViewHolder = (WidgetListFeedViewHolder) holder;
                // Runs after tipCode is assigned above, because isVideoVIP reads that field.
                widgetListFeedViewHolder.playingWidget.setVideoVip(widgetListFeedViewHolder.isVideoVIP());
                MGSVImgSetBean tipByCode = MGSVViewTools.getTipUrlByCode(mgsvRecommendFeedBean.getTip_code(), false);
                widgetListFeedViewHolder.playingWidget.setVideoTag(MGSVImgSettings.imgBaseBeans, tipByCode, mgsvRecommendFeedBean.getTip_code(), false);
                MIGUNativeAdDataRef miguNativeAdDataRef = mgsvRecommendFeedBean.getMiguNativeAdDataRef();
                // The feed bean is stored as the item view's tag; the click handler and the
                // pause-ad request read it back to find the content and page IDs of this card.
                widgetListFeedViewHolder.itemView.setTag(mgsvRecommendFeedBean);
                // An empty compType means no big-play group has been bound yet, and big-play
                // padding rules are used for the card.
                setCompPadding(widgetListFeedViewHolder.itemView, (TextUtils.isEmpty(compType) ? MGSVDisplayKey.TYPE_BIG_PLAY_IMG : compType), compStyle);
                widgetListFeedViewHolder.compStyleHolder = compStyle;
                // Style 10 cards hide the bottom info row and every other style shows it. Both
                // branches set visibility because a recycled holder may carry the row state of its
                // previous card.
                if (TextUtils.equals(mgsvRecommendFeedBean.getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10)) {
                    widgetListFeedViewHolder.recommend_feed_bottom_info.setVisibility(View.GONE);
                } else {
                    widgetListFeedViewHolder.recommend_feed_bottom_info.setVisibility(View.VISIBLE);
                }
                // Taps on the whole card go to the holder's onClick, which treats any view without
                // a special ID as an item click.
                widgetListFeedViewHolder.itemView.setOnClickListener(holder);
                // The player is hidden here and stopped further down on every bind, so a recycled
                // holder does not keep showing or playing the previous card.
                widgetListFeedViewHolder.playingWidget.setVisibility(View.GONE);
                // Without native ad data the card shows regular content; the ad branch hides the
                // play-count row and shows the ad row instead.
                if (miguNativeAdDataRef == null) {
                    // The cover is requested at screen width by width*9/16 with integer division:
                    // a 1080-pixel screen gives 1080*9 = 9720, /16 = 607.
                    MGSVGlideTools.setImageWithGlide(mContext, mgsvRecommendFeedBean.getPics().getImage(false, false), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16, widgetListFeedViewHolder.recommendFeedCoverImage);
                    widgetListFeedViewHolder.recommendFeedDescriptionText.setText(mgsvRecommendFeedBean.getName());
                    widgetListFeedViewHolder.playingWidget.set4GAlertBackground(mgsvRecommendFeedBean.getPics().getImage(false, false), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16);
                    //设置标题
                    widgetListFeedViewHolder.playingWidget.setVideoTitle(mgsvRecommendFeedBean.getName());
                    widgetListFeedViewHolder.recommendFeedVideoDuration.setText(mgsvRecommendFeedBean.getDuration());
                    // A non-empty play count gets a suffix appended; an empty one leaves the text
                    // blank.
                    widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setText(!TextUtils.isEmpty(mgsvRecommendFeedBean.getPlayTimes()) ? mgsvRecommendFeedBean.getPlayTimes() + "次播放" : "");
                    MGSVGlideTools.setImageWithGlide(mContext, R.drawable.icon_view_count, widgetListFeedViewHolder.recommendFeedUserPicOrPlayIcon);
                    widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.VISIBLE);
                    widgetListFeedViewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.VISIBLE);
                    widgetListFeedViewHolder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
                    widgetListFeedViewHolder.adLayout.setVisibility(View.GONE);
                    widgetListFeedViewHolder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);
                } else {
                    // Material style 7 is handled as a video ad, 5 as a big-image ad and 0 as a
                    // default-image ad; each cast relies on the style matching that concrete
                    // class. A card with any other style fills none of the ad-specific fields in
                    // this branch.
                    if (miguNativeAdDataRef.getMaterialStyle() == 7) {
                        MIGUNativeVideoAdDataRef miguNativeVideoAdDataRef = (MIGUNativeVideoAdDataRef) miguNativeAdDataRef;
                        // Here the requested height is the screen height times 9/16, for example
                        // 2340*9/16 = 1316, while the 4G alert background below uses the width.
                        MGSVGlideTools.setImageWithGlide(mContext, miguNativeVideoAdDataRef.getImage(), R.drawable.migu_placeholder, R.drawable.migu_placeholder, MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16, widgetListFeedViewHolder.recommendFeedCoverImage);
                        widgetListFeedViewHolder.playingWidget.set4GAlertBackground(miguNativeVideoAdDataRef.getImage(), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16);
                        widgetListFeedViewHolder.playingWidget.setVideoTitle(miguNativeVideoAdDataRef.getTitle());
                        widgetListFeedViewHolder.recommendFeedVideoDuration.setText(miguNativeVideoAdDataRef.getDuration());
                        widgetListFeedViewHolder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
                        widgetListFeedViewHolder.recommendFeedDescriptionText.setText(miguNativeVideoAdDataRef.getTitle());
                        widgetListFeedViewHolder.adSubTitle.setText(miguNativeVideoAdDataRef.getSubTitle());
                        widgetListFeedViewHolder.adMark.setText(TextUtils.isEmpty(miguNativeVideoAdDataRef.getAdOwner()) ? mContext.getResources().getString(R.string.mgsv_ad) : miguNativeVideoAdDataRef.getAdOwner());
                        widgetListFeedViewHolder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);
                        // Download ads show a confirmation dialog first; brand ads hide the
                        // button; any other type reports the click straight to the ad object with
                        // the tapped button as the view.
                        if (TextUtils.equals(miguNativeVideoAdDataRef.getAdType(), "download")) {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                            widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // For video ads onStart is called before either the download
                                    // prompt or the click report.
                                    miguNativeVideoAdDataRef.onStart();
                                    initDownloadDialog(miguNativeVideoAdDataRef);

                                }
                            });
                        } else if (TextUtils.equals(miguNativeVideoAdDataRef.getAdType(), "brand")) {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.GONE);
                        } else {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                            widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    miguNativeVideoAdDataRef.onStart();
                                    miguNativeVideoAdDataRef.onClicked(9, 9, 9, 9, widgetListFeedViewHolder.adClickBtn);
                                }
                            });
                        }
                        // Only the ad-click callback acts, routing the returned URL and data
                        // through MGSVRouterUtils; the playback, progress and deeplink callbacks
                        // are left empty.
                        miguNativeVideoAdDataRef.onEventListener(new MIGUVideoAdItemEventListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onResume() {

                            }

                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onOver() {

                            }

                            @Override
                            public void onSkip() {

                            }

                            @Override
                            public void onMute() {

                            }

                            @Override
                            public void onUnMute() {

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
                            public void onAdClick(String url, MIGUClickReturnDataRef miguClickReturnDataRef) {
                                MGSVRouterUtils.onAdClick(mContext, url, miguClickReturnDataRef);

                            }

                            @Override
                            public void onAdDownloadPrecent(int p) {

                            }

                            @Override
                            public void onDeeplinkSucc(MIGUAdError miguAdError) {

                            }

                            @Override
                            public void onDeeplinkStart(MIGUAdError miguAdError) {

                            }

                            @Override
                            public void onExitFullScreen() {

                            }

                            @Override
                            public void onFullScreen() {

                            }

                            @Override
                            public void onPoint(int point) {

                            }

                            @Override
                            public void onRewind() {

                            }
                        });
                    } else if (miguNativeAdDataRef.getMaterialStyle() == 5) {
                        MIGUNativeBigImgDataRef miguNativeVideoAdDataRef = (MIGUNativeBigImgDataRef) miguNativeAdDataRef;
                        // Reading the first image throws on an empty list or a non-string entry;
                        // the catch leaves the cover without a new request and binding goes on.
                        try {
                            String img = (String) miguNativeVideoAdDataRef.getImages().get(0);
                            MGSVGlideTools.setImageWithGlide(mContext, img, R.drawable.migu_placeholder, R.drawable.migu_placeholder, MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16, widgetListFeedViewHolder.recommendFeedCoverImage);
                        } catch (Exception exception) {

                        }
                        // Image ads hide the play button and duration, and exposure is reported
                        // against the ad button before its click listener is set.
                        widgetListFeedViewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);
                        widgetListFeedViewHolder.recommendFeedDescriptionText.setText(miguNativeVideoAdDataRef.getTitle());
                        widgetListFeedViewHolder.adSubTitle.setText(miguNativeVideoAdDataRef.getSubTitle());
                        widgetListFeedViewHolder.adMark.setText(TextUtils.isEmpty(miguNativeVideoAdDataRef.getAdOwner()) ? mContext.getResources().getString(R.string.mgsv_ad) : miguNativeVideoAdDataRef.getAdOwner());
                        // Exposure is reported on every bind of this card, not just the first.
                        miguNativeVideoAdDataRef.onExposured(widgetListFeedViewHolder.adClickBtn);
                        if (TextUtils.equals(miguNativeVideoAdDataRef.getAdType(), "download")) {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                            widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    initDownloadDialog(miguNativeVideoAdDataRef);
                                }
                            });
                        } else if (TextUtils.equals(miguNativeVideoAdDataRef.getAdType(), "brand")) {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.GONE);
                        } else {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                            widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    miguNativeVideoAdDataRef.onClicked(9, 9, 9, 9, widgetListFeedViewHolder.adClickBtn);
                                }
                            });
                        }
                        widgetListFeedViewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
                        miguNativeVideoAdDataRef.onEventListener(new MIGUAdItemNativeEventListener() {
                            @Override
                            public void onAdExposure(MIGUAdError miguAdError) {

                            }

                            @Override
                            public void onAdClick(String url, MIGUClickReturnDataRef miguClickReturnDataRef) {
                                MGSVRouterUtils.onAdClick(mContext, url, miguClickReturnDataRef);
                            }

                            @Override
                            public void onDeeplinkSucc(MIGUAdError miguAdError) {

                            }

                            @Override
                            public void onDeeplinkStart(MIGUAdError miguAdError) {

                            }

                            @Override
                            public void onAdDownloadPrecent(int i) {

                            }
                        });
                    } else if (miguNativeAdDataRef.getMaterialStyle() == 0) {
                        // Default-image ads follow the big-image path, with a single image read
                        // directly instead of from a list.
                        MIGUNativeDefaultImgDataRef miguNativeDefaultImgDataRef = (MIGUNativeDefaultImgDataRef) miguNativeAdDataRef;
                        MGSVGlideTools.setImageWithGlide(mContext, miguNativeDefaultImgDataRef.getImage(), R.drawable.migu_placeholder, R.drawable.migu_placeholder, MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16, widgetListFeedViewHolder.recommendFeedCoverImage);
                        widgetListFeedViewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);
                        widgetListFeedViewHolder.recommendFeedDescriptionText.setText(miguNativeDefaultImgDataRef.getTitle());
                        widgetListFeedViewHolder.adSubTitle.setText(miguNativeDefaultImgDataRef.getSubTitle());
                        widgetListFeedViewHolder.adMark.setText(TextUtils.isEmpty(miguNativeDefaultImgDataRef.getAdOwner()) ? mContext.getResources().getString(R.string.mgsv_ad) : miguNativeDefaultImgDataRef.getAdOwner());
                        miguNativeDefaultImgDataRef.onExposured(widgetListFeedViewHolder.adClickBtn);
                        if (TextUtils.equals(miguNativeDefaultImgDataRef.getAdType(), "download")) {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                            widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    initDownloadDialog(miguNativeDefaultImgDataRef);
                                }
                            });
                        } else if (TextUtils.equals(miguNativeDefaultImgDataRef.getAdType(), "brand")) {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.GONE);
                        } else {
                            widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                            widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    miguNativeDefaultImgDataRef.onClicked(9, 9, 9, 9,
                                            widgetListFeedViewHolder.adClickBtn);
                                }
                            });
                        }
                        widgetListFeedViewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
                        miguNativeDefaultImgDataRef.onEventListener(new MIGUAdItemNativeEventListener() {
                            @Override
                            public void onAdExposure(MIGUAdError miguAdError) {

                            }

                            @Override
                            public void onAdClick(String url, MIGUClickReturnDataRef miguClickReturnDataRef) {
                                MGSVRouterUtils.onAdClick(mContext, url, miguClickReturnDataRef);
                            }

                            @Override
                            public void onDeeplinkSucc(MIGUAdError miguAdError) {

                            }

                            @Override
                            public void onDeeplinkStart(MIGUAdError miguAdError) {

                            }

                            @Override
                            public void onAdDownloadPrecent(int i) {

                            }
                        });
                    }
                    // The subtitle row is hidden when the ad gave no subtitle, so an empty line
                    // takes no space.
                    if (TextUtils.isEmpty(widgetListFeedViewHolder.adSubTitle.getText())) {
                        widgetListFeedViewHolder.adSubTitle.setVisibility(View.GONE);
                    } else {
                        widgetListFeedViewHolder.adSubTitle.setVisibility(View.VISIBLE);
                    }
                    // Ad cards clear and hide the play-count row and icon, since a recycled holder
                    // may still show a content card's count.
                    widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setText("");
                    widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
                    widgetListFeedViewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
                    widgetListFeedViewHolder.adLayout.setVisibility(View.VISIBLE);
                }
                // These steps run for both content and ad cards.
                widgetListFeedViewHolder.recommendFeedCoverImage.setVisibility(View.VISIBLE);
                widgetListFeedViewHolder.recommendFeedDescriptionText.setVisibility(View.VISIBLE);
                widgetListFeedViewHolder.playingWidget.setVideoSize(mgsvRecommendFeedBean.getMediaSize());
                pageID = mgsvRecommendFeedBean.getPageID();
                contentID = mgsvRecommendFeedBean.getContentID();
                // Stopping on every bind keeps a recycled holder's player from playing the
                // previous card's video.
                widgetListFeedViewHolder.playingWidget.stopPlayback();
                widgetListFeedViewHolder.recommendFeedCoverImage.setOnClickListener(holder);
                //视频圆角
                MGSVViewDisplayUtil.setClipViewCornerRadius(widgetListFeedViewHolder.playingWidgetContainer, MGSVViewDisplayUtil.dp2px(mContext, 9));
                // Exposure is sent after the card is filled; sqmFeedShow ignores cards it has
                // already reported.
                sqmFeedShow(mgsvRecommendFeedBean);
            }
        }
        // Short-with-long cards are filled by the private bindData overload and then reported once
        // per program ID.
        if (holder instanceof WidgetListShortWithLongHolder) {
            if (bean.getmMGSVShortVideoDataBean() != null) {
                bindData((WidgetListShortWithLongHolder) holder, bean.getmMGSVShortVideoDataBean());
                sqmPositionExpose(bean.getmMGSVShortVideoDataBean());
            }
        }
    }

    /**
     * Has no body; this adapter binds items through the single-bean overload.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVWidgetItemDataBean> bean, int position) {
    }

    /**
     * A bind with payloads is a partial refresh: for a feed card only the play-count text and icon
     * are updated, leaving the player and cover alone, and other holder types ignore the payload.
     * Without payloads the base class performs a full bind.
     */
    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.size() <= 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof WidgetListFeedViewHolder) {
                WidgetListFeedViewHolder widgetListFeedViewHolder = (WidgetListFeedViewHolder) holder;
                // Payloads must be sent only for feed positions, since the feed bean is read here
                // without a null check.
                MGSVRecommendFeedBean mgsvRecommendFeedBean = dataList.get(position).getmMGSVRecommendFeedBean();
                widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setText(TextUtils.isEmpty(mgsvRecommendFeedBean.getPlayTimes()) ? "" : mgsvRecommendFeedBean.getPlayTimes() + "次播放");
                MGSVGlideTools.setImageWithGlide(mContext, R.drawable.icon_view_count, widgetListFeedViewHolder.recommendFeedUserPicOrPlayIcon);

            }

        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Clears the held list in place, so the list object stays the same, and redraws every row.
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param widgetList 要加载的数据
     */
    public void onLoadMOreData(List<MGSVWidgetItemDataBean> widgetList) {
        // Appends at the end and redraws every row; nothing happens while no list is held.
        // widgetList must not be null, because addAll rejects null.
        if (dataList != null) {
            dataList.addAll(dataList.size(), widgetList);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     *
     * @param mDisplayCount 要刷新的数据
     */
    public void onFreshData(List<MGSVWidgetItemDataBean> mDisplayCount) {
        // Null input is ignored and the current data stays. Otherwise the old list is cleared and
        // then the given list itself becomes the held list, so later clearData or onLoadMOreData
        // calls change the caller's list; passing the list already held empties it, because it is
        // cleared before being assigned.
        if (mDisplayCount == null)
            return;
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        dataList = mDisplayCount;
        MGSVLogUtil.i("VIDEO_PLAYING", "mDisplayCount dataList.size()=" + dataList.size());
        notifyDataSetChanged();
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 (content feed) and 2 (ad feed) share one feed layout and holder, type 3 gets the
        // short-with-long layout, and any other value, including the base class's types, uses the
        // constructor's layout ID for a component-group holder.
        if (viewType == 1 || viewType == 2) {
            View inflate = layoutInflater.inflate(R.layout.mgsv_display_component_recommend_feed_item, parent, false);
            return new WidgetListFeedViewHolder(inflate);
        } else if (viewType == VIEW_TYPE_SHORT_WITH_LONG) {
            View inflate = layoutInflater.inflate(R.layout.mgsv_display_component_short_with_long_item, parent, false);
            return new WidgetListShortWithLongHolder(inflate);
        } else {
            View inflate = layoutInflater.inflate(layoutId, parent, false);
            return new WidgetListViewHolder(inflate);
        }
    }

    //=============  Feed流相关代码  =======================
    public static final int VIEW_TYPE_SHORT_WITH_LONG = 3;

    @Override
    public int getItemViewType(int position) {
        // A feed bean wins over a short-video bean when an item carries both. Feed items with
        // native ad data get 2 and other feed items 1, short-video items get 3, and positions out
        // of range or with null items fall back to the base class's type.
        if (position >= 0 && position < dataList.size() && dataList.get(position) != null && dataList.get(position).getmMGSVRecommendFeedBean() != null) {
            if (dataList.get(position).getmMGSVRecommendFeedBean().getMiguNativeAdDataRef() != null) {
                return 2;
            } else {
                return 1;
            }
        } else if (position >= 0 && position < dataList.size() && dataList.get(position) != null && dataList.get(position).getmMGSVShortVideoDataBean() != null) {
            return VIEW_TYPE_SHORT_WITH_LONG;
        }

        return super.getItemViewType(position);
    }

    private String compType;

    /**
     * 根据组件类型设置padding
     * 逻辑：组件padding设置最优先，comp没设置的话使用默认的（全局的）
     * 中部banner（轮播banner、轮播视频banner、视频插播、画中画）紧贴屏幕两边显示（padding设为0）
     *
     * @param view
     */
    private void setCompPadding(View view, String compType, String compStyle) {
        // A null view is left alone.
        if (view == null) {
            return;
        }
        // Global padding and padding for this type and style come from MGPaddingConfig; either
        // lookup may return null.
        Rect defPadding = MGPaddingConfig.getAllPadding();
        Rect compPadding = MGPaddingConfig.getCompPadding(compType, compStyle);
        // Carousel, big-play and nav-bar types use the component padding, then the global padding,
        // then zero on all sides. They never fall back to the mgsv_20 sides and never write into
        // the config.
        if (MGSVDisplayKey.TYPE_BIG_CAROUSEL_IMG.equals(compType)
                || MGSVDisplayKey.TYPE_BIG_PLAY_IMG.equals(compType)
                || MGSVDisplayKey.TYPE_NAV_BAR.equals(compType)) {
            if (compPadding != null) {
                view.setPadding(compPadding.left, compPadding.top, compPadding.right, compPadding.bottom);
            } else {
                if (defPadding != null) {
                    view.setPadding(defPadding.left, defPadding.top, defPadding.right, defPadding.bottom);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
            }
        } else {
            // Other types use the component padding, else the global one, else the mgsv_20
            // dimension on left and right with 0 top and bottom.
            if (compPadding == null) {
                if (defPadding != null) {
                    view.setPadding(defPadding.left, defPadding.top, defPadding.right, defPadding.bottom);
                } else {
                    //设置默认
                    int paddingLeft = (int) mContext.getResources().getDimension(R.dimen.mgsv_20);
                    int paddingTop = 0;
                    int paddingRight = (int) mContext.getResources().getDimension(R.dimen.mgsv_20);
                    int paddingBottom = 0;
                    // The fallback is stored under this type and style, so later calls find
                    // component padding and skip the global lookup; if mgsv_20 resolves to 40 px,
                    // the view gets 40, 0, 40, 0 now and on every later call.
                    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    //设置细节数据
                    MGPaddingConfig.addCompPadding(compType, compStyle,
                            new Rect(paddingLeft, paddingTop, paddingRight, paddingBottom));
                }
            } else {
                // Existing component padding is applied and then stored again under the same type
                // and style as a new Rect with the same four sides.
                view.setPadding(compPadding.left, compPadding.top, compPadding.right, compPadding.bottom);
                MGPaddingConfig.addCompPadding(compType, compStyle,
                        new Rect(compPadding.left, compPadding.top, compPadding.right, compPadding.bottom));
            }
        }
    }

    /**
     * Forgets every exposure sent so far, so the next binds report groups, components, feed cards
     * and short-video positions again. Feed counts restart at 1 and short-video positions at 0,
     * and a short-video click made before its card is exposed again finds no index and sends
     * nothing.
     */
    public void refreshSqmData() {
        if (mIsSqm != null) {
            mIsSqm.clear();
        }
        if (mFeedIndex != null) {
            mFeedIndex.clear();
        }
        if (operateCompList != null) {
            operateCompList.clear();
        }
    }

    /**
     * 猜你喜欢组件Feed流曝光
     * @param mgsvRecommendFeedBean
     */
    private void sqmFeedShow(MGSVRecommendFeedBean mgsvRecommendFeedBean) {
        //猜你喜欢曝光上报
        if (mgsvRecommendFeedBean.getCompDataBean() == null || TextUtils.isEmpty(mgsvRecommendFeedBean.getCompDataBean().getGroupId())
                || mIsSqm.contains(mgsvRecommendFeedBean.getCompDataBean().getCompId() + mgsvRecommendFeedBean.getContentID())) {
            // Skips cards with no component bean or group ID, and cards whose key, the component
            // ID followed directly by the content ID, is already in mIsSqm; component "A1" with
            // content "77" gives the key "A177".
            return;
        }
        //记录猜你喜欢item是否已经上报过曝光
        mIsSqm.add(mgsvRecommendFeedBean.getCompDataBean().getCompId() + mgsvRecommendFeedBean.getContentID());

        // The per-component counter supplies the position: the first newly reported card of a
        // component sends 1, the next 2, regardless of their places in the list.
        String removeCompId = mgsvRecommendFeedBean.getCompDataBean().getCompId();
        if (mFeedIndex.containsKey(removeCompId)) {
            mFeedIndex.put(removeCompId, mFeedIndex.get(removeCompId) + 1);
        } else {
            mFeedIndex.put(removeCompId, 1);
        }
        CompDataBean compDataBean = mgsvRecommendFeedBean.getCompDataBean();
        if (compDataBean != null) {
            // Reports the exposure with the running count as position, then rewrites the card's
            // action JSON so a later click carries the page, group and component IDs.
            MGSVSqm.compShowEvent(mContext, mProgramListID,
                    compDataBean.getGroupId(), compDataBean.getCompId(),
                    mgsvRecommendFeedBean.getContentID(),
                    String.valueOf(mFeedIndex.get(removeCompId)));

            setFeedDataBean(mgsvRecommendFeedBean, compDataBean);
        }
    }

    /**
     * Reports a short-with-long card once per program ID. A null bean, component data, program ID,
     * page ID, group ID or component ID stops it without sending anything.
     */
    private void sqmPositionExpose(MGSVShortVideoDataBean mgsvRecommendFeedBean) {
        if (mgsvRecommendFeedBean == null || mgsvRecommendFeedBean.getShortWithLongCompDataBean() == null) {
            return;
        }
        CompDataBean compDataBean = mgsvRecommendFeedBean.getShortWithLongCompDataBean();
        String programeID = mgsvRecommendFeedBean.getpID();
        if (programeID == null || compDataBean.getPageId() == null || compDataBean.getGroupId() == null || compDataBean.getCompId() == null) {
            return;
        }
        // Oper is the action type and Source wraps the source in a JSON object such as
        // {"source":"x"}; both stay empty strings when the bean has no value for them.
        String Oper = "";
        if (mgsvRecommendFeedBean.getAction() != null && mgsvRecommendFeedBean.getAction().getType() != null) {
            Oper = mgsvRecommendFeedBean.getAction().getType();
        }
        String Source = "";
        if (mgsvRecommendFeedBean.getSource() != null) {
            JSONObject source = new JSONObject();
            try {
                source.put("source", mgsvRecommendFeedBean.getSource());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Source = source.toString();
        }
        String LongVideo = "";
        if (mgsvRecommendFeedBean.getLongInfo() != null && mgsvRecommendFeedBean.getLongInfo().getId() != null) {
            LongVideo = mgsvRecommendFeedBean.getLongInfo().getId();
        }
        // The position sent is the list size before adding, so the first card reported is 0 and
        // the second 1; sqmPositionClick later sends the same index for a click on that card.
        if (operateCompList.contains(programeID)) {
            return;
        } else {
            MGSVSqm.positionExposeEvent(mContext, compDataBean.getPageId(), compDataBean.getGroupId(), compDataBean.getCompId(), programeID, String.valueOf(operateCompList.size()), LongVideo, Oper, Source);
            operateCompList.add(programeID);
        }
    }

    /**
     * 非猜你喜欢组件曝光
     *
     * @param compDisplayBean
     * @param mMGSVDisplayCompBean
     * @param isCompSqm
     * @param groupID
     */
    private void sqmCompShow(MGSVGroupItemComponentBean compDisplayBean, MGSVDisplayCompBean mMGSVDisplayCompBean, boolean isCompSqm, String groupID) {
        //非猜你喜欢标题曝光
        if(compDisplayBean != null){
            // isCompSqm comes from addWidget, where it becomes true once any component of the
            // group adds a view and stays true for the components after it.
            if(isCompSqm){
                try{
                    String programListid = mProgramListID;

                    // An empty list ID falls back to the component location up to the first '#',
                    // so "abc#2" gives "abc"; a null location throws and is caught below, sending
                    // nothing for this component.
                    if(TextUtils.isEmpty(programListid)){
                        programListid = compDisplayBean.getLocation();
                        if(programListid.contains("#")){
                            programListid = programListid.substring(0,programListid.indexOf("#"));
                        }
                    }
                    String compID = compDisplayBean.getId();

                    List<MGSVDisplayCompDataBean> lables = mMGSVDisplayCompBean.getData();
                    // The number of items reported is the data size capped by displayCount, where
                    // 0 means no cap: 6 items with count 4 report 4, and with count 0 report all
                    // 6.
                    int count = compDisplayBean.getDisplayCount();
                    int length = lables == null ? 0 :lables.size();
                    length = count == 0 ? length : Math.min(length,count);

                    if(length > 0){
                        for(int i = 0 ; i < length ; i ++ ){
                            int m = i + 1;

                            // The dedup key is the component ID followed by the 1-based slot, so
                            // each slot is reported once until refreshSqmData.
                            if(!mIsSqm.contains(compID + String.valueOf(m))){
                                mIsSqm.add(compID + String.valueOf(m));
                                // Each item's action is JSON, and its params.contentID becomes the
                                // content ID sent. An action that fails to parse or has no params
                                // sends an empty content ID instead of stopping the loop.
                                String contentID = mMGSVDisplayCompBean.getData().get(i).getAction();
                                try{
                                    JSONObject actionJson = new JSONObject(contentID);
                                    JSONObject paramsJson =actionJson.optJSONObject("params");
                                    String value = paramsJson.optString("contentID");
                                    contentID = value;
                                }catch(Exception e){
                                    e.printStackTrace();
                                    contentID = "";
                                }

                                MGSVSqm.compShowEvent(mContext, programListid, groupID, compID,contentID , String.valueOf(m));
                            }
                        }
                    }else{

                        // A component with no data items reports a single exposure at position 1
                        // under the key of its ID plus "-label".
                        if(!mIsSqm.contains(compID + "-label")){
                            mIsSqm.add(compID + "-label" );
                            MGSVSqm.compShowEvent(mContext, programListid, groupID, compID,"" , "1");
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 猜你喜欢组件点击设置actionSqmData
     *
     * @param mgsvContentInfoDataBean
     * @param compDataBean
     */
    private void setFeedDataBean(MGSVRecommendFeedBean mgsvContentInfoDataBean, CompDataBean compDataBean) {
        // Needs a non-empty action. The action is parsed as JSON, gets a COMP_DATA_SQM object with
        // page, group and component IDs and action index 1, and is stored back as a string. A
        // malformed action is logged and left unchanged, though the bean's action index is already
        // set to 1.
        if (mgsvContentInfoDataBean == null || compDataBean == null || TextUtils.isEmpty(mgsvContentInfoDataBean.getAction())) {
            return;
        }
        try {
            compDataBean.setActionIndex(1);
            JSONObject actionJson = new JSONObject(mgsvContentInfoDataBean.getAction());
            JSONObject actionSqmJson = new JSONObject();
            actionSqmJson.put("KEY_PAGE_ID", compDataBean.getPageId());
            actionSqmJson.put("KEY_GROUP_ID", compDataBean.getGroupId());
            actionSqmJson.put("KEY_COMP_ID", compDataBean.getCompId());
            actionSqmJson.put("KEY_ACTION_INDEX", "1");
            actionJson.put("COMP_DATA_SQM", actionSqmJson);
            mgsvContentInfoDataBean.setAction(actionJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 赋与actionSqmData数据
     * @param compDisplayBean
     * @param compDataBean
     */
    private void setCompDataBean(MGSVDisplayCompBean compDisplayBean, CompDataBean compDataBean) {
        // Tags each data item's action with its 1-based index. Items with a null or empty action
        // are skipped but still use up an index, so the third item gets 3 even when the second was
        // skipped. Binding the same group again replaces the COMP_DATA_SQM key instead of nesting
        // a second one.
        if (compDisplayBean == null || compDataBean == null) {
            return;
        }
        int dataSize = compDisplayBean.getData() == null ? 0 : compDisplayBean.getData().size();
        for (int i = 0; i < dataSize; i++) {
            MGSVDisplayCompDataBean mgsvDisplayCompDataBean = compDisplayBean.getData().get(i);
            if (mgsvDisplayCompDataBean == null || TextUtils.isEmpty(mgsvDisplayCompDataBean.getAction())) {
                continue;
            }
            try {
                int index = i + 1;
                // The shared CompDataBean's action index ends at the index of the last item
                // tagged.
                compDataBean.setActionIndex(index);
                JSONObject actionJson = new JSONObject(mgsvDisplayCompDataBean.getAction());
                JSONObject actionSqmJson = new JSONObject();
                actionSqmJson.put("KEY_PAGE_ID", compDataBean.getPageId());
                actionSqmJson.put("KEY_GROUP_ID", compDataBean.getGroupId());
                actionSqmJson.put("KEY_COMP_ID", compDataBean.getCompId());
                actionSqmJson.put("KEY_ACTION_INDEX", compDataBean.getActionIndex());
                actionJson.put("COMP_DATA_SQM", actionSqmJson);
                mgsvDisplayCompDataBean.setAction(actionJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The release methods free the players of widgets this adapter still references and keep the
     * references, so a later bind reuses the style 05 and 12 widgets.
     */
    public void releaseAllVideo() {
        if (mBigImagePlayWidget != null) {
            mBigImagePlayWidget.releasePlayer();
        }
    }

    public void releaseBannerVideo() {
        if (mBigImagePlaySmallVideoWidget != null) {
            mBigImagePlaySmallVideoWidget.releasePlayer();
        }
    }

    /**
     * Feed流 页面释放
     */
    public void releaseBigPlayImgsVideo() {
        if (mBigPlayImgs != null) {
            mBigPlayImgs.releasePlayer();
        }

    }

    public void releaseBigPlayImgs12Video() {
        if (mBigPlayImgs12 != null) {
            mBigPlayImgs12.releasePlayer();
        }

    }

    public void releaseCarouselVideo() {
        if (mMGSVDisplayComponentCarousel1 != null) {
            mMGSVDisplayComponentCarousel1.releasePlayer();
        }
    }

    /**
     * Stores the listener for widgets built later and passes it to the carousel and big-play
     * widgets built so far; the style 08 widget does not receive it.
     */
    public void setOnVideoStatusListener(VideoStatusListener listener) {
        this.videoStatusListener = listener;
        if (mMGSVDisplayComponentCarousel1 != null) {
            mMGSVDisplayComponentCarousel1.setOnVideoStatusListener(videoStatusListener);
        }
        if (mBigImagePlaySmallVideoWidget != null) {
            mBigImagePlaySmallVideoWidget.setOnVideoStatusListener(videoStatusListener);
        }
        if (mBigPlayImgs != null) {
            mBigPlayImgs.setOnVideoStatusListener(videoStatusListener);
        }
        if (mBigPlayImgs12 != null) {
            mBigPlayImgs12.setOnVideoStatusListener(videoStatusListener);
        }
    }

    /**
     * Acts only when the view is not already visible, so repeated show events do not restart the
     * animation. The view is made visible first and the in-animation then plays on it.
     */
    private void showWithAni(View view, int aniType) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.clearAnimation(); //防止上一个动画没执行完
            if (aniType == ANIMATION_TOP) {
                if (mAnimationTopIn == null) {
                    mAnimationTopIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_top_in);
                }
                view.startAnimation(mAnimationTopIn);
            } else if (aniType == ANIMATION_RIGHT) {
                if (mAnimationRightIn == null) {
                    mAnimationRightIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_popup_right_in);
                }
                view.startAnimation(mAnimationRightIn);
            } else if (aniType == ANIMATION_LEFT) {
                if (mAnimationLeftIn == null) {
                    mAnimationLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_player_left_in);
                }
                view.startAnimation(mAnimationLeftIn);
            }
        }
    }

    /**
     * Acts only on a visible view. The view is set to GONE first and the out-animation is then
     * started on it.
     */
    private void hideWithAni(View view, int aniType) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.clearAnimation();    //防止上一个动画没执行完
            if (aniType == ANIMATION_TOP) {
                if (mAnimationTopOut == null) {
                    mAnimationTopOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_top_out);
                }
                view.startAnimation(mAnimationTopOut);
            } else if (aniType == ANIMATION_RIGHT) {
                if (mAnimationRightOut == null) {
                    mAnimationRightOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_popup_right_out);
                }
                view.startAnimation(mAnimationRightOut);
            } else if (aniType == ANIMATION_LEFT) {

                if (mAnimationLeftOut == null) {
                    mAnimationLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_player_left_out);
                }
                view.startAnimation(mAnimationLeftOut);
            }
        }
    }

    /**
     * Holder for a component group. addWidget rebuilds its container on each bind, and its onClick
     * serves the button component, which receives this holder as its click listener.
     */
    public class WidgetListViewHolder extends MGSVBaseRecyclerViewHolder implements View.OnClickListener {
        public LinearLayout mItemLayout;
        public View mDivider;
        /**
         * Weak-reference handler for data callbacks; messages 1 and 2 route to setDataSuccess and
         * setDataFail.
         */
        public MyHandler handler = new MyHandler(this);

        public WidgetListViewHolder(View view) {
            super(view);
            mItemLayout = (LinearLayout) getView(R.id.widget_item_container);
            mDivider = getView(R.id.widget_divider);
        }

        /**
         * Both buttons carry their bean as the view tag. A button whose action refreshes a
         * component shown in this group does only that; otherwise the first button logs a MORE
         * click and routes its action, and the second shows its title as a toast.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button1) {
                MGSVGroupItemComponentExtraDataButtonBean mgsvGroupItemComponentExtraDataButtonBean = (MGSVGroupItemComponentExtraDataButtonBean) v.getTag();
                if (!checkChange(mgsvGroupItemComponentExtraDataButtonBean)) {
                    //上报点击"更多"按钮
                    if (mSqmInfoConnection != null) {
                        mSqmInfoConnection.setProgramClickInfo(mProgramId, MGSVProgramClickEvent.MGSVClickType.MORE.getClickType(), mContext);
                        MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(),
                                mSqmInfoConnection.getProgramClickInfo(), 0);
                    }
                    AmberSDKManager.Companion.amberProgramClick(mProgramId, MGSVProgramClickEvent.MGSVClickType.MORE.getClickType());
                    MGSVRouterUtils.doAction(mContext, mgsvGroupItemComponentExtraDataButtonBean.getAction(), "", mProgramId,
                            "1", mgsvGroupItemComponentExtraDataButtonBean.getGroupId(), "", "1");
                }
            } else if (id == R.id.button2) {
                MGSVGroupItemComponentExtraDataButtonBean mgsvGroupItemComponentExtraDataButtonBean2 = (MGSVGroupItemComponentExtraDataButtonBean) v.getTag();
                if (!checkChange(mgsvGroupItemComponentExtraDataButtonBean2)) {
                    MGSVViewDisplayUtil.ToastTips(mContext.getApplicationContext(), mgsvGroupItemComponentExtraDataButtonBean2.getTitle(), false);
                }
            }
        }

        private void setDataSuccess(String s) {
        }

        private void setDataFail(String s) {
        }

        /**
         * Returns true only when the action JSON has type REFRESH_COMPONENT and this container
         * holds a view tagged with params.path; that view is treated as an image-text component
         * and asked to reload. Missing params, a bad cast or invalid JSON are caught and give
         * false, so the caller goes on with the normal click.
         */
        private boolean checkChange(MGSVGroupItemComponentExtraDataButtonBean mgsvGroupItemComponentExtraDataButtonBean) {
            if (mgsvGroupItemComponentExtraDataButtonBean != null) {
                try {
                    String action = mgsvGroupItemComponentExtraDataButtonBean.getAction();
                    MGSVLogUtil.e("MGSVLogUtil", "actionStr=" + action);
                    if (!TextUtils.isEmpty(action)) {
                        JSONObject actionJson = new JSONObject(action);
                        String type = actionJson.optString("type");
                        JSONObject paramsJson = actionJson.optJSONObject("params");
                        String path = paramsJson.optString("path");

                        if (type.equals("REFRESH_COMPONENT") && path != null) {
                            MGSVDisplayComponentImageText tagView = (MGSVDisplayComponentImageText) mItemLayout.findViewWithTag(path);
                            if (tagView != null) {

                                tagView.changeData(mgsvGroupItemComponentExtraDataButtonBean.getPageId(), mgsvGroupItemComponentExtraDataButtonBean.getGroupId(), path);
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * 添加小部件
         *
         * @param widgetItemDataBean 小部件
         * @return
         */
        private boolean addWidget(MGSVWidgetItemDataBean widgetItemDataBean) {

            // Returns whether any view was added; the caller hides the divider on false.
            if (mItemLayout == null || widgetItemDataBean == null) {
                return false;
            }
            // Holders are recycled, so views of the previous group are removed before this one is
            // built.
            mItemLayout.removeAllViews();
            MGSVGroupItemBean groupItemBeans = widgetItemDataBean.getmMGSVGroupItemBean();
            MGSVGroupDataBean groupDataBeans = widgetItemDataBean.getmMGSVGroupDataBean();
            // Without group data the ID stays an empty string, which is then used both as the
            // group ID sent and as the dedup key.
            String groupID = "";
            if (groupDataBeans != null) {
                groupID = groupDataBeans.getId();
            }
            //Group曝光上报 -- 去除重复曝光数据
            if (!mIsSqm.contains(groupID)) {
                //记录已经上报过曝光的Group数据
                mIsSqm.add(groupID);
                // The group exposure position is the adapter position at bind time.
                int index = getAdapterPosition();
                MGSVSqm.groupShowEvent(mContext, mProgramListID, groupID, String.valueOf(index));
            }
            if (groupItemBeans != null) {
                if (groupItemBeans.getComponents() != null && groupItemBeans.getComponents().size() > 0) {

                    // Match-list and ad groups are special: only their first component is rendered
                    // and the method returns at once, skipping the general loop. A match list with
                    // any other style falls through to the loop.
                    if ("MATCH_LIST".equals(groupItemBeans.getComponents().get(0).getCompType())) {
                        if (groupItemBeans.getComponents().get(0).getCompStyle().equals("MATCH_LIST-01")) {
                            //部件
                            MGSVMatchSection mgsvScoreSection = new MGSVMatchSection(mContext);
                            mgsvScoreSection.setData(groupItemBeans);
                            setCompPadding(mgsvScoreSection, "MATCH_LIST", "MATCH_LIST-01");
                            mItemLayout.addView(mgsvScoreSection);
                            String compId = groupItemBeans.getComponents().get(0).getId();
                            // Exposure for these special groups is keyed by component ID alone and
                            // sent once at position "1".
                            if (!mIsSqm.contains(compId)) {
                                mIsSqm.add(compId);
                                String compOpera = "1";
                                MGSVSqm.compShowEvent(mContext, mProgramListID, groupID, compId, "", compOpera);
                            }
                            return true;
                        }
                    } else if (MGSVDisplayKey.TYPE_AD.equals(groupItemBeans.getComponents().get(0).getCompType())) {
                        if (groupItemBeans.getComponents().get(0).getCompStyle().equals(MGSVDisplayKey.STYLE_AD_01)) {
                            //部件
                            MGSVDisplayComponentAD mgsvMGSVDisplayComponentAD = new MGSVDisplayComponentAD(mContext, new MGSVDisplayComponentAD.OnAdClickListener() {
                                @Override
                                public void onAdClick(final MIGUNativeDefaultImgDataRef miguNativeDefaultImgDataRef) {
                                    initDownloadDialog(miguNativeDefaultImgDataRef);
                                }
                            });
                            // The ad component reads its ad info from the layout component, not
                            // from group data, and its click opens the download confirmation.
                            mgsvMGSVDisplayComponentAD.setData((Activity) mContext, groupItemBeans.getComponents().get(0).getAdInfo(), "");
                            setCompPadding(mgsvMGSVDisplayComponentAD, MGSVDisplayKey.TYPE_AD, MGSVDisplayKey.STYLE_AD_01);
                            mItemLayout.addView(mgsvMGSVDisplayComponentAD);
                            String compId = groupItemBeans.getComponents().get(0).getId();
                            if (!mIsSqm.contains(compId)) {
                                mIsSqm.add(compId);
                                String compOpera = "1";
                                MGSVSqm.compShowEvent(mContext, mProgramListID, groupID, compId, "", compOpera);
                            }
                            return true;
                        }
                    }
                    // Once set it stays true for the rest of the group and becomes the return
                    // value.
                    boolean isCompSqm = false;
                    for (int i = 0; i < groupItemBeans.getComponents().size(); i++) {
                        MGSVGroupItemComponentBean compDisplayBean = groupItemBeans.getComponents().get(i);
                        // Components are rendered only when group data exists; the i-th layout
                        // component pairs with the i-th data component, or with null when the data
                        // list is shorter.
                        if (groupDataBeans != null && groupDataBeans.getComponents() != null) {
                            MGSVDisplayCompBean mgsvDisplayCompBean = i < groupDataBeans.getComponents().size() ? groupDataBeans.getComponents().get(i) : null;

                            // A fresh CompDataBean per component with its list position;
                            // setCompDataBean uses it to tag this component's item actions before
                            // its view is built.
                            CompDataBean compDataBean = new CompDataBean(mProgramListID, groupID, compDisplayBean.getId(), i);
                            setCompDataBean(mgsvDisplayCompBean, compDataBean);
                            mProgramId = compDisplayBean.getId();
                            // Type and style choose the view class. A type or style not matched
                            // adds nothing, and many branches add their view only when the data
                            // component is present.
                            if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_CAROUSEL_IMG)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01)) {
                                    // The style 01 carousel is kept in an adapter field so the
                                    // host can control its video. It receives the current banner
                                    // state and autoplay flag when built; setCarouselAutoPlay
                                    // forwards later autoplay changes, while the banner state is
                                    // only read here.
                                    mMGSVDisplayComponentCarousel1 = new MGSVDisplayComponentCarousel(mContext, compDisplayBean.getCompStyle(), groupDataBeans.getId(), compDisplayBean.getId());
                                    mMGSVDisplayComponentCarousel1.setCurrentCarouselState(mCurrentBannerState);
                                    mMGSVDisplayComponentCarousel1.setCarouselAutoPlay(carouselAutoPlay);
                                    mMGSVDisplayComponentCarousel1.setPlayMute(compDisplayBean.getMute());
                                    //设置监听
                                    mMGSVDisplayComponentCarousel1.setOnVideoStatusListener(videoStatusListener);
                                    if (mgsvDisplayCompBean != null) {
                                        mMGSVDisplayComponentCarousel1.setData(mgsvDisplayCompBean, compDisplayBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        setCompPadding(mMGSVDisplayComponentCarousel1, MGSVDisplayKey.TYPE_BIG_CAROUSEL_IMG, MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01);
                                        mItemLayout.addView(mMGSVDisplayComponentCarousel1, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
                                    // Style 02 carousels are local to this bind, so none of the
                                    // adapter's release or listener methods reach them.
                                    MGSVDisplayComponentCarousel mMGSVDisplayComponentCarousel2 = new MGSVDisplayComponentCarousel(mContext, compDisplayBean.getCompStyle(), groupDataBeans.getId(), compDisplayBean.getId());
                                    if (mgsvDisplayCompBean != null) {
                                        mMGSVDisplayComponentCarousel2.setData(mgsvDisplayCompBean, compDisplayBean);
                                        setCompPadding(mMGSVDisplayComponentCarousel2, MGSVDisplayKey.TYPE_BIG_CAROUSEL_IMG, MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mMGSVDisplayComponentCarousel2, pageivLayoutParams);
                                        isCompSqm = true;
                                    }

                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_03)) {
                                    // Style 03 uses the banner view, fed both the data and the
                                    // layout bean for its background.
                                    MGSVDisplayComponentBanner mMGSVDisplayComponentBanner = new MGSVDisplayComponentBanner(mContext, compDisplayBean.getCompStyle(), groupDataBeans.getId(), compDisplayBean.getId());
                                    if (mgsvDisplayCompBean != null) {
                                        mMGSVDisplayComponentBanner.setData(mgsvDisplayCompBean);
                                        mMGSVDisplayComponentBanner.setBackgroundData(compDisplayBean);
                                        setCompPadding(mMGSVDisplayComponentBanner, MGSVDisplayKey.TYPE_BIG_CAROUSEL_IMG, MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_03);

                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mMGSVDisplayComponentBanner, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_LABEL)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LABEL_01)) {
                                    // The label component is added only when the extra data holds
                                    // at least one label.
                                    if (compDisplayBean.getExtraData().getLabels().size() > 0) {
                                        MGSVDisplayComponentLabel mgsvDisplayComponentLabel = new MGSVDisplayComponentLabel(mContext, groupDataBeans.getId(), compDisplayBean.getId());
                                        mgsvDisplayComponentLabel.setData(compDisplayBean.getExtraData());
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        setCompPadding(mgsvDisplayComponentLabel, MGSVDisplayKey.TYPE_LABEL, MGSVDisplayKey.STYLE_LABEL_01);
                                        mItemLayout.addView(mgsvDisplayComponentLabel, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LABEL_02)) {

                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_BUTTON)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_01)) {
                                    // The button component gets this holder as its listener, so
                                    // its taps land in onClick above.
                                    MGSVDisplayComponentButton mgsvDisplayComponentLabel = new MGSVDisplayComponentButton(mContext, this);
                                    mgsvDisplayComponentLabel.setData(mProgramListID, groupID, compDisplayBean.getExtraData());
                                    setCompPadding(mgsvDisplayComponentLabel, MGSVDisplayKey.TYPE_BUTTON, MGSVDisplayKey.STYLE_BUTTON_01);
                                    LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    mItemLayout.addView(mgsvDisplayComponentLabel, pageivLayoutParams);
                                    isCompSqm = true;
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_02)) {

                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_TOP_IMG_BOTTOM_TXT)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_01)
                                        || compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_02)) {
                                    MGSVDisplayComponentImageText mgsvDisplayComponentLabel = new MGSVDisplayComponentImageText(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mgsvDisplayComponentLabel, MGSVDisplayKey.TYPE_TOP_IMG_BOTTOM_TXT, compDisplayBean.getCompStyle());
                                    if (mgsvDisplayCompBean != null) {
                                        mgsvDisplayComponentLabel.setData(mgsvDisplayCompBean, compDisplayBean);
                                        // Tagged with the data ID so that a REFRESH_COMPONENT
                                        // button action can find it with findViewWithTag.
                                        mgsvDisplayComponentLabel.setTag(mgsvDisplayCompBean.getId());
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mgsvDisplayComponentLabel, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_STATIC_IMG)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_01)
                                        || compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_02)
                                        || compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_03)) {
                                    MGSVDisplayComponentImageText mgsvDisplayComponentLabel = new MGSVDisplayComponentImageText(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mgsvDisplayComponentLabel, MGSVDisplayKey.TYPE_BIG_STATIC_IMG, compDisplayBean.getCompStyle());
                                    if (mgsvDisplayCompBean != null) {
                                        mgsvDisplayComponentLabel.setData(mgsvDisplayCompBean, compDisplayBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mgsvDisplayComponentLabel, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01)) {

                                    MGSVDisplayComponentLeftRightImageText mMGSVDisplayComponentLeftRightTextList = new MGSVDisplayComponentLeftRightImageText(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mMGSVDisplayComponentLeftRightTextList, MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG, compDisplayBean.getCompStyle());
                                    if (mgsvDisplayCompBean != null) {
                                        mMGSVDisplayComponentLeftRightTextList.setData(mgsvDisplayCompBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mMGSVDisplayComponentLeftRightTextList, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_02)) {

                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03)) {
                                    MGSVDisplayComponentLeftRightImageText mgsvDisplayComponentLabel = new MGSVDisplayComponentLeftRightImageText(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mgsvDisplayComponentLabel, MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG, compDisplayBean.getCompStyle());
                                    if (mgsvDisplayCompBean != null) {
                                        mgsvDisplayComponentLabel.setData(mgsvDisplayCompBean, compDisplayBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mgsvDisplayComponentLabel, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01)) {
                                    MGSVDisplayComponentLeftRightImageText mMGSVDisplayComponentLeftRightTextList = new MGSVDisplayComponentLeftRightImageText(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mMGSVDisplayComponentLeftRightTextList, MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT, compDisplayBean.getCompStyle());
                                    if (mgsvDisplayCompBean != null) {
                                        mMGSVDisplayComponentLeftRightTextList.setData(mgsvDisplayCompBean, compDisplayBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mMGSVDisplayComponentLeftRightTextList, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_PLAY_IMG)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01) || compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_02)) {

                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05)) {
                                    // Style 05 is built only while no widget is held, using the
                                    // size and banner state of that moment. Its data and banner
                                    // callback are set only then, so later binds reuse the first
                                    // data; a widget with empty data gets no banner callback.
                                    if(mBigPlayImgs == null) {
                                        mBigPlayImgs = new MGSVDisplayComponentBigPlayImgs(mContext, compDisplayBean, playerWidgetWidth, playerWidgetHeight, mCurrentBannerState, MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05, groupDataBeans.getId(), compDisplayBean.getId());
                                        mBigPlayImgs.setStatusBarViewVisisbility(isStatusViewVisible);
                                        mBigPlayImgs.setOnVideoStatusListener(videoStatusListener);
                                        if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null && mgsvDisplayCompBean.getData().size() > 0) {
                                            mBigPlayImgs.setData(mgsvDisplayCompBean);
                                            // Only in resume state is the new widget told it is
                                            // visible.
                                            if (mCurrentBannerState == BANNER_RESUME) {
                                                mBigPlayImgs.setVisibleHint(true);
                                            }
                                            mBigPlayImgs.setBannerInterface(bannerInterface);
                                        }
                                    }
                                    LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);

                                    // A reused widget may still sit in the container of another
                                    // recycled holder; it is detached first, because adding a view
                                    // that already has a parent throws.
                                    ViewGroup parentView = (ViewGroup) mBigPlayImgs.getParent();
                                    if (parentView != null) {
                                        parentView.removeView(mBigPlayImgs);
                                    }
                                    setCompPadding(mBigPlayImgs, MGSVDisplayKey.TYPE_BIG_PLAY_IMG, compDisplayBean.getCompStyle());
                                    mItemLayout.addView(mBigPlayImgs, pageivLayoutParams);
                                    isCompSqm = true;
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09)
                                        || compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11)) {
                                    // Styles 09 and 11 get a new widget on each bind, replacing
                                    // the adapter reference. Its banner callback applies the same
                                    // start and pause rules as the shared one but relays nothing
                                    // to the host.
                                    mBigImagePlaySmallVideoWidget = new MGSVDisplayComponentBigSmallVideoPlayImg(mContext, compDisplayBean, playerWidgetWidth, playerWidgetHeight);
                                    mBigImagePlaySmallVideoWidget.setOnVideoStatusListener(videoStatusListener);
                                    setCompPadding(mBigPlayImgs, MGSVDisplayKey.TYPE_BIG_PLAY_IMG, compDisplayBean.getCompStyle());
                                    if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null && mgsvDisplayCompBean.getData().size() > 0) {
                                        mBigImagePlaySmallVideoWidget.setData(mgsvDisplayCompBean, compDisplayBean);
                                        mBigImagePlaySmallVideoWidget.setBannerInterface(new MGSVDisplayComponentBigSmallVideoPlayImg.BannerInterface() {
                                            @Override
                                            public void onPreparedPlay(MGSVPlayingWidget widget) {
                                                if (widget != null) {
                                                    if (mCurrentBannerState == BANNER_RESUME) {
                                                        widget.start();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAdPreparedPlay(MGSVPlayingWidget widget) {
                                                if (widget != null) {
                                                    if (mCurrentBannerState != BANNER_RESUME) {
                                                        widget.pause();
                                                    } else {
                                                        widget.startAd();
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    mItemLayout.addView(mBigImagePlaySmallVideoWidget, pageivLayoutParams);
                                    isCompSqm = true;
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_08)) {
                                    // Style 08 is rebuilt on every bind and given the data
                                    // together with the layout's display count.
                                    mBigPlayImgs08 = new MGSVDisplayComponentBigPlayImgEight(mContext);

                                    if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null && mgsvDisplayCompBean.getData().size() > 0) {
                                        mBigPlayImgs08.setData(mgsvDisplayCompBean, compDisplayBean.getDisplayCount());
                                    }
                                    LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    ViewGroup parentView = (ViewGroup) mBigPlayImgs08.getParent();
                                    if (parentView != null) {
                                        parentView.removeView(mBigPlayImgs08);
                                    }
                                    setCompPadding(mBigPlayImgs08, MGSVDisplayKey.TYPE_BIG_PLAY_IMG, compDisplayBean.getCompStyle());
                                    mItemLayout.addView(mBigPlayImgs08, pageivLayoutParams);
                                    isCompSqm = true;
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12)) {
                                    // Same build-once and reuse rule as style 05, except that the
                                    // data is set together with the layout bean.
                                    if (mBigPlayImgs12 == null) {
                                        mBigPlayImgs12 = new MGSVDisplayComponentBigPlayImgs(mContext, compDisplayBean, playerWidgetWidth, playerWidgetHeight, mCurrentBannerState, MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12, groupDataBeans.getId(), compDisplayBean.getId());
                                        mBigPlayImgs12.setStatusBarViewVisisbility(isStatusViewVisible);
                                        mBigPlayImgs12.setOnVideoStatusListener(videoStatusListener);
                                        if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null && mgsvDisplayCompBean.getData().size() > 0) {
                                            mBigPlayImgs12.setData(mgsvDisplayCompBean, compDisplayBean);
                                            if (mCurrentBannerState == BANNER_RESUME) {
                                                mBigPlayImgs12.setVisibleHint(true);
                                            }
                                            mBigPlayImgs12.setBannerInterface(bannerInterface);
                                        }
                                    }
                                    LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);

                                    ViewGroup parentView = (ViewGroup) mBigPlayImgs12.getParent();
                                    if (parentView != null) {
                                        parentView.removeView(mBigPlayImgs12);
                                    }
                                    setCompPadding(mBigPlayImgs12, MGSVDisplayKey.TYPE_BIG_PLAY_IMG, compDisplayBean.getCompStyle());
                                    mItemLayout.addView(mBigPlayImgs12, pageivLayoutParams);
                                    isCompSqm = true;

                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_NAV_BAR)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_NAV_BAR_01)) {

                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_NAV_BAR_03)) {
                                    //mgsvDisplayCompBean 数据
                                    MGSVDisplayComponentNavBarThree mMGSVDisplayComponentNavBarTwo = new MGSVDisplayComponentNavBarThree(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mMGSVDisplayComponentNavBarTwo, MGSVDisplayKey.TYPE_NAV_BAR, compDisplayBean.getCompStyle());

                                    if (mgsvDisplayCompBean != null) {
                                        mMGSVDisplayComponentNavBarTwo.setData(mgsvDisplayCompBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mMGSVDisplayComponentNavBarTwo, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_NAV_BAR_04)) {
                                    //mgsvDisplayCompBean 数据
                                    MGSVDisplayComponentNavBarFour mMGSVDisplayComponentNavBarFour = new MGSVDisplayComponentNavBarFour(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mMGSVDisplayComponentNavBarFour, MGSVDisplayKey.TYPE_NAV_BAR, compDisplayBean.getCompStyle());

                                    if (mgsvDisplayCompBean != null) {
                                        mMGSVDisplayComponentNavBarFour.setData(mgsvDisplayCompBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mMGSVDisplayComponentNavBarFour, pageivLayoutParams);
                                        isCompSqm = true;
                                    }

                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_NOTICE_BOARD)) {
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_NOTICE_BOARD_01)) {
                                    //mgsvDisplayCompBean 数据
                                    if (mgsvDisplayCompBean != null) {
                                        // The notice board is built only when group data exists,
                                        // but it receives the layout bean and a null second
                                        // argument rather than the data component.
                                        MGSVDisplayComponentNoticeBoard mMGSVDisplayComponentNoticeBoard = new MGSVDisplayComponentNoticeBoard(mContext, compDisplayBean, null, groupDataBeans.getId(), compDisplayBean.getId());
                                        setCompPadding(mMGSVDisplayComponentNoticeBoard, MGSVDisplayKey.TYPE_NOTICE_BOARD, compDisplayBean.getCompStyle());
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mMGSVDisplayComponentNoticeBoard, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_SLIDER_IMG)) {
                                // Vertical sliders 01 to 04 and horizontal 07 and 08 receive
                                // pageID from the most recently bound feed card. Styles 03, 04 and
                                // 07 also require slider settings in the extra data, and 01 is
                                // constructed and padded even when there is no data to add.
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_01)) {
                                    //mgsvDisplayCompBean 数据
                                    MGSVDisplayComponentSliderImageVertical mgsvDisplayComponentSliderImage = new MGSVDisplayComponentSliderImageVertical(mContext, compDisplayBean, null, pageID, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mgsvDisplayComponentSliderImage, MGSVDisplayKey.TYPE_SLIDER_IMG, compDisplayBean.getCompStyle());
                                    if (mgsvDisplayCompBean != null) {
                                        mgsvDisplayComponentSliderImage.setData(mgsvDisplayCompBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mgsvDisplayComponentSliderImage, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_02)) {
                                    //mgsvDisplayCompBean 数据
                                    if (mgsvDisplayCompBean != null) {
                                        MGSVDisplayComponentSliderImageVertical mgsvDisplayComponentSliderImage = new MGSVDisplayComponentSliderImageVertical(mContext, compDisplayBean, null, pageID, groupDataBeans.getId(), compDisplayBean.getId());
                                        setCompPadding(mgsvDisplayComponentSliderImage, MGSVDisplayKey.TYPE_SLIDER_IMG, compDisplayBean.getCompStyle());
                                        mgsvDisplayComponentSliderImage.setData(mgsvDisplayCompBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mgsvDisplayComponentSliderImage, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_03)) {
                                    //mgsvDisplayCompBean 数据
                                    if (compDisplayBean.getExtraData() != null && compDisplayBean.getExtraData().getSliderBean() != null) {
                                        if (mgsvDisplayCompBean != null) {

                                            MGSVGroupItemComponentExtraDataSliderBean mgsvGroupItemComponentExtraDataSliderBean = compDisplayBean.getExtraData().getSliderBean();
                                            MGSVDisplayComponentSliderImageVertical mgsvDisplayComponentSliderImage = new MGSVDisplayComponentSliderImageVertical(mContext, compDisplayBean, mgsvGroupItemComponentExtraDataSliderBean, pageID, groupDataBeans.getId(), compDisplayBean.getId());
                                            setCompPadding(mgsvDisplayComponentSliderImage, MGSVDisplayKey.TYPE_SLIDER_IMG, compDisplayBean.getCompStyle());

                                            mgsvDisplayComponentSliderImage.setData(mgsvDisplayCompBean, compDisplayBean);
                                            LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                            mItemLayout.addView(mgsvDisplayComponentSliderImage, pageivLayoutParams);
                                            isCompSqm = true;
                                        }
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_04)) {
                                    if (compDisplayBean.getExtraData() != null && compDisplayBean.getExtraData().getSliderBean() != null) {
                                        if (mgsvDisplayCompBean != null) {
                                            MGSVGroupItemComponentExtraDataSliderBean mgsvGroupItemComponentExtraDataSliderBean = compDisplayBean.getExtraData().getSliderBean();
                                            MGSVDisplayComponentSliderImageVertical mgsvDisplayComponentSliderImage = new MGSVDisplayComponentSliderImageVertical(mContext, compDisplayBean, mgsvGroupItemComponentExtraDataSliderBean, pageID, groupDataBeans.getId(), compDisplayBean.getId());
                                            setCompPadding(mgsvDisplayComponentSliderImage, MGSVDisplayKey.TYPE_SLIDER_IMG, compDisplayBean.getCompStyle());

                                            mgsvDisplayComponentSliderImage.setData(mgsvDisplayCompBean);
                                            LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            mItemLayout.addView(mgsvDisplayComponentSliderImage, pageivLayoutParams);
                                            isCompSqm = true;
                                        }
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_05)) {
                                    if (mgsvDisplayCompBean != null) {
                                        MGSVDisplayComponentSliderImageFive mgsvDisplayComponentSliderImage = new MGSVDisplayComponentSliderImageFive(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                        setCompPadding(mgsvDisplayComponentSliderImage, MGSVDisplayKey.TYPE_SLIDER_IMG, compDisplayBean.getCompStyle());

                                        mgsvDisplayComponentSliderImage.setData(mgsvDisplayCompBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mgsvDisplayComponentSliderImage, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_06)) {
                                    if (mgsvDisplayCompBean != null) {
                                        MGSVDisplayComponentSliderImageSix mgsvDisplayComponentSliderImage = new MGSVDisplayComponentSliderImageSix(mContext, compDisplayBean, groupDataBeans.getId(), compDisplayBean.getId());
                                        setCompPadding(mgsvDisplayComponentSliderImage, MGSVDisplayKey.TYPE_SLIDER_IMG, compDisplayBean.getCompStyle());

                                        mgsvDisplayComponentSliderImage.setData(mgsvDisplayCompBean, compDisplayBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mgsvDisplayComponentSliderImage, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_07)) {
                                    if (compDisplayBean.getExtraData() != null && compDisplayBean.getExtraData().getSliderBean() != null) {
                                        if (mgsvDisplayCompBean != null) {
                                            MGSVGroupItemComponentExtraDataSliderBean mgsvGroupItemComponentExtraDataSliderBean = compDisplayBean.getExtraData().getSliderBean();
                                            MGSVDisplayComponentSliderImageHorizontal mgsvDisplayComponentSliderImage = new MGSVDisplayComponentSliderImageHorizontal(mContext, compDisplayBean, mgsvGroupItemComponentExtraDataSliderBean, pageID, groupDataBeans.getId(), compDisplayBean.getId());
                                            setCompPadding(mgsvDisplayComponentSliderImage, MGSVDisplayKey.TYPE_SLIDER_IMG, compDisplayBean.getCompStyle());

                                            mgsvDisplayComponentSliderImage.setData(mgsvDisplayCompBean);
                                            LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            mItemLayout.addView(mgsvDisplayComponentSliderImage, pageivLayoutParams);
                                            isCompSqm = true;
                                        }
                                    }
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_08)) {
                                    //mgsvDisplayCompBean 数据
                                    if (mgsvDisplayCompBean != null) {
                                        MGSVDisplayComponentSliderImageHorizontal mMGSVDisplayComponentSliderImageHorizontal = new MGSVDisplayComponentSliderImageHorizontal(mContext, compDisplayBean, null, pageID, groupDataBeans.getId(), compDisplayBean.getId());
                                        setCompPadding(mMGSVDisplayComponentSliderImageHorizontal, MGSVDisplayKey.TYPE_SLIDER_IMG, compDisplayBean.getCompStyle());

                                        mMGSVDisplayComponentSliderImageHorizontal.setData(mgsvDisplayCompBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mMGSVDisplayComponentSliderImageHorizontal, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                }
                            } else if (compDisplayBean.getCompType().equals(MGSVDisplayKey.TYPE_SCORE)) {
                                // Score components read matches from the extra data and add a view
                                // without checking group data.
                                if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SCORE_01)) {
                                    //mgsvDisplayCompBean 数据
                                    List<MGSVGroupItemComponentExtraDataMatch> components = compDisplayBean.getExtraData().getMatches();
                                    MGSVDisplayComponentSliderScoreVertical mgsvDisplayComponentSliderScore = new MGSVDisplayComponentSliderScoreVertical(mContext, components, groupDataBeans.getId(), compDisplayBean.getId());
                                    setCompPadding(mgsvDisplayComponentSliderScore, MGSVDisplayKey.STYLE_SCORE_02, MGSVDisplayKey.STYLE_SCORE_01);
                                    LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    mItemLayout.addView(mgsvDisplayComponentSliderScore, pageivLayoutParams);
                                    isCompSqm = true;
                                } else if (compDisplayBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SCORE_02)) {
                                    //mgsvDisplayCompBean 数据
                                    List<MGSVGroupItemComponentExtraDataMatch> components = compDisplayBean.getExtraData().getMatches();

                                    MGSVDisplayComponentSliderScoreHorizontal mgsvDisplayComponentSliderImage = new MGSVDisplayComponentSliderScoreHorizontal(mContext, compDisplayBean.getId(), groupDataBeans.getId());
                                    setCompPadding(mgsvDisplayComponentSliderImage, MGSVDisplayKey.TYPE_SCORE, MGSVDisplayKey.STYLE_SCORE_02);
                                    mgsvDisplayComponentSliderImage.setData(components);
                                    LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    mItemLayout.addView(mgsvDisplayComponentSliderImage, pageivLayoutParams);
                                    isCompSqm = true;
                                }
                            } else if (compDisplayBean.getCompType().equals("USER_IDENTITY")) {//身份预留
                                //已经登陆，加载身份组件
                                if (MGSVSharedPreferUtil.readB(mContext, "isLogin")) {
                                    // The identity component is shown only when the isLogin
                                    // preference is true and the style is USER_IDENTITY-01.
                                    if (compDisplayBean.getCompStyle().equals("USER_IDENTITY-01")) {
                                        String programListid = mProgramListID;

                                        if (TextUtils.isEmpty(programListid)) {
                                            programListid = compDisplayBean.getLocation();
                                            if (programListid.contains("#")) {
                                                programListid = programListid.substring(0, programListid.indexOf("#"));
                                            }
                                        }

                                        // compopera ends as the last 1-based position, which is
                                        // the capped item count: 5 items with displayCount 3 give
                                        // "3", and no items give "1".
                                        List<MGSVDisplayCompDataBean> lables = mgsvDisplayCompBean.getData();
                                        int count = compDisplayBean.getDisplayCount();
                                        int length = lables == null ? 0 : lables.size();
                                        length = count == 0 ? length : Math.min(length, count);
                                        String compopera = "1";
                                        if (length > 0) {
                                            for (int j = 0; j < length; j++) {
                                                int m = j + 1;
                                                compopera = String.valueOf(m);
                                            }
                                        }
                                        MGSVUserIdentitySection mgsvScoreSection = new MGSVUserIdentitySection(mContext, programListid, compDisplayBean.getId(), groupDataBeans.getId(), compopera);
                                        mgsvScoreSection.setData(compDisplayBean);
                                        LinearLayout.LayoutParams pageivLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        mItemLayout.addView(mgsvScoreSection, pageivLayoutParams);
                                        isCompSqm = true;
                                    }
                                }
                            }
                            // Called for every component of the group, whether or not this
                            // component added a view.
                            sqmCompShow(compDisplayBean, mgsvDisplayCompBean, isCompSqm, groupID);
                        }
                    }
                    return isCompSqm;

                }
            }
            return false;
        }
    }

    /**
     * Feed card holder. It owns an embedded player whose events arrive through imgsvPlayerListener
     * and onClickEventToUser and are passed on to feedItemInterface. It also requests and shows a
     * pause ad when playback pauses, shows a tip on play errors and stops playback at a trial
     * limit, doing those UI steps through MyFeedHandler.
     */
    public class WidgetListFeedViewHolder extends MGSVBaseRecyclerViewHolder implements View.OnClickListener, IMGSVUserAndSDKCallback {
        public RelativeLayout playingWidgetContainer;
        public MGSVPlayingWidget playingWidget;
        public View itemView;
        public ImageView recommendFeedCoverImage;
        public ImageView recommendFeedPlayBtn;
        public ImageView recommendFeedVolumeSwitch;
        public TextView recommendFeedDescriptionText;
        public ImageView recommendFeedUserPicOrPlayIcon;
        public TextView recommendFeedUserNameOrPlayTimes;
        public TextView recommendFeedVideoDuration;
        public RelativeLayout finishTipView;
        public ImageView sixBackBtn;
        public LinearLayout recommend_feed_bottom_info;
        private MGSVAdObject mMGSVAdObject;
        private TextView adSubTitle, adMark, adClickBtn;
        private TextView playErrorCodeTips;

        private LinearLayout adLayout;

        public String compStyleHolder;
        /**
         * Message codes: 3 stops playback at the trial limit, 4 shows a loaded pause ad, 5 hides
         * it after a failed load, 6 hides the error tip.
         */
        MyFeedHandler myFeedHandler = new MyFeedHandler(this);
        /**
         * Trial limit compared against the player position; 0 turns that check off.
         */
        public int trySeeDuration = 0;

        /**
         * Latest pause-ad data, kept so onAdOrientationChanged can lay the ad out again.
         */
        private Object adData;
        private RelativeLayout mVideoPauseAdContainer;
        private ImageView mVideoPauseAdClose;
        private ImageView mVideoPauseAdPic;

        /**
         * The context must be an Activity, since the player is set up with it.
         */
        private WidgetListFeedViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            playingWidgetContainer = (RelativeLayout) itemView.findViewById(R.id.recommend_feed_playing_widget_container);
            playingWidget = itemView.findViewById(R.id.recommend_feed_playing_widget);
            recommendFeedCoverImage = itemView.findViewById(R.id.recommend_feed_cover_image);
            recommendFeedPlayBtn = itemView.findViewById(R.id.recommend_feed_play_btn);
            recommendFeedVolumeSwitch = itemView.findViewById(R.id.play_feed_volume_switch);
            recommendFeedDescriptionText = itemView.findViewById(R.id.recommend_feed_description_text);
            recommendFeedDescriptionText.setClickable(false);
            recommendFeedUserPicOrPlayIcon = itemView.findViewById(R.id.recommend_feed_user_pic_or_play_icon);
            recommendFeedUserNameOrPlayTimes = itemView.findViewById(R.id.recommend_feed_user_name_or_play_times);
            recommendFeedVideoDuration = itemView.findViewById(R.id.recommend_feed_video_duration);
            recommend_feed_bottom_info = itemView.findViewById(R.id.recommend_feed_bottom_info);

            finishTipView = itemView.findViewById(R.id.finish_tip_view_feed);
            finishTipView.setVisibility(View.GONE);
            finishTipView.findViewById(R.id.video_retry_button_feed).setOnClickListener(this);
            finishTipView.findViewById(R.id.jump_button_feed).setOnClickListener(this);
            sixBackBtn = finishTipView.findViewById(R.id.six_back_btn_feed);
            sixBackBtn.setOnClickListener(this);
            // Posted so the container is measured first: its height becomes feedItemHeight, or
            // else 9/16 of its measured width, so 1000 px wide gives 562.
            playingWidgetContainer.post(new Runnable() {
                @Override
                public void run() {
                    playingWidgetContainer.getLayoutParams().height = feedItemHeight != 0 ? feedItemHeight : playingWidgetContainer.getMeasuredWidth() * 9 / 16;
                }
            });
            // The card does not start playback when the window regains focus.
            playingWidget.setNeedStartOnWindowFocusChanged(false);
            // This holder is the player's click-event callback and imgsvPlayerListener receives
            // playback events; field initialisers run before this constructor body, so the
            // listener is already set here.
            playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this);
            if(playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true, true);
            }
            playingWidget.setFeedVideo(true);
            adSubTitle = itemView.findViewById(R.id.ad_sub_title);
            adMark = itemView.findViewById(R.id.ad_mark);
            adClickBtn = itemView.findViewById(R.id.ad_click_btn);
            playErrorCodeTips = itemView.findViewById(R.id.tv_error_code_tips);
            adLayout = itemView.findViewById(R.id.ad_layout);
            // Setting a null listener still makes the row clickable, so taps on the ad row are
            // absorbed there instead of reaching the card's item click.
            adLayout.setOnClickListener(null);
            recommendFeedVolumeSwitch.setOnClickListener(this);
        }

        /**
         * Expects a list of native ad refs. Only a first entry of material style 0 is shown: sized
         * to 400 by 300 pixels, exposed, given a click handler and made visible. A failed cast or
         * missing view is caught and shows nothing.
         */
        public void setPauseAdDataSuccess(final Object data) {
            try {
                // Stored before anything can fail, so a later orientation change can retry with
                // the same data.
                adData = data;
                initPauseAdView();
                List<MIGUNativeAdDataRef> dataRef = (List<MIGUNativeAdDataRef>) data;
                if (dataRef != null && dataRef.size() > 0) {
                    MIGUNativeAdDataRef ref = dataRef.get(0);
                    if (ref.getMaterialStyle() == 0) {

                        final MIGUNativeDefaultImgDataRef adData = (MIGUNativeDefaultImgDataRef) ref;
                        adData.onEventListener(mMIGUAdItemEventListener);
                        ViewGroup.LayoutParams layoutParams = mVideoPauseAdPic.getLayoutParams();
                        layoutParams.height = 300;
                        layoutParams.width = 400;
                        mVideoPauseAdPic.setLayoutParams(layoutParams);
                        MGSVGlideTools.setImageWithGlide(MGRuntimeInfoHelper.getApplicationContext(), adData.getImage(), mVideoPauseAdPic);
                        adData.onExposured(mVideoPauseAdPic);
                        mVideoPauseAdPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Download ads use the player's download dialog, brand ads ignore
                                // taps, and others report the click with the picture as the view.
                                if (TextUtils.equals(adData.getAdType(), "download")) {
                                    if (playingWidget != null) {
                                        playingWidget.initDownloadDialog(adData);
                                    }
                                } else if (TextUtils.equals(adData.getAdType(), "brand")) {
                                } else {
                                    adData.onClicked(9, 9, 9, 9, mVideoPauseAdPic);
                                }
                            }
                        });
                        // The channel ID is attached as playersource when it is available; failing
                        // to read it is logged and does not stop the ad.
                        try {
                            String channel = ManifestUtils.Companion.getChannelID(mContext);
                            if (!TextUtils.isEmpty(channel)) {
                                adData.setParameter("playersource", channel);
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
                e.printStackTrace();
            }
        }

        /**
         * Looks the pause-ad views up again and hides the container if it is showing.
         */
        private void setAdDataFail() {
            initPauseAdView();
            if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
                mVideoPauseAdContainer.setVisibility(View.GONE);
            }
        }

        /**
         * When a pause ad is showing, it is laid out again 100 ms later from the stored data.
         */
        public void onAdOrientationChanged() {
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

        /**
         * Looks the pause-ad views up in the player's controller view each time it is called,
         * wires the close button to this holder's onClick and hands the container to the player.
         * Without a controller view the fields keep their previous values.
         */
        private void initPauseAdView() {
            if (playingWidget.getControllerView() != null) {
                mVideoPauseAdContainer = (RelativeLayout) playingWidget.getControllerView().findViewById(R.id.video_pause_ad);
                mVideoPauseAdClose = (ImageView) playingWidget.getControllerView().findViewById(R.id.video_pause_ad_close);
                if (mVideoPauseAdContainer != null && mVideoPauseAdClose != null) {
                    mVideoPauseAdClose.setOnClickListener(this);

                    playingWidget.setVideoPauseAdContainer(mVideoPauseAdContainer);
                }
                mVideoPauseAdPic = (ImageView) playingWidget.getControllerView().findViewById(R.id.video_pause_ad_pic);
            }

        }


        /**
         * Schedules message 6 for 3000 ms later; handling it hides the error tip.
         */
        private void showErrorCodeTips() {
            if (myFeedHandler != null) {
                Message msgPlayError = myFeedHandler.obtainMessage();
                msgPlayError.what = 6;
                myFeedHandler.sendMessageDelayed(msgPlayError, 3000);
            } else {
                playErrorCodeTips.setVisibility(View.GONE);
            }

        }

        /**
         * Handles message 6 by hiding the error tip with the left out-animation.
         */
        private void showPlayErrorCodeTips() {
            if (playErrorCodeTips != null) {
                hideWithAni(playErrorCodeTips, ANIMATION_LEFT);
                playErrorCodeTips.setVisibility(View.GONE);
            }
        }

        /**
         * Reads the adapter-wide tipCode, so it reflects the feed card bound most recently; true
         * for the codes VIP and USE_TICKET.
         */
        private boolean isVideoVIP() {
            if (TextUtils.isEmpty(tipCode)) {
                return false;
            } else {
                return tipCode.equals("VIP") || tipCode.equals("USE_TICKET");
            }
        }

        /**
         * Membership comes from stored preferences.
         */
        private boolean isVip() {
            return MGSVSharedPreferUtil.isVip(MGRuntimeInfoHelper.getApplicationContext());

        }

        /**
         * The feed bean tagged on the item view supplies content and page IDs; without it the
         * adapter's last-bound IDs are used. Nothing happens while no feedItemInterface is set,
         * and any view without one of the listed IDs counts as an item click.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (feedItemInterface != null) {
                MGSVRecommendFeedBean feedBean = itemView != null && itemView.getTag() instanceof MGSVRecommendFeedBean ? (MGSVRecommendFeedBean) itemView.getTag() : null;
                String contentID = feedBean != null ? feedBean.getContentID() : MGSVWidgetAdapter.this.contentID;
                String pageID = feedBean != null ? feedBean.getPageID() : MGSVWidgetAdapter.this.pageID;
                if (v.getId() == R.id.play_feed_volume_switch) {
                    feedItemInterface.onVolumeSwitchClick(recommendFeedVolumeSwitch);
                } else if (v.getId() == R.id.video_retry_button_feed) {
                    if (mSqmInfoConnection != null) {
                        mSqmInfoConnection.setProgramClickInfo(contentID, MGSVProgramClickEvent.MGSVClickType.RETRY.getClickType(), MGRuntimeInfoHelper.getApplicationContext());
                        MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(),
                                mSqmInfoConnection.getProgramClickInfo(), 0);
                    }
                    AmberSDKManager.Companion.amberProgramClick(contentID, MGSVProgramClickEvent.MGSVClickType.RETRY.getClickType());
                    feedItemInterface.onRetryItemClick(itemView);
                } else if (v.getId() == R.id.jump_button_feed) {
                    if (mSqmInfoConnection != null) {
                        mSqmInfoConnection.setProgramClickInfo(contentID, MGSVProgramClickEvent.MGSVClickType.OPEN_MIGU_VIDEO.getClickType(), MGRuntimeInfoHelper.getApplicationContext());
                        MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(),
                                mSqmInfoConnection.getProgramClickInfo(), 0);
                    }
                    AmberSDKManager.Companion.amberProgramClick(contentID, MGSVProgramClickEvent.MGSVClickType.OPEN_MIGU_VIDEO.getClickType());

                    String info = MGSVRouterUtils.getPromotionWayResult(mContext, contentID);
                    MGSVRouterUtils.processingClipboardInfo(mContext, pageID, info);
                    MGSVSqm.navigateMiguApp(MGSVRouterUtils.getPwId(info),
                            contentID, pageID, "3", "", "", "", ""
                    );
                    MGSVDownloadSDKServer.getInstance(MGRuntimeInfoHelper.getApplicationContext())
                            .doStartApp("com.cmcc.valrerex", pageID, contentID);
                } else if (v.getId() == R.id.six_back_btn_feed) {
                    if (feedItemInterface != null) {
                        feedItemInterface.onBackBtn();
                    }

                } else if (v.getId() == R.id.video_pause_ad_close) {
                    if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
                        mVideoPauseAdContainer.setVisibility(View.GONE);
                    }
                } else {
                    feedItemInterface.onItemClick(itemView);
                }
            }
        }

        @Override
        public void onClickEventToUser(MGSVViewClickEvents viewClickEvents, Map<String, Object> objectMap) {
            // Events from the player controller of this card.
            switch (viewClickEvents) {
                case MSGV_MAGNIFICATION_ITEM_CLICK_LIST:
                    //从中获取倍速
                    float magnification = 0.75f;
                    // The tapped label sets the rate: a label matching one of the listed texts
                    // gives its rate, and any other keeps 0.75. The toast shows the float's text
                    // with any 'f' removed, so 1.25 reads "1.25".
                    String magnificationTitle = (String) objectMap.get("MGSVContentInfoDataBean");
                    if ("1.0X".endsWith(magnificationTitle)) {
                        magnification = 1.0f;
                    } else if ("1.25X".endsWith(magnificationTitle)) {
                        magnification = 1.25f;
                    } else if ("1.5X".endsWith(magnificationTitle)) {
                        magnification = 1.5f;
                    } else if ("2.0X".endsWith(magnificationTitle)) {
                        magnification = 2.0f;
                    }

                    String multiple = String.valueOf(magnification);
                    String currentMagnification = "当前列表已切换为" + multiple.replace("f", "") + "倍速度播放";
                    //底部左侧倍速切换提示
                    ToastManager.showBottomLeftToast(mContext, currentMagnification);
                    playingWidget.setPlaybackRate(magnification);
                    playingWidget.setCurrentMagnification(magnificationTitle);
                    break;
                case MGSV_FULLSCREEN://全屏
                    if (feedItemInterface != null) {
                        feedItemInterface.onFullScreenEvent();
                    }
                    break;
                case MGSV_BACK:
                    if (feedItemInterface != null) {
                        feedItemInterface.onBackBtn();
                    }
                    break;
                case MSGV_POSITION_CHANGED:
                    // The position comes in the map under the event's name. Playback stops when a
                    // positive trial limit is reached, or at position 360000 on a VIP-tipped card
                    // for a non-member; message 3 shows the finish tip, stops the player and tells
                    // the host it completed. Every position event past the limit sends another
                    // message 3.
                    Integer integer = (Integer) objectMap.get(viewClickEvents.name());
                    //影片试看提示逻辑
                    if ((trySeeDuration > 0 && integer >= trySeeDuration)
                            || (integer >= 360000 && isVideoVIP() && !isVip())) {
                        Message messages = new Message();
                        if (feedItemInterface != null) {
                            messages.obj = feedItemInterface;
                        }
                        messages.what = 3;
                        myFeedHandler.sendMessage(messages);
                    }
                    // In player state 3 a showing pause ad is hidden.
                    if (playingWidget.getPlayerState() == 3) {

                        if (mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
                            mVideoPauseAdContainer.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MGSV_BOTTOM_UI_HIDE:
                    // In player states 3 and 4 the title and volume switch follow the controller
                    // bar. A Boolean false tag keeps a view out of this, while a null or true tag
                    // lets it follow.
                    if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                        if (recommendFeedDescriptionText.getTag() == null || (Boolean) recommendFeedDescriptionText.getTag()) {
                            hideWithAni(recommendFeedDescriptionText, ANIMATION_TOP);
                        }
                        if (recommendFeedVolumeSwitch.getTag() == null || (Boolean) recommendFeedVolumeSwitch.getTag()) {
                            hideWithAni(recommendFeedVolumeSwitch, ANIMATION_RIGHT);
                        }
                    }
                    break;
                case MGSV_BOTTOM_UI_SHOW:
                    if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                        if (recommendFeedDescriptionText.getTag() == null || (Boolean) recommendFeedDescriptionText.getTag()) {
                            showWithAni(recommendFeedDescriptionText, ANIMATION_TOP);
                        }
                        if (recommendFeedVolumeSwitch.getTag() == null || (Boolean) recommendFeedVolumeSwitch.getTag()) {
                            showWithAni(recommendFeedVolumeSwitch, ANIMATION_RIGHT);
                        }
                    }
                    break;
                case MGSV_SCREEN_LOCKED:
                    if (feedItemInterface != null) {
                        feedItemInterface.onScreenLocked(true);
                    }
                    break;
                case MGSV_SCREEN_UNLOCKED:
                    if (feedItemInterface != null) {
                        feedItemInterface.onScreenLocked(false);
                    }
                    break;
                case MGSV_VIDEO_PLAY:
                    //在播放的时候，边说屏幕不锁屏
                    MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mContext).getWindow(), true);
                    break;
                // Pause clears keep-screen-on and, for non-banner styles, requests a pause ad for
                // the card's content with the ad ID stored under PAUSE. The result comes back as
                // message 4 or 5, so the view work runs on the handler's thread.
                case MGSV_VIDEO_PAUSE:
                    MGSVViewDisplayUtil.screenKeepOnOrNot(((Activity) mContext).getWindow(), false);
                    if (!TextUtils.isEmpty(compStyleHolder)) {  //banner样式不做处理
                        if (!MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09.equals(compStyleHolder)
                                && !MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10.equals(compStyleHolder)
                                && !MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11.equals(compStyleHolder)
                                && !MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12.equals(compStyleHolder)) {

                            // The ad object is built on the first pause and reused for later ones.
                            if(mMGSVAdObject == null){
                                mMGSVAdObject = new MGSVAdObject(mContext);
                            }
                            // This writes the adapter-wide contentID field, which feed clicks also
                            // fall back to.
                            if (itemView != null && !TextUtils.isEmpty(((MGSVRecommendFeedBean) itemView.getTag()).getContentID())) {
                                contentID = ((MGSVRecommendFeedBean) itemView.getTag()).getContentID();
                            }
                            mMGSVAdObject.nativeADInit((Activity) mContext, MGSVSharedPreferUtil.read(mContext, "PAUSE"), "PAUSE", null, contentID, new MIGUNativeAdListener() {
                                @Override
                                public void onAdLoaded(List<MIGUNativeAdDataRef> miguNativeAdDataRefs) {
                                    MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetAdapterFeed流暂停广告 adId " + MGSVSharedPreferUtil.read(mContext, "PAUSE"));
                                    if (miguNativeAdDataRefs != null && miguNativeAdDataRefs.size() > 0) {
                                        for (int i = 0; i < miguNativeAdDataRefs.size(); i++) {
                                            MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetAdapterFeed流暂停广告 onAdLoaded: i " + i + " MaterialStyle " + miguNativeAdDataRefs.get(i).getMaterialStyle());
                                            if (miguNativeAdDataRefs.get(i).getMaterialStyle() == 0) {
                                                MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetAdapterFeed流暂停广告 onAdLoaded:AdType " + ((MIGUNativeDefaultImgDataRef) miguNativeAdDataRefs.get(i)).getAdType());

                                            }
                                        }
                                    }
                                    Message msg = myFeedHandler.obtainMessage();
                                    msg.what = 4;
                                    msg.obj = miguNativeAdDataRefs;
                                    msg.sendToTarget();
                                }

                                @Override
                                public void onAdFailed(MIGUAdError miguAdError) {
                                    Message msg = myFeedHandler.obtainMessage();
                                    msg.what = 5;
                                    msg.sendToTarget();
                                }
                            });

                        }
                    }

                    break;
                // Opens the in-app web page with the URL from the event map, in a new task.
                case MGSV_CLICK_PAY:// 跳转到会员购买页
                    String uURL = (String) objectMap.get(viewClickEvents.name());
                    Intent intent = new Intent(mContext, MGSVWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("web_H5",uURL);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }

        /**
         * Pause-ad events: only the click is acted on, routed through the application context.
         */
        private MIGUAdItemNativeEventListener mMIGUAdItemEventListener = new MIGUAdItemNativeEventListener() {
            @Override
            public void onAdExposure(MIGUAdError miguAdError) {
            }

            @Override
            public void onAdClick(String s, MIGUClickReturnDataRef miguClickReturnDataRef) {
                MGSVRouterUtils.onAdClick(mContext.getApplicationContext(), s, miguClickReturnDataRef);
            }

            @Override
            public void onDeeplinkSucc(MIGUAdError miguAdError) {
            }

            @Override
            public void onDeeplinkStart(MIGUAdError miguAdError) {
            }

            @Override
            public void onAdDownloadPrecent(int i) {
            }
        };

        /**
         * Playback events relayed to the host. The title is shown on content prepare and hidden on
         * ad prepare, in both cases only while a host is set.
         */
        private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
            @Override
            public void prepared(MGSVPlayingWidget videoView) {
                if (feedItemInterface != null) {
                    showWithAni(recommendFeedDescriptionText, ANIMATION_TOP);
                    feedItemInterface.onPrepared(videoView);
                }
            }

            @Override
            public void completion(MGSVPlayingWidget widget, int extra) {
                if (feedItemInterface != null) {
                    feedItemInterface.onCompletion();

                }

            }

            // Any error code shows the error tip with the code appended and schedules it to hide
            // after 3 s; one second later the host is told playback completed. false is returned
            // for every code.
            @Override
            public boolean error(MGSVPlayingWidget videoView, int what, int extra) {
                switch (what) {
                    default:
                        if (playErrorCodeTips != null) {
                            playErrorCodeTips.setText(mContext.getApplicationContext().getResources().getString(R.string.playing_error) + what);
                            showWithAni(playErrorCodeTips, ANIMATION_LEFT);
                            playErrorCodeTips.setVisibility(View.VISIBLE);
                            showErrorCodeTips();
                        }
                        break;
                }
                MGSVLogUtil.i("MGSVWidgetsList", "error: what " + what + " extra " + extra);
                if (feedItemInterface != null) {
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedItemInterface.onCompletion();
                        }
                    }, 1000);

                }
                return false;
            }

            @Override
            public boolean onAdError(MGSVPlayingWidget videoView, int videoWhat, int videoExtra) {
                return false;
            }

            @Override
            public boolean info(MGSVPlayingWidget videoView, int what, int extra) {
                if (feedItemInterface != null) {
                    feedItemInterface.onInfo(videoView, what, extra);
                }
                return false;
            }

            // Hides the card title while an ad is prepared and then tells the host.
            @Override
            public void onAdPrepared(MGSVPlayingWidget videoView) {
                if (feedItemInterface != null) {
                    hideWithAni(recommendFeedDescriptionText, ANIMATION_TOP);
                    feedItemInterface.onAdPrepared(videoView);
                }
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch() {

            }
        };

        /**
         * On audio focus loss the controller view is notified; gaining focus does nothing.
         */
        private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {

            @Override
            public void onAudioFocusLoss() {
                if(playingWidget != null && playingWidget.getControllerView() != null) {
                    playingWidget.getControllerView().onAudioFocusLoss();
                }
            }

            @Override
            public void onAudioFocusGain() {
            }
        };
    }

    /**
     * Short-video card linked to a long video: a large cover with a palette-tinted description, a
     * small portrait cover, cast, intro and director, and a completion panel. The adapter's
     * private bindData fills it, the host switches its look with defaultStyle, playingStyle and
     * finishStyle, and taps go to the host after position and element events are logged.
     */
    public class WidgetListShortWithLongHolder extends MGSVBaseRecyclerViewHolder implements IMGSVUserAndSDKCallback {

        /**
         * Unlike the feed holder's listener, errors show no tip and info events are not relayed.
         */
        private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
            @Override
            public void prepared(MGSVPlayingWidget widget) {
                if (feedItemInterface != null) {
                    feedItemInterface.onPrepared(widget);
                }
            }

            @Override
            public void completion(MGSVPlayingWidget videoView, int extra) {
                if (feedItemInterface != null) {
                    feedItemInterface.onCompletion();
                }
            }

            @Override
            public boolean error(final MGSVPlayingWidget videoView, int what, int extra) {
                if (feedItemInterface != null) {
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedItemInterface.onCompletion();
                        }
                    }, 1000);

                }
                return false;
            }

            @Override
            public boolean onAdError(MGSVPlayingWidget videoView, int videoWhat, int videoExtra) {
                return false;
            }

            @Override
            public boolean info(MGSVPlayingWidget videoView, int what, int extra) {
                return false;
            }

            @Override
            public void onAdPrepared(MGSVPlayingWidget videoView) {
                if (feedItemInterface != null) {
                    feedItemInterface.onAdPrepared(videoView);
                }
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch() {

            }
        };

        public MGSVPlayingWidget playingWidget;
        private FrameLayout playerTipContainer;
        private FrameLayout playerTipContainer2;

        //大图容器
        private ImageView coverImage;

        //小图容器
        private ConstraintLayout playNameLayout;
        private TextView playName;
        private TextView playBilling;
        private TextView playIntroduction;
        private ConstraintLayout itemContainer;
        private ImageView playerDescriptionBg;
        private ImageView playerCoverSmallImage;
        private FrameLayout playDescOverlay;
        private LinearLayout playBingeWatching;
        private TextView playBingeWatchingText;
        private ImageView playBingeWatchingIcon;

        private ImageView imgSmallCoverAnimator;
        private ImageView imgPlayerCoverAnimator;
        private ImageView imgPlayerCoverAnimatorTwo;

        //静音
        private CheckBox muteCheckBox;

        private Group playCompletedUIGroup;
        private ImageView playerCompletedDescriptionBg;
        private ImageView playerCompletedCoverSmallImage;
        private TextView playCompletedName;
        private TextView playCompletedBilling;
        private TextView playCompletedIntroduction;
        private TextView watchButton;
        private LinearLayout playCompletedBingeWatching;
        private TextView playCompletedBingeWatchingText;
        private ImageView playCompletedBingeWatchingIcon;

        private ImageView imgSmallCoverCompletedAnimator;
        private ImageView imgPlayCompletedCoverAnimator;

        private TextView directorTV;


        /**
         * The context must be an Activity for the player set-up; this holder is the player's
         * click-event callback.
         */
        public WidgetListShortWithLongHolder(View itemView) {
            super(itemView);

            playingWidget = (MGSVPlayingWidget) itemView.findViewById(R.id.recommend_feed_playing_widget);
            playingWidget.hideBackBtn();
            playerTipContainer = (FrameLayout) itemView.findViewById(R.id.player_tip_container);
            playerTipContainer2 = (FrameLayout) itemView.findViewById(R.id.player_tip_container2);
            //大图封面
            coverImage = (ImageView) itemView.findViewById(R.id.player_cover);
            //小图演员信息
            playNameLayout = (ConstraintLayout) itemView.findViewById(R.id.play_name_layout);
            playName = (TextView) itemView.findViewById(R.id.player_name);
            playBilling = (TextView) itemView.findViewById(R.id.player_billing);
            playIntroduction = (TextView) itemView.findViewById(R.id.tv_introduction);

            itemContainer = (ConstraintLayout) itemView.findViewById(R.id.play_item);
            //大图渐变层
            playerDescriptionBg = (ImageView) itemView.findViewById(R.id.player_description_bg);
            //小图封面
            playerCoverSmallImage = (ImageView) itemView.findViewById(R.id.cover_small_image);
            //小图渐变压层
            playDescOverlay = (FrameLayout) itemView.findViewById(R.id.player_completed_description_bg_overlay2);
            //小图 binge watching
            playBingeWatching = (LinearLayout) itemView.findViewById(R.id.player_binge_watching);
            //小图 binge watching text
            playBingeWatchingText = (TextView) itemView.findViewById(R.id.player_binge_watching_text);
            //小图 binge watching ic
            playBingeWatchingIcon = (ImageView) itemView.findViewById(R.id.player_binge_watching_ic);

            //动画
            imgSmallCoverAnimator = (ImageView) itemView.findViewById(R.id.img_small_cover_animator);
            imgPlayerCoverAnimator = (ImageView) itemView.findViewById(R.id.cover_small_image_animator);
            imgPlayerCoverAnimatorTwo = (ImageView) itemView.findViewById(R.id.cover_small_image_animator_two);

            //静音
            muteCheckBox = (CheckBox) itemView.findViewById(R.id.cb_voice_checkbox);

            playCompletedUIGroup = (Group) itemView.findViewById(R.id.player_completed_group);
            //大图渐变层
            playerCompletedDescriptionBg = (ImageView) itemView.findViewById(R.id.player_completed_description_bg);
            //小图封面
            playerCompletedCoverSmallImage = (ImageView) itemView.findViewById(R.id.player_completed_cover_small_image);

            playCompletedName = (TextView) itemView.findViewById(R.id.player_completed_name);
            playCompletedBilling = (TextView) itemView.findViewById(R.id.player_completed_billing);
            playCompletedIntroduction = (TextView) itemView.findViewById(R.id.player_completed_introduction);
            //按钮
            watchButton = (TextView) itemView.findViewById(R.id.player_completed_goto_positive);
            //底部Binge Watching
            playCompletedBingeWatching = (LinearLayout) itemView.findViewById(R.id.player_completed_binge_watching);
            playCompletedBingeWatchingText = (TextView) itemView.findViewById(R.id.player_completed_binge_watching_text);
            playCompletedBingeWatchingIcon = (ImageView) itemView.findViewById(R.id.player_completed_binge_watching_ic);

            //小图动画
            imgSmallCoverCompletedAnimator = (ImageView) itemView.findViewById(R.id.img_small_cover_completed_animator);
            imgPlayCompletedCoverAnimator = (ImageView) itemView.findViewById(R.id.player_completed_cover_small_image_animator);

            // 导演
            directorTV = (TextView) itemView.findViewById(R.id.director_tv);


            // The animator image starts with no background, so only the image drawn into it is
            // shown.
            imgSmallCoverCompletedAnimator.setBackground(null);
            Context context = itemView.getContext();
            playingWidget.setNeedStartOnWindowFocusChanged(false);
            playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this, false , false);
            if(playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true, true);
            }
            playingWidget.setFeedVideo(true);
            //大图圆角
            MGSVViewDisplayUtil.setClipViewCornerRadius(itemContainer, MGSVViewDisplayUtil.dp2px(context, 10));
            // The whole card and the small cover are clipped to rounded corners of 10 dp and 3 dp.
            MGSVViewDisplayUtil.setClipViewCornerRadius(playerCoverSmallImage, MGSVViewDisplayUtil.dp2px(context, 3));

            //设置动画圆角
            MGSVViewDisplayUtil.setClipViewCornerRadius(imgSmallCoverCompletedAnimator, MGSVViewDisplayUtil.dp2px(context, 6));

            //设置静音点击按钮
            muteCheckBox.setOnClickListener(this);
            //重播
            itemView.findViewById(R.id.player_completed_replay).setOnClickListener(this);
            itemView.findViewById(R.id.player_completed_replay_icon).setOnClickListener(this);

            watchButton.setOnClickListener(this);
            playerCompletedDescriptionBg.setOnClickListener(this);

            //item 点击 返回监听
            itemView.setOnClickListener(this);
        }

        /**
         * Mute goes to the host with the whole item view, both replay views request a retry,
         * tapping the card logs a position click and a pull-up element exposure before the item
         * click, and the watch button logs a click and an exposure before the same item click.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (feedItemInterface != null) {
                if (v.getId() == R.id.cb_voice_checkbox) {
                    feedItemInterface.onVolumeSwitchClick(itemView);
                } else if (v.getId() == R.id.player_completed_replay || v.getId() == R.id.player_completed_replay_icon) {
                    // 重播按钮
                    feedItemInterface.onRetryItemClick(itemView);
                } else if (v == itemView) {
                    sqmPositionClick(itemView);
                    sqmElementExpose(itemView, "pop_pull_up_app");
                    //item 点击 返回监听
                    feedItemInterface.onItemClick(itemView);
                } else if (v.getId() == R.id.player_completed_goto_positive) {
                    sqmElementClick(itemView, "button_binge_watching");
                    sqmElementExpose(itemView, "button_binge_watching");
                    feedItemInterface.onItemClick(itemView);
                }
            }
        }

        /**
         * Sends the click only for a program already exposed through sqmPositionExpose, using its
         * index in operateCompList as the position. Source also records isAutoPlay 1 and playTime,
         * the player position times 1000.
         */
        private void sqmPositionClick(View view) {
            if (view == null) {
                return;
            }
            MGSVShortVideoDataBean item = (MGSVShortVideoDataBean) view.getTag();
            if (item == null || item.getShortWithLongCompDataBean() == null) {
                return;
            }
            CompDataBean compDataBean = item.getShortWithLongCompDataBean();
            String programeID = item.getpID();
            if (programeID == null || compDataBean.getPageId() == null || compDataBean.getGroupId() == null || compDataBean.getCompId() == null) {
                return;
            }
            String Oper = "";
            if (item.getAction() != null && item.getAction().getType() != null) {
                Oper = item.getAction().getType();
            }

            String Source = "";
            if (item.getSource() != null) {
                JSONObject source = new JSONObject();
                try {
                    source.put("source", item.getSource());
                    source.put("isAutoPlay", 1);
                    source.put("playTime", playingWidget.getCurrentPosition()*1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Source = source.toString();
            }

            // An index below 0 means the card was not exposed since the last refreshSqmData, and
            // no click is sent.
            int index = operateCompList.indexOf(programeID);
            if (index < 0) {
                return;
            }
            String LongVideo = "";
            if (item.getLongInfo() != null && item.getLongInfo().getId() != null) {
                LongVideo = item.getLongInfo().getId();
            }
            MGSVSqm.positionClickEvent(mContext, compDataBean.getPageId(), compDataBean.getGroupId(), compDataBean.getCompId(), programeID, String.valueOf(index), LongVideo, Oper, Source);
        }

        /**
         * Source records status 1 when the player state is 3 and 2 otherwise; any null ID stops
         * the event.
         */
        private void sqmElementExpose(View view, String elementId) {
            if (view == null) {
                return;
            }
            MGSVShortVideoDataBean item = (MGSVShortVideoDataBean) view.getTag();
            if (item == null || item.getShortWithLongCompDataBean() == null) {
                return;
            }
            CompDataBean compDataBean = item.getShortWithLongCompDataBean();
            String programeID = item.getpID();
            if (programeID == null || compDataBean.getPageId() == null || compDataBean.getGroupId() == null || compDataBean.getCompId() == null) {
                return;
            }
            String Source = "";
            if (item.getSource() != null) {
                JSONObject source = new JSONObject();
                try {
                    source.put("source", item.getSource());
                    if (playingWidget.getPlayerState() == 3) {
                        source.put("status", 1);
                    } else {
                        source.put("status", 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Source = source.toString();
            }
            MGSVSqm.elementExposeEvent(mContext, elementId, compDataBean.getPageId(), compDataBean.getGroupId(), compDataBean.getCompId(), programeID, Source);
        }

        /**
         * Besides status, Source carries a promotion object built from manifest values, the stored
         * user ID, a generated udid and a new session UUID.
         */
        private void sqmElementClick(View view, String elementId) {
            if (view == null) {
                return;
            }
            MGSVShortVideoDataBean item = (MGSVShortVideoDataBean) view.getTag();
            if (item == null || item.getShortWithLongCompDataBean() == null) {
                return;
            }
            CompDataBean compDataBean = item.getShortWithLongCompDataBean();
            String programeID = item.getpID();
            if (programeID == null || compDataBean.getPageId() == null || compDataBean.getGroupId() == null || compDataBean.getCompId() == null) {
                return;
            }
            String Source = "";
            if (item.getSource() != null) {
                JSONObject source = new JSONObject();
                try {
                    source.put("source", item.getSource());
                    if (playingWidget.getPlayerState() == 3) {
                        source.put("status", 1);
                    } else {
                        source.put("status", 2);
                    }
                    JSONObject promotion = new JSONObject();
                    promotion.put("wayId", ManifestUtils.Companion.getMgsv_pwid());
                    promotion.put("pageId", compDataBean.getPageId());
                    promotion.put("groupId", compDataBean.getGroupId());
                    promotion.put("programId", programeID);
                    promotion.put("programIdRcm", item.getName());
                    promotion.put("udid", SdkUtil.generateUdid(mContext));
                    promotion.put("userId", MGSVSharedPreferUtil.read(mContext, "userId"));
                    promotion.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
                    promotion.put("productId", ManifestUtils.Companion.getTerminalID(mContext));
                    // pullUpAppReason is 7 in player state 3 and 6 in any other state.
                    if (playingWidget.getPlayerState() == 3) {
                        promotion.put("pullUpAppReason", 7);
                    } else {
                        promotion.put("pullUpAppReason", 6);
                    }
                    String requestId = MGSVViewDisplayUtil.getUUID(mContext);
                    promotion.put("promotionSession", requestId);
                    source.put("promotion", promotion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Source = source.toString();
            }

            MGSVSqm.elementClickEvent(mContext, elementId, compDataBean.getPageId(), compDataBean.getGroupId(), compDataBean.getCompId(), programeID, Source);
        }


        @Override
        public void onClickEventToUser(MGSVViewClickEvents viewClickEvents, Map<String, Object> objectMap) {
        }

        /**
         * 默认显示
         */
        public void defaultStyle() {
            // bindData calls this on every bind, so a recycled card starts with its cover shown
            // and its completion panel hidden.
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
            if (playCompletedUIGroup != null) {
                playCompletedUIGroup.setVisibility(View.GONE);
            }
        }

        /**
         * 播放显示
         */
        public void playingStyle() {
            if (coverImage != null) {
                coverImage.setVisibility(View.GONE);
            }
            if (playCompletedUIGroup != null) {
                playCompletedUIGroup.setVisibility(View.GONE);
            }
        }

        /**
         * 播放结束显示
         */
        public void finishStyle() {
            // Showing the completion panel also logs an exposure of the binge-watching button each
            // time it is called.
            if (playCompletedUIGroup != null) {
                playCompletedUIGroup.setVisibility(View.VISIBLE);
                sqmElementExpose(itemView, "button_binge_watching");

            }
        }

        /**
         * 设置静音
         *
         * @param b
         */
        public void setVolumeSwitchVisible(boolean b) {
            if (muteCheckBox != null) {
                muteCheckBox.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * 喇叭和同步
         *
         * @param b
         */
        public void setVolumeSwitchChecked(boolean b) {
            // Setting the checked state also makes the box visible.
            if (muteCheckBox != null) {
                muteCheckBox.setChecked(b);
            }
            // 设置喇叭可見
            setVolumeSwitchVisible(true);
        }

    }

    /**
     * Runs feed holder UI steps on the handler's thread; messages for a holder that has been
     * collected are dropped.
     */
    private static class MyFeedHandler extends MgHandler<WidgetListFeedViewHolder> {

        public MyFeedHandler(WidgetListFeedViewHolder ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WidgetListFeedViewHolder viewHolder = getRef();
            if (viewHolder == null) {
                return;
            }
            switch (msg.what) {
                // Shows the finish tip, stops playback and reports completion to the host carried
                // in the message.
                case 3:
                    viewHolder.finishTipView.setVisibility(View.VISIBLE);
                    viewHolder.playingWidget.stopPlayback();
                    if (msg.obj != null && msg.obj instanceof FeedItemInterface) {
                        FeedItemInterface feedItemInterface = (FeedItemInterface) msg.obj;
                        feedItemInterface.onCompletion();
                    }
                    break;
                case 4:
                    viewHolder.setPauseAdDataSuccess(msg.obj);
                    break;
                case 5:
                    viewHolder.setAdDataFail();
                    break;
                case 6:
                    viewHolder.showPlayErrorCodeTips();
                    break;
            }
        }
    }

    /**
     * Handles data results for group holders; messages 1 and 2 need a non-null obj, since its text
     * is passed on.
     */
    private static class MyHandler extends MgHandler<WidgetListViewHolder> {
        public MyHandler(WidgetListViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WidgetListViewHolder viewHolder = getRef();
            if (viewHolder == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    viewHolder.setDataSuccess(msg.obj.toString());
                    break;
                case 2:
                    viewHolder.setDataFail(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Host side of the feed cards; callbacks carry the item view or player so the host can tell
     * which card sent them.
     */
    public interface FeedItemInterface {
        void onPrepared(MGSVPlayingWidget videoView);

        void onInfo(MGSVPlayingWidget videoView, int what, int extra);

        void onCompletion();

        void onAdPrepared(MGSVPlayingWidget videoView);

        void onMagnification(MGSVPlayingWidget videoView, float magnification);

        void onVolumeSwitchClick(View v);

        void onFullScreenEvent();

        void onBackBtn();

        void onScreenLocked(boolean isScreenLocked);

        void onRetryItemClick(View itemView);

        void onItemClick(View itemView);
    }

    /**
     * Feed holders read this field at event time, so it can be set before or after they are
     * created.
     */
    public void setFeedItemInterface(FeedItemInterface feedItemInterface) {
        this.feedItemInterface = feedItemInterface;
    }

    /**
     * Read in a post queued when each feed holder is created, so set it before the list builds its
     * feed holders.
     */
    public void setFeedItemHeight(int height) {
        this.feedItemHeight = height;
    }

    /**
     * 持有弱引用的Handler
     *
     * @param <T>
     */
    public static class MgHandler<T> extends Handler {

        /**
         * Weak so that pending messages do not keep a recycled holder and its views in memory;
         * getRef returns null once the holder is collected.
         */
        protected WeakReference<T> ref;

        /**
         * 构造函数
         *
         * @param s
         */
        public MgHandler(T s) {
            ref = new WeakReference<>(s);
        }

        public T getRef() {
            return this.ref != null ? this.ref.get() : null;
        }
    }


    /**
     * Read only when a style 05 or 12 widget is first built.
     */
    public void setStatusBarViewVisisbility(boolean visisble) {
        this.isStatusViewVisible = visisble;
    }


    public MGSVDisplayComponentBigSmallVideoPlayImg getBannerVideoWidget() {
        return mBigImagePlaySmallVideoWidget;
    }

    public MGSVDisplayComponentBigPlayImgs getBigPlayImgsWidget() {
        return mBigPlayImgs;
    }

    /**
     * Lets the host hand back a retained widget; addWidget then reuses it instead of building a
     * new one, or builds a new one when given null.
     */
    public void setBigPlayImgsWidget(MGSVDisplayComponentBigPlayImgs widget) {
        mBigPlayImgs = widget;
    }

    public MGSVDisplayComponentBigPlayImgs getBigPlayImgs12Widget() {
        return mBigPlayImgs12;
    }

    public void setBigPlayImgs12Widget(MGSVDisplayComponentBigPlayImgs widget) {
        mBigPlayImgs12 = widget;
    }

    public MGSVDisplayComponentCarousel getCarouselVideo() {
        return mMGSVDisplayComponentCarousel1;
    }

    public void setCarouselVideo(MGSVDisplayComponentCarousel widget) {
        mMGSVDisplayComponentCarousel1 = widget;
    }

    /**
     * Only records the state; prepared players read it through the banner callbacks, and widgets
     * built later receive it at construction.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //fragment是否可见设置
        if (isVisibleToUser) {
            //显示时播放
            mCurrentBannerState = BANNER_RESUME;
        } else {
            mCurrentBannerState = BANNER_PAUSE;
        }
    }

    public void onResume() {
        mCurrentBannerState = BANNER_RESUME;
    }

    public void onPause() {
        mCurrentBannerState = BANNER_PAUSE;
    }

    /**
     * Updates the current style 01 carousel at once and stores the flag for carousels built later.
     */
    public void setCarouselAutoPlay(boolean isCarouselAutoPlay) {
        if(mMGSVDisplayComponentCarousel1 != null){
            mMGSVDisplayComponentCarousel1.setCarouselAutoPlay(isCarouselAutoPlay);
        }
        this.carouselAutoPlay = isCarouselAutoPlay;
    }


    /**
     * 设置展示尺寸
     *
     * @param width
     * @param height
     */
    public void setPlayerWidgetSize(int width, int height) {
        // Only widgets built after this call receive the size; reused style 05 and 12 widgets keep
        // the size they were built with.
        playerWidgetWidth = width;
        playerWidgetHeight = height;
    }

    public interface BigPlayImgsInterface {
        void onFullScreenEvent();

        void onBackBtn();

        void onGetVideoPlayState(int state);

        void onGetBigPlayImgsContentView(LinearLayout contentView);

        void onWindowDispatchKeyCodeBack();

    }

    public void setBigPlayImgsInterface(BigPlayImgsInterface bigPlayImgsInterface) {
        this.bigPlayImgsInterface = bigPlayImgsInterface;
    }

    private BigPlayImgsInterface bigPlayImgsInterface;

    private View downloadDialogContainer;

    /**
     * Built on first use and reused; the confirm listener is replaced on each call so that it acts
     * on the latest ad.
     */
    private AlertDialog downloadDialog;

    /**
     * 确认是否下载
     */
    private void initDownloadDialog(final Object adData) {
        // Accepts any ad object and, on confirm, calls its onDownloaded(int, int, int, int, View)
        // by reflection, so the native ad classes need no common type here. An object without that
        // method only logs, and the dialog is dismissed either way.
        try {

            // The dialog is shown only from an Activity context.
            if (!(mContext instanceof Activity)) {
                return;
            }

            if (downloadDialog == null) {
                downloadDialogContainer = View.inflate(mContext, com.zendarel.video.mgsv_palyer_sdk.R.layout.mgsv_ad_download_check, null);
                downloadDialog = new AlertDialog.Builder(mContext).setView(downloadDialogContainer).create();
                // A transparent window background so only the inflated layout shows, stretched to
                // full width.
                downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                downloadDialogContainer.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.ad_download_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadDialog.dismiss();
                    }
                });
            }
            downloadDialogContainer.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.ad_download_confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        adData.getClass().getMethod("onDownloaded", int.class, int.class, int.class, int.class, View.class).invoke(adData,
                                9, 9, 9, 9, view);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        MGSVLogUtil.e("MGSVWidgetAdapter", "e:" + e);
                    } finally {
                        downloadDialog.dismiss();
                    }
                }
            });
            downloadDialog.show();
        } catch (Exception e) {
            MGSVLogUtil.d("MGSVWidgetAdapter", "e:" + e);
        }
    }

    /**
     * Dismisses the dialog and drops it, so the next prompt builds a new one.
     */
    private void destroyDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    public void onDestroy() {
        destroyDownloadDialog();
    }


    private void bindData(WidgetListShortWithLongHolder holder, MGSVShortVideoDataBean item) {
        // Fills a short-with-long card; a null holder or bean binds nothing.
        if (holder == null || item == null) return;

        // The bean is tagged on the item view for the click and event helpers, and the mute box,
        // playback and look are reset because holders are recycled.
        holder.itemView.setTag(item);
        holder.setVolumeSwitchVisible(false);
        holder.playingWidget.stopPlayback();
        holder.defaultStyle();
        holder.playerDescriptionBg.setBackgroundResource(R.drawable.migu_placeholder_1a000000);
        //设置图片
        if (item.getPics() != null) {
            // Once the cover loads, a pool thread converts it to a bitmap and reads palette
            // colours for the cover and description backgrounds. Returning false from both
            // callbacks leaves Glide to set the image on its target as usual.
            MGSVGlideTools.setImageWithGlide(mContext, item.getPics().getHighResolutionH(), R.drawable.migu_placeholder_f8f8f8, R.drawable.migu_placeholder_f8f8f8,
                    MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16, holder.coverImage, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            MGSVThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    //设置背景图
                                    Bitmap bitmap = MGSVBitmapUtil.DrawableToBitmap(resource);
                                    MGSVBitmapUtil.palette(bitmap, new MGSVBitmapUtil.PaletteListener() {

                                        @Override
                                        public void onSuccess(int coverColor, int descriptionColor) {
                                            holder.coverImage.setBackgroundColor(coverColor);
                                            holder.playerDescriptionBg.setBackgroundColor(descriptionColor);
                                            if(bitmap != null && !bitmap.isRecycled()){
                                                bitmap.recycle();
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                        }
                                    });

                                }
                            });
                            return false;
                        }
                    });

            // The completion background is a blurred version of the same cover, with 25 and 3
            // passed to the blur helper.
            MGSVGlideTools.setBlurImageWithGlide(mContext, item.getPics().getHighResolutionH(), R.drawable.migu_placeholder_f8f8f8, R.drawable.migu_placeholder_f8f8f8,
                    MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16, 25, 3, holder.playerCompletedDescriptionBg);
        }


        // The long video's portrait cover fills both the small cover and the completion animator
        // image.
        if (item.getLongInfo() != null && item.getLongInfo().getPics() != null) {
            //竖向封面
            MGSVGlideTools.setImageWithGlide(mContext, item.getLongInfo().getPics().getHighResolutionV(), R.drawable.migu_placeholder_ffffff, R.drawable.migu_placeholder_ffffff, MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16, holder.playerCoverSmallImage);
            MGSVGlideTools.setImageWithGlide(mContext, item.getLongInfo().getPics().getHighResolutionV(), R.drawable.migu_placeholder_ffffff, R.drawable.migu_placeholder_ffffff, MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16, holder.imgSmallCoverCompletedAnimator);
        }

        //小图演员信息 + 简介
        if (item.getLongInfo() != null) {
            holder.playName.setText(item.getLongInfo().getName());
            holder.playCompletedName.setText(item.getLongInfo().getName());
            // The billing line lists at most three names from the space-separated stars, joined by
            // '·', then the style: stars "A B C D" with style "Drama" give "A·B·C·Drama". The
            // completion line keeps every name, giving "A·B·C·D·Drama" after its prefix.
            String stars = item.getLongInfo().getStars();
            StringBuilder starBuilder = new StringBuilder(128);
            if (stars != null) {
                String[] s = stars.split(" ");
                s = s.length > 3 ? Arrays.copyOfRange(s, 0, 3) : s;
                starBuilder.append(String.join("·", s));
            }
            String style = item.getLongInfo().getContentStyle();
            if (style != null) {
                if (starBuilder.length() > 0) {
                    starBuilder.append("·");
                }
                starBuilder.append(style);
            }
            holder.playBilling.setText(starBuilder);
            starBuilder = new StringBuilder(128);
            if (stars != null) {
                starBuilder.append(stars.replace(" ", "·"));
            }
            if (style != null) {
                if (starBuilder.length() > 0) {
                    starBuilder.append("·");
                }
                starBuilder.append(style);
            }
            holder.playCompletedBilling.setText("演员：" + starBuilder);
        }

        holder.playIntroduction.setText(item.getDetail());
        holder.playCompletedIntroduction.setText(item.getDetail());

        //设置导演
        if (TextUtils.isEmpty(item.getDirector())) {
            // The director row is hidden when the bean has no director.
            holder.directorTV.setVisibility(View.GONE);
        } else {
            holder.directorTV.setText("导演：" + item.getDirector());
            holder.directorTV.setVisibility(View.VISIBLE);
        }
    }
}
