/*
 * Shows the contents of a component's first item as a rotating YstBanner with a rectangle
 * indicator, and turns a banner tap into a YstClickData for YstWaterFallClickUtils. fillData
 * configures the banner on every bind and stores the one-based component index in compIndex, which
 * sendData reads later. sendData looks up the tapped content by position in the first item of the
 * bean captured by the tap listener. It then copies the content's action and mobile routing fields
 * together with the component's flow id, topic id, title and layout type. exposureView passes the
 * banner and homeExposeBean to YstFlowExposeUtil.listenerBanner without checking tab.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zalritix.common.bean.YstBannerBean;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.widget.banner.YstBanner;
import com.zalritix.common.widget.banner.config.YstIndicatorConfig;
import com.zalritix.common.widget.banner.indicator.YstRectangleIndicator;
import com.zalritix.common.widget.banner.util.YstBannerUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstImageTitleAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 轮显类
 */
public class YstBannerViewHolder extends YstBaseWaterFallViewHolder {

    private int compIndex;//组件index（从1开始）
    public LinearLayout llBanner;
    public Context context;


    public YstBanner bannerGuideContent;

    public YstBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerGuideContent = itemView.findViewById(R.id.banner);
        llBanner = itemView.findViewById(R.id.ll_banner);
        context=itemView.getContext();
    }

    @Override
    public void exposureView(boolean tab) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerBanner(bannerGuideContent, 10001, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean waterFallBean, int parentIndex) {
        if (waterFallBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> itemBeans = waterFallBean.getItems();
        if (YstCollectionUtils.isEmpty(itemBeans)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        // sendData reads this field on a tap, so it must be set here before the listener is
        // installed; parentIndex 0 gives 1.
        compIndex = parentIndex + 1;
        if (YstCollectionUtils.isNotEmpty(itemBeans)&&YstCollectionUtils.isInner(itemBeans,0)) {
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBeans.get(0).getContents();
            // The adapter gets only the contents of item 0, so other items are not shown. Spacing,
            // radius and height of the indicator are 3dp and the selected width 8dp, converted
            // with dp2px, while its right and bottom margins come from dimension resources.
            bannerGuideContent.setAdapter(new YstImageTitleAdapter(contents)).setBannerRound(4)
                    .setIndicator(new YstRectangleIndicator(itemView.getContext()))
                    .setIndicatorGravity(2)
                    .setIndicatorSpace(YstBannerUtils.dp2px(3))
                    .setIndicatorRadius(YstBannerUtils.dp2px(3))
                    .setIndicatorHeight(YstBannerUtils.dp2px(3))
                    .setIndicatorSelectedWidth(YstBannerUtils.dp2px(8))
                    .setIndicatorMargins(new YstIndicatorConfig.YstMargins(0, 0, (int)context.getResources().getDimension(R.dimen.yst_dimen_10),(int)context.getResources().getDimension(R.dimen.yst_dimen_18)))
                    .setOnBannerListener((data, position) -> {
                        YstTopicBean.YstDataBean.YstItemBean.YstContentBean beans = contents.get(position);
                        // The listener captures this bind's waterFallBean, so a tap reports the
                        // data the banner was configured with.
                        sendData(position, waterFallBean);
                    });
        }
    }

    private List<String> getUrls(List<YstBannerBean> programs) {
        List<String> mUrls = new ArrayList<>();
        for (int i = 0; i < programs.size(); i++) {
            mUrls.add(programs.get(i).getImgUrl());
        }
        return mUrls;
    }

    private List<String> gettitles(List<YstBannerBean> programs) {
        List<String> mTitles = new ArrayList<>();
        for (int i = 0; i < programs.size(); i++) {
            mTitles.add(programs.get(i).getTitle());
        }
        return mTitles;
    }

    /**
     * position indexes the contents of the first item, the same list given to the adapter, so
     * position 2 reports the third content.
     */
    private void sendData(int position, YstTopicBean.YstDataBean itemsBeans) {
        YstClickData ystClickData=new YstClickData();
        ystClickData.setFlowId(itemsBeans.getFlowId());
        ystClickData.setTopicId(itemsBeans.getTopicId());
        ystClickData.setPosition(position);
        List<YstTopicBean.YstDataBean.YstItemBean> itemsBeanList = itemsBeans.getItems();
        YstTopicBean.YstDataBean.YstItemBean itemsBean= itemsBeanList.get(0);
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = itemsBean.getContents().get(position);
        // With a null content only flow id, topic id and position are set, and navigation still
        // starts.
        if (contentBean != null) {
            ystClickData.setActionType(contentBean.getActionType());
            ystClickData.setActionUrl(contentBean.getActionUrl());
            ystClickData.setTitle(contentBean.getTitle());
            if (contentBean.getAppData() != null) {
                ystClickData.setApkUrl(contentBean.getAppData().getApkUrl());
            }
            // channelSort is copied here but not in the single-ad holder.
            ystClickData.setChannelSort(contentBean.getChannelSort());
            ystClickData.setComname(itemsBeans.getTitle());
            ystClickData.setContentId(contentBean.getContentId());
            // The one-based index is sent as text, e.g. compIndex 4 becomes "4".
            ystClickData.setComindex(compIndex +"");
            ystClickData.setComtype(itemsBeans.getLayoutType()+"");
            ystClickData.setItemId(itemsBean.getItemId());
            ystClickData.setItemName(itemsBean.getTitle());
            ystClickData.setMobilePageId(contentBean.getMobilePageId());
            ystClickData.setMobileDetailPageId(contentBean.getMobileDetailPageId());
            ystClickData.setMobileDetailPageType(contentBean.getMobileDetailPageType());
            ystClickData.setMobileDetailPath(contentBean.getMobileDetailPath());
            ystClickData.setMobileBrowserType(contentBean.getMobileBrowserType());
            ystClickData.setMobilePath(contentBean.getMobilePath());
            ystClickData.setMobileContentId(contentBean.getMobileContentId());
            ystClickData.setMobileOpenWay(contentBean.getMobileOpenWay());
            ystClickData.setMobileMgdbId(contentBean.getMobileMgdbId());
            ystClickData.setMobileProgramTypeV2(contentBean.getMobileProgramTypeV2());
            ystClickData.setProgramSetId(contentBean.getProgramSetId());
        }
        YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(),ystClickData);
    }

}
