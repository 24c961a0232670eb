package com.zendarel.video.components.widgets;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.listener.MGSVWidgetListListener;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import java.util.List;

public class MGSVWidgetsList extends MGSVBaseLinearLayout {

    private int mType = 2;
    private LRecyclerView mRecyclerViewContainer;
    private MGSVWidgetAdapter mWidgetsListAdapter;
    private String mProgramListID;
    private Context mContext;
    private MyHandler handler;
    private OrientationEventListener mOrientationListener;
    private RotationObserver mRotationObserver;

    // 当滑动到可见界面时，根据情况是否播放视频
    private boolean isUserVisibleHint = false;
    // 音量是否静音，true 为静音，默认静音
    private boolean isVolumeMute = true;
    private MGSVWidgetListListener mgsvWidgetListListener;
    private boolean mIsFresh = false;
    private MGSVGroupBean mMGSVGroupBean;
    private List<MGSVWidgetItemDataBean> groupDatas;
    private String autoPlay = "0";
    private String mute = "0";
    private boolean isFeedVideoMute = false; //feed流自动播放时是否是静音
    private String pageId;
    /**
     * This stays -1 until the list height has been measured and reported.
     */
    private int recyclerViewHeight = -1;
    private MGSVGroupItemComponentBean mShortWithLongComp;

    /**
     * -1 means no feed of this kind is present; both are reset to -1 on refresh.
     */
    private int recommendFeedIndex = -1;
    private int compsFeedIndex = -1;
    private boolean finishAllGroup;
    private int lastFeedDataPlayPosition;
    private int feedDataFirstIndex;
    private int feedAdDataIndex;
    private int getFeedAdFailedNum;
    private int feedAdIdIndex;
    private int feedDataIndex;
    private int compsFeedPage;
    private boolean isFirstLoad;
    private boolean hasShortWithLong;

    private long startTime;
    private boolean isLoadSuccess;

    private int mCurrentActivityState;
    /**
     * States are compared so that repeated lifecycle calls are ignored.
     */
    private static int ACTIVITY_RESUME = 2;
    private static int ACTIVITY_PAUSE = 3;
    private static int ACTIVITY_DESTROY = 4;

