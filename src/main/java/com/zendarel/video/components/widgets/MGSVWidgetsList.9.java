package com.zendarel.video.components.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import java.util.List;

/**
 * Feed list that plays the chosen item inline. In landscape it moves the player into a full-screen
 * overlay, and it interleaves native ads every display stride.
 */
public class MGSVWidgetsList extends MGSVBaseLinearLayout {
    private Context mContext;

    private MyHandler handler;
    // 推荐Feed流数据
    private List<MGSVWidgetItemDataBean>      groupDatas;
    // 当前播放的Feed数据位置
    private int lastFeedDataPlayPosition;
    // 恢复播放的时候 记录下position
    private int lastFeedDataPlayPositionTemp;
    /**
     * mCurrentActivityState is compared against this value to allow moving the player.
     */
    private static int ACTIVITY_RESUME = 2;
    private int mCurrentActivityState;
    private LRecyclerView mRecyclerViewContainer;

    private MGSVAdInfoBean                                          adInfoBean;
    private int                                                     feedDataRequestSize;
    private List<MIGUNativeAdDataRef>                               adDataRefList;
    private int                                                     feedAdDataIndex;
    private int                                                     getFeedAdFailedNum;
    private int                                                     feedDataFirstIndex;
    private int                                                     feedAdIdIndex;
    private boolean                                                 isFirstLoad;

    private MGSVWidgetAdapter.WidgetListFeedViewHolder              feedViewHolder;
    /**
     * -1 means the feed type is absent; the code acts only on indexes of 0 or more.
     */
    private int                                                     compsFeedIndex = -1;
    private int recommendFeedIndex = -1;
    private boolean isFeedVideoMute = false;
    //1:自动播放，其他:手动播放
    private String autoPlay = "0";

    /**
     * 以下字段记录横竖屏转换相关的内容
     */
    private int orientation;
    private View curPlayingItemView;
    MGSVLinearnLayout contentView;
    private OrientationEventListener mOrientationListener;
    private boolean needLand;
    //记录当前的控制器，因为需要修改参数项，参数项的修改会影响ViewHolder的复用，因此需要做 横竖屏的参数修改，来达到效果
    RelativeLayout playerContainer;
    private boolean needPortrait;
    // 标志位，判断当前手机是否处于被锁定状态
    private boolean isScreenLocked;
    //无正在播放的列表项时，决定是否可以旋转
    private boolean canBigPlayImgsRotate = false;

