package com.zendarel.video.components.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.valrerex.analitics.common.SdkUtil;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentSearchConditionBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.listener.MGSVWidgetListListener;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.CompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVAudioManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.media.MediaPlayer;
import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.video.components.share.MGSVShareListener;
import com.zendarel.video.components.share.MGSVShareTools;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import com.zendarel.video.components.refresh.view.LoadingFooter;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVErrorListener;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVErrorManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import org.json.JSONArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.refresh.interfaces.OnLoadMoreListener;
import com.zendarel.video.components.refresh.interfaces.OnRefreshListener;
import com.zendarel.video.components.widgets.adpaters.MGSVScaleInAnimationAdapter;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerServer;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.component.MGSVDisplayNavBarPage;
import com.zendarel.video.components.widgets.listener.player.VideoStatusListener;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import android.content.res.Configuration;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter.WidgetListFeedViewHolder;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter.WidgetListShortWithLongHolder;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import android.provider.Settings;
import android.view.KeyEvent;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoBean;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import android.content.ContentResolver;
import android.database.ContentObserver;
import java.lang.ref.WeakReference;

/*
 * 展示多个组件的
 */
public class MGSVWidgetsList extends MGSVBaseLinearLayout {

    /**
     * Static, so every instance shares them. getPageFunctionParamters fills defaultRate and
     * defaultRateType from the nested revRate object, and maxRate and maxRateType from the nested
     * maxRate object; a type of -1 means no configuration response has been parsed yet.
     */
    public static String defaultRate;
    public static int defaultRateType = -1;
    public static String maxRate;
    public static int maxRateType = -1;
    /**
     * Window-level overlay created the first time setPortrait goes landscape. While it holds
     * children the player is in fullscreen, which onCompletionForBigPlayImg,
     * stopLastAndPlayFeedItem and dispatchKeyEvent test through getChildCount() > 0.
     */
    MGSVLinearnLayout contentView;
    /**
     * Player container taken back out of contentView on return to portrait and re-added at index 0
     * of the playing row.
     */
    RelativeLayout playerContainer;
    private LRecyclerView mRecyclerViewContainer;
    /**
     * Loading overlay and error panel are toggled as a pair: each request shows loading and hides
     * the error, setDataFail does the reverse, and the first appended group hides loading.
     */
    private View loadingView;
    private LinearLayout errView;
    private ImageView ivTipNetFailed;
    /**
     * Fullscreen container reported by the banner adapter through onGetBigPlayImgsContentView;
     * dispatchKeyEvent treats it as fullscreen when it has children and the orientation is
     * landscape.
     */
    private LinearLayout bigPlayImgsContentView;
    /**
     * Row view that holds the active inline player. Holders are looked up from it with
     * getChildViewHolder, and the stopLastAndPlay methods replace it only after the previous row
     * has been stopped.
     */
    private View curPlayingItemView;
    /**
     * Style of the feed component, passed to setVideoAdInfo with each feed video.
     */
    private String comStyle;
    /**
     * Page id used as the shared-preferences key that pull refresh, refreshData and onDestroy
     * remove.
     */
    private String pageId;
    /**
     * One-shot guard for page-load reports: the first outcome sets it and later reports are
     * skipped; the refresh runnables clear it so the next load is reported again.
     */
    private boolean isCompUploadEvent;
    /**
     * sqmPageShow fires only when a group has been appended (isLoadSuccess) and a show is pending
     * (isReloadSqm), then clears the pending flag, so each resume or refresh reports at most once.
     */
    private boolean isLoadSuccess;
    private boolean isReloadSqm;
    private OrientationEventListener mOrientationListener;
    private RotationObserver mRotationObserver;
    /**
     * Search condition of the recommend feed component; getFeedData takes its channel, or an empty
     * channel when it is null.
     */
    private MGSVGroupItemComponentSearchConditionBean searchConditionBean;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private MGSVWidgetAdapter mWidgetsListAdapter;                   // WidgetsList 适配器
    private OrientationHelper orientationHelper;                      // WidgetsList 方向辅助器，计算视图滑动位置
    private Context mContext;
    /**
     * MGSV_LIST_VIDEO makes initWidgetsView install a layout manager whose canScrollVertically
     * returns false.
     */
    private MGSVListType mWidgetType = MGSVListType.MGSV_LIST_NORMAL;
    private static final int FRESH_DURATION_TIME = 1500;                                      // 用户触发刷新后会持续显示至少1.5秒
    /**
     * Request type last passed to requestProvincePageId: 2 uses the given id as the page id
     * directly, other values resolve it through getProvincePageId. pageLoadEvent also picks its
     * report form from it.
     */
    private int mType = 2;
    /**
     * Set only by requestWidgetsData with type 1; pageLoadEvent uses it to look up a page id when
     * mProgramListID is empty.
     */
    public String mAreaID;
    private MGSVWidgetListListener mgsvWidgetListListener;
    /**
     * Message codes sent to MyHandler. Its switch uses its own constant names, and codes 6, 7 and
     * 8 reach the GET_RELATION_DATA, GET_RELATION_DATA_SUCC and GET_RELATION_FEEDDATA cases
     * because the values are equal; codes 9 and 12 have no case and fall to default.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    private static final int HANDLER_DOWN_LOAD_FRESH = 3;
    private static final int HANDLER_START_REQUES_GROUP = 4;
    private static final int HANDLER_FINISH_REQUES_GROUP = 5;
    private static final int HANDLER_GET_USER_PSEUDO = 6;
    private static final int HANDLER_GET_FEED_DATA = 7;
    private static final int HANDLER_GET_FEED_DATA_SUCCESS = 8;
    private static final int HANDLER_GET_FEED_DATA_FAIL = 9;
    private static final int HANDLER_CUSTOM_ERR_VIEW = 10;
    private static final int HANDLER_GET_SHORT_WITH_LONG_SUCCESS = 11;
    private static final int HANDLER_GET_SHORT_WITH_LONG_FAIL = 12;
    /**
     * Created once in initWidgetsView on the thread that builds the view; every network callback
     * posts through it, so list changes run on that thread.
     */
    private MyHandler handler;
    private boolean isUserVisibleHint = false;
    /**
     * Mute value chosen through the volume switch and passed to setAdStartVolume for ads;
     * isFeedVideoMute is the value last applied to a controller and decides the next toggle.
     */
    private boolean isVolumeMute = true;
    /**
     * Backing list handed to the adapter. Items are appended and followed by notifyItemInserted,
     * and index fields such as feedDataIndex, recommendFeedIndex and compsFeedIndex are positions
     * in it.
     */
    private List<MGSVWidgetItemDataBean> groupDatas;
    /**
     * Attempt counter for getUserPseudoCode, capped at 10 and reset by setClientPhoneNumber.
     */
    private int getUserPseudoCodeTime = 0;
    /**
     * Parsed page layout; the group lookups walk its getGroups() list once setDataSuccess has
     * stored a parsed response.
     */
    private MGSVGroupBean mMGSVGroupBean;
    /**
     * True from the refresh runnable until setDataSuccess handles the new layout. While set,
     * onRefreshDate runs, startRequestGroup issues nothing, and finishRequestGroup and
     * getFeedDataSuccess drop their results.
     */
    private boolean mIsFresh = false;
    /**
     * Page, group and component ids of the recommend feed, attached to each parsed feed bean for
     * reports.
     */
    private CompDataBean compDataBean;
    /**
     * These two make finishRequestGroup install bigPlayImgsInterface on the adapter only the first
     * time a style-12 or style-05 big-play component is seen.
     */
    private boolean isBannerTwelveFirstLoaded = true;
    private boolean isBigPlayImgsFirstLoaded = true;
    /**
     * Set by onGetVideoPlayState; canRotation returns it when no feed row is playing.
     */
    private boolean canBigPlayImgsRotate = false;
    /**
     * Component id to style map. Only style-10 big-play components are added, and
     * getFeedDataSuccess copies the style onto each feed bean by component id, leaving null for
     * the rest.
     */
    private Map<String, String> compMap = new HashMap();
    private static final int PAGE_MAX_NUM = 3;
    private static final int DATA_GROUPID = 0;
    private static final int DATA_OBJECT = 1;
    private final String DATA_PARSE_FAILURE = "数据解析错误";
    /**
     * "1" turns on autoplay: the first visible feed row plays when scrolling stops and
     * playNextItem advances after completion; other values only pause or resume the current row.
     * Set from the component and forced to "1" for the short-video feed.
     */
    private String autoPlay = "0";
    /**
     * Mute flag of the feed component; only "1" starts the feed muted.
     */
    private String mute = "0";
    /**
     * Mute state applied to the feed player controller; onPrepared re-applies it and the volume
     * switch toggles it.
     */
    private boolean isFeedVideoMute = false;
    /**
     * Single external scroll listener; both scroll callbacks are forwarded to it after the
     * internal handling.
     */
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * True only while setDataFail's error panel is up, so onNetWorkReConnected reloads just once
     * per failure.
     */
    private boolean needReConnected = false;
    /**
     * Kept so requestProvincePageId can re-apply it to the adapter before each load.
     */
    private boolean carouselAutoPlay = false;
    /**
     * Generation number: each page-layout response increments it, group messages carry it in arg2,
     * and handlers drop messages whose number differs, which discards group responses from before
     * a refresh.
     */
    private int requestTime = 0;
    /**
     * Set by getNextGroup when the last group is done and there is no recommend feed; load-more
     * then marks the list as having no more.
     */
    private boolean finishAllGroup = false;
    /**
     * Id requested from the layout server; refresh, retry and the analytics events reuse it.
     */
    private String mProgramListID;
    /**
     * current activity state
     */
    private static int ACTIVITY_CREATE = 1;
    /**
     * Compared with mCurrentActivityState, which starts at 0, so the first onResume or
     * setUserVisibleHint(true) performs its transition.
     */
    private static int ACTIVITY_RESUME = 2;
    private static int ACTIVITY_PAUSE = 3;
    private static int ACTIVITY_DESTROY = 4;
    /**
     * Scroll range measured after all groups load and reported to mgsvWidgetListListener.
     */
    private int recyclerViewHeight = -1;
    /**
     * Adapter position of the row holding the active player, or -1. stopLastFeedDataItem finds the
     * row by it and playNextItem searches from the position after it.
     */
    private int lastFeedDataPlayPosition = -1;
    /**
     * Index in groupDatas at which the recommend feed (recommendFeedIndex) or the paged component
     * feed (compsFeedIndex) was found, -1 when absent. Both decide which feed is loaded, and
     * compsFeedIndex returns to -1 after the last page.
     */
    private int recommendFeedIndex = -1;
    private int compsFeedIndex = -1;
    /**
     * On audio focus loss the loss is forwarded to the controller of the current feed row; any
     * exception, such as when there is no current row or it is not a feed row, is only logged.
     */
    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
        @Override
        public void onAudioFocusGain() {

        }

