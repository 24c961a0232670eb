package com.zendarel.video.components.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.analitics.common.SdkUtil;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.share.MGSVShareListener;
import com.zendarel.video.components.share.MGSVShareTools;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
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
import org.json.JSONException;
import org.json.JSONObject;

public class MGSVWidgetsList extends MGSVBaseLinearLayout {

    /**
     * Playback, ad start and the full-screen request only go ahead when mCurrentActivityState
     * equals this value; any other state leaves players prepared but not started.
     */
    private static int ACTIVITY_RESUME = 2;
    private LinearLayout bigPlayImgsContentView;
    MGSVLinearnLayout contentView;
    private View curPlayingItemView;
    private MGSVWidgetAdapter.WidgetListFeedViewHolder feedViewHolder;

    private Context mContext;                   //上下文
    private LRecyclerView mRecyclerViewContainer;   //列表容器

    private boolean isVolumeMute = true;
    private int getUserPseudoCodeTime = 0;
    private boolean canBigPlayImgsRotate = false;
    private boolean isFeedVideoMute = false;
    private MGSVListType mWidgetType = MGSVListType.MGSV_LIST_NORMAL;
    private final String DATA_PARSE_FAILURE = "\u6570\u636e\u89e3\u6790\u9519\u8bef";
    private boolean needReConnected = false;
    private boolean carouselAutoPlay = false;
    private int requestTime = 0;
    private boolean finishAllGroup = false;
    private int lastFeedDataPlayPosition = -1;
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
    private boolean hasShortWithLong = false;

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
     * SDK info is set before the views are built, so view setup can use it.
     */
    public MGSVWidgetsList(Context context, MGSVListType widgetType, boolean isVertical, int paddingMax_little) {
        super(context);
        mWidgetType = widgetType;
        MGSVSDK.setSDKInfo(context);
        initWidgetsView(context, isVertical, paddingMax_little);
    }
    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener =
            new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
                @Override
                public void onAudioFocusLoss() {
                    try {
                        // The cast throws if the current item is not a feed holder or
                        // curPlayingItemView is null; the catch turns that into a log line, so
                        // focus loss is ignored for such items.
                        MGSVWidgetAdapter.WidgetListFeedViewHolder viewHolder =
                                (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.
                                        getChildViewHolder(curPlayingItemView);
                        if (viewHolder.playingWidget != null && viewHolder.playingWidget.getControllerView() != null) {
                            viewHolder.playingWidget.getControllerView().onAudioFocusLoss();
                        }
                    } catch (Exception e) {
                        MGSVLogUtil.d("MGSVWidgetsList", "onAudioFocusLoss e:" + e);
                    }
                }

                @Override
                public void onAudioFocusGain() {

                }
            };
    /**
     * 大播放器信息流条目点击事件
     */
    private MGSVWidgetAdapter.FeedItemInterface feedItemInterface = new MGSVWidgetAdapter.FeedItemInterface() {
        @Override
        public void onMagnification(MGSVPlayingWidget currentPlayingWidget, float speed) {
            //倍数变化
            currentPlayingWidget.setPlaybackRate(speed);
        }

        @Override
        public void onPrepared(MGSVPlayingWidget currentPlayingWidget) {//备播准备成功
            // If the host is not resumed, the video stays prepared and is not started.
            if (currentPlayingWidget != null && mCurrentActivityState == ACTIVITY_RESUME) {
                currentPlayingWidget.start();
            }

            // The mute state is taken from isFeedVideoMute again on every prepare, so each new
            // video starts with the feed's last mute choice.
            if (isFeedVideoMute) {
                isVolumeMute = true;
                setVolumeMuteAndImage(isVolumeMute);
            } else {
                isVolumeMute = false;
                setVolumeMuteAndImage(isVolumeMute);
            }
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget currentPlayingWidget) {
            setVolumeSwitchGone();
            // When the host is not resumed, the ad is paused rather than started; the ad volume is
            // applied in both branches.
            if (currentPlayingWidget != null && mCurrentActivityState != ACTIVITY_RESUME) {
                currentPlayingWidget.pause();
                currentPlayingWidget.setAdStartVolume(isVolumeMute);
            } else if(currentPlayingWidget != null){
                currentPlayingWidget.startAd();
                currentPlayingWidget.setAdStartVolume(isVolumeMute);
            }
        }

        @Override
        public void onScreenLocked(boolean isScreenLocked) {
            MGSVWidgetsList.this.isScreenLocked = isScreenLocked;
        }

        @Override
        public void onInfo(MGSVPlayingWidget widget, int i, int j) {
            // The logo is set on the first rendered frame; the second argument to configLogo
            // differs between portrait and landscape.
            if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//首帧
                if (curPlayingItemView != null) {
                    // The item view's tag must be an MGSVRecommendFeedBean; a different tag type
                    // throws here, and nothing in this method catches it.
                    MGSVRecommendFeedBean feedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                    if (feedBean != null && feedBean.getMgsvPlayUrlBean() != null) {
                        if (feedBean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                            if (isPortrait()) {
                                MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList onInfo: needClothHat isPortrait configLogo ");
                                widget.configLogo(feedBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                            } else {
                                MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList onInfo: needClothHat !isPortrait configLogo ");
                                widget.configLogo(feedBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 7);
                            }
                        } else {
                            widget.configLogoRemove();
                        }
                    }
                }
            }
        }

        /**
         * 条目点击：播放信息流视频，或拉起应用跳转到长视频
         */
        @Override
        public void onItemClick(View view) {
            if (null != curPlayingItemView) {
                RecyclerView.ViewHolder curViewHolder = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                // Routing goes by the holder type of the item that is currently playing, not the
                // clicked view; any other holder type, or no playing item, ignores the click.
                if (curViewHolder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                    playFeedDataItem(view);
                } else if (curViewHolder instanceof MGSVWidgetAdapter.WidgetListShortWithLongHolder) {
                    ActionJump(view, (MGSVWidgetAdapter.WidgetListShortWithLongHolder) curViewHolder);
                }
            }
        }

        private void ActionJump(View view, MGSVWidgetAdapter.WidgetListShortWithLongHolder viewHolder) {
            // Every failure here is swallowed, so a missing field or a non-Activity context means
            // the app is simply not launched.
            try {
                MGSVShortVideoDataBean bean = (MGSVShortVideoDataBean) view.getTag();
                if (bean != null && bean.getLongInfo() != null
                        && bean.getLongInfo().getAction() != null && bean.getLongInfo().getAction().getParams() != null
                        && mBaseContext instanceof Activity) {
                    MGSVShortVideoDataBean.Action.Params params = bean.getLongInfo().getAction().getParams();

                    String pageID = params.getPageID();
                    String contentID = params.getContentID();

                    String tipStr = getResources().getString(R.string.goto_migu_app_video_txt_one_line);
                    HashMap<String, String> sqmParams = getSqmParams(bean, viewHolder);
                    // sqmParams may be null when identifying data is missing; it is passed on
                    // unchanged.
                    MGSVDownloadSDKServer.doStartApp((Activity) mBaseContext, "com.cmcc.valrerex", pageID, contentID, tipStr, sqmParams);
                }
            } catch (Exception e) {
            }
        }

        private HashMap<String, String> getSqmParams(MGSVShortVideoDataBean shortVideoBean, MGSVWidgetAdapter.WidgetListShortWithLongHolder viewHolder) {
            // Null is returned unless the bean, its comp data and the holder are all present.
            if (shortVideoBean == null || shortVideoBean.getShortWithLongCompDataBean() == null || viewHolder == null) {
                return null;
            }

            CompDataBean compDataBean = shortVideoBean.getShortWithLongCompDataBean();
            String pID = shortVideoBean.getpID();

            // The program id and the page, group and comp ids are all needed for the event; if any
            // is missing, no params are built.
            if (pID == null ||
                    compDataBean.getPageId() == null || compDataBean.getGroupId() == null || compDataBean.getCompId() == null
            ) {
                return null;
            }
            String source = shortVideoBean.getSource();
            String extra = "";
            // With no source, extra stays an empty string and no promotion data is sent.
            if (source != null) {
                JSONObject extraJsonObject = new JSONObject();
                try {
                    extraJsonObject.put("source", source);
                    MGSVPlayingWidget currentPlayingWidget = viewHolder.playingWidget;
                    if (currentPlayingWidget != null) {
                        // Player state 3 gives status 1 and pullUpAppReason 7; any other state
                        // gives 2 and 6; both keys are left out when the holder has no player.
                        if (currentPlayingWidget.getPlayerState() == 3) {
                            extraJsonObject.put("status", 1);
                        } else {
                            extraJsonObject.put("status", 2);
                        }
                    }
                    JSONObject promotionObject = new JSONObject();
                    promotionObject.put("wayId", ManifestUtils.Companion.getMgsv_pwid());
                    promotionObject.put("pageId", compDataBean.getPageId());
                    promotionObject.put("groupId", compDataBean.getGroupId());
                    promotionObject.put("programId", pID);
                    promotionObject.put("programIdRcm", shortVideoBean.getName());
                    promotionObject.put("udid", SdkUtil.generateUdid(mContext));
                    promotionObject.put("userId", MGSVSharedPreferUtil.read(mContext, "userId"));
                    promotionObject.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
                    promotionObject.put("productId", ManifestUtils.Companion.getTerminalID(mContext));
                    if (currentPlayingWidget != null) {
                        if (currentPlayingWidget.getPlayerState() == 3) {
                            promotionObject.put("pullUpAppReason", 7);
                        } else {
                            promotionObject.put("pullUpAppReason", 6);
                        }
                    }
                    promotionObject.put("promotionSession", MGSVViewDisplayUtil.getUUID(mContext));

                    extraJsonObject.put("promotion", promotionObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                extra = extraJsonObject.toString();
            }

            HashMap<String, String> properties = new HashMap<>();
            properties.put("type", "element_click");
            // Milliseconds since the epoch, as a decimal string.
            properties.put("eventTime", String.valueOf(System.currentTimeMillis()));
            properties.put("pageId", compDataBean.getPageId());
            properties.put("groupId", compDataBean.getGroupId());
            properties.put("compId", compDataBean.getCompId());
            properties.put("programId", pID);
            properties.put("extra", extra);
            return properties;
        }

        /**
         * 重试
         */
        @Override
        public void onRetryItemClick(View shareView) {
            // The finish tip belongs to feedViewHolder, the holder recorded by the last feed
            // completion; it is hidden only when the current item is a feed item, but the retry
            // plays the clicked view either way.
            if (curPlayingItemView != null &&
                    mRecyclerViewContainer != null &&
                    mRecyclerViewContainer.getChildViewHolder(curPlayingItemView) instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                feedViewHolder.finishTipView.setVisibility(GONE);
            }
            playFeedDataItem(shareView);
        }

        /**
         * 静音键
         */
        @Override
        public void onVolumeSwitchClick(View shareView) {
            // The branch depends on isFeedVideoMute, not on isVolumeMute, so the toggle follows
            // the feed-level mute flag.
            if (!isFeedVideoMute) {//静音
                isVolumeMute = true;
                setVolumeMuteAndImage(isVolumeMute);
            } else {//解静音
                isVolumeMute = false;
                setVolumeMuteAndImage(isVolumeMute);
            }
        }

        /**
         * 播放完成
         */
        @Override
        public void onCompletion() {
            if (curPlayingItemView != null) {
                RecyclerView.ViewHolder curViewHolder = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (curViewHolder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                    onCompletionForBigPlayImg((MGSVWidgetAdapter.WidgetListFeedViewHolder) curViewHolder);
                } else if (curViewHolder instanceof MGSVWidgetAdapter.WidgetListShortWithLongHolder) {
                    onCompletionForShortWithLong((MGSVWidgetAdapter.WidgetListShortWithLongHolder) curViewHolder);
                }
            }
        }

        private void onCompletionForShortWithLong(MGSVWidgetAdapter.WidgetListShortWithLongHolder holder) {
            holder.finishStyle();
        }

        private void onCompletionForBigPlayImg(MGSVWidgetAdapter.WidgetListFeedViewHolder viewHolder) {
            // The holder is kept so that retry and exit full screen can reach the finished item's
            // views later.
            feedViewHolder = viewHolder;
            // Auto-advance to the next item happens only after a feed item has played (position >=
            // 0) and contentView holds no children; otherwise the player inside contentView is
            // stopped and the play button is shown so the user can replay.
            if ((lastFeedDataPlayPosition >= 0) && (contentView == null || contentView.getChildCount() == 0)) {
                stopLastFeedDataItem();
                playNextItem();
            }
            if (contentView != null && contentView.getChildCount() > 0) {
                MGSVPlayingWidget playingRecommendFeedWidget = (MGSVPlayingWidget) contentView.findViewById(R.id.recommend_feed_playing_widget);
                if (playingRecommendFeedWidget != null) {
                    playingRecommendFeedWidget.stopPlayback();
                }
                ImageView playBtn = (ImageView) contentView.findViewById(R.id.recommend_feed_play_btn);
                if (playBtn != null) {
                    playBtn.setVisibility(VISIBLE);
                    // The listener reads curPlayingItemView when it is clicked, not now, so it
                    // replays whatever item is current at that moment.
                    playBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playFeedDataItem(curPlayingItemView);
                        }
                    });
                }
            }
        }

