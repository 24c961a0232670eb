package com.zendarel.video.components.widgets;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter.WidgetListFeedViewHolder;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter.WidgetListShortWithLongHolder;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

public class MGSVWidgetsList extends MGSVBaseLinearLayout {
    private Context mContext;
    private LRecyclerView mRecyclerViewContainer;

    private long startTime;
    MGSVLinearnLayout contentView ;
    private String autoPlay = "0";

    private View curPlayingItemView;
    private int lastFeedDataPlayPosition;

    private int orientation;

    private boolean isFeedVideoMute = false;
    private String comStyle;

    /**
     * Order matters here: stopLastFeedDataItem finds the old row through lastFeedDataPlayPosition
     * and curPlayingItemView, so both must still hold the previous item until it has been stopped.
     * All other players (all, banner, carousel) are released before this row takes over.
     */
    private void stopLastAndPlayFeedItem(View itemView, WidgetListFeedViewHolder feedViewHolder, MGSVRecommendFeedBean feedBean) {
        //停止上一个data
        stopLastFeedDataItem();
        releaseAllVideo();
        releaseBannerVideo();
        releaseCarouselVideo();
        //定位最新data
        curPlayingItemView = itemView;
        // A row that is not bound gives RecyclerView.NO_POSITION (-1), and stopLastFeedDataItem
        // skips stopping when the position is below 0.
        lastFeedDataPlayPosition = mRecyclerViewContainer.getChildAdapterPosition(curPlayingItemView);

        //显示播放器
        feedViewHolder.playingWidget.setVideoCopyRight("", "");
        feedViewHolder.playingWidget.setVisibility(View.VISIBLE);
        //隐藏话题和播放量
        feedViewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
        feedViewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
        feedViewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
        feedViewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);
        if (feedViewHolder.playingWidget.getControllerView() != null && curPlayingItemView.getTag() != null) {
            feedViewHolder.playingWidget.getControllerView().setDataVideoType(((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType());
        }
        // Regular content plays the bean's url. An ad only gets a player type and path when its
        // material style is 7.
        if (feedBean.getMiguNativeAdDataRef() == null) {
            if (feedBean.getMgsvPlayUrlBean() != null && TextUtils.equals(feedBean.getMgsvPlayUrlBean().getContent_playerType(), "VR")) {
                feedViewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
            } else {
                feedViewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
            }
            // isFeedVideoMute carries the last mute choice over to the newly started item.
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
            feedViewHolder.playingWidget.resetControllerView(true);
            feedViewHolder.playingWidget.setDataVideoType(curPlayingItemView != null && curPlayingItemView.getTag() != null
                    ? ((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType() : "");
        } else {
            feedViewHolder.playingWidget.resetControllerView(false);

            feedViewHolder.playingWidget.setDataVideoType(curPlayingItemView != null && curPlayingItemView.getTag() != null
                    ? ((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType() : "");
        }
    }

    /**
     * The previous row is looked up by adapter position. If it has no laid-out view, the
     * remembered view is used instead. Any exception, such as a ClassCastException from another
     * layout manager type, is only logged, so starting the next item still goes on.
     */
    private void stopLastFeedDataItem() {
        try {
            if (lastFeedDataPlayPosition >= 0) {
                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerViewContainer.getLayoutManager();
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
     * A row whose tag is null is left as it is. A tag of another type throws on the cast, and the
     * caller only logs it.
     */
    private void stopLastFeedDataItemForBigPlayImg(View lastView, WidgetListFeedViewHolder viewHolder) {
        MGSVRecommendFeedBean data = (MGSVRecommendFeedBean) lastView.getTag();
        if (viewHolder != null && data != null) {
            viewHolder.playingWidget.stopPlayback();
            viewHolder.playingWidget.setVisibility(View.GONE);
            viewHolder.recommendFeedCoverImage.setVisibility(View.VISIBLE);
            //显示主标题
            if (viewHolder.recommendFeedDescriptionText.getTag() == null || (boolean) viewHolder.recommendFeedDescriptionText.getTag()) {
                viewHolder.recommendFeedDescriptionText.setVisibility(View.VISIBLE);
            }
            // Overlays are restored only for non-ad items and style-7 ads. Style-7 ads keep the
            // user name and picture hidden but show the duration and play button again.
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
            viewHolder.playingWidget.stopPlayback();
            viewHolder.defaultStyle();
        }
    }
    /**
     * The current item is paused only while its row still carries a bean tag. Exceptions are
     * logged and ignored.
     */
    private void pauseLastFeedDataItem() {
        try {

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

    /**
     * The current item resumes only if the user did not pause it and the player state is 3 or 4.
     * With no current item, the first completely visible feed item is chosen instead.
     */
    private void startLastFeedDataItem() {
        try {
            if (curPlayingItemView != null) {
                RecyclerView.ViewHolder vh = mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                if (vh instanceof WidgetListFeedViewHolder) {
                    WidgetListFeedViewHolder feedViewHolder = (WidgetListFeedViewHolder) vh;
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
                // Posting runs the lookup after work already queued on the list, so visible
                // positions reflect the latest layout.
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

    /**
     * Ads and items that already have a url start at once. Otherwise the url is fetched first, and
     * the fetched bean and url are kept on feedBean so a later play of the same item skips the
     * request.
     */
    private void playFeedDataItemForBigImg(final View itemView, final WidgetListFeedViewHolder feedViewHolder) {
        final MGSVRecommendFeedBean feedBean = (MGSVRecommendFeedBean) itemView.getTag();
        if (feedViewHolder == null || feedBean == null) return;

        if (feedBean.getMiguNativeAdDataRef() != null) {
            stopLastAndPlayFeedItem(itemView, feedViewHolder, feedBean);
        } else if (feedBean.getUrl() != null) {
            stopLastAndPlayFeedItem(itemView, feedViewHolder, feedBean);
        } else {
            // This local startTime shadows the field. Quality events measure from the moment this
            // request is made.
            final long startTime = System.currentTimeMillis();
            // An empty PID is reported, but the request is still sent.
            if (TextUtils.isEmpty(feedBean.getPID())) {
                MGSVSqm.playingProcessQualityEvent(mAppContext, "", startTime, "4001", "", " MGSVWidgetList.class feedBean.getPID() is null", "");
            }
            MGSVServer.getMGSVServer(mAppContext).getVideoInfo(feedBean.getPID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler2() {
                @Override
                public void onSuccess(final String data) {
                    final MGSVPlayUrlBean bean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(mAppContext), data);
                    if (bean != null) {
                        try {
                            // The try-see duration arrives in seconds and is stored in
                            // milliseconds, for example "30" becomes 30000. A null or non-numeric
                            // value throws inside parseInt and leaves the previous value in place.
                            feedViewHolder.trySeeDuration = Integer.parseInt(bean.getUrlInfo_trySeeDuration()) * 1000;
                        } catch (Exception e) {
                        }
                    }
                    // View changes are posted so they run on the main thread. Nothing starts when
                    // parsing gave no bean.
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
                    // A null bean is reported as a failure. Success is reported only when url,
                    // content id and name are all non-empty; otherwise nothing is reported.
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
                    // On failure the PID is reported in place of a content id.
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
        // This uses the same stop-then-record order as stopLastAndPlayFeedItem. Short-with-long
        // rows always reset the controller with false, whatever the orientation.
        releaseAllVideo();
        releaseBannerVideo();
        releaseCarouselVideo();
        //定位最新data
        curPlayingItemView = itemView;
        lastFeedDataPlayPosition = mRecyclerViewContainer.getChildAdapterPosition(curPlayingItemView);

        if (feedViewHolder.playingWidget.getControllerView() != null && curPlayingItemView.getTag() != null) {
            feedViewHolder.playingWidget.getControllerView().setDataVideoType(((MGSVShortVideoDataBean) curPlayingItemView.getTag()).getVideoType());
        }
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
        // The row switches to its playing layout only after the player is fully set up.
        feedViewHolder.playingStyle();
    }

    /**
     * Auto-play runs only when autoPlay is "1". The search starts after the last played position,
     * and the item plays only if it is within the visible range. The list scrolls so the item's
     * top sits one sixth of the screen height below the list top. With a screen height of 1920 and
     * a top of 800, the offset is 800 - 320 = 480.
     */
    private void playNextItem() {
        try {
            if ("1".equals(autoPlay)) {
                // A result of -1 ends auto-play here.
                int nextFeedPosition = getFirstCompletelyVisibleFeedDataPosition(lastFeedDataPlayPosition + 1);
                if (nextFeedPosition == -1) {
                    return;
                }
                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerViewContainer.getLayoutManager();
                if (nextFeedPosition <= llm.findLastVisibleItemPosition()) {
                    View view = llm.findViewByPosition(nextFeedPosition);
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
     * This does nothing when no item is playing.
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
            if (viewHolder.recommendFeedVolumeSwitch.getVisibility() != View.VISIBLE)
                viewHolder.recommendFeedVolumeSwitch.setVisibility(View.VISIBLE);
            if (isMute) {
                viewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.volume_close);
                if (viewHolder.playingWidget.getControllerView() != null) {
                    viewHolder.playingWidget.getControllerView().setVolumeMute(true);
                    // The remembered mute state changes only when a controller view exists, even
                    // though the icon always changes.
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
            // A checked switch means muted.
            viewHolder.setVolumeSwitchChecked(isMute);
        }
    }

    /**
     * Only the current row's volume switch is hidden.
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
}
