package com.zendarel.video.components.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.analitics.common.SdkUtil;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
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

/**
 * Hosts a refreshable recycler list of widgets and drives feed playback, mute state, full-screen
 * orientation changes and the jump from a short video to the long video in another app.
 */
public class MGSVWidgetsList extends MGSVBaseLinearLayout {
    MGSVLinearnLayout contentView;
    private boolean isVolumeMute = true;
    private boolean carouselAutoPlay = false;
    private View curPlayingItemView;
    private Context mContext;
    private LRecyclerView mRecyclerViewContainer;
    /**
     * Playback and ad start only when mCurrentActivityState equals this value; it starts at 0, so
     * nothing plays until the state is set to 2.
     */
    private static int ACTIVITY_RESUME = 2;

    private MGSVWidgetAdapter.WidgetListFeedViewHolder feedViewHolder;

    private final String DATA_PARSE_FAILURE = "\u6570\u636e\u89e3\u6790\u9519\u8bef";
    private boolean needReConnected = false;
    private int requestTime = 0;
    private boolean finishAllGroup = false;

    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
        @Override
        public void onAudioFocusLoss() {
            // The cast assumes the playing item is a feed item; any exception, including a null
            // current view, another holder type or a null holder, is only logged.
            try {
                MGSVWidgetAdapter.WidgetListFeedViewHolder fv = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (fv.playingWidget != null && fv.playingWidget.getControllerView() != null) {
                    fv.playingWidget.getControllerView().onAudioFocusLoss();
                }
            } catch (Exception e) {
                MGSVLogUtil.d(MGSVWidgetsList.class.getSimpleName(), "onAudioFocusLoss e:" + e);
            }
        }