        /**
         * 全屏点击
         */
        @Override
        public void onFullScreenEvent() {
            // Full screen is requested only while resumed; needLand marks that the landscape
            // rotation was asked for here, and sensor landscape allows either landscape side.
            if (mBaseContext instanceof Activity && mCurrentActivityState == ACTIVITY_RESUME) {
                needLand = true;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        /**
         * 退出全屏点击
         */
        @Override
        public void onBackBtn() {
            // feedViewHolder must already be set, because the widget's lock is cleared through it
            // as well as the local flag.
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                feedViewHolder.playingWidget.setIsScreenLocked(false);
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };

    /**
     * 大图播放组件回调
     */
    private MGSVWidgetAdapter.BigPlayImgsInterface bigPlayImgsInterface = new MGSVWidgetAdapter.BigPlayImgsInterface() {
        /**
         * 全屏点击
         */
        @Override
        public void onFullScreenEvent() {
            if (mBaseContext instanceof Activity && mCurrentActivityState == ACTIVITY_RESUME) {
                needLand = true;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        /**
         * 退出全屏点击
         */
        @Override
        public void onBackBtn() {
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        @Override
        public void onGetVideoPlayState(int playState) {
            MGSVLogUtil.i("bannertest==bigplay", "onGetVideoPlayState: " + playState);
            //仅在状态 2、3、4 时允许旋转
            if (playState != 2 && playState != 3 && playState != 4) {
                canBigPlayImgsRotate = false;
            } else {
                canBigPlayImgsRotate = true;
            }
        }

        @Override
        public void onGetBigPlayImgsContentView(LinearLayout layout) {
            bigPlayImgsContentView = layout;
        }

        /**
         * 返回键退出全屏
         */
        @Override
        public void onWindowDispatchKeyCodeBack() {
            // The back key does the same as the back button but has no widget to unlock, so only
            // the local lock flag is cleared.
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };

    /**
     * A null context returns silently; download failures are only logged.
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
     * An empty string, not null, is returned for a null context.
     */
    public static String getDownFilePath(Context context) {
        if (context == null) {
            return "";
        }
        return MGSVDownloadSDKServer.getInstance(context).getApkSavePath("com.cmcc.valrerex");
    }

    /**
     * The SDK info is set before the install check; there is no null check on context.
     */
    public static MGSVDownStatus doDownload(Context context) {
        MGSVSDK.setSDKInfo(context);
        return MGSVDownloadSDKServer.getInstance(context).checkAppInstall("com.cmcc.valrerex");
    }

    public void setShareListener(MGSVShareListener listener) {
        MGSVShareTools.getInstance().setShareInterface(listener);
    }

    /**
     * The number itself is never logged; the pseudo-code counter is reset after the member request
     * is issued.
     */
    private void setClientPhoneNumber(String phoneNumber) {
        MGSVLogUtil.d("PHONE_NUMBER", "phoneNumber updated");
        MGSVPlayerResource.setPhoneNumber(mAppContext, phoneNumber);
        requestMember(phoneNumber);
        getUserPseudoCodeTime = 0;
    }

}