    // 请求下一个分组；没有下一个分组时结束加载并回传列表高度
    private void getNextGroup(String groupId, int msgArg2) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        String nextGroupId = getNextGroupId(groupId);
        if (!TextUtils.isEmpty(nextGroupId)) {
            // Message 4 carries the next non-empty group id; arg2 is passed on unchanged.
            Message message = handler.obtainMessage();
            message.what = 4;
            message.obj = nextGroupId;
            message.arg2 = msgArg2;
            message.sendToTarget();
            return;
        }
        // The list counts as loaded if there is any group data or either feed index has been set;
        // only when all three are empty does the load fail with code "4000".
        if ((groupDatas != null && groupDatas.size() > 0) || compsFeedIndex != -1 || recommendFeedIndex != -1) {
            // Groups are marked finished only when no recommend feed is pending, since a recommend
            // feed index of -1 means none.
            finishAllGroup = recommendFeedIndex == -1;
            if (mWidgetsListAdapter != null && mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                mWidgetsListAdapter.getBigPlayImgsWidget().setVisibleHint(isUserVisibleHint);
            }
            if (mWidgetsListAdapter != null && mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
                mWidgetsListAdapter.getBigPlayImgs12Widget().setVisibleHint(isUserVisibleHint);
            }
            // The height is read on a later pass of the UI thread, so the scroll range includes
            // the items the adapter has just bound.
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
            setDataFail("");
            pageLoadEvent(startTime, "4000",
                    "MGSVWidgetsList getDisplayLayoutPages groupDatas is null or equal to 0");
        }
    }

    // 返回紧随指定分组之后的分组 id，不跳过空 id
    private String getNexGroupId(String groupId) {
        // This differs from getNextGroupId. It returns the id right after the match even when that
        // id is empty, and an unknown groupId leaves nextIndex at 0, so the first group's id comes
        // back. For groups [a, "", c], "a" gives "", and "x" gives "a".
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
        // Empty ids are skipped, and an unknown groupId gives "". For groups [a, "", c], "a" gives
        // "c", and "c" gives "".
        List<MGSVGroupItemBean> groups = mMGSVGroupBean.getGroups();
        int size = groups != null ? groups.size() : 0;
        if (size == 0) {
            return "";
        }
        int index = getGroupIdIndex(groupId);
        if (index == -1) {
            return "";
        }
        // The loop starts one past the match, so the given group itself is never returned.
        for (index++; index < size; index++) {
            if (!TextUtils.isEmpty(groups.get(index).getId())) {
                return groups.get(index).getId();
            }
        }
        return "";
    }

    /**
     * Returns the first matching position, or -1 when the list is null, empty or has no match.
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
     * Returns the first group with this id, or null when none matches.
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
        // A refresh is ignored unless mIsFresh is set.
        if (!mIsFresh) {
            return;
        }
        // Each player is released before its reference is cleared, so later visibility and
        // lifecycle calls skip it instead of reaching a released player.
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
        // This runs while the old feed state is still in place; the resets below return each
        // counter to its start value, with -1 meaning none.
        stopLastFeedDataItem();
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
        // The request goes out only after every reset, so its results are not mixed with the
        // previous page's feed state.
        requestWidgetsForLoading(programListId, refresh);
    }

    @Override
    public void onClick(View view) {
        // Retry repeats the province page request with the stored program list id and type.
        if (view.getId() == R.id.retry_button) {
            requestProvincePageId(mProgramListID, mType);
        }
    }

    public void releaseAllVideo() {
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.releaseAllVideo();
        }
    }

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
        MGSVSqm.registerPlayerSqm();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGSVSqm.unregisterPlayerSqm();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        MGSVLogUtil.d("MGSVWidgetsList", "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        isUserVisibleHint = isVisibleToUser;
        if (isUserVisibleHint) {
            // This shares mCurrentActivityState with onResume and onPause, so a repeated hint, or
            // a hint that matches the current lifecycle state, does nothing.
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
                // Unlike onPause, hiding the page also releases all video after pausing, so
                // players must be rebuilt when it is shown again.
                releaseAllVideo();
            }
        }
    }

    public void onResume() {
        MGSVLogUtil.d("MGSVWidgetsList", "onResume");
        // The guard keeps repeated onResume calls from restarting playback twice.
        if (mCurrentActivityState != ACTIVITY_RESUME) {
            mCurrentActivityState = ACTIVITY_RESUME;
            startLastFeedDataItem();
            startRotationObserver();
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
                setVolumeMuteAndImage(isVolumeMute);
            }
        }
        // SQM data is refreshed on every onResume, even when the state was already resumed.
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.refreshSqmData();
        }

        // Each resume arms one page-show event, which is sent only once the id is known and
        // loading has succeeded.
        isReloadSqm = true;
        sqmPageShow();
    }

    private boolean isReloadSqm;

    private void sqmPageShow() {
        // The flag is cleared before sending, so repeated calls send at most one event per resume.
        if (!TextUtils.isEmpty(mProgramListID) && isReloadSqm && isLoadSuccess) {
            isReloadSqm = false;
            MGSVSqm.pageShowEvent(mContext, mProgramListID);
        }
    }

    public void onPause() {
        MGSVLogUtil.d("MGSVWidgetsList", "onPause");
        if (mCurrentActivityState != ACTIVITY_PAUSE) {
            mCurrentActivityState = ACTIVITY_PAUSE;
            pauseLastFeedDataItem();
            stopRotationObserver();
            // Screen keep-on is paired with onResume, so the screen can sleep while paused.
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
        // Adapter teardown and the preference removal below run on every call, even when the state
        // was already destroyed.
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.onDestroy();
        }

        // 清除feed流保存的数据
        MGSVSharedPreferUtil.remove(mAppContext, pageId);
    }

    private void stopRotationObserver() {
        // The orientation listener is disabled and dropped only when the rotation status is 1;
        // otherwise it stays as it is.
        if (mOrientationListener != null && getRotationStatus(mContext) == 1) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    private void startRotationObserver() {
        // The listener is enabled only when the rotation status is 1.
        startListener();
        if (getRotationStatus(mContext) == 1 && mOrientationListener != null) {
            mOrientationListener.enable();
        }
        // One observer is created and then reused across start and stop cycles.
        if (mRotationObserver == null) {
            mRotationObserver = new RotationObserver(new Handler());
        }
        mRotationObserver.startObserver();
    }

    private void playFeedDataItem(final View itemView) {
        try {
            // Blocking descendant focus keeps a player view that requests focus from making the
            // list scroll to it.
            mRecyclerViewContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            RecyclerView.ViewHolder viewHolder = mRecyclerViewContainer.getChildViewHolder(itemView);
            // Other holder types are ignored, so non-feed items never start playback.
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
        // The item's tag must be a MGSVShortVideoDataBean; the play URL is cached on it, so the
        // video info is fetched only on the first play.
        final MGSVShortVideoDataBean dataBean = (MGSVShortVideoDataBean) itemView.getTag();
        if (dataBean.getUrl() != null) {
            stopLastAndPlayFeedItemForShortWithLong(itemView, viewHolder, dataBean);
        } else {
            MGSVServer.getMGSVServer(mAppContext).getVideoInfo(dataBean.getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler2() {
                @Override
                public void onSuccess(String responseString) {
                    final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(
                            ManifestUtils.Companion.getChannelID(mAppContext), responseString);
                    // Playback is switched on the UI thread, because the network callback is not
                    // assumed to arrive there.
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // A response that does not parse is dropped without a message, and
                            // nothing plays.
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


}
