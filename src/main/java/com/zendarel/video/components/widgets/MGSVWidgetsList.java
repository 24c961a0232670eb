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

public class MGSVWidgetsList extends MGSVBaseLinearLayout {

    /**
     * These rate fields are static and therefore shared by every list instance in the process.
     */
    public static String defaultRate;
    public static int defaultRateType = -1;
    public static String maxRate;
    public static int maxRateType = -1;
    MGSVLinearnLayout contentView;
    RelativeLayout playerContainer;
    private LRecyclerView mRecyclerViewContainer;
    private View loadingView;
    private LinearLayout errView;
    private ImageView ivTipNetFailed;
    private LinearLayout bigPlayImgsContentView;
    private View curPlayingItemView;
    private String comStyle;
    private String pageId;
    private boolean isCompUploadEvent;
    private boolean isLoadSuccess;
    private boolean isReloadSqm;
    private OrientationEventListener mOrientationListener;
    private RotationObserver mRotationObserver;
    private MGSVGroupItemComponentSearchConditionBean searchConditionBean;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private MGSVWidgetAdapter mWidgetsListAdapter;                   // WidgetsList 适配器
    private OrientationHelper orientationHelper;                      // WidgetsList 方向辅助器，计算视图滑动位置
    private Context mContext;
    private MGSVListType mWidgetType = MGSVListType.MGSV_LIST_NORMAL;
    private static final int FRESH_DURATION_TIME = 1500;                                      // 用户触发刷新后会持续显示至少1.5秒
    private int mType = 2;
    public String mAreaID;
    private MGSVWidgetListListener mgsvWidgetListListener;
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
    private MyHandler handler;
    private boolean isUserVisibleHint = false;
    private boolean isVolumeMute = true;
    private List<MGSVWidgetItemDataBean> groupDatas;
    private int getUserPseudoCodeTime = 0;
    private MGSVGroupBean mMGSVGroupBean;
    private boolean mIsFresh = false;
    private CompDataBean compDataBean;
    private boolean isBannerTwelveFirstLoaded = true;
    private boolean isBigPlayImgsFirstLoaded = true;
    private boolean canBigPlayImgsRotate = false;
    private Map<String, String> compMap = new HashMap();
    private static final int PAGE_MAX_NUM = 3;
    private static final int DATA_GROUPID = 0;
    private static final int DATA_OBJECT = 1;
    private final String DATA_PARSE_FAILURE = "数据解析错误";
    private String autoPlay = "0";
    private String mute = "0";
    private boolean isFeedVideoMute = false;
    private RecyclerView.OnScrollListener onScrollListener;
    private boolean needReConnected = false;
    private boolean carouselAutoPlay = false;
    private int requestTime = 0;
    private boolean finishAllGroup = false;
    private String mProgramListID;
    /**
     * current activity state
     */
    private static int ACTIVITY_CREATE = 1;
    /**
     * mCurrentActivityState starts at 0, which matches none of these states, so every resume check
     * fails until a state is assigned.
     */
    private static int ACTIVITY_RESUME = 2;
    private static int ACTIVITY_PAUSE = 3;
    private static int ACTIVITY_DESTROY = 4;
    private int recyclerViewHeight = -1;
    private int lastFeedDataPlayPosition = -1;
    private int recommendFeedIndex = -1;
    private int compsFeedIndex = -1;
    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
        @Override
        public void onAudioFocusGain() {

        }

