/*
 * Turns content clicks into navigation. The public entry points build a YstClickData and pass it
 * to open, which switches on actionType. Programme types go through startPlay, which picks a
 * detail activity by channel and device. Channels open the phone play detail, URLs the web page,
 * and apps either launch or open their download address. Every other type goes to the host click
 * listener as JSON. Only the startNewPager entry points report a click, and they do so before
 * opening. clickReserve saves the row index and hands the reservation to the reserve listener.
 * widgetId supplies the same coordinate to the bundle, the host params and the report.
 */
package com.zalritix.videosdk.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstMiguClickData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstReserveBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstMBHUtils;
import com.zalritix.common.util.YstPreferencesUtils;
import com.zalritix.tvinteraction.activity.YstTVMBHPlayDetailActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstSdkOnClickListener;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.base.YstBaseWebActivity;
import com.zalritix.videosdk.base.YstMessageEvent;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.tv.YstTVPlayDetailActivity;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder.YstActionType;

/**
 * 瀑布流点击：按内容的 actionType 打开对应页面（点播、直播、电视盒子详情、网页、应用），
 * 咪咕与自定义类型交给宿主的点击回调；并上报点击事件。直播预约的点击交给预约监听者。
 */
public class YstWaterFallClickUtils {
    private static final String TAG = "YstWaterFallClickUtils";
    /**
     * 电视盒子模式：点播打开电视盒子详情（投屏到电视），首页等使用电视样式
     */
    public static final String PLAY_TYPE_TV = "Tv";
    public static final String PLAY_TYPE_PHONE = "Phone";

    private static YstWaterFallClickUtils instance;
    /**
     * Kept by the singleton until replaced. Reserve clicks made while it is null are only logged.
     */
    private LiveReserveListener liveReserveListener;

    private YstWaterFallClickUtils() {
    }

    public static synchronized YstWaterFallClickUtils getInstance() {
        if (instance == null) {
            instance = new YstWaterFallClickUtils();
        }
        return instance;
    }

    /**
     * 播放方式：magicbox 渠道（电视盒子伴侣）为 "Tv"，其它渠道为 "Phone"
     */
    public String getPlayType() {
        // Only the SDK channel decides this, not the device; startPlay checks the device
        // separately.
        int channel = YstSdkManager.getInstance().getChannel();
        if (channel == YstVideoSdk.CHANNEL_MBH || channel == YstVideoSdk.CHANNEL_MBH_TEST || channel == YstVideoSdk.CHANNEL_MBH_GW) {
            return PLAY_TYPE_TV;
        }
        return PLAY_TYPE_PHONE;
    }

    public void setLiveReserveListener(LiveReserveListener listener) {
        this.liveReserveListener = listener;
    }

    /**
     * 各参数依次对应 YstClickData 的字段
     */
    public void startNewPager(Context context, String actionType, String actionUrl, String apkUrl, String flowId,
                              String topicId, String channelSort, int position) {
        // Content id and the recommendation fields stay unset on this path.
        YstClickData clickData = new YstClickData();
        clickData.setActionType(actionType);
        clickData.setActionUrl(actionUrl);
        clickData.setApkUrl(apkUrl);
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        clickData.setChannelSort(channelSort);
        clickData.setPosition(position);
        startNewPager(context, clickData);
    }

    /**
     * from 为点击来源（"9" 为标题栏滚动推荐），缺省为首页 "1"
     */
    public void startNewPager(Context context, YstClickData clickData, int from) {
        // The click is reported before opening, so it is counted even when open then does nothing,
        // for example with a null context.
        reportClick(clickData, String.valueOf(from));
        open(context, clickData, null, null, null, null);
    }

    /**
     * 首页瀑布流点击
     */
    public void startNewPager(Context context, YstClickData clickData) {
        // Source "1" marks the home page.
        startNewPager(context, clickData, 1);
    }

    /**
     * 详情页内的推荐、广告点击：recId、contentId、cause 随页面带给详情页
     */
    public void startDetailPager(Context context, String actionType, String actionUrl, String apkUrl, String recId,
                                 String contentId, String cause, int position) {
        // Same as the next overload with no extInfo.
        startDetailPager(context, actionType, actionUrl, apkUrl, recId, contentId, cause, null, position);
    }

