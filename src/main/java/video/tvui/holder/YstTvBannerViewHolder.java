/*
 * Binds a carousel row in which the contents of the bean's first item become banner pages, and a
 * tap on a page becomes a click record that opens a new page. fillData hides the row when the bean
 * is null or has no items. Otherwise it stores the one-based component index in compIndex and sets
 * up the banner adapter, the corner rounding, a rectangle indicator and the indicator's spacing,
 * size and margins. The click listener calls sendData, which reads compIndex and rebuilds the
 * record from items.get(0) at the moment of the tap. exposureView registers the banner under code
 * 10001 with homeExposeBean.
 */
package video.tvui.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zalritix.common.bean.YstBannerBean;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean.YstContentBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.widget.banner.YstBanner;
import com.zalritix.common.widget.banner.config.YstIndicatorConfig;
import com.zalritix.common.widget.banner.indicator.YstRectangleIndicator;
import com.zalritix.common.widget.banner.util.YstBannerUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.ArrayList;
import java.util.List;

import video.tvui.adapter.YstTvImageTitleAdapter;

/**
 * 首页 轮播 组建
 *
 */
public class YstTvBannerViewHolder extends YstBaseWaterFallViewHolder {
    /**
     * One-based row index saved by fillData and sent by sendData as the comindex string; it stays
     * 0 until the first bind with items.
     */
    private int compIndex;

    public YstBanner bannerGuideContent;
    public LinearLayout llBanner;
    public Context context;

    public YstTvBannerViewHolder(View itemView) {
        super(itemView);
        bannerGuideContent = itemView.findViewById(R.id.banner);
        llBanner = itemView.findViewById(R.id.ll_banner);
        context = itemView.getContext();
    }

    @Override
    public void exposureView(boolean isScroll) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerBanner(bannerGuideContent, 10001, homeExposeBean);
    }

    @Override
    public void fillData(YstDataBean baseWaterFallBean, int position) {
        if (baseWaterFallBean == null) {
            setVisibility(false);
            return;
        }
        List<YstItemBean> items = baseWaterFallBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        // Turns the zero-based position into a one-based one, e.g. 4 becomes 5.
        position++;
        compIndex = position;
        // isInner(items, 0) guards the get(0) below; only the first item feeds the banner, so any
        // later items are not shown.
        if (YstCollectionUtils.isNotEmpty(items) && YstCollectionUtils.isInner(items, 0)) {
            YstItemBean itemData = items.get(0);
            List<YstContentBean> contents = itemData.getContents();
            // The adapter gets the first item's contents list, and the click handler indexes the
            // same list, so page positions match content indexes.
            YstTvImageTitleAdapter imageTitleAdapter = new YstTvImageTitleAdapter(contents);
            bannerGuideContent.setAdapter(imageTitleAdapter)
                    .setBannerRound(4.0F)
                    .setIndicator(new YstRectangleIndicator(itemView.getContext()))
                    .setIndicatorGravity(2)
                    .setIndicatorSpace(YstBannerUtils.dp2px(3)).setIndicatorRadius(YstBannerUtils.dp2px(3))
                    .setIndicatorHeight(YstBannerUtils.dp2px(3))
                    .setIndicatorSelectedWidth(YstBannerUtils.dp2px(8))
                    .setIndicatorMargins(new YstIndicatorConfig.YstMargins(0, 0, (int) context.getResources().getDimension(R.dimen.yst_dimen_10), (int) context.getResources().getDimension(R.dimen.yst_dimen_18)))
                    .setOnBannerListener((data, position1) -> {
                        YstContentBean bean = (YstContentBean) contents.get(position1);
                        sendData(position1, baseWaterFallBean);
                    });
        }
    }

    /**
     * Maps each banner bean to its image URL in list order; an empty list gives an empty result.
     */
    private List<String> getUrls(List<YstBannerBean> list) {
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tempList.add(list.get(i).getImgUrl());
        }
        return tempList;
    }

    /**
     * Maps each banner bean to its title in list order, in the same way as getUrls.
     */
    private List<String> gettitles(List<YstBannerBean> list) {
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tempList.add(list.get(i).getTitle());
        }
        return tempList;
    }

    /**
     * Builds the click record for banner page viewPostion and passes it to the click helper with
     * the item view's context. Flow id, topic id and position are always set. The other fields
     * come from items[0].contents[viewPostion] and are copied only when that content is non-null,
     * so a null entry still opens a page, with a partial record.
     */
    private void sendData(int viewPostion, YstDataBean data) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(data.getFlowId());
        clickData.setTopicId(data.getTopicId());
        clickData.setPosition(viewPostion);
        YstItemBean itemBean = data.getItems().get(0);
        YstContentBean contentBean = itemBean.getContents().get(viewPostion);
        if (null != contentBean) {
            clickData.setActionType(contentBean.getActionType());
            clickData.setActionUrl(contentBean.getActionUrl());
            clickData.setTitle(contentBean.getTitle());
            // The apk URL is copied only when app data exists, so missing app data leaves the
            // field unset.
            if (contentBean.getAppData() != null) {
                clickData.setApkUrl(contentBean.getAppData().getApkUrl());
            }
            clickData.setComname(data.getTitle());
            clickData.setContentId(contentBean.getContentId());
            // Numbers are sent as strings, e.g. compIndex 5 becomes "5" and layout type 3 becomes
            // "3".
            clickData.setComindex(compIndex + "");
            clickData.setComtype(data.getLayoutType() + "");
            clickData.setItemId(itemBean.getItemId());
            clickData.setItemName(itemBean.getTitle());
            clickData.setMobilePageId(contentBean.getMobilePageId());
            clickData.setMobileDetailPageId(contentBean.getMobileDetailPageId());
            clickData.setMobileDetailPageType(contentBean.getMobileDetailPageType());
            clickData.setMobileDetailPath(contentBean.getMobileDetailPath());
            clickData.setMobileBrowserType(contentBean.getMobileBrowserType());
            clickData.setMobilePath(contentBean.getMobilePath());
            clickData.setMobileContentId(contentBean.getMobileContentId());
            clickData.setMobileOpenWay(contentBean.getMobileOpenWay());
            clickData.setMobileMgdbId(contentBean.getMobileMgdbId());
            clickData.setMobileProgramTypeV2(contentBean.getMobileProgramTypeV2());
            clickData.setProgramSetId(contentBean.getProgramSetId());
        }
        YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(), clickData);
    }
}