        @Override
        public void onAudioFocusGain() {

        }
    };

    private MGSVWidgetAdapter.FeedItemInterface feedItemInterface = new MGSVWidgetAdapter.FeedItemInterface() {
        @Override
        public void onMagnification(MGSVPlayingWidget playingWidget, float multiple) {
            playingWidget.setPlaybackRate(multiple);
        }

        @Override
        public void onPrepared(MGSVPlayingWidget playingWidget) {
            if (playingWidget != null) {
                // A video prepared while the host is not resumed is left idle instead of started.
                if (mCurrentActivityState == ACTIVITY_RESUME) {
                    playingWidget.start();
                }
            }
            // The mute flag and icon are resynced from isFeedVideoMute on every prepare, so each
            // new item follows the list-wide setting.
            if (isFeedVideoMute) {
                isVolumeMute = true;
                setVolumeMuteAndImage(true);
            } else {
                isVolumeMute = false;
                setVolumeMuteAndImage(false);
            }
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget playingWidget) {
            // The volume switch is hidden for the ad; the ad volume is applied from isVolumeMute
            // in both branches, and the ad is paused instead of started when the host is not
            // resumed.
            setVolumeSwitchGone();
            if (playingWidget != null && mCurrentActivityState != ACTIVITY_RESUME) {
                playingWidget.pause();
                playingWidget.setAdStartVolume(isVolumeMute);
            } else if (playingWidget != null) {
                playingWidget.startAd();
                playingWidget.setAdStartVolume(isVolumeMute);
            }
        }

        @Override
        public void onScreenLocked(boolean isScreenLocked) {
            MGSVWidgetsList.this.isScreenLocked = isScreenLocked;
        }

        @Override
        public void onInfo(MGSVPlayingWidget playingWidget, int what, int extra) {
            // 3: video rendering started
            if (what == 3 && curPlayingItemView != null) {
                // The current item's tag must be a MGSVRecommendFeedBean or null; this cast is not
                // guarded.
                MGSVRecommendFeedBean feedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                if (feedBean != null && feedBean.getMgsvPlayUrlBean() != null) {
                    if (feedBean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                        // Logo position argument is 6 in portrait and 7 otherwise; items without
                        // the flag have any logo removed.
                        if (isPortrait()) {
                            MGSVLogUtil.i("BANNER_LOGO","MGSVWidgetsList onInfo: needClothHat isPortrait configLogo ");
                            playingWidget.configLogo(feedBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                        } else {
                            MGSVLogUtil.i("BANNER_LOGO","MGSVWidgetsList onInfo: needClothHat !isPortrait configLogo ");
                            playingWidget.configLogo(feedBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 7);
                        }
                    } else {
                        playingWidget.configLogoRemove();
                    }
                }
            }
        }

        @Override
        public void onItemClick(View v) {
            // Dispatch is by the holder of the currently playing item, not of the clicked view;
            // nothing happens when no item is playing or the holder is another type.
            if (curPlayingItemView != null) {
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);

                if (viewHolder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                    playFeedDataItem(v);
                } else if (viewHolder instanceof MGSVWidgetAdapter.WidgetListShortWithLongHolder) {
                    ActionJump(v, (MGSVWidgetAdapter.WidgetListShortWithLongHolder) viewHolder);//进入长视频
                }
            }
        }

        /**
         * 短视频转长视频
         *
         * @param v
         */
        private void ActionJump(View v, MGSVWidgetAdapter.WidgetListShortWithLongHolder viewHolder) {
            // Only acts when longInfo, its action and params are all present and the context is an
            // Activity; any exception is swallowed.
            try {
                Object tag = v.getTag();
                if (tag instanceof MGSVShortVideoDataBean) {
                    MGSVShortVideoDataBean mgsvShortVideoDataBean = (MGSVShortVideoDataBean) tag;
                    if (mgsvShortVideoDataBean != null && mgsvShortVideoDataBean.getLongInfo() != null
                            && mgsvShortVideoDataBean.getLongInfo().getAction() != null && mgsvShortVideoDataBean.getLongInfo().getAction().getParams() != null) {
                        if (mBaseContext instanceof Activity) {
                            MGSVShortVideoDataBean.Action.Params params = mgsvShortVideoDataBean.getLongInfo().getAction().getParams();
                            MGSVDownloadSDKServer.doStartApp((Activity) mBaseContext, "com.cmcc.valrerex", params.getPageID(), params.getContentID(),
                                    getResources().getString(R.string.goto_migu_app_video_txt_one_line), getSqmParams(mgsvShortVideoDataBean, viewHolder));
                        }
                    }
                }
            } catch (Exception e) {
            }

        }

        /**
         * 获取统计参数
         */
        private HashMap<String, String> getSqmParams(MGSVShortVideoDataBean mgsvShortVideoDataBean, MGSVWidgetAdapter.WidgetListShortWithLongHolder viewHolder) {
            // Returns null if the bean, its comp data, the holder, pID, or any of pageId, groupId,
            // compId is null; the assignment inside the condition captures pID into cid.
            String cid = "";
            if (mgsvShortVideoDataBean == null || mgsvShortVideoDataBean.getShortWithLongCompDataBean() == null || viewHolder == null
                    || (cid = mgsvShortVideoDataBean.getpID()) == null) {
                return null;
            }
            CompDataBean compDataBean = mgsvShortVideoDataBean.getShortWithLongCompDataBean();
            if (compDataBean.getPageId() == null || compDataBean.getGroupId() == null || compDataBean.getCompId() == null) {
                return null;
            }
            String source = mgsvShortVideoDataBean.getSource();
            String extraStr = "";
            // With no source, "extra" is an empty string; on JSONException it holds the keys put
            // before the failure.
            if (source != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("source", source);
                    MGSVPlayingWidget mgsvPlayingWidget = viewHolder.playingWidget;
                    if (mgsvPlayingWidget != null) {
                        // Player state 3 gives status 1 and pullUpAppReason 7; any other state
                        // gives status 2 and reason 6. Both keys are omitted when the holder has
                        // no playing widget.
                        if (mgsvPlayingWidget.getPlayerState() == 3) {
                            jsonObject.put("status", 1);
                        } else {
                            jsonObject.put("status", 2);
                        }
                    }
                    JSONObject promotion = new JSONObject();
                    promotion.put("wayId", ManifestUtils.Companion.getMgsv_pwid());
                    promotion.put("pageId", compDataBean.getPageId());
                    promotion.put("groupId", compDataBean.getGroupId());
                    promotion.put("programId", cid);
                    promotion.put("programIdRcm", mgsvShortVideoDataBean.getName());//相应的节目ID，name为节目的名称
                    promotion.put("udid", SdkUtil.generateUdid(mContext));
                    promotion.put("userId", MGSVSharedPreferUtil.read(mContext, "userId"));
                    promotion.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
                    promotion.put("productId", ManifestUtils.Companion.getTerminalID(mContext));
                    if (mgsvPlayingWidget != null) {
                        if (mgsvPlayingWidget.getPlayerState() == 3) {
                            promotion.put("pullUpAppReason", 7);
                        } else {
                            promotion.put("pullUpAppReason", 6);
                        }
                    }
                    promotion.put("promotionSession", MGSVViewDisplayUtil.getUUID(mContext));
                    jsonObject.put("promotion", promotion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                extraStr = jsonObject.toString();
            }
            // Sent with every successful call, e.g. type "element_click", programId from pID and
            // eventTime as millisecond time in a string.
            HashMap<String, String> sqmParams = new HashMap<>();
            sqmParams.put("type", "element_click");
            sqmParams.put("eventTime", String.valueOf(System.currentTimeMillis()));
            sqmParams.put("pageId", compDataBean.getPageId());
            sqmParams.put("groupId", compDataBean.getGroupId());
            sqmParams.put("compId", compDataBean.getCompId());
            sqmParams.put("programId", cid);
            sqmParams.put("extra", extraStr);
            return sqmParams;
        }

        @Override
        public void onRetryItemClick(View v) {
            //判断视频播放失败不用再给视频下方添加UI
            //判断此时视频是否是视频加载失败页面
            if (curPlayingItemView != null && mRecyclerViewContainer != null) {
                RecyclerView.ViewHolder itemView = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (itemView instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                    feedViewHolder.finishTipView.setVisibility(GONE);

                }
            }
            // Retry always restarts playback of the clicked view, whatever the holder type.
            playFeedDataItem(v);
        }

        @Override
        public void onVolumeSwitchClick(View v) {
            // The new mute state is the inverse of isFeedVideoMute, not of isVolumeMute.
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
            // Only feed and short-with-long holders react to completion; other types and a null
            // current view are ignored.
            if (curPlayingItemView != null) {
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (viewHolder instanceof MGSVWidgetAdapter.WidgetListFeedViewHolder) {
                    onCompletionForBigPlayImg((MGSVWidgetAdapter.WidgetListFeedViewHolder) viewHolder);
                } else if (viewHolder instanceof MGSVWidgetAdapter.WidgetListShortWithLongHolder) {
                    onCompletionForShortWithLong((MGSVWidgetAdapter.WidgetListShortWithLongHolder) viewHolder);
                }
            }
        }

        private void onCompletionForShortWithLong(MGSVWidgetAdapter.WidgetListShortWithLongHolder shortWithLongHolder) {
            shortWithLongHolder.finishStyle();
        }

        private void onCompletionForBigPlayImg(MGSVWidgetAdapter.WidgetListFeedViewHolder feedViewHolder) {
            // Stored so onBackBtn and onRetryItemClick can reach this holder later.
            MGSVWidgetsList.this.feedViewHolder = feedViewHolder;
            // Only one of the two branches can run: an empty or null contentView advances to the
            // next item, a non-empty one stops here and shows the replay button.
            if (lastFeedDataPlayPosition >= 0 && (contentView == null || contentView.getChildCount() == 0)) {
                // The previous item is stopped before the next starts so two players never run
                // together.
                stopLastFeedDataItem();
                playNextItem();
            }

            if (contentView != null && contentView.getChildCount() > 0) {
                MGSVPlayingWidget playingWidget = (MGSVPlayingWidget) contentView.findViewById(R.id.recommend_feed_playing_widget);
                if (playingWidget != null) {
                    playingWidget.stopPlayback();
                }

                ImageView playImg = (ImageView) contentView.findViewById(R.id.recommend_feed_play_btn);

                if (playImg != null) {
                    playImg.setVisibility(VISIBLE);
                    playImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replays whatever curPlayingItemView is at click time, not the view
                            // that completed.
                            playFeedDataItem(curPlayingItemView);
                        }
                    });
                }
            }
        }


        @Override
        public void onFullScreenEvent() {
            // Landscape is only requested while the host is resumed; needLand records that this
            // list asked for it.
            if (mBaseContext instanceof Activity && mCurrentActivityState == ACTIVITY_RESUME) {
                needLand = true;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        @Override
        public void onBackBtn() {
            // Portrait also clears the screen lock both here and on the widget.
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                // feedViewHolder must already be set by a completion, since it is dereferenced
                // without a check.
                feedViewHolder.playingWidget.setIsScreenLocked(false);
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            }
        }
    };
    private LinearLayout bigPlayImgsContentView;
    private boolean canBigPlayImgsRotate = false;
    /**
     * Same orientation handling as the feed interface, without resetting the lock on a widget.
     */
    private MGSVWidgetAdapter.BigPlayImgsInterface bigPlayImgsInterface = new MGSVWidgetAdapter.BigPlayImgsInterface() {
        @Override
        public void onFullScreenEvent() {
            if (mBaseContext instanceof Activity && mCurrentActivityState == ACTIVITY_RESUME) {
                needLand = true;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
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
        public void onGetVideoPlayState(int playState) {
            MGSVLogUtil.i("bannertest==bigplay", "onGetVideoPlayState: " + playState);
            // Rotation is allowed only for play states 2, 3 and 4; every other state disables it.
            switch (playState) {
                case 2:
                case 3:
                case 4:
                    canBigPlayImgsRotate = true;
                    break;
                default:
                    canBigPlayImgsRotate = false;
                    break;
            }
        }

        @Override
        public void onGetBigPlayImgsContentView(LinearLayout container) {
            bigPlayImgsContentView = container;
        }

        @Override
        public void onWindowDispatchKeyCodeBack() {
            if (mBaseContext instanceof Activity) {
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };
    private boolean isFeedVideoMute = false;
    private MGSVListType mWidgetType = MGSVListType.MGSV_LIST_NORMAL;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean needLand = false;
    private boolean needPortrait = false;
    private boolean isScreenLocked = false;
    private MGSVAdInfoBean adInfoBean = null;

    /**
     * 初始化开始时feedDtata；
     */
    private int feedDataFirstIndex = 0;
    /**
     * feedAdList
     */
    private List<MIGUNativeAdDataRef> adDataRefList = new ArrayList<>();
    /**
     * feedAd的索引值
     */
    private int feedAdDataIndex = 0;
    /**
     * feed拿不到广告，自增1
     */
    private int getFeedAdFailedNum = 0;
    /**
     * 广告序号
     */
    private int feedAdIdIndex = 0;
    /**
     * feeddata 请求条数
     */
    private int feedDataRequestSize = 10;
    /**
     * 标记滑动及点击，是否需要停止上一个播放的OnScrollAuto
     */
    private int lastFeedDataPlayPositionTemp = -1;
    /**
     * -1 means no feed item has played; completion only auto-advances once this is 0 or more.
     */
    private int lastFeedDataPlayPosition = -1;
    /**
     * 当前播放值索引
     */
    private int feedDataIndex = -1;
    /**
     * 获取到新增条数
     */
    private int getDataResultNum = 0;
    /**
     * 接口当前page
     */
    private int compsFeedPage = 0;
    /**
     * 接口GroupId
     */
    private String groupId = "";
    /**
     * 接口CompsId
     */
    private String compsId = "";
    /**
     * 获取组件推荐 列表总页数
     */
    private int totalPage = 0;
    /**
     * 判断是否是第一次自动播放
     */
    private boolean isFirstLoad = true;
    //当前Activity状态
    private int mCurrentActivityState = 0;
    private int mSystemUiVisibility = 0;
    private boolean isStatusViewVisible = false;
    /**
     * 判断长短视频混展时是否用户reset了当前组，这种情况不能再用历史状态了，需要判断是否请求接口
     */
    private boolean hasShortWithLong = false;


    /**
     * Each type carries the string returned by getListType, e.g. MGSV_LIST_VIDEO gives
     * "VIDEO_LIST".
     */
    public enum MGSVListType {
        MGSV_LIST_NORMAL("NORMAL"),//默认的列表
        MGSV_LIST_VIDEO("VIDEO_LIST"),//视频列表

        ;

        MGSVListType(String listType) {
            this.listType = listType;
        }

        private String listType;

        public String getListType() {
            return listType;
        }
    }

    public MGSVWidgetsList(Context mContext, MGSVListType mWidgetType, boolean isOutter) {
        super(mContext);
        // Assigned before initWidgetsView so any read during view setup sees the requested type,
        // not the default MGSV_LIST_NORMAL.
        this.mWidgetType = mWidgetType;
        MGSVSDK.setSDKInfo(mContext);
        initWidgetsView(mContext, isOutter);
    }

}