    private void setPortrait(final boolean setPortrait) {
        // Runs on a later pass of the view's message queue, after the configuration change has
        // been handled.
        mRecyclerViewContainer.post(new Runnable() {
            @Override
            public void run() {
                // Nothing moves unless an item is playing and the context is an Activity, because
                // the overlay is added to the Activity window.
                if (lastFeedDataPlayPosition < 0 || curPlayingItemView == null || !(mBaseContext instanceof Activity)) {
                    return;
                }
                feedViewHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                MGSVRecommendFeedBean info = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                if (feedViewHolder == null || info == null) {
                    return;
                }
                feedViewHolder.onAdOrientationChanged();
                //旋转到竖直状态之后需要将播放器从横屏的 contentView 中移除，并添加回当前播放的列表项
                if (setPortrait) {
                    if (contentView != null) {
                        playerContainer = (RelativeLayout) contentView.findViewById(R.id.recommend_feed_playing_widget_container);
                        // A view can have only one parent, so the player has to leave the overlay
                        // before it is added back to the item.
                        contentView.removeView(playerContainer);
                        if (playerContainer != null) {
                            // Gives the container a fixed 200dp height before its first layout.
                            // The posted task then sets it to 16:9 from the measured width, so
                            // 1080 px wide becomes 1080 * 9 / 16 = 607.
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
                        feedViewHolder.recommendFeedDescriptionText.setTag(true);
                        feedViewHolder.sixBackBtn.setVisibility(GONE);
                        feedViewHolder.recommendFeedVolumeSwitch.setTag(true);
                        feedViewHolder.recommendFeedVolumeSwitch.setVisibility(VISIBLE);
                        String volume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
                        // A stored volume of 0 or less forces the mute icon. Otherwise the open
                        // icon is shown only if the feed is not already muted.
                        if (!TextUtils.isEmpty(volume) && Float.parseFloat(volume) <= 0) {
                            feedViewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.volume_close);
                            isFeedVideoMute = true;
                        } else if(!isFeedVideoMute) {
                            feedViewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.volume_open);
                        }
                    }
                } else {
                    // The overlay is created once and added over the activity window. Later
                    // landscape switches reuse it.
                    if (contentView == null) {
                        contentView = new MGSVLinearnLayout(mContext);
                        // The overlay needs focus so that key events reach its dispatch listener.
                        if (!contentView.isFocusable()){
                            contentView.setFocusable(true);
                            contentView.setFocusableInTouchMode(true);
                            contentView.requestFocus();
                        }
                        contentView.setLinearLayoutDispatchKeyListener(new MGSVLinearnLayout.LinearLayoutDispatchKeyListener() {
                            @Override
                            public void onDispatchKeyListener(KeyEvent event) {
                                // Any key event reaching the overlay forces portrait and clears
                                // the screen lock.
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
                    contentView.addView(feedViewHolder.playingWidgetContainer);
                    feedViewHolder.recommendFeedDescriptionText.setVisibility(GONE);
                    feedViewHolder.recommendFeedDescriptionText.setTag(false);
                    feedViewHolder.recommendFeedVolumeSwitch.setVisibility(GONE);
                    feedViewHolder.recommendFeedVolumeSwitch.setTag(false);
                    feedViewHolder.sixBackBtn.setVisibility(VISIBLE);
                }
                MGSVPlayUrlBean mgsvPlayUrlBean = info.getMgsvPlayUrlBean();
                // The argument is true for landscape and false for portrait.
                feedViewHolder.playingWidget.resetControllerView(!setPortrait);
                feedViewHolder.playingWidget.setDataVideoType(curPlayingItemView != null && curPlayingItemView.getTag() != null ? ((MGSVRecommendFeedBean) curPlayingItemView.getTag()).getVideoType() : "");
                if (handler != null && mgsvPlayUrlBean != null && mgsvPlayUrlBean.isUrlInfo_needClothHat()) {
                    // The logo is configured 100 ms later, with 6 in portrait and 7 in landscape.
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

                setStatusBarVisibility(setPortrait);
            }
        });
    }

    //设置好控制器后，才能调用到真正的播放地址列表
    private void resetControllerView(final boolean isPortrait) {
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
        // The orientation field starts at 0, which matches neither portrait nor landscape, so the
        // first real orientation is always handled. Repeated callbacks with the same orientation
        // are ignored.
        if (newConfig.orientation == orientation) {
            return;
        }
        orientation = newConfig.orientation;
        //仅在activity处于resume状态时移动播放器，否则只重置控制器
        if (mCurrentActivityState == ACTIVITY_RESUME) {
            setPortrait(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        } else {
            resetControllerView(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 方向转换 重力感应
     */
    private void startListener() {
        // Only creates the listener; it sends no callbacks until enable() is called on it.
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Angles 0–30 and 330–359 count as portrait and 230–310 as landscape. Every other
                // angle, and the -1 the listener reports when the device lies flat, changes
                // nothing.
                if (((rotation <= 30) && (rotation >= 0)) || rotation >= 330) {
                    needPortrait = false;
                    // needLand blocks the switch back to portrait. Reaching a portrait angle
                    // clears needPortrait, which lifts the block that a key press set on
                    // landscape.
                    if ((isScreenLocked) || needLand) { // 如果已设置 锁定屏幕 则直接返回
                        return;
                    }
                    if (mBaseContext instanceof Activity && canRotation() && !MGSVSDK.rotateDisable) {
                        ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    needLand = false;
                    // After a key press forces portrait, needPortrait stays true until the device
                    // is held upright again, so tilting to landscape meanwhile does not rotate.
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
        // Short videos never rotate, and ads rotate only with material style 7. Other feed items
        // always may. With no item playing, canBigPlayImgsRotate decides.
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

    /**
     * Returns 0 when the setting is missing. The system uses 1 for auto-rotate on.
     */
    private int getRotationStatus(Context context) {
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return status;
    }


    /**
     * Hands out ads round-robin. With 3 ads the indexes go 0, 1, 2, 0, and an out-of-range index
     * restarts at 0. Returns null when there are no ads.
     */
    private MIGUNativeAdDataRef getAdData() {
        if (adDataRefList != null && adDataRefList.size() > 0) {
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
        // Rotates through the ad slot ids the same way. Returns an empty string when there are
        // none.
        if (adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0) {
            if (feedAdIdIndex < 0 || feedAdIdIndex >= adInfoBean.getAdID().size()) {
                feedAdIdIndex = 0;
            }
            String result = (String) adInfoBean.getAdID().get(feedAdIdIndex);
            feedAdIdIndex++;
            return result;
        }
        return "";
    }

    /**
     * 请求FeedAd广告
     */
    private void requestFeedAdData() {
        // On first load, records how many feed items came before ads started, so the slot count
        // covers only later items.
        if (isFirstLoad) {
            feedDataFirstIndex = groupDatas != null ? groupDatas.size() : 0;
        }
        if (adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0) {
            //获取广告对象
            MGSVAdObject mCsjAdObject = new MGSVAdObject(mBaseContext);
            mCsjAdObject.nativeADInit((Activity) mBaseContext, getAdId(), "OTHERS", adInfoBean.getMaterialStyle(), "", new MIGUNativeAdListener() {
                @Override
                public void onAdLoaded(List<MIGUNativeAdDataRef> adModelList) {
                    if (adModelList != null) {
                        // getAdId advances feedAdIdIndex on every call, including this log call.
                        MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetListFeed流广告 " + getAdId());
                        for (int i = 0; i < adModelList.size(); i++) {
                            MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetListFeed流广告 onAdLoaded: i " + i + " MaterialStyle " + adModelList.get(i).getMaterialStyle());
                            if (adModelList.get(i).getMaterialStyle() == 0) {
                                MGSVLogUtil.i("PROVINCE_AD", "MGSVWidgetListFeed流广告 onAdLoaded:AdType " + ((MIGUNativeDefaultImgDataRef) adModelList.get(i)).getAdType());
                            }
                        }
                        adDataRefList.addAll(adModelList);
                        // Requests another batch while the ad slots still outnumber the ads
                        // received plus the failures. Integer division is used, so with 20 items,
                        // 10 pending, a first index of 0 and a stride of 5, that is 30 / 5 = 6
                        // slots; 4 ads and 1 failure make 5, so another request follows.
                        if ((adInfoBean != null) && (((groupDatas.size() + feedDataRequestSize - feedDataFirstIndex) / adInfoBean.getDisplayStride()) > (adDataRefList.size() + getFeedAdFailedNum))) {
                            // Returns without sending message 7, so only the last response of the
                            // chain sends it. Failures also count toward the total, so repeated
                            // failures end the chain.
                            requestFeedAdData();
                            return;
                        }
                    } else {
                        getFeedAdFailedNum++;
                    }
                    Message message = handler.obtainMessage();
                    message.what = 7;
                    message.sendToTarget();
                }

                @Override
                public void onAdFailed(MIGUAdError adError) {
                    getFeedAdFailedNum++;
                    Message message = handler.obtainMessage();
                    message.what = 7;
                    message.sendToTarget();
                }
            });
        } else {
            // Without an ad slot id, feed data is fetched directly instead of after the ad
            // response.
            if (recommendFeedIndex >= 0 && compsFeedIndex >= 0) {
                if (compsFeedIndex > recommendFeedIndex) {
                    getCompsFeedData();
                } else {
                    getFeedData();
                }
            }
            if (recommendFeedIndex >= 0) {
                getFeedData();
            }
            if (compsFeedIndex >= 0) {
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
            // A partly visible first or last item replaces the completely visible bound when it is
            // mostly on screen.
            if (canFirstVisibleItemVisibleMost(linearLayoutManager)) {
                firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
            if (canLastVisibleItemVisibleMost(linearLayoutManager)) {
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            }

            int firstVisibleItemPosition = getFirstCompletelyVisibleFeedDataPosition(firstPosition, lastPosition);

            if ("1".equals(autoPlay)) {
                // -1 means no feed item is in range. The playing position is kept in the temp
                // field so that the same item plays again when it comes back.
                if (firstVisibleItemPosition == -1) {
                    lastFeedDataPlayPositionTemp = lastFeedDataPlayPosition;
                    stopLastFeedDataItem();
                } else if (firstVisibleItemPosition <= lastPosition && (lastFeedDataPlayPosition != firstVisibleItemPosition || lastFeedDataPlayPositionTemp != -1)) {
                    lastFeedDataPlayPositionTemp = -1;
                    View itemView = linearLayoutManager
                            .findViewByPosition(firstVisibleItemPosition);
                    playFeedDataItem(itemView);

                }
            } else {
                // In manual mode nothing new starts. The current item pauses when it leaves the
                // visible range and resumes when it returns.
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
        return canOneVisibleItemVisibleMost(manager, 0, manager.getChildCount());
    }

    /**
     * 最后一个是否比较显眼
     *
     * @param manager LinearLayoutManager
     * @return true：比较显眼
     */
    private boolean canLastVisibleItemVisibleMost(LinearLayoutManager manager) {
        return canOneVisibleItemVisibleMost(manager, manager.getChildCount() - 1, -1);
    }

}