    /**
     * 同上，extInfo 带给详情页
     */
    public void startDetailPager(Context context, String actionType, String actionUrl, String apkUrl, String recId,
                                 String contentId, String cause, String extInfo, int position) {
        YstClickData clickData = new YstClickData();
        clickData.setActionType(actionType);
        clickData.setActionUrl(actionUrl);
        clickData.setApkUrl(apkUrl);
        clickData.setContentId(contentId);
        clickData.setPosition(position);
        // No click report is sent on this path.
        open(context, clickData, recId, contentId, cause, extInfo);
    }

    /**
     * 打开点播详情（收藏、历史列表），number 为来源标记
     */
    public void startPlayDetail(Context context, String programSetId, String number) {
        YstPlayData playData = new YstPlayData();
        playData.setVideoType("vod");
        playData.setProgramSetId(programSetId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayData", playData);
        // number is stored as NUMBER directly, not as a widget id. The activity is still chosen by
        // startPlay.
        bundle.putString(YstPlayDetailActivity.NUMBER, number);
        startPlay(context, bundle);
    }

    /**
     * 直播预约按钮：记下所在行，交给预约监听者写入或删除系统日历
     */
    public void clickReserve(String title, String contentId, long startTime, long endTime, boolean isReserve,
                             int parentIndex, int position) {
        YstReserveBean bean = new YstReserveBean();
        bean.setTitle(title);
        // The content id is carried in the bean's desc field.
        bean.setDesc(contentId);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        bean.setReserve(isReserve);
        bean.setParentIndex(parentIndex);
        bean.setChildIndex(position);
        Context context = YstVideoSdk.getApp();
        if (context != null) {
            // The row index is saved under "live_reserve_index" before the listener runs; it is
            // skipped when there is no app context.
            YstPreferencesUtils.put(context, "live_reserve_index", parentIndex);
        }
        if (liveReserveListener != null) {
            liveReserveListener.onClickReserve(new YstMessageEvent(YstMessageEvent.MSG_RESERVE, bean));
        } else {
            YstLogUtils.e(TAG, "clickReserve: no listener");
        }
    }

    private void open(Context context, YstClickData data, String recId, String contentId, String cause, String extInfo) {
        // A null context or null data opens nothing.
        if (context == null || data == null) {
            return;
        }
        // Null becomes "", which matches no case and goes to toHost; switching on a null String
        // would throw.
        String actionType = data.getActionType() == null ? "" : data.getActionType();
        String actionUrl = data.getActionUrl();
        YstLogUtils.d(TAG, "open: " + data);
        switch (actionType) {
            case YstActionType.PS:
            case YstActionType.VOD:
            case YstActionType.ZT_PS: {
                YstPlayData playData = new YstPlayData();
                playData.setVideoType("vod");
                // The data's own programme-set id wins; when it is empty, actionUrl is used
                // instead.
                playData.setProgramSetId(TextUtils.isEmpty(data.getProgramSetId()) ? actionUrl : data.getProgramSetId());
                startPlay(context, playBundle(data, playData, recId, contentId, cause, extInfo));
                break;
            }
            case YstActionType.CHANNEL: {
                YstPlayData playData = new YstPlayData();
                playData.setVideoType("channel");
                playData.setUuid(actionUrl);
                playData.setChannelSort(data.getChannelSort());
                Bundle bundle = playBundle(data, playData, recId, contentId, cause, extInfo);
                // Channels always open the phone play detail, whatever getPlayType returns.
                YstPlayDetailActivity.start(context, bundle);
                break;
            }
            case YstActionType.OPENURL: {
                Intent intent = new Intent(context, YstBaseWebActivity.class);
                intent.putExtra("actionUrl", actionUrl);
                intent.putExtra("actionTitle", data.getTitle());
                // NEW_TASK lets the start work from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case YstActionType.APP: {
                // actionUrl 为应用包名：已安装时打开，否则打开下载地址
                Intent intent = TextUtils.isEmpty(actionUrl) ? null : context.getPackageManager().getLaunchIntentForPackage(actionUrl);
                if (intent == null && !TextUtils.isEmpty(data.getApkUrl())) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getApkUrl()));
                }
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            }
            default:
                // 咪咕页面与自定义跳转由宿主处理
                toHost(data);
                break;
        }
    }

    private Bundle playBundle(YstClickData data, YstPlayData playData, String recId, String contentId, String cause, String extInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayData", playData);
        bundle.putString(YstPlayDetailActivity.NUMBER, widgetId(data));
        bundle.putString(YstPlayDetailActivity.TOPICID, data.getTopicId());
        bundle.putString(YstTVPlayDetailActivity.PAGEID, data.getFlowId());
        bundle.putString(YstPlayDetailActivity.RECID, recId);
        bundle.putString(YstPlayDetailActivity.CAUSE, cause);
        // A content id passed in wins over the one in the click data.
        bundle.putString(YstTVPlayDetailActivity.CONTENTID, contentId != null ? contentId : data.getContentId());
        bundle.putString(YstPlayDetailActivity.EXTINFO, extInfo);
        return bundle;
    }

    /**
     * 电视盒子模式打开电视盒子详情（本应用为 YstTVMBHPlayDetailActivity），否则打开手机播放详情
     */
    private void startPlay(Context context, Bundle bundle) {
        // TV play type on an MBH device opens the MBH detail. TV play type on any other device
        // opens the TV detail. The phone play type opens the phone detail.
        if (PLAY_TYPE_TV.equals(getPlayType()) && YstMBHUtils.isMBH(context)) {
            YstTVMBHPlayDetailActivity.start(context, bundle);
        } else if (PLAY_TYPE_TV.equals(getPlayType())) {
            YstTVPlayDetailActivity.start(context, bundle);
        } else {
            YstPlayDetailActivity.start(context, bundle);
        }
    }

    private void toHost(YstClickData data) {
        YstSdkOnClickListener listener = YstSdkManager.getInstance().getOnClickListener();
        // With no host listener, the click is logged and dropped.
        if (listener == null) {
            YstLogUtils.e(TAG, "toHost: no click listener for " + data.getActionType());
            return;
        }
        YstMiguClickData miguClickData = new YstMiguClickData();
        miguClickData.setType(data.getActionType());
        miguClickData.setName(data.getTitle());
        YstMiguClickData.ParamsBean params = new YstMiguClickData.ParamsBean();
        params.setPageID(data.getMobilePageId());
        params.setContentID(data.getMobileContentId());
        params.setDetailPageID(data.getMobileDetailPageId());
        try {
            // Empty or non-numeric page types become 0: "3" gives 3, "abc" gives 0.
            params.setDetailPageType(TextUtils.isEmpty(data.getMobileDetailPageType()) ? 0 : Integer.parseInt(data.getMobileDetailPageType()));
        } catch (NumberFormatException e) {
            params.setDetailPageType(0);
        }
        // The mobile path wins; when it is empty, the detail path is sent.
        params.setPath(TextUtils.isEmpty(data.getMobilePath()) ? data.getMobileDetailPath() : data.getMobilePath());
        params.setUrl(data.getActionUrl());
        params.setProgramTypeV2(data.getMobileProgramTypeV2());
        params.setLocation(widgetId(data));
        miguClickData.setParams(params);
        listener.onClick(YstGsonUtils.objectToJson(miguClickData));
    }

    /**
     * 瀑布流坐标：1.{flowId}.{topicId}.{position}，position 从 1 开始
     */
    private String widgetId(YstClickData data) {
        return "1." + data.getFlowId() + "." + data.getTopicId() + "." + (data.getPosition() + 1);
    }

    private void reportClick(YstClickData data, String from) {
        if (data == null) {
            return;
        }
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        // getUser always returns a user; a visitor's phone is "", so visitors are reported with an
        // empty phone_no.
        String phone = user == null ? "" : user.getPhone();
        YstClickPropsBean bean = new YstClickPropsBean();
        bean.setFrom(from);
        bean.setWidgetId(widgetId(data));
        bean.setPhone_no(TextUtils.isEmpty(phone) ? "" : phone);
        bean.setComname(data.getComname());
        bean.setComtype(data.getComtype());
        bean.setComindex(data.getComindex());
        bean.setA_type(data.getActionType());
        bean.setTarget_id(TextUtils.isEmpty(data.getMobilePageId()) ? "" : data.getMobilePageId());
        bean.setContent_id(data.getContentId());
        bean.setContent_name(data.getTitle());
        bean.setItem_id(data.getItemId());
        bean.setItem_name(data.getItemName());
        // The map built by YstClickPropsBean is sent as a CLICK event.
        ZalritixClickAgent.eventTrack(ZalritixClickAgent.CLICK, bean.buildWaterFallMap());
    }

    /**
     * 直播预约点击
     */
    public interface LiveReserveListener {
        void onClickReserve(YstMessageEvent messageEvent);
    }
}