        @Override
        public void onAudioFocusLoss() {
            // A failed cast or lookup of the current holder is only logged, so focus loss never
            // throws out of the audio manager callback.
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
    private CompDataBean mShortWithLongCompDataBean;
    private MGSVGroupItemComponentBean mShortWithLongComp;
    private boolean hasShortWithLong = false;
    /**
     * These callbacks resolve the active holder from curPlayingItemView rather than from the view
     * passed in.
     */
    private MGSVWidgetAdapter.FeedItemInterface feedItemInterface = new MGSVWidgetAdapter.FeedItemInterface() {
        @Override
        public void onRetryItemClick(View view) {
            if (curPlayingItemView != null) {
                if (mRecyclerViewContainer != null) {
                    RecyclerView.ViewHolder holder = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                    if (holder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                        // This runs before playFeedDataItem so the finish tip is hidden before the
                        // retried item starts.
                        feedViewHolder.finishTipView.setVisibility(View.GONE);
                    }
                }
            }
            playFeedDataItem(view);
        }

        @Override
        public void onVolumeSwitchClick(View view) {
            // The toggle decides from isFeedVideoMute. isVolumeMute is kept in step because
            // onAdPrepared passes it to setAdStartVolume.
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
            // Completion is dispatched by holder type. Holders of any other type are ignored.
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
            // The holder is stored in the field so that onBackBtn can later reach its
            // playingWidget.
            feedViewHolder = holder;
            //有上次播放位置且没有内容视图时，停止并播放下一个
            if (lastFeedDataPlayPosition >= 0 && (contentView == null || contentView.getChildCount() == 0)) {
                // The last item is stopped before the next one starts, so two feed players never
                // run at once.
                stopLastFeedDataItem();
                playNextItem();
            }
            //停止内容视图中的播放并显示播放按钮
            if (contentView != null && contentView.getChildCount() > 0) {
                MGSVPlayingWidget playingWidget = (MGSVPlayingWidget) contentView.findViewById(R.id.recommend_feed_playing_widget);
                if (playingWidget != null) {
                    playingWidget.stopPlayback();
                }
                ImageView view = (ImageView) contentView.findViewById(R.id.recommend_feed_play_btn);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    // The click replays whatever curPlayingItemView is at click time, not
                    // necessarily the item that just completed.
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
            // The logo is set up only for info code 3. All other codes leave it unchanged.
            if (what == 3) { //start
                if (curPlayingItemView != null) {
                    // The current item's tag is cast to MGSVRecommendFeedBean. A null tag or a
                    // null play URL bean skips the logo setup.
                    MGSVRecommendFeedBean feedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                    if (feedBean != null && feedBean.getMgsvPlayUrlBean() != null) {
                        if (feedBean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                            // Only the second configLogo argument differs between orientations: 6
                            // in portrait, 7 otherwise.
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
            if (mgsvPlayingWidget != null) {
                // A prepared player is started only while the activity state is ACTIVITY_RESUME.
                if (mCurrentActivityState == ACTIVITY_RESUME) {
                    mgsvPlayingWidget.start();
                }
            }
            // Mute is re-applied from isFeedVideoMute on every prepare, so each new item follows
            // the feed flag rather than the last toggle.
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
            // The volume switch is hidden whenever an ad is prepared, whether or not the ad
            // starts.
            setVolumeSwitchGone();
            // Outside ACTIVITY_RESUME the ad is paused, but its start volume is still set so it
            // matches the feed mute setting.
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
            // The click is ignored when there is no current item. The holder type decides between
            // playing in place and jumping out.
            if (curPlayingItemView != null) {
                RecyclerView.ViewHolder feedViewHolder = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (feedViewHolder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                    playFeedDataItem(view);
                } else if (feedViewHolder instanceof MGSVWidgetAdapter.WidgetListShortWithLongHolder) {
                    ActionJump(view, (MGSVWidgetAdapter.WidgetListShortWithLongHolder) feedViewHolder);
                }
            }
        }

        // Launches only when the tag is an MGSVShortVideoDataBean whose long-info action has
        // params and the context is an Activity. Any exception is swallowed, so a bad tag makes
        // the click do nothing.
        private void ActionJump(View view, MGSVWidgetAdapter.WidgetListShortWithLongHolder widgetListShortWithLongHolder) {
            try {
                Object tag = view.getTag();
                if (tag != null) {
                    MGSVShortVideoDataBean shortVideoDataBean = (MGSVShortVideoDataBean) tag;
                    if (shortVideoDataBean.getLongInfo() != null && shortVideoDataBean.getLongInfo().getAction() != null) {
                        if (shortVideoDataBean.getLongInfo().getAction().getParams() != null && mBaseContext instanceof Activity) {
                            MGSVShortVideoDataBean.Action.Params params = shortVideoDataBean.getLongInfo().getAction().getParams();
                            // This package name is handed to doStartApp together with the page and
                            // content IDs from the action params.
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

        // Returns null unless the bean, its comp data bean, the holder, pID, pageId, groupId and
        // compId are all non-null. Otherwise it builds an element_click map whose extra is empty
        // when source is null.
        private HashMap<String, String> getSqmParams(MGSVShortVideoDataBean shortVideoDataBean, MGSVWidgetAdapter.WidgetListShortWithLongHolder widgetListShortWithLongHolder) {
            if (shortVideoDataBean != null && shortVideoDataBean.getShortWithLongCompDataBean() != null && widgetListShortWithLongHolder != null) {
                CompDataBean compDataBean = shortVideoDataBean.getShortWithLongCompDataBean();
                String exposureIdsStr = shortVideoDataBean.getpID();
                if (exposureIdsStr != null && compDataBean.getPageId() != null
                        && compDataBean.getGroupId() != null
                        && compDataBean.getCompId() != null) {
                    String source = shortVideoDataBean.getSource();

                    String extra = "";
                    if (source != null) {
                        JSONObject sourceJson = new JSONObject();
                        try {
                            sourceJson.put("source", source);
                            // status is 1 when the player state is 3 and 2 otherwise. It is left
                            // out entirely when the holder has no playingWidget.
                            if (widgetListShortWithLongHolder.playingWidget != null) {
                                int state = widgetListShortWithLongHolder.playingWidget.getPlayerState();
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
                            // pullUpAppReason reads the same player state as status above: 7 for
                            // state 3, 6 otherwise. It is also omitted without a playingWidget.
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
                            e.printStackTrace();
                        }
                        extra = sourceJson.toString();
                    }
                    HashMap<String, String> sqmParams = new HashMap<>();
                    sqmParams.put("type", "element_click");
                    // eventTime is the click time in epoch milliseconds, taken when the map is
                    // built.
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
            // Landscape is requested only from a resumed Activity host. needLand records that the
            // rotation was asked for.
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
                // needPortrait is flagged and the screen lock cleared before portrait is
                // requested. The playing widget's lock is cleared too.
                needPortrait = true;
                isScreenLocked = false;
                feedViewHolder.playingWidget.setIsScreenLocked(false);
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };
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
            // This mirrors the feed onBackBtn, but no widget lock is touched here.
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        // The state decides canBigPlayImgsRotate: only states 2, 3 and 4 allow rotation.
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
            // The layout reference is kept so this list can act on the big-image content view
            // later.
            bigPlayImgsContentView = layout;
        }

        @Override
        public void onWindowDispatchKeyCodeBack() {
            // The back key in the big-image window takes the same portrait path as onBackBtn.
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };
    private MGSVWidgetAdapter.WidgetListFeedViewHolder feedViewHolder;
    private long startTime;
    private int orientation = 1;
    private boolean needLand = false;
    private boolean needPortrait = false;
    private boolean isScreenLocked = false;
    private MGSVAdInfoBean adInfoBean = null;
    private int feedDataFirstIndex = 0;
    private List<MIGUNativeAdDataRef> adDataRefList = new ArrayList<>();
    private int feedAdDataIndex = 0;
    private int getFeedAdFailedNum = 0;
    private int feedAdIdIndex = 0;
    private int feedDataRequestSize = 10;
    private int lastFeedDataPlayPositionTemp = -1;
    private int feedDataIndex = -1;
    private int getDataResultNum = 0;
    private int compsFeedPage = 0;
    private String groupId = "";
    private String compsId = "";
    private int totalPage = 0;
    private boolean isFirstLoad = true;
    private int mCurrentActivityState = 0;
    private int mSystemUiVisibility = 0;
    private boolean isStatusViewVisible = false;

    /**
     * The string given here is what getListType returns for each list type.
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
     * SDK info is set from the context before the views are built, so it is in place when
     * initWidgetsView runs.
     */
    public MGSVWidgetsList(Context context, MGSVListType mWidgetType) {
        super(context);
        this.mWidgetType = mWidgetType;
        MGSVSDK.setSDKInfo(context);
        initWidgetsView(context, true);
    }
}