        @Override
        public void onAudioFocusLoss() {
            try {
                MGSVWidgetAdapter.WidgetListFeedViewHolder viewHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (viewHolder.playingWidget != null && viewHolder.playingWidget.getControllerView() != null) {
                    viewHolder.playingWidget.getControllerView().onAudioFocusLoss();
                }
            } catch (Exception e) {
                MGSVLogUtil.d("MGSVWidgetsList", "onAudioFocusLoss e:" + e);
            }
        }
    };
    /**
     * Ids of the short-video component, handed to the short-video parser so each item carries them
     * for the click report built in getSqmParams.
     */
    private CompDataBean mShortWithLongCompDataBean;
    /**
     * Component whose feed load-more pages while hasShortWithLong is set; cleared by
     * onRefreshDate.
     */
    private MGSVGroupItemComponentBean mShortWithLongComp;
    /**
     * Once true, finishRequestGroup stops calling getNextGroup, so groups after the short-video
     * component are not loaded, and load-more pages the short-video feed instead.
     */
    private boolean hasShortWithLong = false;
    /**
     * Row callbacks for both feed row types, installed on the adapter by the first successful feed
     * or short-video page.
     */
    private MGSVWidgetAdapter.FeedItemInterface feedItemInterface = new MGSVWidgetAdapter.FeedItemInterface() {
        @Override
        public void onRetryItemClick(View view) {
            // Hides the finish tip of the current feed row before the clicked view is played
            // again.
            if (curPlayingItemView != null) {
                if (mRecyclerViewContainer != null) {
                    RecyclerView.ViewHolder holder = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                    if (holder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                        ((MGSVWidgetAdapter.WidgetListFeedViewHolder) holder).finishTipView.setVisibility(View.GONE);
                    }
                }
            }
            playFeedDataItem(view);
        }

        @Override
        public void onVolumeSwitchClick(View view) {
            // Toggles from isFeedVideoMute, the state last applied to a controller, and keeps
            // isVolumeMute in step for later ads.
            if (!isFeedVideoMute) {
                isVolumeMute = true;
                setVolumeMuteAndImage(true);
            } else {
                isVolumeMute = false;
                setVolumeMuteAndImage(false);
            }
        }

        @Override
        public void onCompletion() {
            // Dispatches on the holder type of the current row: feed rows advance or show a replay
            // button, short-video rows switch to their finished style.
            if (curPlayingItemView != null) {
                View view = curPlayingItemView;
                RecyclerView.ViewHolder holder = mRecyclerViewContainer.getChildViewHolder(view);
                if (holder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                    onCompletionForBigPlayImg((MGSVWidgetAdapter.WidgetListFeedViewHolder) holder);
                } else if (holder instanceof MGSVWidgetAdapter.WidgetListShortWithLongHolder) {
                    onCompletionForShortWithLong((MGSVWidgetAdapter.WidgetListShortWithLongHolder) holder);
                }
            }
        }

        private void onCompletionForShortWithLong(MGSVWidgetAdapter.WidgetListShortWithLongHolder shortWithLongHolder) {
            shortWithLongHolder.finishStyle();
        }

        private void onCompletionForBigPlayImg(MGSVWidgetAdapter.WidgetListFeedViewHolder holder) {
            // Remembered so onBackBtn can unlock this row's player after leaving fullscreen.
            feedViewHolder = holder;
            //有上次播放位置且没有内容视图时，停止并播放下一个
            if (lastFeedDataPlayPosition >= 0 && (contentView == null || contentView.getChildCount() == 0)) {
                // Inline completion: stop the row and, when autoplay is on, move to the next feed
                // row on screen.
                stopLastFeedDataItem();
                playNextItem();
            }
            //停止内容视图中的播放并显示播放按钮
            if (contentView != null && contentView.getChildCount() > 0) {
                // Fullscreen completion: stop in place and show the play button wired to replay
                // the same row, rather than advancing while the overlay is shown.
                MGSVPlayingWidget playingWidget = (MGSVPlayingWidget) contentView.findViewById(R.id.recommend_feed_playing_widget);
                if (playingWidget != null) {
                    playingWidget.stopPlayback();
                }
                ImageView view = (ImageView) contentView.findViewById(R.id.recommend_feed_play_btn);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playFeedDataItem(curPlayingItemView);
                        }
                    });
                }
            }
        }

        @Override
        public void onScreenLocked(boolean isLocked) {
            isScreenLocked = isLocked;
        }

        @Override
        public void onInfo(MGSVPlayingWidget mgsvPlayingWidget, int what, int extra) {
            // Info code 3 configures the logo for the current feed bean when its play URL asks for
            // it, using mode 6 in portrait and 7 in landscape; otherwise the logo is removed.
            // Other codes are ignored.
            if (what == 3) { //start
                if (curPlayingItemView != null) {
                    MGSVRecommendFeedBean feedBean = curPlayingItemView.getTag() instanceof MGSVRecommendFeedBean ? (MGSVRecommendFeedBean) curPlayingItemView.getTag() : null;
                    if (feedBean != null && feedBean.getMgsvPlayUrlBean() != null) {
                        if (feedBean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                            if (isPortrait()) {
                                MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList onInfo: needClothHat isPortrait configLogo ");
                                mgsvPlayingWidget.configLogo(feedBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                            } else {
                                MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList onInfo: needClothHat !isPortrait configLogo ");
                                mgsvPlayingWidget.configLogo(feedBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 7);
                            }
                        } else {
                            mgsvPlayingWidget.configLogoRemove();
                        }
                    }
                }
            }
        }

        @Override
        public void onPrepared(MGSVPlayingWidget mgsvPlayingWidget) {
            // Starts only when resumed, so a video prepared while the page is paused stays paused
            // until startLastFeedDataItem; then re-applies the feed mute state, which also shows
            // and updates the volume switch.
            if (mgsvPlayingWidget != null) {
                if (mCurrentActivityState == ACTIVITY_RESUME) {
                    mgsvPlayingWidget.start();
                }
            }
            if (isFeedVideoMute) {
                isVolumeMute = true;
                setVolumeMuteAndImage(true);
            } else {
                isVolumeMute = false;
                setVolumeMuteAndImage(false);
            }
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget mgsvPlayingWidget) {
            // Hides the volume switch during ads; pauses the ad when not resumed, otherwise starts
            // it, and applies isVolumeMute either way.
            setVolumeSwitchGone();
            if (mgsvPlayingWidget != null && mCurrentActivityState != ACTIVITY_RESUME) {
                mgsvPlayingWidget.pause();
                mgsvPlayingWidget.setAdStartVolume(isVolumeMute);
            } else {
                if (mgsvPlayingWidget != null) {
                    mgsvPlayingWidget.startAd();
                    mgsvPlayingWidget.setAdStartVolume(isVolumeMute);
                }
            }
        }

        @Override
        public void onMagnification(MGSVPlayingWidget mgsvPlayingWidget, float magnificationRate) {
            mgsvPlayingWidget.setPlaybackRate(magnificationRate);
        }

        @Override
        public void onItemClick(View view) {
            // Branches on the type of the currently playing row, not the clicked one: feed rows
            // play the clicked view, short-video rows open the external app at the long video.
            // Nothing happens when no row is playing.
            if (curPlayingItemView != null) {
                RecyclerView.ViewHolder feedViewHolder = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (feedViewHolder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                    playFeedDataItem(view);
                } else if (feedViewHolder instanceof MGSVWidgetAdapter.WidgetListShortWithLongHolder) {
                    ActionJump(view, (MGSVWidgetAdapter.WidgetListShortWithLongHolder) feedViewHolder);
                }
            }
        }

        // Opens the external app at the long video's page and content ids with a one-line prompt
        // and click-report parameters. Needs an Activity context and action params; any exception,
        // including a tag of another type, is swallowed.
        private void ActionJump(View view, MGSVWidgetAdapter.WidgetListShortWithLongHolder widgetListShortWithLongHolder) {
            try {
                Object tag = view.getTag();
                if (tag != null) {
                    MGSVShortVideoDataBean shortVideoDataBean = (MGSVShortVideoDataBean) tag;
                    if (shortVideoDataBean.getLongInfo() != null && shortVideoDataBean.getLongInfo().getAction() != null) {
                        if (shortVideoDataBean.getLongInfo().getAction().getParams() != null && mBaseContext instanceof Activity) {
                            MGSVShortVideoDataBean.Action.Params params = shortVideoDataBean.getLongInfo().getAction().getParams();
                            String appPackageName = "com.cmcc.valrerex";
                            String pageID = params.getPageID();
                            String contentID = params.getContentID();
                            String text = getResources().getString(R.string.goto_migu_app_video_txt_one_line);
                            HashMap<String, String> sqmParams = getSqmParams(shortVideoDataBean, widgetListShortWithLongHolder);
                            MGSVDownloadSDKServer.doStartApp((Activity) mBaseContext, appPackageName, pageID, contentID, text, sqmParams);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Returns null unless the bean, its component data, the holder and the program and
        // component ids are all present. Otherwise it builds an element_click report whose extra
        // field is a JSON object holding the source, a status and a promotion block.
        private HashMap<String, String> getSqmParams(MGSVShortVideoDataBean shortVideoDataBean, MGSVWidgetAdapter.WidgetListShortWithLongHolder widgetListShortWithLongHolder) {
            if (shortVideoDataBean != null && shortVideoDataBean.getShortWithLongCompDataBean() != null && widgetListShortWithLongHolder != null) {
                CompDataBean compDataBean = shortVideoDataBean.getShortWithLongCompDataBean();
                String exposureIdsStr = shortVideoDataBean.getpID();
                if (exposureIdsStr != null && compDataBean.getPageId() != null
                        && compDataBean.getGroupId() != null
                        && compDataBean.getCompId() != null) {
                    String source = shortVideoDataBean.getSource();

                    // extra stays an empty string when the item has no source.
                    String extra = "";
                    if (source != null) {
                        JSONObject sourceJson = new JSONObject();
                        try {
                            sourceJson.put("source", source);
                            if (widgetListShortWithLongHolder.playingWidget != null) {
                                int state = widgetListShortWithLongHolder.playingWidget.getPlayerState();
                                // Player state 3 maps to status 1 and, below, to pullUpAppReason
                                // 7; any other state maps to 2 and 6. Neither field is added when
                                // the holder has no player.
                                if (state == 3) {
                                    sourceJson.put("status", 1);
                                } else {
                                    sourceJson.put("status", 2);
                                }
                            }
                            JSONObject promotion = new JSONObject();
                            promotion.put("wayId", ManifestUtils.Companion.getMgsv_pwid());
                            promotion.put("pageId", compDataBean.getPageId());
                            promotion.put("groupId", compDataBean.getGroupId());
                            promotion.put("programId", exposureIdsStr);
                            promotion.put("programIdRcm", shortVideoDataBean.getName());
                            promotion.put("udid", SdkUtil.generateUdid(mContext));
                            promotion.put("userId", MGSVSharedPreferUtil.read(mContext, "userId"));
                            promotion.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
                            promotion.put("productId", ManifestUtils.Companion.getTerminalID(mContext));
                            if (widgetListShortWithLongHolder.playingWidget != null) {
                                int state = widgetListShortWithLongHolder.playingWidget.getPlayerState();
                                if (state == 3) {
                                    promotion.put("pullUpAppReason", 7);
                                } else {
                                    promotion.put("pullUpAppReason", 6);
                                }
                            }
                            promotion.put("promotionSession", MGSVViewDisplayUtil.getUUID(mContext));
                            sourceJson.put("promotion", promotion);
                        } catch (JSONException e) {
                            // A JSON error stops filling the object, but whatever was put before
                            // it is still serialized below.
                            e.printStackTrace();
                        }
                        extra = sourceJson.toString();
                    }
                    HashMap<String, String> sqmParams = new HashMap<>();
                    sqmParams.put("type", "element_click");
                    sqmParams.put("eventTime", String.valueOf(System.currentTimeMillis()));
                    sqmParams.put("pageId", compDataBean.getPageId());
                    sqmParams.put("groupId", compDataBean.getGroupId());
                    sqmParams.put("compId", compDataBean.getCompId());
                    sqmParams.put("programId", exposureIdsStr);
                    sqmParams.put("extra", extra);
                    return sqmParams;
                }
            }
            return null;
        }

        @Override
        public void onFullScreenEvent() {
            if (mBaseContext instanceof Activity) {
                if (mCurrentActivityState == ACTIVITY_RESUME) {
                    // needLand makes the orientation listener ignore upright readings until the
                    // device reaches the landscape range, so the forced landscape is not undone at
                    // once; the request is made only while resumed.
                    needLand = true;
                    ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }

        @Override
        public void onBackBtn() {
            if (mBaseContext instanceof Activity) {
                // needPortrait blocks automatic landscape until the device is held upright again;
                // the lock is cleared on the field and on the stored feed holder's player.
                needPortrait = true;
                isScreenLocked = false;
                feedViewHolder.playingWidget.setIsScreenLocked(false);
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };
    /**
     * Orientation callbacks for the big-play banner styles; same rotation requests as
     * feedItemInterface but without touching a feed holder.
     */
    private MGSVWidgetAdapter.BigPlayImgsInterface bigPlayImgsInterface = new MGSVWidgetAdapter.BigPlayImgsInterface() {
        @Override
        public void onFullScreenEvent() {
            if (mBaseContext instanceof Activity) {
                if (mCurrentActivityState == ACTIVITY_RESUME) {
                    needLand = true;
                    ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }

        @Override
        public void onBackBtn() {
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        @Override
        public void onGetVideoPlayState(int state) {
            MGSVLogUtil.i("bannertest==bigplay", "onGetVideoPlayState: " + state);
            // 仅在状态 2、3、4 时允许旋转
            if (state != 2 && state != 3 && state != 4) {
                canBigPlayImgsRotate = false;
            } else {
                canBigPlayImgsRotate = true;
            }
        }

        @Override
        public void onGetBigPlayImgsContentView(LinearLayout layout) {
            bigPlayImgsContentView = layout;
        }

        @Override
        public void onWindowDispatchKeyCodeBack() {
            // Back key from the banner's fullscreen window behaves like onBackBtn.
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };
    /**
     * Feed holder used in fullscreen, refreshed by setPortrait, resetControllerView and
     * onCompletionForBigPlayImg; the back handlers unlock its player.
     */
    private MGSVWidgetAdapter.WidgetListFeedViewHolder feedViewHolder;
    /**
     * Start of the current page-layout request, used as the start time of page-load reports.
     */
    private long startTime;
    /**
     * Last orientation seen by onConfigurationChanged, starting at 1, the value of
     * Configuration.ORIENTATION_PORTRAIT.
     */
    private int orientation = 1;
    /**
     * needLand and needPortrait hold a forced orientation until the sensor reaches the matching
     * range; see startListener.
     */
    private boolean needLand = false;
    private boolean needPortrait = false;
    /**
     * Screen lock from the player controller; while true the orientation listener requests
     * nothing.
     */
    private boolean isScreenLocked = false;
    /**
     * Ad settings of the feed component: ad ids, material style, start position and stride.
     */
    private MGSVAdInfoBean adInfoBean = null;
    /**
     * groupDatas size when the first feed request of this load began; the ad slot arithmetic in
     * requestFeedAdData and getFeedDataSuccess counts from it.
     */
    private int feedDataFirstIndex = 0;
    /**
     * Loaded native ads, consumed round-robin by getAdData.
     */
    private List<MIGUNativeAdDataRef> adDataRefList = new ArrayList<>();
    private int feedAdDataIndex = 0;
    /**
     * Failed ad loads; requestFeedAdData counts each as if it had delivered one ad, so its loop
     * still ends.
     */
    private int getFeedAdFailedNum = 0;
    /**
     * Next index into the ad id list, advanced by every getAdId call.
     */
    private int feedAdIdIndex = 0;
    /**
     * Expected number of feed items in the next page: 10 for the recommend feed, or the first
     * page's data count for a component feed.
     */
    private int feedDataRequestSize = 10;
    /**
     * Position the player was at when autoplay stopped because no feed row was visible; while not
     * -1, the next visible feed row plays even if it is the same position.
     */
    private int lastFeedDataPlayPositionTemp = -1;
    /**
     * groupDatas size when the latest feed page request began, so rows from there to the end are
     * the newest page; -1 means no feed, which also disables playback selection on scroll.
     */
    private int feedDataIndex = -1;
    /**
     * Counts finished follow-up requests (user info and play times); at 2 the load-more footer
     * completes and load-more may fetch the next page.
     */
    private int getDataResultNum = 0;
    /**
     * Next page number of the component feed, advanced after each request and set to -1 after the
     * last page.
     */
    private int compsFeedPage = 0;
    private String groupId = "";
    private String compsId = "";
    /**
     * Page count of the component feed; the page counter reaching it ends paging.
     */
    private int totalPage = 0;
    /**
     * True until the first feed or short-video page arrives; that arrival installs
     * feedItemInterface and schedules the first autoplay, and requestFeedAdData records
     * feedDataFirstIndex only while it is true.
     */
    private boolean isFirstLoad = true;
    /**
     * Shared by onResume, onPause, onDestroy and setUserVisibleHint so each transition runs once
     * however the host calls them.
     */
    private int mCurrentActivityState = 0;
    /**
     * Decor view flags saved by setSystemUiVisibility(false) and restored on show.
     */
    private int mSystemUiVisibility = 0;
    /**
     * Gate for the status bar helpers; they change nothing unless the host enabled it.
     */
    private boolean isStatusViewVisible = false;

    /**
     * List kind: NORMAL scrolls, VIDEO_LIST has vertical scrolling disabled.
     */
    public enum MGSVListType {
        MGSV_LIST_NORMAL("NORMAL"),
        MGSV_LIST_VIDEO("VIDEO_LIST");

        private String listType;

        MGSVListType(String listType) {
            this.listType = listType;
        }

        public String getListType() {
            return listType;
        }
    }

    /**
     * Builds the list with pull refresh and load-more enabled.
     */
    public MGSVWidgetsList(Context context, MGSVListType mWidgetType) {
        super(context);
        this.mWidgetType = mWidgetType;
        MGSVSDK.setSDKInfo(context);
        initWidgetsView(context, true);
    }

    /**
     * isOutter is passed as the pull refresh and load-more switch.
     */
    public MGSVWidgetsList(Context mContext, MGSVListType mWidgetType, boolean isOutter) {
        super(mContext);
        this.mWidgetType = mWidgetType;
        MGSVSDK.setSDKInfo(mContext);
        initWidgetsView(mContext, isOutter);
    }

    /**
     * isVertical is passed as the refresh switch and paddingMax_little as the layout id of a
     * custom refresh header; this variant inflates the layout itself.
     */
    public MGSVWidgetsList(Context context, MGSVListType widgetType, boolean isVertical, int paddingMax_little) {
        super(context);
        mWidgetType = widgetType;
        MGSVSDK.setSDKInfo(context);
        initWidgetsView(context, isVertical, paddingMax_little);
    }

    /**
     * No-op on a null context; failures from the download server are logged, not thrown.
     */
    public static void startDownload(Context context, String url) {
        if (context == null) {
            return;
        }
        try {
            MGSVDownloadSDKServer.getInstance(context).doStartDown(url, "com.cmcc.valrerex", true);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
    }

    /**
     * Returns an empty string for a null context.
     */
    public static String getDownFilePath(Context context) {
        if (context == null) {
            return "";
        }
        return MGSVDownloadSDKServer.getInstance(context).getApkSavePath("com.cmcc.valrerex");
    }

    /**
     * Sets the SDK info, then returns the install check status from the download server.
     */
    public static MGSVDownStatus doDownload(Context context) {
        MGSVSDK.setSDKInfo(context);
        return MGSVDownloadSDKServer.getInstance(context).checkAppInstall("com.cmcc.valrerex");
    }

    public void setShareListener(MGSVShareListener listener) {
        MGSVShareTools.getInstance().setShareInterface(listener);
    }

    /**
     * Stores the number, checks membership for it and resets the pseudo-code attempt counter so up
     * to 10 new attempts are allowed.
     */
    private void setClientPhoneNumber(String phoneNumber) {
        MGSVLogUtil.d("PHONE_NUMBER", "phoneNumber updated");
        MGSVPlayerResource.setPhoneNumber(mAppContext, phoneNumber);
        requestMember(phoneNumber);
        getUserPseudoCodeTime = 0;
    }

    /**
     * Entry point behind every requestWidgetsData overload, retry and the retry button. It shows
     * loading, hides the error and reports an empty id, but still goes on with the request.
     */
    public void requestProvincePageId(final String programId, final int type){
        mType = type;
        this.mProgramListID = programId;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (errView != null) {
            errView.setVisibility(View.GONE);
            needReConnected = false;
        }
        if(mWidgetsListAdapter!=null) {
            mWidgetsListAdapter.setCarouselAutoPlay(carouselAutoPlay);
        }
        if(TextUtils.isEmpty(mProgramListID)){
            pageLoadEvent(System.currentTimeMillis(), "4001", "MGSVWidgetList.class mProgramListID is null");
        }
        // Type 2: the given id is the page id, and the layout is requested at once, in parallel
        // with the player configuration request.
        if(type==2){
            if(mWidgetsListAdapter!=null) {
                mWidgetsListAdapter.setmProgramListID(mProgramListID);
            }
            getPageFunctionParamters();
            requestWidgetsForLoading(programId, true);
            pageId = programId;
            MGSVLogUtil.d("MGSVLogUtil","processingClipboardInfo pageId="+pageId);
            return;
        }
        // Other types first ask for the province page map, then look the given id up in
        // MGSVServer.mapPageids.
        final long startTime = System.currentTimeMillis();
        MGSVServer.getMGSVServer(mAppContext).getProvincePageId(new MGSVNetHandler2() {
            @Override
            public void onSuccess(String result) {
                getPageFunctionParamters();
                if(type == 2){
                    requestWidgetsForLoading(programId, true);
                }else{
                    // A missing key yields null, which is then passed on as the page id.
                    String mProgramListID = MGSVServer.mapPageids.get(programId);
                    if(mWidgetsListAdapter!=null) {
                        mWidgetsListAdapter.setmProgramListID(mProgramListID);
                    }
                    requestWidgetsForLoading(mProgramListID, true);
                    pageId = mProgramListID;
                    MGSVLogUtil.d("MGSVLogUtil","processingClipboardInfo pageId="+pageId);
                }
            }

            @Override
            public void onFail(String errMsg, Exception t) {
                // The failure goes through the handler so the error panel is shown by setDataFail
                // on the handler's thread.
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINSIH_FAIL;
                message.obj = errMsg;
                message.sendToTarget();

                dealFailEvent(startTime, errMsg, t);
            }

        });
    }

    /**
     * Loads player and ad configuration into statics and shared preferences. Keys are built from
     * the channel and terminal ids, e.g. channel A and terminal B give A_provincialsdk_B_play and
     * A_provincialsdk_B_ad.
     */
    private void getPageFunctionParamters(){
        MGSVServer.getMGSVServer(mContext).getPlayerFunctionParamters(new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                JSONObject root = null;
                try {
                    MGSVLogUtil.i("PROVINCE_AD", "getPageFunctionParamters onSuccess: result: " + result);
                    root = new JSONObject(result);
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                // Only code 200 is read; any exception inside, such as a missing play or ad
                // object, stops parsing there and keeps the values already written.
                if(root!=null && root.optInt("code") == 200){
                    try {
                        String maxRateStr = null;
                        JSONObject maxRateObj = null;
                        String revRateStr = null;
                        JSONObject revRateObj = null;
                        JSONObject playSubBootObj = null;
                        JSONObject playLinkEventBtn = null;
                        //广告
                        JSONObject adObject = null;

                        String channelID = ManifestUtils.Companion.getChannelID(mContext);
                        JSONObject body = root.optJSONObject("body");
                        JSONObject playObject = body.optJSONObject(channelID+"_provincialsdk_"+ManifestUtils.Companion.getTerminalID(mContext)+"_play");
                        maxRateStr = playObject.optString("maxRate");
                        // maxRate and revRate arrive as JSON text inside string values, so they
                        // are parsed a second time.
                        maxRateObj = new JSONObject(maxRateStr);
                        maxRate = maxRateObj.optString("rateDesc");
                        maxRateType = maxRateObj.optInt("rateType");
                        revRateStr = playObject.optString("revRate");
                        revRateObj = new JSONObject(revRateStr);
                        defaultRate = revRateObj.optString("rateDesc");
                        defaultRateType = revRateObj.optInt("rateType");
                        JSONArray playTrySubBootArray = playObject.optJSONArray("playTrySubBoot");
                        // Written only when non-empty, so an empty array leaves the previous
                        // prompt in place.
                        if(playTrySubBootArray!=null && playTrySubBootArray.length()>0){
                            MGSVSharedPreferUtil.write(mAppContext, "prompt", playTrySubBootArray.toString());
                        }
                        JSONArray playSubBootArray = playObject.optJSONArray("playSubBoot");
                        if(playSubBootArray!=null && playSubBootArray.length()>0){
                            // Only the first element of playSubBoot is read.
                            playSubBootObj = playSubBootArray.getJSONObject(0);
                            //试看
                            if(playSubBootObj!=null){
                                //普通订购按钮文案
                                if (playSubBootObj.has("playOrdinaryCopywri")) {
                                    String playOrdinaryCopywri = playSubBootObj.optString("playOrdinaryCopywri");
                                    MGSVSharedPreferUtil.write(mAppContext, "playOrdinaryCopywri", playOrdinaryCopywri);
                                }
                                //直接跳转活动按钮文案
                                if (playSubBootObj.has("playLinkCopywri")) {
                                    String playLinkCopywri = playSubBootObj.optString("playLinkCopywri");
                                    MGSVSharedPreferUtil.write(mAppContext, "playLinkCopywri", playLinkCopywri);
                                }
                                //菜单栏跳转网页的网址
                                playLinkEventBtn = playSubBootObj.optJSONObject("playLinkEventBtn");
                                if (playLinkEventBtn != null && playLinkEventBtn.optJSONObject("params") != null && playLinkEventBtn.optJSONObject("params").has("url")){
                                    String url = playLinkEventBtn.optJSONObject("params").optString("url");
                                    MGSVSharedPreferUtil.write(mAppContext, "url",url);
                                }
                            }
                        }
                        //广告
                        adObject = body.optJSONObject(channelID+"_provincialsdk_"+ManifestUtils.Companion.getTerminalID(mContext)+"_ad");
                        MGSVAdObject.supportAD = adObject.optBoolean("supportAD");
                        JSONArray adTypearray = adObject.optJSONArray("ADType");
                        // Replaces the static ad type array with one sized to this response.
                        MGSVAdObject.ADType = new String[adTypearray.length()];
                        for (int i = 0; i< adTypearray.length(); i++){
                            String adType = adTypearray.optString(i);
                            MGSVAdObject.ADType[i] = adType;
                        }
                        // Each ad position id is written only when its key is present; absent keys
                        // keep the previously stored value.
                        if(adObject.has("banner_id")){
                            String banner = adObject.optString("banner_id");
                            MGSVSharedPreferUtil.write(mAppContext, "BANNER",banner);
                        }
                        if(adObject.has("pause_id")){
                            String pause = adObject.optString("pause_id");
                            MGSVSharedPreferUtil.write(mAppContext, "PAUSE",pause);
                        }
                        if(adObject.has("bplay_id")){
                            String bplay = adObject.optString("bplay_id");
                            MGSVSharedPreferUtil.write(mAppContext, "BPLAY",bplay);
                        }
                        if(adObject.has("aplay_id")){
                            String aplay = adObject.optString("aplay_id");
                            MGSVSharedPreferUtil.write(mAppContext, "APLAY",aplay);
                        }
                        if(adObject.has("before_id")){
                            String before = adObject.optString("before_id");
                            MGSVSharedPreferUtil.write(mAppContext, "BEFORE",before);
                        }
                        if(adObject.has("after_id")){
                            String after = adObject.optString("after_id");
                            MGSVSharedPreferUtil.write(mAppContext, "AFTER",after);
                        }
                        if(adObject.has("insert_id")){
                            String insert = adObject.optString("insert_id");
                            MGSVSharedPreferUtil.write(mAppContext, "INSERT",insert);
                        }
                    } catch (Exception e) {
                        MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                    }
                }

            }

            @Override
            public void onFail(String errMsg) {
                // Failure is only logged; the static rates keep their earlier values.
                Log.e("getPageFunctions",errMsg);
            }
        });
    }

    /**
     * Defaults to type 2, so the id is used directly as the page id.
     */
    public void requestWidgetsData(String programListId) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId);
        requestProvincePageId(programListId,2);
    }

    public void requestWidgetsData(String programListId, int type) {
        // Only type 1 records mAreaID; type 0 keeps the previous one.
        if(type == 1){//0:我的所在区域  1：所选其他区域
            mAreaID = programListId;
        }
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId);
        requestProvincePageId(programListId, type);
    }

    public void requestWidgetsData(String programListId, int type, MGSVErrorListener errorListener) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId);
        // The error listener is set through the static MGSVErrorManager call, not on this view.
        MGSVErrorManager.setOnErrorListener(errorListener);
        requestProvincePageId(programListId, type);
    }

    public void requestWidgetsData(String programListId, int type, MGSVWidgetListListener widgetListListener) {
        // The listener receives the list height once all groups have loaded.
        this.mgsvWidgetListListener = widgetListListener;
        requestProvincePageId(programListId, type);
    }

    public void requestWidgetsData(String programListId, int type, MGSVErrorListener errorListener, MGSVWidgetListListener widgetListListener) {
        MGSVErrorManager.setOnErrorListener(errorListener);
        this.mgsvWidgetListListener = widgetListListener;
        requestProvincePageId(programListId, type);
    }

    public void setCustomErrorView(LinearLayout view) {
        // Ignored for a null view or before the handler exists; otherwise posted so
        // showCustomErrView swaps the panel content on the handler's thread.
        if (view == null) {
            return;
        }

        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = HANDLER_CUSTOM_ERR_VIEW;
            message.obj = view;
            message.sendToTarget();
        }
    }

    private void showCustomErrView(Object o) {
        ViewGroup customErrView = null;
        if (o != null) {
            customErrView = (ViewGroup) o;
        }
        // Clears the default error layout, including its retry button.
        errView.removeAllViews();
        // A view can have only one parent, so the custom view's current parent is emptied before
        // the view is added here.
        ViewGroup parent = (ViewGroup) customErrView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        errView.addView(customErrView);
    }

    /**
     * Repeats the last request with the same id and type.
     */
    public void retry() {
        requestProvincePageId(mProgramListID, mType);
    }

    public void requestWidgetsData(String programListId, int left, int top, int right, int bottom) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId+" left:"+left+" top:"+top+" right:"+right+" bottom:"+bottom);
        // Stored in MGPaddingConfig and applied when setDataSuccess handles the layout.
        MGPaddingConfig.setPagePadding(new Rect(left, top, right, bottom));
        requestProvincePageId(programListId,2);
    }

    public void requestWidgetsData(String programListId, int left, int top, int right, int bottom, int type) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId+" left:"+left+" top:"+top+" right:"+right+" bottom:"+bottom);
        MGPaddingConfig.setPagePadding(new Rect(left, top, right, bottom));
        requestProvincePageId(programListId, type);
    }

    public void requestWidgetsData(String programListId, int playerWidgetWidth, int playerWidgetHeight) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId+" playerWidgetWidth:"+playerWidgetWidth+" playerWidgetHeight:"+playerWidgetHeight+" mWidgetsListAdapter:"+mWidgetsListAdapter);
        // The size is handed to the adapter only when it exists, which it does after construction.
        if(mWidgetsListAdapter!=null) {
            mWidgetsListAdapter.setPlayerWidgetSize(playerWidgetWidth, playerWidgetHeight);
        }
        requestProvincePageId(programListId,2);
    }

    public void requestWidgetsData(String programListId, int playerWidgetWidth, int playerWidgetHeight, int type) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId+" playerWidgetWidth:"+playerWidgetWidth+" playerWidgetHeight:"+playerWidgetHeight+" mWidgetsListAdapter:"+mWidgetsListAdapter);
        if(mWidgetsListAdapter!=null) {
            mWidgetsListAdapter.setPlayerWidgetSize(playerWidgetWidth, playerWidgetHeight);
        }
        requestProvincePageId(programListId,type);
    }

    /**
     * Reloads only after a failure left the error panel up and no load is in progress; the reload
     * uses type 2 whatever mType is.
     */
    public void onNetWorkReConnected(String programListId) {
        if(needReConnected && errView.getVisibility() == VISIBLE) {
            needReConnected = false;
            if(errView != null && errView.getVisibility() != GONE) {
                errView.setVisibility(GONE);
            }
            if (loadingView != null && loadingView.getVisibility() != VISIBLE) {
                requestWidgetsData(programListId);
            }
        }
    }

    /**
     * Default width of 120dp.
     */
    public void setNetFailedFitContent() {
        setNetFailedFitContent(getResources().getDimensionPixelSize(R.dimen.mgsv_120dp));
    }

    public void setNetFailedFitContent(int contentWidth) {
        if (ivTipNetFailed != null && ivTipNetFailed.getLayoutParams() != null) {
            ivTipNetFailed.getLayoutParams().width = contentWidth;
            // Keeps the image at 330:315, e.g. width 360 gives height 360 * 315 / 330 = 343 after
            // integer division.
            ivTipNetFailed.getLayoutParams().height = contentWidth * 315 / 330;
        }
    }

    public void setCompPadding(String compId, String layoutParams, int left, int top, int right, int bottom) {
        String cId = compId;
        // Without a component id nothing is stored.
        if (TextUtils.isEmpty(cId)) {
            MGSVLogUtil.d("MGSVWidgetsList","Can not set comp padding.");
            return;
        }
        // Padding is keyed by component id and the layoutParams string, for later lookup by
        // MGPaddingConfig.
        MGPaddingConfig.addCompPadding(cId,layoutParams,new Rect(left, top, right, bottom));
    }

    /**
     * Class-level setters on LRecyclerView and LoadingFooter, so these four calls are not tied to
     * this instance.
     */
    public void setCustomLoadingEndView(int layoutId){
        LRecyclerView.setCustomLoadingEndLayout(layoutId);
    }

    public void setCustomLoadingView(int layoutId){
        LRecyclerView.setCustomLoadingLayout(layoutId);
    }

    public void setCustomLoadingErrorView(int layoutId){
        LRecyclerView.setCustomLoadingErrorLayout(layoutId);
    }

    public void setCustomLoadingViewState(boolean visibility){
        LoadingFooter.setCustomLoadingViewState(visibility);
    }

    public void setCarouselAutoPlay(boolean carouselAutoPlay) {
        if(mWidgetsListAdapter!=null) {
            mWidgetsListAdapter.setCarouselAutoPlay(carouselAutoPlay);
        }
        // Stored so requestProvincePageId applies it to the adapter again on each load.
        this.carouselAutoPlay = carouselAutoPlay;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_widgets_list;
    }

    /**
     * Wires the list: layout manager, adapter chain, refresh and load-more listeners, loading and
     * error panels, scroll autoplay and touch handling. This variant does not inflate the layout
     * itself.
     */
    private void initWidgetsView(Context context, boolean pullRefreshEnabled) {
    	MGSVLogUtil.d("MGSVLogUtil","2222 MGSVConfig.CONFIG_KEY=" + MGSVConfig.CONFIG_KEY);
    	MGSVLogUtil.d("MGSV_VERSION","Version=v11.5.9.1");
        mContext = context;
        // Created only once even if initialisation runs again.
        if (handler == null) {
            handler = new MyHandler(this);
        }
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        } catch (Exception e) {
        	MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }

        // 1.初始化控制View
        mRecyclerViewContainer = (LRecyclerView) findViewById(R.id.program_container);

        // 2.设置刷新UI属性
        // 2.1设置每个组件的布局方向
        MGSVLogUtil.d("VIDEO_PLAYING","mWidgetType==" + mWidgetType);
        LinearLayoutManager linearLayoutManager = null;
        if (mWidgetType == MGSVListType.MGSV_LIST_NORMAL) {
            linearLayoutManager = new LinearLayoutManager(mContext);
        } else {
            linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    // 直接禁止垂直滑动
                    return false;
                }
            };
        }
        
        linearLayoutManager.setOrientation(LRecyclerView.VERTICAL);
        mRecyclerViewContainer.setLayoutManager(linearLayoutManager);

        // 2.2设置刷新样式
        mRecyclerViewContainer.setRefreshProgressStyle(23);
        mRecyclerViewContainer.setLoadingMoreProgressStyle(23);

        // Fresh list, handed to the adapter just below; mProgramListID is still unset here and
        // reaches the adapter later through setmProgramListID.
        groupDatas = new ArrayList<MGSVWidgetItemDataBean>();
        // 2.2设置适配器

        mWidgetsListAdapter = new MGSVWidgetAdapter(mContext, mProgramListID,
                (ArrayList<MGSVWidgetItemDataBean>) groupDatas, R.layout.mgsv_widget_list_item,
                pullRefreshEnabled);
        // Adapter chain: MGSVWidgetAdapter renders rows, the scale-in adapter animates every bind
        // (setFirstOnly(false)) over 300 ms with an overshoot, and LRecyclerViewAdapter wraps it
        // for the refresh list.
        AnimationAdapter animAdapter = new MGSVScaleInAnimationAdapter(mWidgetsListAdapter);
        animAdapter.setFirstOnly(false);
        animAdapter.setDuration(300);
        animAdapter.setInterpolator(new OvershootInterpolator(.8f));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(animAdapter);

        mRecyclerViewContainer.setAdapter(mLRecyclerViewAdapter);
        ViewTreeObserver vto = mRecyclerViewContainer.getViewTreeObserver();
        // Runs on every layout pass and sets the feed item height to 16:9 of the measured width,
        // e.g. 1080 px wide gives 1080 * 9 / 16 = 607.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = mRecyclerViewContainer.getMeasuredWidth();
                int h = w * 9 / 16;
                mWidgetsListAdapter.setFeedItemHeight(h);
            }
        });

        if (!pullRefreshEnabled) {
            // 关闭上下拉刷新
            mRecyclerViewContainer.setPullRefreshEnabled(false);
            // 关闭底部滑动刷新
            mRecyclerViewContainer.setLoadMoreEnabled(false);
        } else {
            // 开启上下拉的刷新和加载
            mRecyclerViewContainer.setPullRefreshEnabled(true);
            mRecyclerViewContainer.setLoadMoreEnabled(true);
        }

        String textErr = mContext.getResources().getString(R.string.loading_error_text);
        String textLoading = mContext.getResources().getString(R.string.loading_text);
        String textFinished = mContext.getResources().getString(R.string.loading_finished_text);
        // 设置底部下载更多的加载文字
        mRecyclerViewContainer.setFooterViewHint(textLoading, textFinished, textErr);
        // 设置刷新控件的字体颜色
        mRecyclerViewContainer.setHeaderViewColor(R.color.light_black, R.color.light_gray,
                R.color.background);
        mRecyclerViewContainer.setFooterViewColor(R.color.light_black, R.color.light_gray,
                R.color.background);

        // Pull refresh keeps the header up for 1500 ms, then flags a refresh, re-enables the
        // page-load report, removes the cached entry keyed by pageId and reloads without the
        // loading overlay.
        mRecyclerViewContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mIsFresh = true;
                        isCompUploadEvent = false;
                        MGSVSharedPreferUtil.remove(context, pageId);
                        onRefreshDate(mProgramListID, false);
                    }
                }, 1500);

                // Set at once so the page show event fires again after the reloaded groups arrive.
                isReloadSqm = true;
            }
        });

        mRecyclerViewContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more order: short-video feed first; then the next feed page, but only once
                // both follow-up requests of the last page have finished; then the end marker when
                // all groups are done; otherwise just stop the footer.
                if (hasShortWithLong && mShortWithLongComp != null){
                    requestShortWithLongData(mShortWithLongComp);
                }else if (feedDataIndex >= 0 && getDataResultNum >= 2
                        && (recommendFeedIndex >= 0 || compsFeedIndex >= 0)) {
                    requestFeedAdData();
                } else if (finishAllGroup) {
                    // 进入底部的情况
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mRecyclerViewContainer.setNoMore(true);
                        }
                    }, 1500);
                } else {
                    mRecyclerViewContainer.setLoadingData(false);
                }
            }
        });
        // 设置loadingview 是否显示
        loadingView = findViewById(R.id.loading_view);
        // Visible until the first group is appended or a failure swaps in the error panel.
        loadingView.setVisibility(View.VISIBLE);

        errView = (LinearLayout)findViewById(R.id.err_view_layout);
        // Default error layout inflated into the panel; showCustomErrView can replace it.
        View ll = LayoutInflater.from(mBaseContext).inflate(
                R.layout.mgsv_err_view_layout, null);
        errView.addView(ll);
        errView.setVisibility(View.GONE);
        needReConnected=false;
        ivTipNetFailed = (ImageView) errView.findViewById(R.id.iv_tip_net_failed);
        // Routed to onClick, which repeats the last request.
        errView.findViewById(R.id.retry_button).setOnClickListener(this);

        // Starts a download whose URL is MGSVConfig.CONFIG_KEY as soon as the view is built.
        MGSVWidgetsList.startDownload(context, MGSVConfig.CONFIG_KEY);

        //添加滑动监听
        mRecyclerViewContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // When scrolling stops and a feed exists, re-evaluates which feed row should play; a
            // registered external listener then gets the event too.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (feedDataIndex >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getFirstCompletelyVisibleFeedDataAndPlay(recyclerView);
                }

                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        //含导航栏的子项不让父容器拦截触摸事件
        mRecyclerViewContainer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // If the touched row contains a view tagged STYLE_NAV_BAR_01, asks that row to stop
            // its ancestors intercepting, so drags stay with the navigation bar; returning false
            // leaves the touch to normal dispatch.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

                if (e != null) {
                    float x = e.getX();
                    float y = e.getY();

                    View childView = recyclerView.findChildViewUnder(x, y);
                    if (childView != null) {
                        if (childView.findViewWithTag(MGSVDisplayKey.STYLE_NAV_BAR_01) != null) {
                            ViewGroup parent = (ViewGroup)childView;
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Same wiring as the two-argument variant, except that it inflates the layout, installs a
     * custom refresh header from pullRefreshViewId, and its refresh callback does not remove the
     * pageId preference.
     */
    private void initWidgetsView(Context context, boolean pullRefreshEnabled,
            int pullRefreshViewId) {
    	MGSVLogUtil.d("MGSVLogUtil","2222 MGSVConfig.CONFIG_KEY=" +MGSVConfig.CONFIG_KEY);
    	MGSVLogUtil.d("MGSV_VERSION","Version=v11.5.9.1");
        mContext = context;
        if (handler == null) {
            handler = new MyHandler(this);
        }
        View.inflate(mContext, getResLayoutId(), this);
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        } catch (Exception e) {
        	MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }

        // 1.初始化控制View
        mRecyclerViewContainer = (LRecyclerView) findViewById(R.id.program_container);

        // 2.设置刷新UI属性
        // 2.1设置每个组件的布局方向
        MGSVLogUtil.d("VIDEO_PLAYING","mWidgetType==" + mWidgetType);
        LinearLayoutManager linearLayoutManager = null;
        if (mWidgetType == MGSVListType.MGSV_LIST_NORMAL) {
            linearLayoutManager = new LinearLayoutManager(mContext);
        } else {
            linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    // 直接禁止垂直滑动
                    return false;
                }
            };
        }
        linearLayoutManager.setOrientation(LRecyclerView.VERTICAL);
        mRecyclerViewContainer.setLayoutManager(linearLayoutManager);

        // 2.2设置刷新样式
        mRecyclerViewContainer.setRefreshProgressStyle(23);
        mRecyclerViewContainer.setLoadingMoreProgressStyle(23);
        // Custom header layout chosen by the caller.
        mRecyclerViewContainer.setCustomRefreshHeader(mAppContext, pullRefreshViewId);

        groupDatas = new ArrayList<MGSVWidgetItemDataBean>();
        // 2.2设置适配器

        mWidgetsListAdapter = new MGSVWidgetAdapter(mContext, mProgramListID,
                (ArrayList<MGSVWidgetItemDataBean>) groupDatas,
                R.layout.mgsv_widget_list_item, pullRefreshEnabled);

        AnimationAdapter animAdapter = new MGSVScaleInAnimationAdapter(mWidgetsListAdapter);
        animAdapter.setFirstOnly(false);
        animAdapter.setDuration(300);
        animAdapter.setInterpolator(new OvershootInterpolator(.8f));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(animAdapter);


        mRecyclerViewContainer.setAdapter(mLRecyclerViewAdapter);
        ViewTreeObserver vto = mRecyclerViewContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = mRecyclerViewContainer.getMeasuredWidth();
                int h = w * 9 / 16;
                mWidgetsListAdapter.setFeedItemHeight(h);
            }
        });

        if (!pullRefreshEnabled) {
            // 关闭上下拉刷新
            mRecyclerViewContainer.setPullRefreshEnabled(false);
            // 关闭底部滑动刷新
            mRecyclerViewContainer.setLoadMoreEnabled(false);
        } else {
            // 开启上下拉的刷新和加载
            mRecyclerViewContainer.setPullRefreshEnabled(true);
            mRecyclerViewContainer.setLoadMoreEnabled(true);
        }

        String textErr = mContext.getResources().getString(R.string.loading_error_text);
        String textLoading = mContext.getResources().getString(R.string.loading_text);
        String textFinished = mContext.getResources().getString(R.string.loading_finished_text);
        // 设置底部下载更多的加载文字
        mRecyclerViewContainer.setFooterViewHint(textLoading, textFinished, textErr);
        // 设置刷新控件的字体颜色
        mRecyclerViewContainer.setHeaderViewColor(R.color.light_black, R.color.light_gray,
                R.color.background);
        mRecyclerViewContainer.setFooterViewColor(R.color.light_black, R.color.light_gray,
                R.color.background);

        mRecyclerViewContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Unlike the other variant, the cached entry keyed by pageId is kept on
                        // refresh.
                        mIsFresh = true;
                        isCompUploadEvent = false;
                        onRefreshDate(mProgramListID, false);
                    }
                }, 1500);

                isReloadSqm = true;
            }
        });

        mRecyclerViewContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same load-more order as the other variant.
                if (hasShortWithLong && mShortWithLongComp != null){
                    // 上拉加载的逻辑
                    requestShortWithLongData(mShortWithLongComp);
                }else if (feedDataIndex >= 0 && getDataResultNum >= 2
                        && (recommendFeedIndex >= 0  || compsFeedIndex >= 0)) {
                    requestFeedAdData();
                } else if (finishAllGroup) {
                    // 进入底部的情况
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mRecyclerViewContainer.setNoMore(true);
                        }
                    }, 1500);
                } else {
                    mRecyclerViewContainer.setLoadingData(false);
                }
            }
        });
        // 设置loadingview 是否显示
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        errView = (LinearLayout)findViewById(R.id.err_view_layout);
        View ll = LayoutInflater.from(mBaseContext).inflate(
                R.layout.mgsv_err_view_layout, null);
        errView.addView(ll);
        errView.setVisibility(View.GONE);
        needReConnected=false;
        ivTipNetFailed = (ImageView) errView.findViewById(R.id.iv_tip_net_failed);
        errView.findViewById(R.id.retry_button).setOnClickListener(this);

        MGSVWidgetsList.startDownload(context, MGSVConfig.CONFIG_KEY);

        //添加滑动监听
        mRecyclerViewContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (feedDataIndex >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getFirstCompletelyVisibleFeedDataAndPlay(recyclerView);
                }

                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        //含导航栏的子项不让父容器拦截触摸事件
        mRecyclerViewContainer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

                if (e != null) {
                    float x = e.getX();
                    float y = e.getY();

                    View childView = recyclerView.findChildViewUnder(x, y);
                    if (childView != null) {
                        if (childView.findViewWithTag(MGSVDisplayKey.STYLE_NAV_BAR_01) != null) {
                            ViewGroup parent = (ViewGroup)childView;
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * 设置外部的RecyclerView滑动监听
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Replaces any earlier listener.
        this.onScrollListener = listener;
    }

    // 会员
    private void requestMember(final String phone) {
        // The membership cache is keyed by phone number: a different or missing number clears the
        // cached status and time first.
        String numberCache = MGSVSharedPreferUtil.read(mAppContext,
                                                       "MEMBER_NUMBER");
        if (TextUtils.isEmpty(numberCache) || !numberCache.equals(phone)) {
            // 号码发生了改变，清除会员缓存
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER_NUMBER");
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER");
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER_TIME");
        }
        // Re-requests when status or time is missing or the cached time is more than 86,400,000 ms
        // (one day) from now in either direction; e.g. cached 1,000 and now 86,401,001 differ by
        // 86,400,001 and trigger a request.
        String str = MGSVSharedPreferUtil.read(mAppContext, "MEMBER_TIME");
        String isMember = MGSVSharedPreferUtil.read(mAppContext, "MEMBER");
        // 缓存为空或超过一天时重新请求会员状态
        if (TextUtils.isEmpty(isMember) || TextUtils.isEmpty(str)
                || Math.abs(System.currentTimeMillis() - NumberUtils.str2long(str).longValue()) > 86400000L) {
            MGSVServer.getMGSVServer(mAppContext).getMember(phone, new MGSVNetHandler() {
                @Override
                public void onSuccess(String result) {
                    // An empty parse result writes nothing; only SUCCESS, in any letter case,
                    // counts as member. Failures are ignored, so the old cache stays.
                    String member = MGSVParseTools.parseMember(result);
                    if (!TextUtils.isEmpty(member)) {
                        boolean isSuccess = false;
                        if (member.equalsIgnoreCase("SUCCESS")) {
                            isSuccess = true;
                        }
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER",
                                                   isSuccess ? "true" : "false");
                        MGSVSharedPreferUtil.write(mAppContext,
                                                   "MEMBER_TIME",
                                                   String.valueOf(System.currentTimeMillis()));
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER_NUMBER",
                                                   phone);
                        MGSVPlayerResource.setPhoneNumber(mAppContext, phone);
                    }
                }

                @Override
                public void onFail(String e) {

                }
            });
        }

    }

    private void getUserPseudoCode(final String phone) {
        // At most 10 attempts per counter reset. A failure posts HANDLER_GET_USER_PSEUDO, which
        // MyHandler's GET_RELATION_DATA case (same value) turns into another call, so failures
        // retry until the cap.
        if (getUserPseudoCodeTime < 10) {
            getUserPseudoCodeTime++;
            MGSVPlayerServer.getPlayerMGSVServer().getUserPseudoCode(mAppContext, phone,
                                                                     new MGSVNetHandler() {

                                                                         @Override
                                                                         public void onSuccess(
                                                                                 String result) {

                                                                         }

                                                                         @Override
                                                                         public void onFail(
                                                                                 String error) {
                                                                             // 失败后交给handler重新请求
                                                                             Message message = handler
                                                                                     .obtainMessage();
                                                                             message.what = HANDLER_GET_USER_PSEUDO;
                                                                             message.obj = phone;
                                                                             message.sendToTarget();
                                                                         }
                                                                     });
        }
    }

    private void requestWidgetsForLoading(String id, final boolean showAnim) {
        // Stores the id so refresh and analytics reuse it.
        mProgramListID = id;
        // Refresh passes false, leaving the pull header as the only indicator.
        if (showAnim) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (errView != null) {
                errView.setVisibility(View.GONE);
                needReConnected=false;
            }

        }
        // Recorded before the request so page-load reports carry the full duration.
        startTime = System.currentTimeMillis();
        MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutPages(mProgramListID, false,
                                                                    new MGSVNetHandler2() {

                                                                        @Override
                                                                        public void onSuccess(
                                                                                String result) {
                        // Success posts the raw body for setDataSuccess; a non-zero code is also
                        // reported here, separately from the guarded report in setDataSuccess.
                        MGSVSqm.logPageCustomEvent(mProgramListID);
                                                                            Message message = handler
                                                                                    .obtainMessage();
                                                                            message.what = HANDLER_FINSIH_SUCCESS;
                                                                            message.obj = result;
                                                                            message.sendToTarget();

                                                                            String code = MGSVSqm.getCode(result);
                        if(!TextUtils.equals(code,"0")){
                            String msgDesc = "MGSVWidgetList.class requestWidgetsForLoading "
                                    + MGSVSqm.getCodeDesc(result);
                            pageLoadEvent(startTime, code, msgDesc);
                        }
                                                                        }

                                                                        @Override
                                                                        public void onFail(
                                                                                String msg,
                                                                                Exception e) {
                                                                            Message message = handler
                                                                                    .obtainMessage();
                                                                            message.what = HANDLER_FINSIH_FAIL;
                                                                            message.obj = msg;
                                                                            message.sendToTarget();
                        // The error report is one-shot through isCompUploadEvent.
                        dealFailEvent(startTime, msg, e);
                                                                        }
                                                                    });
    }
    private void setDataFail(String errorMessage) {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setVisibility(GONE);
        }
        if (errView != null) {
            errView.setVisibility(VISIBLE);
            // Hides loading and the list, shows the error panel and arms needReConnected for the
            // next reconnect.
            needReConnected = true;
        }
    }

    /**
     * 展示layout框架，以及拉取画面组产生的相关初始数据
     */
    private void setDataSuccess(String str) {
        // Parses the layout and starts the group chain. A non-zero code is reported once up front,
        // so the check at the end only reports the 4000 parse failures set below.
        String code = MGSVSqm.getCode(str);
        String message = "";

        if (TextUtils.equals(code, "0")) {//成功
        } else {
            message = "MGSVWidgetsList getPlayingInfo getDisplayLayoutPages " + MGSVSqm.getCodeDesc(str);
        }

        if (!TextUtils.equals("0", code)) {
            if (!isCompUploadEvent) {
                isCompUploadEvent = true;
                pageLoadEvent(startTime, code, message);
            }
        }

        // Page padding from the requestWidgetsData overloads, applied on each layout.
        if (MGPaddingConfig.getPagePadding() != null) {
            Rect padding = MGPaddingConfig.getPagePadding();
            setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mMGSVGroupBean = MGSVParseTools.parseMGSVGroupBean(str);
        // New generation: group messages from earlier loads now carry an older number and are
        // discarded.
        requestTime++;
        if (mMGSVGroupBean != null) {
            //针对 画面组长度为1 ，并且画面长度为1 并且导航栏的长度是1.  导航组里面是一条
            if (mMGSVGroupBean.getGroups().size() == 1 && mMGSVGroupBean.getGroups().get(0).getComponents().size() == 1) {
                // A page that is a single group holding one top navigation bar hides the list and
                // puts MGSVDisplayNavBarPage at index 0 of the list's parent, cast to
                // LinearLayout; the group is still requested below.
                MGSVGroupItemComponentBean bean = mMGSVGroupBean.getGroups().get(0).getComponents().get(0);
                if (TextUtils.equals(bean.getCompType(), MGSVDisplayKey.TYPE_NAV_BAR)
                        && TextUtils.equals(bean.getCompStyle(), MGSVDisplayKey.STYLE_NAV_BAR_01)) {   //画面集只请求了一条导航栏，是顶部导航栏的需求，所以需要隐藏掉recycleview ，并且添加一个导航栏进去
                    LinearLayout ll = (LinearLayout) mRecyclerViewContainer.getParent();
                    mRecyclerViewContainer.setVisibility(View.GONE);
                    ll.addView(new MGSVDisplayNavBarPage(getContext(), bean), 0);
                }

            }
            MGSVLogUtil.i("VIDEO_PLAYING", "mIsFresh =" + mIsFresh);
            if (!mIsFresh) {//不是刷新的状态

                // Requests the first group; later groups follow from finishRequestGroup through
                // getNextGroup.
                if (mMGSVGroupBean.getGroups() != null && mMGSVGroupBean.getGroups().size() > 0) {
                    Message message1 = handler.obtainMessage();
                    message1.what = HANDLER_START_REQUES_GROUP;
                    message1.obj = mMGSVGroupBean.getGroups().get(0).getId();
                    message1.arg2 = requestTime;
                    message1.sendToTarget();
                } else {
                    setDataFail("数据解析错误");
                    code = "4000";
                    message = "MGSVWidgetsList getDisplayLayoutPages mMGSVGroupBean.getGroups() is null or equal to 0";
                }
            } else {//刷新状态
                //刷新时清空旧数据
                mRecyclerViewContainer.refresh();
                // Clears the old rows and the refresh state before the first group is requested,
                // so mIsFresh is false when the start message is handled.
                if (mIsFresh) {
                    mWidgetsListAdapter.clearData();
                    mRecyclerViewContainer.refreshComplete(3);
                    mIsFresh = false;
                }
                if (mMGSVGroupBean.getGroups() != null && mMGSVGroupBean.getGroups().size() > 0) {
                    //获取到分组
                    //判断 查询某个分组的数据

                    Message message1 = handler.obtainMessage();
                    message1.what = HANDLER_START_REQUES_GROUP;
                    message1.obj = mMGSVGroupBean.getGroups().get(0).getId();
                    message1.arg2 = requestTime;
                    message1.sendToTarget();
                } else {
                    setDataFail("数据解析错误");
                    code = "4000";
                    message = "MGSVWidgetsList getDisplayLayoutPages mMGSVGroupBean.getGroups() is null or equal to 0";
                }
            }
        } else {
            // An unparseable layout shows the error panel and reports code 4000.
            setDataFail("数据解析错误");
            code = "4000";
            message = "MGSVWidgetsList getDisplayLayoutPages mMGSVGroupBean is null";
        }
        if (!TextUtils.equals("0", code)) {
            if (!isCompUploadEvent) {
                isCompUploadEvent = true;
                pageLoadEvent(startTime, code, message);
            }
        }
    }

    private void startRequestGroup(Object obj, int requestTime) {
        // A null id ends the chain and is reported as 9999 unless something was already reported.
        if (obj == null) {
            if (!isCompUploadEvent) {
                pageLoadEvent(startTime, "9999", "MGSVWidgetsList startRequestGroup obj is null");
            }
            return;
        }
        // Nothing is requested while a refresh is pending; the refreshed layout restarts the
        // chain.
        if (!mIsFresh) {
            String id = obj.toString();
            int size = mMGSVGroupBean.getGroups().size();
            for (int i = 0; i < size; i++) {
                MGSVGroupItemBean item = mMGSVGroupBean.getGroups().get(i);
                if (!id.equals(item.getId())) {
                    continue;
                }
                // A group whose first component is a match list or an ad gets a placeholder row
                // holding only the group item, with no network call, and the chain moves on at
                // once if the generation is current.
                if (item.getComponents().size() > 0 && ("MATCH_LIST".equals(item.getComponents().get(0).getCompType()) || MGSVDisplayKey.TYPE_AD.equals(item.getComponents().get(0).getCompType()))) {
                    //首个组件是赛程或广告组件时不请求组数据，需要构建一个MGSVWidgetItemDataBean 防止RecycleView 填充数据的时候无法判定数据类型
                    MGSVWidgetItemDataBean dataBean = new MGSVWidgetItemDataBean();
                    dataBean.setmMGSVGroupItemBean(item);
                    groupDatas.add(dataBean);
                    try {
                        int pos = mWidgetsListAdapter.getItemCount();
                        mWidgetsListAdapter.notifyItemInserted(pos);
                    } catch (Exception e) {
                        MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }
                    if (mRecyclerViewContainer != null) {
                        mRecyclerViewContainer.setVisibility(VISIBLE);
                    }
                    if (requestTime == this.requestTime) {
                        getNextGroup(id, requestTime);
                    }
                    return;
                }
            }
            // Local start time, so each group's report measures its own request.
            long startTime = System.currentTimeMillis();
            // Groups not matched above, including ids not found in the layout, are fetched from
            // the server.
            MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutGroups(mProgramListID, id, new MGSVNetHandler2() {
                @Override
                public void onSuccess(String str) {
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_FINISH_REQUES_GROUP;
                    // Parsed on the callback thread; only the result is handed to the handler.
                    MGSVGroupDataBean groupDataBean = MGSVParseTools.parseMGSVGroupDataBean(str);
                    // A response from an older generation is dropped and reported once; no message
                    // is sent, so that chain ends here.
                    if (MGSVWidgetsList.this.requestTime != requestTime) {
                        if (!isCompUploadEvent) {
                            pageLoadEvent(startTime, "9999", "getDisplayLayoutGroups 方法 请求不同步");
                        }
                        return;
                    }
                    // A null parse still sends arg1 0 with the id, so finishRequestGroup advances
                    // past the group instead of stalling.
                    if (groupDataBean == null) {
                        message.obj = id;
                        message.arg1 = 0;
                        message.arg2 = requestTime;
                    } else {
                        message.obj = groupDataBean;
                        message.arg1 = 1;
                        message.arg2 = requestTime;
                    }
                    message.sendToTarget();
                    String code = MGSVSqm.getCode(str);
                    if (TextUtils.equals(code, "0")) {//成功
                        if (!isCompUploadEvent) {
                            isCompUploadEvent = true;
                            pageLoadEvent(startTime, code, "");
                        }
                    }
                }

                @Override
                public void onFail(String s, Exception e) {
                    // A network failure behaves like a failed parse: the chain moves on to the
                    // next group.
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_FINISH_REQUES_GROUP;
                    message.obj = id;
                    message.arg1 = 0;
                    message.arg2 = requestTime;
                    message.sendToTarget();
                    dealFailEvent(startTime, s, e);
                }
            });

        }
    }

    /**
     * arg1 0 only advances the chain; arg1 1 carries parsed group data, which is scanned for
     * big-play and short-video components, appended as one row and followed by the next group. The
     * video status listener is installed again on each call.
     */
    private void finishRequestGroup(Object obj, int arg1, int requestTime) {
        if (obj != null) {
            String id = null;
            // Results arriving during a refresh are dropped.
            if (mIsFresh) {
                return;
            }
            if (arg1 == 0) {
                id = obj.toString();
            } else if (arg1 == 1) {

                // Stale data from a previous generation is discarded.
                if (this.requestTime != requestTime) {
                    return;
                }
                MGSVGroupDataBean mgsvGroupDataBean = (MGSVGroupDataBean) obj;
                String groupID = mgsvGroupDataBean.getId();
                id = groupID;
                MGSVGroupItemBean groupItemBean = getMGSVGroupItemBean(groupID);
                if (groupItemBean != null) {
                    if (groupItemBean.getComponents() != null && groupItemBean.getComponents().size() > 0) {
                        //按组件类型处理大图组件和相关推荐组件
                        for (int i = 0; i < groupItemBean.getComponents().size(); i++) {
                            // Big-play components: every style is passed to the adapter; styles 05
                            // and 12 install the fullscreen callbacks once, 10 is mapped in
                            // compMap and loaded as a feed, 08, 09 and 11 need nothing here, and
                            // any other style is loaded as a feed.
                            if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompType(), MGSVDisplayKey.TYPE_BIG_PLAY_IMG)) {
                                if (mWidgetsListAdapter != null) {
                                    mWidgetsListAdapter.setCompStyle(groupItemBean.getComponents().get(i).getCompStyle());
                                }
                                if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05)) {
                                    if (isBigPlayImgsFirstLoaded) {
                                        if (mWidgetsListAdapter != null) {
                                            isBigPlayImgsFirstLoaded = false;
                                            mWidgetsListAdapter.setBigPlayImgsInterface(bigPlayImgsInterface);
                                        }
                                    }
                                } else if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10)) {
                                    // Uses the same index i on the parsed data's component list as
                                    // on the layout's list.
                                    compMap.put(mgsvGroupDataBean.getComponents().get(i).getId(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10);
                                    styleBigPlayData(mgsvGroupDataBean, groupItemBean, i);
                                } else if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12)) {
                                    if (isBannerTwelveFirstLoaded) {
                                        if (mWidgetsListAdapter != null) {
                                            isBannerTwelveFirstLoaded = false;
                                            mWidgetsListAdapter.setBigPlayImgsInterface(bigPlayImgsInterface);
                                        }
                                    }
                                } else if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_08)
                                        || TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09)
                                        || TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11)) {

                                } else {
                                    styleBigPlayData(mgsvGroupDataBean, groupItemBean, i);
                                }
                            } else if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompType(), "SHORT_WITH_LONG")) {
                                // Short-video component: ids are kept for reports, the feed starts
                                // muted and its first page is requested at once.
                                MGSVGroupItemComponentBean shortWithLongCompBean = groupItemBean.getComponents().get(i);//相关推荐组件
                                if (shortWithLongCompBean != null) {
                                    mShortWithLongCompDataBean = new CompDataBean(mProgramListID, id, shortWithLongCompBean.getId());//组件层级的供sqm使用的数据bean
                                }
                                isFeedVideoMute = true;//获取到相关推荐组件时，默认静音状态
                                requestShortWithLongData(shortWithLongCompBean);
                            }
                        }
                    }
                }

                // The group row is built from both the parsed data and the layout item; a null
                // layout item is still stored.
                MGSVWidgetItemDataBean dataBean = new MGSVWidgetItemDataBean();
                dataBean.setmMGSVGroupDataBean(mgsvGroupDataBean);
                dataBean.setmMGSVGroupItemBean(groupItemBean);
                if (this.requestTime != requestTime) {
                    return;
                }
                // Appended after the component loop, so the feed indexes set in styleBigPlayData
                // equal this row's index.
                groupDatas.add(dataBean);
                try {
                    int pos = mWidgetsListAdapter.getItemCount();
                    mWidgetsListAdapter.notifyItemInserted(pos);
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (mRecyclerViewContainer != null) {
                    mRecyclerViewContainer.setVisibility(VISIBLE);
                }

                // Marks the page as loaded and fires the page show event if one is pending.
                isLoadSuccess = true;
                sqmPageShow();
            }

            // A short-video component ends the group chain; later groups are not requested and
            // load-more pages that feed instead.
            if (requestTime == this.requestTime && !hasShortWithLong) {
                getNextGroup(id, requestTime);
            }

            if (mWidgetsListAdapter == null) return;
            mWidgetsListAdapter.setOnVideoStatusListener(new VideoStatusListener() {
                @Override
                public void hasVideoStartPlay(String type, View view, boolean isSetUrlAndPlayOnCreate) {
                    // Only one component plays at a time: starting the carousel stops the feed row
                    // and releases feed and banner players; the banner styles 09, 11, 05 and 12
                    // also release the carousel before starting their own widget.
                    if (MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01.equals(type)) {
                        //轮播组件播放视频，停止其他正在播放的视频
                        stopLastFeedDataItem();
                        releaseAllVideo();
                        releaseBannerVideo();
                        if (mWidgetsListAdapter != null) {
                            if (mWidgetsListAdapter.getCarouselVideo() != null) {
                                mWidgetsListAdapter.getCarouselVideo().startPlay();
                            }
                        }
                    } else if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09.equals(type) || MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11.equals(type)) {
                        //普通banner 播放视频
                        stopLastFeedDataItem();
                        releaseAllVideo();
                        releaseBannerVideo();
                        releaseCarouselVideo();

                        if (mWidgetsListAdapter != null) {
                            if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                                mWidgetsListAdapter.getBannerVideoWidget().startPlay(view);
                            }
                        }
                    } else if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(type)) {
                        stopLastFeedDataItem();
                        releaseAllVideo();
                        releaseBannerVideo();
                        releaseCarouselVideo();
                        if (mWidgetsListAdapter != null) {
                            if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                                mWidgetsListAdapter.getBigPlayImgsWidget().startPlay(view);
                            }
                        }
                    } else if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12.equals(type)) {
                        stopLastFeedDataItem();
                        releaseAllVideo();
                        releaseBannerVideo();
                        releaseCarouselVideo();
                        if (mWidgetsListAdapter != null) {
                            if (mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
                                mWidgetsListAdapter.getBigPlayImgs12Widget().startPlay(view);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载信息流
     */
    private void styleBigPlayData(MGSVGroupDataBean mgsvGroupDataBean,MGSVGroupItemBean groupItemBean,int position){

        // Records the feed's style, mute and autoplay flags and ad info, then starts loading ads
        // and feed data.
        comStyle = groupItemBean.getComponents().get(position).getCompStyle();
        mute = groupItemBean.getComponents().get(position).getMute();
        isFeedVideoMute = TextUtils.equals("1", mute);
        autoPlay = groupItemBean.getComponents().get(position).getAutoPlay();
        adInfoBean = groupItemBean.getComponents().get(position).getAdInfo();
        // PER_RECOMMAND: recommend feed fetched by channel in pages of 10. Otherwise a paged
        // component feed whose page size is the first page's data count.
        if(TextUtils.equals(groupItemBean.getComponents().get(position).getDataSource(),"PER_RECOMMAND")){
            feedDataRequestSize = 10;
            // groupDatas.size() here is the index the group's own row will take, since
            // finishRequestGroup appends it after this call.
            recommendFeedIndex = groupDatas.size();//相关推荐位置
            searchConditionBean = groupItemBean.getComponents().get(position).getSearchConditionBean();
            compDataBean = new CompDataBean(mProgramListID, groupItemBean.getId(), groupItemBean.getComponents().get(position).getId());
        }else {
            groupId = mgsvGroupDataBean.getId();
            compsId = mgsvGroupDataBean.getComponents().get(position).getId();
            totalPage = mgsvGroupDataBean.getComponents().get(position).getTotalPage();
            compsFeedIndex = groupDatas.size();//信息流在列表中的位置
            feedDataRequestSize = mgsvGroupDataBean.getComponents().get(position).getData().size();
        }
        // Feed data is loaded after the ad batches requested by requestFeedAdData, or directly
        // when there are no ad ids.
        requestFeedAdData();
    }

    // 请求下一个分组；没有下一个分组时结束加载并回传列表高度
    private void getNextGroup(String groupId, int msgArg2) {
        // An empty id stops the chain.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        String nextGroupId = getNextGroupId(groupId);
        // The next group is queued with the same generation number, so a refresh in between makes
        // it stale.
        if (!TextUtils.isEmpty(nextGroupId)) {
            Message message = handler.obtainMessage();
            message.what = HANDLER_START_REQUES_GROUP;
            message.obj = nextGroupId;
            message.arg2 = msgArg2;
            message.sendToTarget();
            return;
        }
        // Chain finished: the page counts as loaded if there is any row or any feed.
        if ((groupDatas != null && groupDatas.size() > 0) || compsFeedIndex != -1 || recommendFeedIndex != -1) {
            // Without a recommend feed, load-more shows the end marker; a component feed does not
            // affect this flag.
            finishAllGroup = recommendFeedIndex == -1;
            // Banner widgets get the current visibility now that the page is complete.
            if (mWidgetsListAdapter != null && mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                mWidgetsListAdapter.getBigPlayImgsWidget().setVisibleHint(isUserVisibleHint);
            }
            if (mWidgetsListAdapter != null && mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
                mWidgetsListAdapter.getBigPlayImgs12Widget().setVisibleHint(isUserVisibleHint);
            }
            // Posted so the scroll range is measured after the new rows are laid out.
            mRecyclerViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (mgsvWidgetListListener != null) {
                        recyclerViewHeight = mRecyclerViewContainer.computeVerticalScrollRange();
                        mgsvWidgetListListener.widgetListHeight(recyclerViewHeight);
                    }
                }
            });
        } else {
            // Nothing to show: error panel and a 4000 report.
            setDataFail("");
            pageLoadEvent(startTime, "4000",
                    "MGSVWidgetsList getDisplayLayoutPages groupDatas is null or equal to 0");
        }
    }

    // 返回紧随指定分组之后的分组 id，不跳过空 id
    private String getNexGroupId(String groupId) {
        List<MGSVGroupItemBean> groups = mMGSVGroupBean.getGroups();
        int size = groups != null ? groups.size() : 0;
        if (size == 0) {
            return "";
        }
        int nextIndex = 0;
        for (int i = 0; i < size; i++) {
            if (groups.get(i).getId().equals(groupId)) {
                nextIndex = i + 1;
                break;
            }
        }
        if (nextIndex >= size) {
            return "";
        }
        return groups.get(nextIndex).getId();
    }

    // 返回指定分组之后第一个 id 不为空的分组 id
    private String getNextGroupId(String groupId) {
        // Skips groups whose id is empty; e.g. ids [a, "", c] from a give c, and from c give "".
        // An unknown id gives "".
        List<MGSVGroupItemBean> groups = mMGSVGroupBean.getGroups();
        int size = groups != null ? groups.size() : 0;
        if (size == 0) {
            return "";
        }
        int index = getGroupIdIndex(groupId);
        if (index == -1) {
            return "";
        }
        for (index++; index < size; index++) {
            if (!TextUtils.isEmpty(groups.get(index).getId())) {
                return groups.get(index).getId();
            }
        }
        return "";
    }

    /**
     * Index of the first group whose id equals the given one, or -1.
     */
    private int getGroupIdIndex(String groupId) {
        List<MGSVGroupItemBean> groups = mMGSVGroupBean.getGroups();
        int size = groups != null ? groups.size() : 0;
        if (size == 0) {
            return -1;
        }
        for (int i = 0; i < size; i++) {
            if (groups.get(i).getId().equals(groupId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * First group with the given id, or null.
     */
    private MGSVGroupItemBean getMGSVGroupItemBean(String groupId) {
        List<MGSVGroupItemBean> groups = mMGSVGroupBean.getGroups();
        int size = groups != null ? groups.size() : 0;
        for (int i = 0; i < size; i++) {
            if (groups.get(i).getId().equals(groupId)) {
                return groups.get(i);
            }
        }
        return null;
    }

    // 刷新时释放已有播放器并重置 feed 流状态，然后重新请求
    private void onRefreshDate(String programListId, boolean refresh) {
        // Only acts when a refresh was flagged.
        if (!mIsFresh) {
            return;
        }
        // Banner and carousel players are released and their references cleared so the reloaded
        // rows create new ones.
        if (mWidgetsListAdapter != null && mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
            mWidgetsListAdapter.getBigPlayImgsWidget().releasePlayer();
            mWidgetsListAdapter.setBigPlayImgsWidget(null);
        }
        if (mWidgetsListAdapter != null && mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
            mWidgetsListAdapter.getBigPlayImgs12Widget().releasePlayer();
            mWidgetsListAdapter.setBigPlayImgs12Widget(null);
        }
        if (mWidgetsListAdapter != null && mWidgetsListAdapter.getCarouselVideo() != null) {
            mWidgetsListAdapter.getCarouselVideo().releasePlayer();
            mWidgetsListAdapter.setCarouselVideo(null);
        }
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.refreshSqmData();
        }
        // Stops the active row before the feed state it relies on is reset.
        stopLastFeedDataItem();
        // Resets ad rotation, feed indexes, autoplay and mute flags, paging and the short-video
        // state to their initial values; the old rows stay until setDataSuccess clears them.
        feedAdIdIndex = 0;
        feedAdDataIndex = 0;
        getFeedAdFailedNum = 0;
        feedDataFirstIndex = 0;
        feedDataIndex = -1;
        isFirstLoad = true;
        lastFeedDataPlayPosition = -1;
        autoPlay = "0";
        mute = "0";
        isFeedVideoMute = false;
        recommendFeedIndex = -1;
        compsFeedIndex = -1;
        finishAllGroup = false;
        compsFeedPage = 0;
        hasShortWithLong = false;
        mShortWithLongComp = null;
        // Both callers pass false, so the loading overlay stays hidden during a refresh.
        requestWidgetsForLoading(programListId, refresh);
    }

    @Override
    public void onClick(View view) {
        // Retry button: repeats the last request with its type.
        if (view.getId() == R.id.retry_button) {
            requestProvincePageId(mProgramListID, mType);
        }
    }

    public void releaseAllVideo() {
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.releaseAllVideo();
        }
    }

    /**
     * Releases the three banner-style players in one call.
     */
    public void releaseBannerVideo() {
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.releaseBannerVideo();
            mWidgetsListAdapter.releaseBigPlayImgsVideo();
            mWidgetsListAdapter.releaseBigPlayImgs12Video();
        }
    }

    // 释放轮播视频
    public void releaseCarouselVideo() {
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.releaseCarouselVideo();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Player analytics are registered while attached and unregistered when detached.
        MGSVSqm.registerPlayerSqm();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGSVSqm.unregisterPlayerSqm();
    }

    /**
     * For pagers: visible acts like onResume and hidden like onPause, sharing
     * mCurrentActivityState so repeated calls do nothing; it does not change keep-screen-on.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MGSVLogUtil.d("MGSVWidgetsList", "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        isUserVisibleHint = isVisibleToUser;
        if (isUserVisibleHint) {
            // The visibility hint also goes to the adapter and the banner widgets before their
            // playback resumes.
            if (mCurrentActivityState != ACTIVITY_RESUME) {
                mCurrentActivityState = ACTIVITY_RESUME;
                if (mWidgetsListAdapter != null) {
                    mWidgetsListAdapter.setUserVisibleHint(true);

                    if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                        mWidgetsListAdapter.getBannerVideoWidget().resumePlayBanner();
                    }
                    if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                        mWidgetsListAdapter.getBigPlayImgsWidget().resumePlayBanner();
                        mWidgetsListAdapter.getBigPlayImgsWidget().setVisibleHint(true);
                    }
                    if (mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
                        mWidgetsListAdapter.getBigPlayImgs12Widget().resumePlayBanner();
                        mWidgetsListAdapter.getBigPlayImgs12Widget().setVisibleHint(true);
                    }

                    if (mWidgetsListAdapter.getCarouselVideo() != null) {
                        mWidgetsListAdapter.getCarouselVideo().resumePlayer();
                    }
                }
                // Resumes the current row or, with none, picks one after layout; then restarts
                // rotation tracking.
                startLastFeedDataItem();
                startRotationObserver();
            }
        } else {
            if (mCurrentActivityState != ACTIVITY_PAUSE) {
                mCurrentActivityState = ACTIVITY_PAUSE;
                if (mWidgetsListAdapter != null) {
                    mWidgetsListAdapter.setUserVisibleHint(false);

                    if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                        mWidgetsListAdapter.getBannerVideoWidget().pausePlayBanner();
                    }
                    if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                        mWidgetsListAdapter.getBigPlayImgsWidget().pausePlayBanner();
                    }
                    if (mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
                        mWidgetsListAdapter.getBigPlayImgs12Widget().pausePlayBanner();
                    }
                    if (mWidgetsListAdapter.getCarouselVideo() != null) {
                        mWidgetsListAdapter.getCarouselVideo().pausePlayer();
                    }
                }
                pauseLastFeedDataItem();
                stopRotationObserver();
                // Hiding also releases all feed players, which onPause does not.
                releaseAllVideo();
            }
        }
    }

    public void onResume() {
        MGSVLogUtil.d("MGSVWidgetsList", "onResume");
        // Runs once per resume; repeated calls only refresh analytics.
        if (mCurrentActivityState != ACTIVITY_RESUME) {
            mCurrentActivityState = ACTIVITY_RESUME;
            startLastFeedDataItem();
            startRotationObserver();
            // Keeps the screen on while resumed.
            setKeepScreenOn(true);
            if (mWidgetsListAdapter != null) {
                mWidgetsListAdapter.onResume();
                if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                    mWidgetsListAdapter.getBannerVideoWidget().resumePlayBanner();
                }
                if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                    mWidgetsListAdapter.getBigPlayImgsWidget().resumePlayBanner();
                }
                if (mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
                    mWidgetsListAdapter.getBigPlayImgs12Widget().resumePlayBanner();
                }

                if (mWidgetsListAdapter.getCarouselVideo() != null) {
                    mWidgetsListAdapter.getCarouselVideo().resumePlayer();
                }
                // Re-applies the mute choice to the current row.
                setVolumeMuteAndImage(isVolumeMute);
            }
        }
        // Analytics data is refreshed and a page show is queued on every call, even when already
        // resumed.
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.refreshSqmData();
        }

        isReloadSqm = true;
        sqmPageShow();
    }

    private void sqmPageShow() {
        // Needs a program id, a pending show and a loaded page.
        if (!TextUtils.isEmpty(mProgramListID) && isReloadSqm && isLoadSuccess) {
            isReloadSqm = false;
            MGSVSqm.pageShowEvent(mContext, mProgramListID);
        }
    }

    public void onPause() {
        MGSVLogUtil.d("MGSVWidgetsList", "onPause");
        // Runs once per pause: pauses the active row, stops rotation tracking, lets the screen
        // sleep and pauses banner and carousel players.
        if (mCurrentActivityState != ACTIVITY_PAUSE) {
            mCurrentActivityState = ACTIVITY_PAUSE;
            pauseLastFeedDataItem();
            stopRotationObserver();
            setKeepScreenOn(false);
            if (mWidgetsListAdapter != null) {
                mWidgetsListAdapter.onPause();
                if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                    mWidgetsListAdapter.getBannerVideoWidget().pausePlayBanner();
                }
                if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                    mWidgetsListAdapter.getBigPlayImgsWidget().pausePlayBanner();
                }
                if (mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
                    mWidgetsListAdapter.getBigPlayImgs12Widget().pausePlayBanner();
                }

                if (mWidgetsListAdapter.getCarouselVideo() != null) {
                    mWidgetsListAdapter.getCarouselVideo().pausePlayer();
                }
            }
        }
    }

    public void onDestroy() {
        MGSVLogUtil.d("MGSVWidgetsList", "onDestroy");
        // Runs once: stops every attached child's feed player found by id, then releases feed,
        // banner and carousel players.
        if (mCurrentActivityState != ACTIVITY_DESTROY) {
            mCurrentActivityState = ACTIVITY_DESTROY;

            // vod多视频生命周期管理
            int childCount = mRecyclerViewContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = mRecyclerViewContainer.getChildAt(i);
                MGSVPlayingWidget playingWidget = view.findViewById(R.id.recommend_feed_playing_widget);
                if (playingWidget != null) {
                    playingWidget.stopPlayback();
                }
            }

            setKeepScreenOn(false);
            releaseAllVideo();
            releaseBannerVideo();
            releaseCarouselVideo();
        }
        // The adapter's onDestroy and the removal of the pageId preference run on every call.
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.onDestroy();
        }

        // 清除feed流保存的数据
        MGSVSharedPreferUtil.remove(mAppContext, pageId);
    }

    private void stopRotationObserver() {
        // The orientation listener is disabled and dropped only when system auto-rotate is on; the
        // settings observer is unregistered either way.
        if (mOrientationListener != null && getRotationStatus(mContext) == 1) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    private void startRotationObserver() {
        // Each call replaces the orientation listener; it is enabled only when system auto-rotate
        // is on, and the settings observer enables or disables it later when that setting changes.
        startListener();
        if (getRotationStatus(mContext) == 1 && mOrientationListener != null) {
            mOrientationListener.enable();
        }
        // The observer is created once and registered on every call.
        if (mRotationObserver == null) {
            mRotationObserver = new RotationObserver(new Handler());
        }
        mRotationObserver.startObserver();
    }

    private void playFeedDataItem(final View itemView) {
        try {
            // From here on the list keeps focus from its rows.
            mRecyclerViewContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Routes by holder type; other rows are ignored and any exception is logged.
            RecyclerView.ViewHolder viewHolder = mRecyclerViewContainer.getChildViewHolder(itemView);
            if (viewHolder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                playFeedDataItemForBigImg(itemView, (MGSVWidgetAdapter.WidgetListFeedViewHolder) viewHolder);
            } else if (viewHolder instanceof MGSVWidgetAdapter.WidgetListShortWithLongHolder) {
                playFeedItemForShortWithLong(itemView, (MGSVWidgetAdapter.WidgetListShortWithLongHolder) viewHolder);
            }
        } catch (Exception e) {
            MGSVLogUtil.d("MGSVWidgetsList", "e:" + e);
        }
    }

    private void playFeedItemForShortWithLong(final View itemView, final MGSVWidgetAdapter.WidgetListShortWithLongHolder viewHolder) {
        if (itemView == null || viewHolder == null) {
            return;
        }
        // A cached URL plays at once; otherwise play info is fetched at the current rate type and
        // cached on the bean before playing.
        final MGSVShortVideoDataBean dataBean = (MGSVShortVideoDataBean) itemView.getTag();
        if (dataBean.getUrl() != null) {
            stopLastAndPlayFeedItemForShortWithLong(itemView, viewHolder, dataBean);
        } else {
            MGSVServer.getMGSVServer(mAppContext).getVideoInfo(dataBean.getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler2() {
                @Override
                public void onSuccess(String responseString) {
                    final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(
                            ManifestUtils.Companion.getChannelID(mAppContext), responseString);
                    // Applied on the main thread through the list's post; a null parse plays
                    // nothing.
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMGSVPlayUrlBean != null) {
                                dataBean.setMgsvPlayUrlBean(mMGSVPlayUrlBean);
                                dataBean.setUrl(mMGSVPlayUrlBean.getUrlInfo_url());
                                stopLastAndPlayFeedItemForShortWithLong(itemView, viewHolder, dataBean);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String responseString, Exception e) {
                    // 获取播放地址失败时提示
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
                        }
                    });
                }

            });
        }
    }

    private void stopLastAndPlayFeedItem(View itemView, WidgetListFeedViewHolder feedViewHolder, MGSVRecommendFeedBean feedBean) {
        //停止上一个data
        stopLastFeedDataItem();
        // Stops the previous row first, while lastFeedDataPlayPosition and curPlayingItemView
        // still point to it, then releases banner and carousel players.
        releaseAllVideo();
        releaseBannerVideo();
        releaseCarouselVideo();
        //定位最新data
        curPlayingItemView = itemView;
        // Adapter position of the new row, used to find it again after scrolling.
        lastFeedDataPlayPosition = mRecyclerViewContainer.getChildAdapterPosition(curPlayingItemView);

        //显示播放器
        feedViewHolder.playingWidget.setVideoCopyRight("", "");
        // Shows the player and hides the overlays drawn over the cover.
        feedViewHolder.playingWidget.setVisibility(View.VISIBLE);
        //隐藏话题和播放量
        feedViewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
        feedViewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
        feedViewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
        feedViewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);
        if (feedViewHolder.playingWidget.getControllerView() != null && curPlayingItemView.getTag() != null) {
            feedViewHolder.playingWidget.getControllerView().setDataVideoType(((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType());
        }
        // Content rows pick a VR or normal player by the play URL's player type, then set mute, ad
        // info and the path. Ad rows play only with material style 7, using the ad's video URL;
        // other ad styles get no path.
        if (feedBean.getMiguNativeAdDataRef() == null) {
            if (feedBean.getMgsvPlayUrlBean() != null && TextUtils.equals(feedBean.getMgsvPlayUrlBean().getContent_playerType(), "VR")) {
                feedViewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
            } else {
                feedViewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
            }
            feedViewHolder.playingWidget.setAdStartVolume(isFeedVideoMute);
            //开始播放视频前调用
            MGSVPlayUrlBean urlBean = feedBean.getMgsvPlayUrlBean();
            if (urlBean != null) {
                MGSVLogUtil.i("PROVINCE_AD","MGSVWidgetList setVideoAdInfo comStyle: " + comStyle);
                feedViewHolder.playingWidget.setVideoAdInfo(urlBean.getContent_contId(), urlBean.getContent_contentLevel(), urlBean.getContent_duration(), comStyle, MGSVRouterUtils.newOnAdClickListener(mContext));
            }
            feedViewHolder.playingWidget.setVideoPath(feedBean.getUrl());
            feedViewHolder.recommendFeedCoverImage.setVisibility(View.GONE);
        } else {
            if (feedBean.getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                feedViewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
                MIGUNativeVideoAdDataRef videoAdDataRef = (MIGUNativeVideoAdDataRef) feedBean.getMiguNativeAdDataRef();
                //开始播放视频前调用
                feedViewHolder.playingWidget.setVideoAdInfo("", "", 0, "AD", null);
                feedViewHolder.playingWidget.setVideoPath(videoAdDataRef.getVideoUrl());
                feedViewHolder.recommendFeedCoverImage.setVisibility(View.GONE);
            }
        }
        //控制器
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && contentView != null && contentView.getChildCount() > 0) {
            // Fullscreen controller when landscape with the overlay populated, inline otherwise.
            feedViewHolder.playingWidget.resetControllerView(true);
            feedViewHolder.playingWidget.setDataVideoType(curPlayingItemView != null && curPlayingItemView.getTag() != null
                    ? ((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType() : "");
        } else {
            feedViewHolder.playingWidget.resetControllerView(false);

            feedViewHolder.playingWidget.setDataVideoType(curPlayingItemView != null && curPlayingItemView.getTag() != null
                    ? ((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType() : "");
        }
    }

    private void stopLastFeedDataItem() {
        try {
            if (lastFeedDataPlayPosition >= 0) {
                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerViewContainer.getLayoutManager();
                // Finds the row by position; when it is not laid out, falls back to
                // curPlayingItemView.
                View view = llm.findViewByPosition(lastFeedDataPlayPosition);
                if (view == null) view = curPlayingItemView;
                RecyclerView.ViewHolder vh = mRecyclerViewContainer.getChildViewHolder(view);
                if (vh instanceof WidgetListFeedViewHolder) {
                    stopLastFeedDataItemForBigPlayImg(view, (WidgetListFeedViewHolder) vh);
                } else if (vh instanceof WidgetListShortWithLongHolder){
                    stopLastFeedDataItemForShortWithLong(view, (WidgetListShortWithLongHolder) vh);
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.d(MGSVWidgetsList.class.getSimpleName(), "e:" + e);
        }
    }

    /**
     * Stops playback and puts the cover, title and overlays back.
     */
    private void stopLastFeedDataItemForBigPlayImg(View lastView, WidgetListFeedViewHolder viewHolder) {
        MGSVRecommendFeedBean data = (MGSVRecommendFeedBean) lastView.getTag();
        if (viewHolder != null && data != null) {
            viewHolder.playingWidget.stopPlayback();
            viewHolder.playingWidget.setVisibility(View.GONE);
            viewHolder.recommendFeedCoverImage.setVisibility(View.VISIBLE);
            //显示主标题
            if (viewHolder.recommendFeedDescriptionText.getTag() == null || (boolean) viewHolder.recommendFeedDescriptionText.getTag()) {
                // The title is shown unless setPortrait tagged it false for fullscreen.
                viewHolder.recommendFeedDescriptionText.setVisibility(View.VISIBLE);
            }
            // Content rows and style-7 video ads get the duration and play button back; video ads
            // keep user info hidden. Other ad styles get nothing more.
            if (data.getMiguNativeAdDataRef() == null || data.getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                if (data.getMiguNativeAdDataRef() != null && data.getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                    viewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
                    viewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
                } else {
                    //显示话题和播放量
                    viewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.VISIBLE);
                    viewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.VISIBLE);
                }

                viewHolder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);
                viewHolder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void stopLastFeedDataItemForShortWithLong(View lastView, WidgetListShortWithLongHolder viewHolder) {
        if (viewHolder != null) {
            // Short-video row: stop and return to its default style.
            viewHolder.playingWidget.stopPlayback();
            viewHolder.defaultStyle();
        }
    }
    private void pauseLastFeedDataItem() {
        try {

            // Pauses the current row of either type without releasing it.
            if (curPlayingItemView != null) {
                RecyclerView.ViewHolder vh = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (vh instanceof WidgetListFeedViewHolder) {
                    if ((MGSVRecommendFeedBean) curPlayingItemView.getTag() != null) {
                        ((WidgetListFeedViewHolder) vh).playingWidget.pause();
                    }
                } else if (vh instanceof WidgetListShortWithLongHolder) {
                    if ((MGSVShortVideoDataBean) curPlayingItemView.getTag() != null) {
                        ((WidgetListShortWithLongHolder) vh).playingWidget.pause();
                    }
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.d(MGSVWidgetsList.class.getSimpleName(), "e:" + e);
        }
    }

    private void startLastFeedDataItem() {
        try {
            if (curPlayingItemView != null) {
                RecyclerView.ViewHolder vh = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (vh instanceof WidgetListFeedViewHolder) {
                    WidgetListFeedViewHolder feedViewHolder = (WidgetListFeedViewHolder) vh;
                    // Resumes only when the user did not pause and the player state is 3 or 4.
                    if ((MGSVRecommendFeedBean) curPlayingItemView.getTag() != null &&
                            feedViewHolder.playingWidget != null
                            && feedViewHolder.playingWidget.getControllerView() != null
                            && !feedViewHolder.playingWidget.getControllerView().isUserClickedPause()
                            && (feedViewHolder.playingWidget.getPlayerState() == 4
                            || feedViewHolder.playingWidget.getPlayerState() == 3)) {
                        feedViewHolder.playingWidget.start();
                    }
                } else if (vh instanceof WidgetListShortWithLongHolder) {
                    WidgetListShortWithLongHolder shortWithLongHolder = (WidgetListShortWithLongHolder) vh;
                    if ((MGSVShortVideoDataBean) curPlayingItemView.getTag() != null &&
                            shortWithLongHolder.playingWidget != null
                            && shortWithLongHolder.playingWidget.getControllerView() != null
                            && !shortWithLongHolder.playingWidget.getControllerView().isUserClickedPause()
                            && (shortWithLongHolder.playingWidget.getPlayerState() == 4
                            || shortWithLongHolder.playingWidget.getPlayerState() == 3)) {
                        shortWithLongHolder.playingWidget.start();
                    }
                }
            } else {
                // No current row: after layout, pick the first visible feed row.
                mRecyclerViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
                    }
                });
            }
        } catch (Exception e) {
            MGSVLogUtil.d(MGSVWidgetsList.class.getSimpleName(), "e:" + e);
        }
    }

    private void playFeedDataItemForBigImg(final View itemView, final WidgetListFeedViewHolder feedViewHolder) {
        final MGSVRecommendFeedBean feedBean = (MGSVRecommendFeedBean) itemView.getTag();
        // Needs both a holder and a feed bean tag.
        if (feedViewHolder == null || feedBean == null) return;

        // Ads and rows with a cached URL play at once.
        if (feedBean.getMiguNativeAdDataRef() != null) {
            stopLastAndPlayFeedItem(itemView, feedViewHolder, feedBean);
        } else if (feedBean.getUrl() != null) {
            stopLastAndPlayFeedItem(itemView, feedViewHolder, feedBean);
        } else {
            final long startTime = System.currentTimeMillis();
            // An empty id is reported as 4001, but the request is still sent.
            if (TextUtils.isEmpty(feedBean.getPID())) {
                MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, "4001", "", " MGSVWidgetList.class feedBean.getPID() is null", "");
            }
            MGSVServer.getMGSVServer(mAppContext).getVideoInfo(feedBean.getPID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler2() {
                @Override
                public void onSuccess(final String data) {
                    final MGSVPlayUrlBean bean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(mAppContext), data);
                    if (bean != null) {
                        try {
                            // Trial duration arrives in seconds and is stored in ms, e.g. "30"
                            // gives 30000; an unparseable value leaves the holder unchanged.
                            feedViewHolder.trySeeDuration = Integer.parseInt(bean.getUrlInfo_trySeeDuration()) * 1000;
                        } catch (Exception e) {
                        }
                    }
                    // The bean is updated and played on the main thread through post.
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bean != null) {
                                feedBean.setMgsvPlayUrlBean(bean);
                                feedBean.setUrl(bean.getUrlInfo_url());
                                stopLastAndPlayFeedItem(itemView, feedViewHolder, feedBean);
                            }
                        }
                    });
                    // Reports a null parse, or success when URL, id and name are all present.
                    if (bean == null) {
                        MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, MGSVParseTools.getResultCode()
                                , "", "MGSVWidgetList.class mMGSVPlayUrlBean is null", "");
                    } else if (!TextUtils.isEmpty(bean.getUrlInfo_url()) && !TextUtils.isEmpty(bean.getContent_contId()) && !TextUtils.isEmpty(bean.getContent_contName())) {
                        MGSVSqm.playingProcessQualityEvent(mAppContext, bean.getContent_contId(), startTime, MGSVParseTools.getResultCode(), bean.getUrlInfo_url(), "", bean.getContent_contName());
                    }
                }

                @Override
                public void onFail(final String err, Exception e) {
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
                        }
                    });
                    // Network failure: a toast on the main thread and a quality report with the
                    // exception's code.
                    MGSVSqm.playingProcessQualityEvent(mAppContext, feedBean.getPID(), startTime, MGSVSqm.handleException(e), "", err, "");
                }
            });
        }
    }

    /**
     * @description:切换到短视频
     */
    private void stopLastAndPlayFeedItemForShortWithLong(final View itemView, WidgetListShortWithLongHolder feedViewHolder, MGSVShortVideoDataBean feedBean) {
        //停止上一个data
        stopLastFeedDataItem();
        // Same order as stopLastAndPlayFeedItem: stop the previous row before repointing at this
        // one.
        releaseAllVideo();
        releaseBannerVideo();
        releaseCarouselVideo();
        //定位最新data
        curPlayingItemView = itemView;
        lastFeedDataPlayPosition = mRecyclerViewContainer.getChildAdapterPosition(curPlayingItemView);

        if (feedViewHolder.playingWidget.getControllerView() != null && curPlayingItemView.getTag() != null) {
            feedViewHolder.playingWidget.getControllerView().setDataVideoType(((MGSVShortVideoDataBean) curPlayingItemView.getTag()).getVideoType());
        }
        // VR or normal player by the play URL's player type.
        if (feedBean.getMgsvPlayUrlBean() != null && TextUtils.equals(feedBean.getMgsvPlayUrlBean().getContent_playerType(), "VR")) {
            feedViewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
        } else {
            feedViewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
        }
        feedViewHolder.playingWidget.setAdStartVolume(isFeedVideoMute);
        //开始播放视频前调用
        MGSVPlayUrlBean urlBean = feedBean.getMgsvPlayUrlBean();
        if (urlBean != null) {
            MGSVLogUtil.i("PROVINCE_AD","MGSVWidgetList setVideoAdInfo comStyle: " + comStyle);
            feedViewHolder.playingWidget.setVideoAdInfo(urlBean.getContent_contId(), urlBean.getContent_contentLevel(), urlBean.getContent_duration(), comStyle, MGSVRouterUtils.newOnAdClickListener(mContext));
        }
        feedViewHolder.playingWidget.setVideoPath(feedBean.getUrl());
        //控制器
        feedViewHolder.playingWidget.resetControllerView(false);

        feedViewHolder.playingWidget.setDataVideoType(curPlayingItemView != null && curPlayingItemView.getTag() != null
                ? ((MGSVShortVideoDataBean) curPlayingItemView.getTag()).getVideoType() : "");
        // Switches the row to its playing style; the controller was reset to inline mode above.
        feedViewHolder.playingStyle();
    }

    private void playNextItem() {
        try {
            // Only with autoplay; the next row is the first view type 1 row after the last played
            // position.
            if ("1".equals(autoPlay)) {
                int nextFeedPosition = getFirstCompletelyVisibleFeedDataPosition(lastFeedDataPlayPosition + 1);
                if (nextFeedPosition == -1) {
                    return;
                }
                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerViewContainer.getLayoutManager();
                // Only already laid-out rows are played; a next row below the screen is left for
                // scrolling.
                if (nextFeedPosition <= llm.findLastVisibleItemPosition()) {
                    View view = llm.findViewByPosition(nextFeedPosition);
                    // Scrolls so the row's top sits one sixth of the screen height down, e.g. top
                    // 900 on a 1920 px screen scrolls by 900 - 320 = 580.
                    int offSet = (view.getTop() - (MGSVViewDisplayUtil.getScreenHeight(mContext) / 6));
                    mRecyclerViewContainer.scrollBy(0, offSet);
                    playFeedDataItem(view);
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.d("MSSVWidgetsList", "e:" + e);
        }
    }


    /**
     * Routes to the handler for the current row's holder type; nothing happens without a current
     * row.
     */
    private void setVolumeMuteAndImage(boolean isMute) {
        if (curPlayingItemView == null) return;
        RecyclerView.ViewHolder vh = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
        if (vh instanceof WidgetListFeedViewHolder) {
            setVolumeMuteAndImageForBigPlayImg((WidgetListFeedViewHolder) vh, isMute);
        } else if (vh instanceof WidgetListShortWithLongHolder) {
            setVolumeMuteAndImageForShortWithLong((WidgetListShortWithLongHolder) vh, isMute);
        }
    }

    private void setVolumeMuteAndImageForBigPlayImg(WidgetListFeedViewHolder viewHolder, boolean isMute) {
        if (viewHolder != null) {
            // Shows the switch, sets its icon and mutes the controller; isFeedVideoMute changes
            // only when a controller exists.
            if (viewHolder.recommendFeedVolumeSwitch.getVisibility() != View.VISIBLE)
                viewHolder.recommendFeedVolumeSwitch.setVisibility(View.VISIBLE);
            if (isMute) {
                viewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.volume_close);
                if (viewHolder.playingWidget.getControllerView() != null) {
                    viewHolder.playingWidget.getControllerView().setVolumeMute(true);
                    isFeedVideoMute = true;
                }
            } else {
                viewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.volume_open);
                if (viewHolder.playingWidget.getControllerView() != null) {
                    viewHolder.playingWidget.getControllerView().setVolumeMute(false);
                    isFeedVideoMute = false;
                }
            }
        }
    }

    private void setVolumeMuteAndImageForShortWithLong(WidgetListShortWithLongHolder viewHolder, boolean isMute) {
        if (viewHolder != null) {
            // Short-video rows keep the state in the switch's checked flag instead of an icon.
            viewHolder.setVolumeSwitchVisible(true);
            if (isMute) {
                if (viewHolder.playingWidget.getControllerView() != null) {
                    viewHolder.playingWidget.getControllerView().setVolumeMute(true);
                    isFeedVideoMute = true;
                }
            } else {
                if (viewHolder.playingWidget.getControllerView() != null) {
                    viewHolder.playingWidget.getControllerView().setVolumeMute(false);
                    isFeedVideoMute = false;
                }
            }
            viewHolder.setVolumeSwitchChecked(isMute);
        }
    }

    /**
     * Hides the current row's volume switch; used while an ad plays.
     */
    private void setVolumeSwitchGone() {
        if (curPlayingItemView == null) return;
        RecyclerView.ViewHolder vh = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
        if (vh instanceof WidgetListFeedViewHolder) {
            ((WidgetListFeedViewHolder) vh).recommendFeedVolumeSwitch.setVisibility(View.GONE);
        } else if (vh instanceof WidgetListShortWithLongHolder) {
            ((WidgetListShortWithLongHolder) vh).setVolumeSwitchVisible(false);
        }
    }

    private void setPortrait(final boolean setPortrait) {
        // Posted so it runs after the configuration change has been laid out; only a feed row with
        // a feed bean is moved.
        mRecyclerViewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (lastFeedDataPlayPosition < 0 || curPlayingItemView == null || !(mBaseContext instanceof Activity)) {
                    return;
                }
                RecyclerView.ViewHolder vh = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (!(vh instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder)) {
                    return;
                }
                feedViewHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) vh;
                MGSVRecommendFeedBean info = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                if (feedViewHolder == null || info == null) {
                    return;
                }
                // Lets the row's ad views adapt before the player moves.
                feedViewHolder.onAdOrientationChanged();
                //旋转到竖直状态之后需要将播放器从横屏的 contentView 中移除，并添加回当前播放的列表项
                if (setPortrait) {
                    // Portrait: the container goes back from the overlay to index 0 of the playing
                    // row, first at 200dp (600 px at density 3), then at 16:9 of its measured
                    // width once laid out.
                    if (contentView != null) {
                        playerContainer = (RelativeLayout) contentView.findViewById(R.id.recommend_feed_playing_widget_container);
                        contentView.removeView(playerContainer);
                        if (playerContainer != null) {
                            playerContainer.getLayoutParams().height = Math.round(200 * getResources().getDisplayMetrics().density);
                        }
                        playerContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                if(playerContainer != null) {
                                    int width = playerContainer.getMeasuredWidth();
                                    playerContainer.getLayoutParams().height = width * 9 / 16;
                                }
                            }
                        });
                        ((LinearLayout) curPlayingItemView).addView(playerContainer, 0);
                        // Restores the title and volume switch and hides the fullscreen back
                        // button.
                        feedViewHolder.recommendFeedDescriptionText.setTag(true);
                        feedViewHolder.sixBackBtn.setVisibility(GONE);
                        feedViewHolder.recommendFeedVolumeSwitch.setTag(true);
                        feedViewHolder.recommendFeedVolumeSwitch.setVisibility(VISIBLE);
                        // A stored VOLUME at or below 0 shows the muted icon and marks the feed
                        // muted; otherwise the open icon is shown unless already muted.
                        String volume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
                        if (!TextUtils.isEmpty(volume) && Float.parseFloat(volume) <= 0) {
                            feedViewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.volume_close);
                            isFeedVideoMute = true;
                        } else if(!isFeedVideoMute) {
                            feedViewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.volume_open);
                        }
                    }
                } else {
                    // Landscape: the overlay is created once, made focusable so it receives the
                    // back key, and added to the Activity window over everything.
                    if (contentView == null) {
                        contentView = new MGSVLinearnLayout(mContext);
                        if (!contentView.isFocusable()){
                            contentView.setFocusable(true);
                            contentView.setFocusableInTouchMode(true);
                            contentView.requestFocus();
                        }
                        // The overlay's back key returns to portrait like onBackBtn.
                        contentView.setLinearLayoutDispatchKeyListener(new MGSVLinearnLayout.LinearLayoutDispatchKeyListener() {
                            @Override
                            public void onDispatchKeyListener(KeyEvent event) {
                                if (mBaseContext instanceof Activity) {
                                    needPortrait = true;
                                    isScreenLocked = false;
                                    feedViewHolder.playingWidget.setIsScreenLocked(false);
                                    ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                }
                            }
                        });
                        ((Activity) mBaseContext).getWindow().addContentView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                    ((LinearLayout) feedViewHolder.playingWidgetContainer.getParent()).removeView(feedViewHolder.playingWidgetContainer);
                    //换为横屏，设置合适的参数
                    feedViewHolder.playingWidgetContainer.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                    // The container fills the overlay; tags set to false keep the title and switch
                    // hidden until portrait.
                    contentView.addView(feedViewHolder.playingWidgetContainer);
                    feedViewHolder.recommendFeedDescriptionText.setVisibility(GONE);
                    feedViewHolder.recommendFeedDescriptionText.setTag(false);
                    feedViewHolder.recommendFeedVolumeSwitch.setVisibility(GONE);
                    feedViewHolder.recommendFeedVolumeSwitch.setTag(false);
                    feedViewHolder.sixBackBtn.setVisibility(VISIBLE);
                }
                MGSVPlayUrlBean mgsvPlayUrlBean = info.getMgsvPlayUrlBean();
                // Controller in fullscreen mode when landscape.
                feedViewHolder.playingWidget.resetControllerView(!setPortrait);
                feedViewHolder.playingWidget.setDataVideoType(curPlayingItemView != null && curPlayingItemView.getTag() != null ? ((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType() : "");
                // The logo is reconfigured 100 ms later for URLs that need it, mode 6 in portrait
                // and 7 in landscape.
                if (handler != null && mgsvPlayUrlBean != null && mgsvPlayUrlBean.isUrlInfo_needClothHat()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (setPortrait) {
                                MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList setPortrait: needClothHat isPortrait configLogo ");
                                feedViewHolder.playingWidget.configLogo(mgsvPlayUrlBean.getUrlInfo_rateType(),6);
                            } else {
                                MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList setPortrait: needClothHat !isPortrait configLogo ");
                                feedViewHolder.playingWidget.configLogo(mgsvPlayUrlBean.getUrlInfo_rateType(),7);
                            }
                        }
                    }, 100);
                }

                // The status bar follows the orientation when the host enabled it.
                setStatusBarVisibility(setPortrait);
            }
        });
    }

    //设置好控制器后，才能调用到真正的播放地址列表
    private void resetControllerView(final boolean isPortrait) {
        // Posted controller reset used when not resumed: the controller mode changes but the
        // player is not moved; any exception, such as when the current row is not a feed row, is
        // logged.
        mRecyclerViewContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (lastFeedDataPlayPosition < 0 || curPlayingItemView == null) {
                        return;
                    }
                    feedViewHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                    MGSVRecommendFeedBean info = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                    if (feedViewHolder == null || info == null) {
                        return;
                    }
                    feedViewHolder.playingWidget.resetControllerView(!isPortrait);
                    feedViewHolder.playingWidget.setDataVideoType(curPlayingItemView != null && curPlayingItemView.getTag() != null ? ((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType() : "");
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVWidgetsList","e:" + e);
                }
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same orientation again is ignored.
        if (newConfig.orientation == orientation) {
            return;
        }
        orientation = newConfig.orientation;
        //仅在activity处于resume状态时移动播放器，否则只重置控制器
        if (mCurrentActivityState == ACTIVITY_RESUME) {
            // Moves the player only while resumed; otherwise just switches the controller mode.
            setPortrait(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        } else {
            resetControllerView(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 方向转换 重力感应
     */
    private void startListener() {
        // Readings 0 to 30 and 330 and above count as upright, 230 to 310 as landscape; the rest,
        // including -1 for a flat device, are ignored. Reaching a range clears the opposite forced
        // flag.
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (((rotation <= 30) && (rotation >= 0)) || rotation >= 330) {
                    needPortrait = false;
                    // A locked screen or a forced landscape suppresses the upright request.
                    if ((isScreenLocked) || needLand) { // 如果已设置 锁定屏幕 则直接返回
                        return;
                    }
                    // Requests only with an Activity, a rotatable row and rotation not disabled in
                    // MGSVSDK.
                    if (mBaseContext instanceof Activity && canRotation() && !MGSVSDK.rotateDisable) {
                        ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    // Reaching landscape clears needLand; a locked screen or a forced portrait
                    // suppresses the request.
                    needLand = false;
                    if ((isScreenLocked) || (needPortrait)) { // 如果已设置 锁定屏幕 则直接返回
                        return;
                    }
                    if (mBaseContext instanceof Activity && canRotation() && !MGSVSDK.rotateDisable) {
                        ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }

            }
        };
    }

    /**
     * 当前是否可以进行自动旋转
     * 短视频不旋转，广告只有素材样式为7时才可旋转
     */
    private boolean canRotation() {
        // Short-video rows never rotate; feed rows rotate unless they hold an ad of a material
        // style other than 7; with no current row the banner's play state decides.
        if (curPlayingItemView != null) {
            if (curPlayingItemView.getTag() instanceof MGSVShortVideoDataBean){
                return false;
            }
            //视频播放业务
            MGSVRecommendFeedBean recommendFeedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
            //广告业务
            return recommendFeedBean.getMiguNativeAdDataRef() == null || recommendFeedBean.getMiguNativeAdDataRef().getMaterialStyle() == 7;
        }
        return canBigPlayImgsRotate;
    }


    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private int getRotationStatus(Context context) {
        int status = 0;
        try {
            // 1 means system auto-rotate is on; a missing setting reads as 0.
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return status;
    }


    private MIGUNativeAdDataRef getAdData() {
        if (adDataRefList != null && adDataRefList.size() > 0) {
            // Round-robin; an out-of-range index wraps to 0, e.g. with 3 ads successive calls give
            // 0, 1, 2, 0.
            if (feedAdDataIndex < 0 || feedAdDataIndex >= adDataRefList.size()) {
                feedAdDataIndex = 0;
            }
            MIGUNativeAdDataRef result = adDataRefList.get(feedAdDataIndex);
            feedAdDataIndex++;
            return result;
        }
        return null;
    }

    /**
     * 获取广告位Id
     */
    private String getAdId() {
        // Round-robin over the ad ids like getAdData; every call advances it, including the call
        // inside onAdLoaded's log message.
        if (adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0) {
            if (feedAdIdIndex < 0 || feedAdIdIndex >= adInfoBean.getAdID().size()) {
                feedAdIdIndex = 0;
            }
            String result = adInfoBean.getAdID().get(feedAdIdIndex);
            feedAdIdIndex++;
            return result;
        }
        return "";
    }

    /**
     * 请求FeedAd广告
     */
    private void requestFeedAdData() {
        // Only the first request of a load records where the feed begins.
        if (isFirstLoad) {
            feedDataFirstIndex = groupDatas != null ? groupDatas.size() : 0;
        }
        // With ad ids: load one ad batch, and keep loading until ads plus failures cover the ad
        // slots of the coming page; then post HANDLER_GET_FEED_DATA to fetch the feed.
        if (adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0) {
            //获取广告对象
            MGSVAdObject mCsjAdObject = new MGSVAdObject(mBaseContext);
            // Needs mBaseContext to be an Activity.
            mCsjAdObject.nativeADInit((Activity) mBaseContext, getAdId(), "OTHERS", adInfoBean.getMaterialStyle(), "", new MIGUNativeAdListener() {
                @Override
                public void onAdLoaded(List<MIGUNativeAdDataRef> adModelList) {
                    if (adModelList != null) {
                        MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetListFeed流广告 " + getAdId());
                        for (int i = 0; i < adModelList.size(); i++) {
                            MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetListFeed流广告 onAdLoaded: i " + i + " MaterialStyle " + adModelList.get(i).getMaterialStyle());
                            if (adModelList.get(i).getMaterialStyle() == 0) {
                                MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetListFeed流广告 onAdLoaded:AdType " + ((MIGUNativeDefaultImgDataRef) adModelList.get(i)).getAdType());
                            }
                        }
                        adDataRefList.addAll(adModelList);
                        // Slots = (groupDatas.size() + feedDataRequestSize - feedDataFirstIndex) /
                        // displayStride; e.g. 5 + 10 - 5 = 10 with stride 3 gives 3, so with one
                        // ad per batch three batches are loaded.
                        if ((adInfoBean != null) && (((groupDatas.size() + feedDataRequestSize - feedDataFirstIndex) / adInfoBean.getDisplayStride()) > (adDataRefList.size() + getFeedAdFailedNum))) {
                            requestFeedAdData();
                            return;
                        }
                    } else {
                        // A null list counts as a failure, so the request loop still ends.
                        getFeedAdFailedNum++;
                    }
                    // Code 7 is handled by MyHandler's GET_RELATION_DATA_SUCC case, which picks
                    // the feed as the branch below does.
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_GET_FEED_DATA;
                    message.sendToTarget();
                }

                @Override
                public void onAdFailed(MIGUAdError adError) {
                    getFeedAdFailedNum++;
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_GET_FEED_DATA;
                    message.sendToTarget();
                }
            });
        } else {
            // Without ad ids the feed is fetched directly; when both feeds exist, the one found
            // later in the list (larger index) is loaded.
            if (recommendFeedIndex >= 0 && compsFeedIndex >= 0) {
                if (compsFeedIndex > recommendFeedIndex) {
                    getCompsFeedData();
                } else {
                    getFeedData();
                }
            } else if (recommendFeedIndex >= 0) {
                getFeedData();
            } else if (compsFeedIndex >= 0) {
                getCompsFeedData();
            }
        }
    }


    /**
     * 获取第一个可见的Feed数据并播放
     */
    private void getFirstCompletelyVisibleFeedDataAndPlay(RecyclerView recyclerView) {
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            int firstPosition = linearLayoutManager
                    .findFirstCompletelyVisibleItemPosition();
            int lastPosition = linearLayoutManager
                    .findLastCompletelyVisibleItemPosition();
            // Widens the range to a partly visible first or last row when at least two thirds of
            // it is on screen.
            if (canFirstVisibleItemVisibleMost(linearLayoutManager)) {
                firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
            if (canLastVisibleItemVisibleMost(linearLayoutManager)) {
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            }

            // First row of view type 1 or 3 within the range, or -1.
            int firstVisibleItemPosition = getFirstCompletelyVisibleFeedDataPosition(firstPosition, lastPosition);

            if ("1".equals(autoPlay)) {
                // Autoplay with no feed row visible stops the player and remembers where it was.
                if (firstVisibleItemPosition == -1) {
                    lastFeedDataPlayPositionTemp = lastFeedDataPlayPosition;
                    stopLastFeedDataItem();
                } else if (firstVisibleItemPosition <= lastPosition && (lastFeedDataPlayPosition != firstVisibleItemPosition || lastFeedDataPlayPositionTemp != -1)) {
                    // Plays the new row when it differs from the last one, or replays it after
                    // such a stop.
                    lastFeedDataPlayPositionTemp = -1;
                    View itemView = linearLayoutManager
                            .findViewByPosition(firstVisibleItemPosition);
                    playFeedDataItem(itemView);

                }
            } else {
                // Without autoplay nothing new starts: the current row pauses when outside the
                // range and resumes when back in it.
                if (lastFeedDataPlayPosition < firstPosition || lastFeedDataPlayPosition > lastPosition) {
                    pauseLastFeedDataItem();
                } else {
                    startLastFeedDataItem();
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVWidgetsList","e:" + e);
        }
    }

    /**
     * 第一个是否比较显眼
     *
     * @param manager LinearLayoutManager
     * @return true：比较显眼
     */
    private boolean canFirstVisibleItemVisibleMost(LinearLayoutManager manager) {
        // Walks children from the top.
        return canOneVisibleItemVisibleMost(manager, 0, manager.getChildCount());
    }

    /**
     * 最后一个是否比较显眼
     *
     * @param manager LinearLayoutManager
     * @return true：比较显眼
     */
    private boolean canLastVisibleItemVisibleMost(LinearLayoutManager manager) {
        // Walks children from the bottom.
        return canOneVisibleItemVisibleMost(manager, manager.getChildCount() - 1, -1);
    }
	
	/**
	 * 判断从 fromIndex 到 toIndex 方向上第一个与可见区域相交的子项是否至少有 2/3 可见
	 */
	private boolean canOneVisibleItemVisibleMost(LinearLayoutManager manager, int fromIndex, int toIndex) {
		// Helper created once and reused.
		if (orientationHelper == null) {
			orientationHelper = OrientationHelper.createVerticalHelper(manager);
		}
		int start = orientationHelper.getStartAfterPadding();
		int end = orientationHelper.getEndAfterPadding();
		MGSVLogUtil.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost: start " + start + " end " + end);
		boolean visibleMost = true;
		int step;
		// Direction follows the index order: upward from the last child when toIndex is smaller.
		if (toIndex > fromIndex) {
			step = 1;
		} else {
			step = -1;
		}
		for (int i = fromIndex; i != toIndex; i += step) {
			View child = manager.getChildAt(i);
			int childStart = orientationHelper.getDecoratedStart(child);
			int childEnd = orientationHelper.getDecoratedEnd(child);
			MGSVLogUtil.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost: i= " + i + " childStart " + childStart + " childEnd " + childEnd);
			// Only children intersecting the padded area are considered.
			if (childStart < end && childEnd > start) {
				int childHeight = childEnd - childStart;
				if (step == 1) {
					// Walking down, the first intersecting child decides: if its top is cut off
					// above 0, at least two thirds must show, e.g. height 300 starting at -120
					// shows 180 < 200, so false.
					if (childStart < 0) {
						int childInVisibleHeight = start - childStart;
						int childVisibleHeight = childHeight - childInVisibleHeight;
						MGSVLogUtil.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost: i= " + i + " childInVisibleHeight " + childInVisibleHeight + " childVisibleHeight " + childVisibleHeight + " childHeight " + childHeight);
						if (childVisibleHeight < childHeight * 2 / 3) {
							visibleMost = false;
						}
					}
					return visibleMost;
				}
				// Walking up, the first child reaching the bottom edge decides the same way, e.g.
				// height 300 overrunning by 90 shows 210, so true; children ending above the edge
				// are passed over.
				if (childEnd >= end) {
					int childInVisibleHeight = childEnd - end;
					int childVisibleHeight = childHeight - childInVisibleHeight;
					MGSVLogUtil.i("recyclerviewstudy", "canLastVisibleItemVisibleMost: i= " + i + " childInVisibleHeight " + childInVisibleHeight + " childVisibleHeight " + childVisibleHeight + " childHeight " + childHeight);
					return childVisibleHeight < childHeight * 2 / 3 ? false : visibleMost;
				}
			}
		}
		// No deciding child means false.
		return false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back in either fullscreen is consumed on both down and up so the Activity does not
			// handle it; the switch to portrait happens on up.
			if(contentView != null && contentView.getChildCount() > 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if(event.getAction() == KeyEvent.ACTION_UP){
					if(mBaseContext instanceof Activity){
						needPortrait = true;
						isScreenLocked = false;
						feedViewHolder.playingWidget.setIsScreenLocked(isScreenLocked);
						((Activity)mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}
				}
				return true;
			}else if(bigPlayImgsContentView != null && bigPlayImgsContentView.getChildCount() > 0 && orientation == Configuration.ORIENTATION_LANDSCAPE){
				if(event.getAction() == KeyEvent.ACTION_UP){
					if(mBaseContext instanceof Activity){
						needPortrait = true;
						isScreenLocked = false;
						((Activity)mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	private void getFeedData() {
		// Starts a recommend page: resets the follow-up counter and marks where its rows begin.
		getDataResultNum = 0;
		feedDataIndex = groupDatas.size();
		// Empty channel when there is no search condition.
		String channel = "";
		if(searchConditionBean != null){
			channel = searchConditionBean.getChannel();
		}
		MGSVServer.getMGSVServer(mAppContext).getRecommendFeed(channel, new MGSVNetHandler() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				//解析数据
				List<MGSVRecommendFeedBean> feedBeans = MGSVParseTools.parseMGSVRecommendFeedBean(result, compDataBean);
				// A null parse posts code 9, which MyHandler ignores; a list goes to
				// getFeedDataSuccess through code 8.
				if(feedBeans == null) {
					msg.what = HANDLER_GET_FEED_DATA_FAIL;
				}else{
					msg.what = HANDLER_GET_FEED_DATA_SUCCESS;
					msg.obj = feedBeans;
				}
				msg.sendToTarget();
			}
			
			@Override
			public void onFail(String result) {
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_GET_FEED_DATA_FAIL;
				msg.sendToTarget();
			}
		});
	}
	
	/**
	 * 分页请求组件的 feed 数据
	 */
	private void getCompsFeedData() {
		getDataResultNum = 0;
		feedDataIndex = groupDatas.size();
		// Requests the current page number; the counter is advanced right after the call, so a
		// callback arriving later compares the advanced number with totalPage.
		MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutComps(mProgramListID, groupId, compsId, compsFeedPage, new MGSVNetHandler() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				//解析数据
				List<MGSVRecommendFeedBean> feedBeans = MGSVParseTools.parseMGSVRecommendFeedBean(result, new CompDataBean(mProgramListID, groupId, compsId));
				if(feedBeans == null) {
					msg.what = HANDLER_GET_FEED_DATA_FAIL;
				}else{
					//已经是最后一页
					if(compsFeedPage >= totalPage){
						// E.g. totalPage 2: pages 0 and 1 are requested, and the response to page
						// 1 sees counter 2 and ends paging with both values at -1.
						compsFeedIndex = -1;
						compsFeedPage = -1;
					}
					msg.what = HANDLER_GET_FEED_DATA_SUCCESS;
					msg.obj = feedBeans;
				}
				msg.sendToTarget();
			}
			
			@Override
			public void onFail(String result) {
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_GET_FEED_DATA_FAIL;
				msg.sendToTarget();
			}
		});
		compsFeedPage++;
	}
	
	/**
	 * 获取不得不到当前屏幕第一个完整可见的视频点赞和播放量信息组件的数据位置 
	 * @param index 传进来的是 mLRecyclerViewAdapter 的adapter 下标，不是feedDataIndex
	 * @return 注意不是feedDataIndex
	 */
	private int getFirstCompletelyVisibleFeedDataPosition(int index) {
		int feedDataPosition = -1;
		// Recursive scan from index for the first row of view type 1, with no upper bound; -1 once
		// past the item count.
		if(mLRecyclerViewAdapter != null && mLRecyclerViewAdapter.getItemCount() > index) {
			if(mLRecyclerViewAdapter.getItemViewType(index) == 1) {
				feedDataPosition = index;
			}else{
				feedDataPosition = getFirstCompletelyVisibleFeedDataPosition(index + 1);
			}
		}
		return feedDataPosition;
	}
	
	/**
	 * 获取不得不到当前屏幕第一个完整可见的视频点赞和播放量信息组件的数据位置 
	 * @param startIndex 传进来的是 mLRecyclerViewAdapter 的adapter 下标，不是feedDataIndex
	 * @return 注意不是feedDataIndex
	 */
	private int getFirstCompletelyVisibleFeedDataPosition(int startIndex,int endIndex) {
		int feedDataPosition = -1;
		if(mLRecyclerViewAdapter != null && mLRecyclerViewAdapter.getItemCount() > startIndex) {
			int type = mLRecyclerViewAdapter.getItemViewType(startIndex);
			// Accepts view types 1 and 3 and stops after endIndex; -1 when nothing matches.
			if(type == 1 || type == 3) {
				feedDataPosition = startIndex;
			}else{
				if(startIndex + 1 <= endIndex){
					feedDataPosition = getFirstCompletelyVisibleFeedDataPosition(startIndex + 1,endIndex);
				}
			}
		}
		return feedDataPosition;
	}
	
	private void getFeedDataSuccess(Object result){
		try {
			//下拉刷新时不追加数据
			if(mIsFresh) {
				return;
			}
			// The posted object is the list parsed in getFeedData or getCompsFeedData.
			@SuppressWarnings("unchecked")
			List<MGSVRecommendFeedBean> tempResult = (List<MGSVRecommendFeedBean>) result;
			//判断更多的数据是否为空
			if (tempResult == null || tempResult.size() <= 0) {
				return;
			}
			// gkeIds is never filled here, so the user info request is skipped and counted as
			// finished below.
			List<String> gkeIds = new ArrayList<String>();
			List<String> playTimesIds = new ArrayList<String>();
			for (MGSVRecommendFeedBean mgsvRecommendFeedBean : tempResult) {
				// Component style looked up by component id; null unless it is a style-10
				// component.
				mgsvRecommendFeedBean.setCompStyle(compMap.get(mgsvRecommendFeedBean
						.getCompId()));
				
				//判断是否需要插广告
				if(adInfoBean != null){
					// Ad slot test before each feed item: n = (groupDatas.size() + 1) -
					// feedDataFirstIndex - startPosition, and an ad goes in when n >= 0 and n is a
					// multiple of stride + 1. E.g. first index 5, start 2, stride 3: at size 6 n =
					// 0 inserts an ad, then sizes 8, 9, 10 give 2, 3, 4, the next ad after three
					// items.
					int tempInt = ((groupDatas.size()+1) - feedDataFirstIndex) - adInfoBean.getStartPosition();
					if(tempInt >= 0 && tempInt%(adInfoBean.getDisplayStride()+1) == 0) {
						// With no ad loaded the slot is skipped.
						MIGUNativeAdDataRef miguNativeAdDataRef = getAdData();
						if(miguNativeAdDataRef != null){
							MGSVWidgetItemDataBean mgsvWidgetItemDataBean = new MGSVWidgetItemDataBean();
							MGSVRecommendFeedBean mgsvFeed = new MGSVRecommendFeedBean();
							mgsvFeed.setMiguNativeAdDataRef(miguNativeAdDataRef);
							mgsvWidgetItemDataBean.setmMGSVRecommendFeedBean(mgsvFeed);
							groupDatas.add(mgsvWidgetItemDataBean);
							mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
						}
					}
				}
				
				MGSVWidgetItemDataBean mgsvWidgetItemDataBean = new MGSVWidgetItemDataBean();
				mgsvWidgetItemDataBean.setmMGSVRecommendFeedBean(mgsvRecommendFeedBean);
				groupDatas.add(mgsvWidgetItemDataBean);
				mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter
						.getItemCount());
				// Play counts are requested only for content rows.
				if(mgsvRecommendFeedBean.getMiguNativeAdDataRef() == null) {
					playTimesIds.add(mgsvRecommendFeedBean.getPID());
				}
			}
			// First page: installs row callbacks and tries autoplay after 1000 ms so the rows are
			// laid out.
			if(isFirstLoad){
				isFirstLoad = false;
				mWidgetsListAdapter.setFeedItemInterface(feedItemInterface);
				mRecyclerViewContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
					}
				}, 1000);
			}
			if(gkeIds.size() > 0){
				getFeedGKEData(gkeIds);
			}else{
				getDataResultNum++;
			}
			// Play counts are fetched for this page, or the counter moves on when there are none.
			if(playTimesIds.size() > 0){
				getFeedVideoPlayTimes(playTimesIds);
			}else{
				getDataResultNum++;
			}
			// Re-enables load-more.
			mRecyclerViewContainer.setNoMore(false);
		} catch (Exception e) {
			MGSVLogUtil.e("MGSVWidgetsList", "e:"+e);
		}
		
	}
	private void getFeedGKEData(List<String> gkeIds){
		// Maps author ids to user info and applies it to every row from feedDataIndex on, on the
		// main thread.
		MGSVServer.getMGSVServer(mAppContext).getUserInfo(gkeIds, new MGSVNetHandler() {
			@Override
			public void onSuccess(String result) {
				//解析数据
				final Map<?, ?> map = MGSVParseTools.parseUserInfo(result);
				if(map != null) {
					mRecyclerViewContainer.post(new Runnable() {
						@Override
						public void run() {
							if(feedDataIndex < 0){
								return;
							}
							
							for (int i = feedDataIndex; i < groupDatas.size(); i++) {
								MGSVRecommendFeedBean mgsvRecommendFeedBean = groupDatas.get(i).getmMGSVRecommendFeedBean();
								if(mgsvRecommendFeedBean != null){
									mgsvRecommendFeedBean.setUserInfoBean((MGSVUserInfoBean) map.get(mgsvRecommendFeedBean.getAuthor()));
								}
							}
							//刷新界面
							mLRecyclerViewAdapter.notifyItemRangeChanged(feedDataIndex + 1, groupDatas.size() - feedDataIndex, "getFeedGKEData");
							// The second finished follow-up completes the footer with the number
							// of rows added since feedDataIndex.
							getDataResultNum++;
							if(getDataResultNum >= 2){
								mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
							}
						}
					});
				}else{
					// A null map still counts as finished.
					getDataResultNum++;
					if(getDataResultNum >= 2){
						mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
					}
				}
			}
			
			@Override
			public void onFail(String result) {
				getDataResultNum++;
				if(getDataResultNum >= 2){
					mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
				}
				// A failure counts too and also posts code 9.
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_GET_FEED_DATA_FAIL;
				msg.sendToTarget();
			}
		});
	}
	/**
	 * Same pattern as getFeedGKEData, mapping each row's program id to its play count.
	 */
	private void getFeedVideoPlayTimes(List<String> playTimesIds){
		MGSVServer.getMGSVServer(mAppContext).getPlayTime(playTimesIds, new MGSVNetHandler() {
			@Override
			public void onSuccess(String result) {
				//解析数据
				final Map<?, ?> map = MGSVParseTools.parsePlayTime(result);
				if(map != null) {
					mRecyclerViewContainer.post(new Runnable() {
						@Override
						public void run() {
							if(feedDataIndex < 0){
								return;
							}
							
							for (int i = feedDataIndex; i < groupDatas.size(); i++) {
								MGSVRecommendFeedBean mgsvRecommendFeedBean = groupDatas.get(i).getmMGSVRecommendFeedBean();
								if(mgsvRecommendFeedBean != null){
									mgsvRecommendFeedBean.setPlayTimes((String) map.get(mgsvRecommendFeedBean.getPID()));
								}
							}
							//刷新界面
							mLRecyclerViewAdapter.notifyItemRangeChanged(feedDataIndex + 1, groupDatas.size() - feedDataIndex, "getFeedVideoPlayTimes");
							getDataResultNum++;
							if(getDataResultNum >= 2){
								mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
							}
						}
					});
				}else{
					getDataResultNum++;
					if(getDataResultNum >= 2){
						mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
					}
				}
			}
			
			@Override
			public void onFail(String result) {
				getDataResultNum++;
				if(getDataResultNum >= 2){
					mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
				}
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_GET_FEED_DATA_FAIL;
				msg.sendToTarget();
			}
		});
	}
	
	/**
	 * Acts only when the host enabled status bar handling.
	 */
	private void setStatusBarVisibility(boolean isVisible){
		if(mBaseContext instanceof Activity){
			if(isStatusViewVisible){
				if(isVisible){
					MGSVViewDisplayUtil.setStatusBarVisibility(((Activity)mBaseContext).getWindow(), true);
				}else{
					MGSVViewDisplayUtil.setStatusBarVisibility(((Activity)mBaseContext).getWindow(), false);
				}
			}
		}
		
	}
	private void setSystemUiVisibility(boolean isShow){
		if(mBaseContext instanceof Activity){
			if(isStatusViewVisible){
				if(isShow){
					((Activity)mBaseContext).getWindow().getDecorView().setSystemUiVisibility(mSystemUiVisibility);
				}else{
					// Saves the current decor flags before hiding, so show can restore them.
					mSystemUiVisibility = ((Activity)mBaseContext).getWindow().getDecorView().getSystemUiVisibility();
					MGSVViewDisplayUtil.setSystemUiVisibility((Activity) mBaseContext, false);
				}
			}
		}
	}
	/**
	 * 设置状态栏显示隐藏
	 * @param isVisibility
	 */
	public void setStatusBarViewVisisbility(boolean isVisibility){
		// Also passed to the adapter.
		isStatusViewVisible = isVisibility;
		if(mWidgetsListAdapter != null){
			mWidgetsListAdapter.setStatusBarViewVisisbility(isStatusViewVisible);
		}
	}
	
	private void pageLoadEvent(long startTime, String error, String mUrl) {

		// Type 2 reports by program list id; other types report the page id, taken from mAreaID's
		// mapping when no program id is set and blanked when it contains "area", together with the
		// area id.
		if (mType == 2) {// 统计资源的编码
			MGSVSqm.pageLoadEvent(mAppContext, mProgramListID, "", startTime, error, mUrl);
		} else {
			String pageid = mProgramListID;

			if (TextUtils.isEmpty(mProgramListID)) {
				pageid = MGSVServer.mapPageids.get(mAreaID);
			}

			if (pageid != null && pageid.contains("area")) {// 如果是area,那么不需要pageid
				pageid = "";
			}

			MGSVSqm.pageLoadEvent(mAppContext, pageid, mAreaID, startTime, error, mUrl);
		}
	}
	private void dealFailEvent(long startTime, String url, Exception e){
		// Only the first outcome per load is reported.
		if(isCompUploadEvent){
			return;
		}
		isCompUploadEvent = true;
		// Unknown host or refused connection report 4002, timeouts 4006, anything else 9999.
		String errorId = "9999";
		if(e instanceof UnknownHostException || e instanceof ConnectException){
			errorId = "4002";
		}else if (e instanceof SocketTimeoutException){
			errorId = "4006";
		}
		pageLoadEvent(startTime, errorId, url);
	}
	/***
	 * 规划--Generalized Planning .获取组件数据
	 */
	private void requestShortWithLongData(MGSVGroupItemComponentBean comp) {
		// Flags are set before the data source check, so a component with another source still
		// switches load-more to this path and turns on autoplay.
		hasShortWithLong = true;
		feedDataIndex = groupDatas.size();
		autoPlay = "1";//默认自动播放
		mShortWithLongComp = comp;
		if(comp != null){
			// Only SHORT_WITH_LONG_FEED data sources are requested.
			if(TextUtils.equals(comp.getDataSource(), "SHORT_WITH_LONG_FEED")){
				MGSVServer.getMGSVServer(mAppContext).getShortWithLong(comp,new MGSVNetHandler2() {
			
					@Override
					public void onSuccess(String result) {
						List<MGSVShortVideoDataBean> list = MGSVParseTools.parseMGSVShortVideoDataBean(result, mShortWithLongCompDataBean);
						Message msg = handler.obtainMessage();
						// Failure posts code 12, which MyHandler has no case for.
						if(list == null) {
							msg.what = HANDLER_GET_SHORT_WITH_LONG_FAIL;
						}else{
							msg.what = HANDLER_GET_SHORT_WITH_LONG_SUCCESS;
							msg.obj = list;
						}
						msg.sendToTarget();
					}
					
					@Override
					public void onFail(String url, Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = HANDLER_GET_SHORT_WITH_LONG_FAIL;
						msg.sendToTarget();
					}
				});
			}
		}
	}

    /**
     * 获取短视频中借视频数据成功
     */
    private void getShortWithLongSuccess(Object data){
        List<MGSVShortVideoDataBean> listInfo = null;
        try {
            // A payload of another type leaves the list null and nothing is added.
            listInfo = (List<MGSVShortVideoDataBean>) data;
        } catch (Exception e) {
        }
        if (listInfo == null) {
            return;
        }
        // Each item becomes a row; the short-video feed has no ad slots or follow-up requests.
        for (MGSVShortVideoDataBean programInfo : listInfo) {
            MGSVWidgetItemDataBean mItem = new MGSVWidgetItemDataBean();
            mItem.setmMGSVShortVideoDataBean(programInfo);
            groupDatas.add(mItem);
            mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
        }
        if (isFirstLoad) {
            //第一次获取数据后自动播放视频
            isFirstLoad = false;
            // Row callbacks are installed once, before the first autoplay attempt.
            mWidgetsListAdapter.setFeedItemInterface(feedItemInterface);
            mRecyclerViewContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //FeedVideo 第一次自动播放
                    getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
                }
            }, 1000);
        }
        // Re-enables load-more for the next page.
        mRecyclerViewContainer.setNoMore(false);
    }

    /**
     * 刷新页面
     */
    public void refreshData() {
        // Programmatic refresh with the same steps as the pull refresh in the two-argument setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsFresh = true;
                isCompUploadEvent = false;
                MGSVSharedPreferUtil.remove(mContext, pageId);
                onRefreshDate(mProgramListID, false);
            }
        }, 1500);
        isReloadSqm = true;
    }

    /**
     * 下拉刷新开关
     */
    public void setPullRefreshEnabled(boolean isOpen) {
        // Only pull refresh; load-more is unchanged.
        mRecyclerViewContainer.setPullRefreshEnabled(isOpen);
    }

    /**
     * 旋转屏幕监听器
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        RotationObserver(Handler handler) {
            super(handler);
            // Resolver from mContext, used to register and unregister for the auto-rotate setting.
            mResolver = mContext.getContentResolver();
        }

        /**
         * 当所监听的Uri发生改变时，就会回调此方法
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 1 enables the orientation listener, 0 disables it; the listener itself is kept.
            int rotationStatus = getRotationStatus(mContext);
            if (rotationStatus == 1) {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            } else if (getRotationStatus(mContext) == 0) {
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                }
            }
        }

        /**
         * 开始监听
         */
        void startObserver() {
            // Watches only the auto-rotate setting's URI, not its descendants.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        /**
         * 取消监听
         */
        void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Handles every message posted by the network callbacks. It holds the view weakly, so messages
     * still queued after the view is gone are dropped instead of keeping it alive.
     */
    private static class MyHandler extends Handler {
        /**
         * 获取关系待加载数据的fd
         */
        private static final int GET_RELATION_DATA = 6;
        /**
         * 获取关系待加载数据的fd成功
         */
        private static final int GET_RELATION_DATA_SUCC = 7;
        /**
         * 获取关系Fd数据成功
         */
        private static final int GET_RELATION_FEEDDATA = 8;
        /**
         * 获取短视频中借视频数据成功
         */
        private static final int GET_SHORTWITHLONG_SUCC = 11;

        /**
         * StartRequest开始请求分组流程
         */
        private static final int START_REQUEST_GROUP = 4;

        /**
         * FinishRequest结束请求分组流程
         */
        private static final int FINISH_REQUEST_GROUP = 5;

        /**
         * 自定义错误布局
         */
        private static final int SHOW_CUSTOM_ERR = 10;
        private final WeakReference<MGSVWidgetsList> mMGSVWidgetsLists;

        private MyHandler(MGSVWidgetsList list) {
            mMGSVWidgetsLists = new WeakReference<>(list);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Nothing runs once the view has been collected.
            final MGSVWidgetsList instance = mMGSVWidgetsLists.get();
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                // Code 1 passes the layout body to setDataSuccess; code 2 shows the error panel.
                case HANDLER_FINSIH_SUCCESS:
                    instance.setDataSuccess(msg.obj != null ? msg.obj.toString() : "");
                    break;
                case HANDLER_FINSIH_FAIL:
                    instance.setDataFail(msg.obj != null ? msg.obj.toString() : "");
                    break;
                // Code 3 clears the rows and completes the refresh header if a refresh is flagged.
                case HANDLER_DOWN_LOAD_FRESH:
                    if (instance.mIsFresh) {
                        instance.mWidgetsListAdapter.clearData();
                        instance.mRecyclerViewContainer.refreshComplete(3);
                        instance.mIsFresh = false;
                    }
                    break;
                // Codes 4 and 5 drive the group chain; arg2 carries the generation.
                case START_REQUEST_GROUP:
                    instance.startRequestGroup(msg.obj, msg.arg2);
                    break;
                case FINISH_REQUEST_GROUP:
                    instance.finishRequestGroup(msg.obj, msg.arg1, msg.arg2);
                    break;
                // Code 6 (HANDLER_GET_USER_PSEUDO) retries the pseudo-code request.
                case GET_RELATION_DATA:
                    instance.getUserPseudoCode(msg.obj != null ? msg.obj.toString() : "");
                    break;
                // Code 7 (HANDLER_GET_FEED_DATA) loads the feed after the ad batches: the later of
                // two feeds when both exist.
                case GET_RELATION_DATA_SUCC:
                    if (instance.recommendFeedIndex >= 0 && instance.compsFeedIndex >= 0) {
                        if (instance.compsFeedIndex > instance.recommendFeedIndex) {
                            instance.getCompsFeedData();
                        } else {
                            instance.getFeedData();
                        }
                    } else if (instance.recommendFeedIndex >= 0) {
                        instance.getFeedData();
                    } else if (instance.compsFeedIndex >= 0) {
                        instance.getCompsFeedData();
                    }
                    break;
                // Code 8 (HANDLER_GET_FEED_DATA_SUCCESS) appends a parsed feed page.
                case GET_RELATION_FEEDDATA:
                    instance.getFeedDataSuccess(msg.obj);
                    break;
                case SHOW_CUSTOM_ERR:
                    instance.showCustomErrView(msg.obj);
                    break;
                case GET_SHORTWITHLONG_SUCC:
                    instance.getShortWithLongSuccess(msg.obj);
                    break;
                // Codes 9 and 12 land here and are ignored.
                default:
                    break;
            }
        }
    }
}
