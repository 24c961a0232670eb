/*
 * Shows a topic module made of a large poster and a horizontal list. The first item's first
 * content drives the poster image, title, subtitle, four corner badges and a click that opens that
 * content through YstWaterFallClickUtils. The second item's contents fill a
 * YstTvTopic2ChildAdapter built with the flag false. fillData stores the flow and topic ids, the
 * 1-based position, the title, the layout type and the first item's id and title in fields.
 * sendData and exposureView later read those fields, so both depend on a prior fillData.
 * exposureView reports the poster when it is visible and registers the list under the module's
 * layout type.
 */
package video.tvui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

import video.tvui.YstTvFlowItemFactory;
import video.tvui.adapter.YstTvTopic2ChildAdapter;

/**
 * 专题模块：大海报 + 横向内容列表
 */
public class YstTvTopic2ViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvTopic2;
    /**
     * The poster view; it also takes a pixel value through setDip2px and can get a fallback
     * background when there is no image.
     */
    YstRoundedAllImageView ivPoster;
    TextView tvTitle, tvDesc;
    public ImageView iv_up_left_vip, iv_up_right_vip, iv_down_left_vip, iv_down_right_vip;

    private Context mContext;

    private YstTvTopic2ChildAdapter topic2ChildAdapter;

    private String flowId;
    private String topicId;
    /**
     * The fields from comName to layoutType are written in fillData and read later by sendData and
     * exposureView.
     */
    private String comName;
    private int compIndex;
    private String itemId;
    private String itemTitle;
    private int layoutType;

    public YstTvTopic2ViewHolder(@NonNull View itemView) {
        super(itemView);
        rvTopic2 = itemView.findViewById(R.id.rvTopic2);
        ivPoster = itemView.findViewById(R.id.ivPoster);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        mContext = itemView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTopic2.setLayoutManager(layoutManager);
        // Only when YstTvFlowItemFactory.getType() returns true does the poster receive 8dp
        // converted to pixels through setDip2px.
        if (YstTvFlowItemFactory.getType()) {
            ivPoster.setDip2px(YstPxUtils.dip2px(8.0F));
        }
    }

    @Override
    public void exposureView(boolean selected) {
        YstLogUtils.d(TAG, "exposureView");
        // The poster is reported through dataTransition only if moduleVisibleView returns true for
        // it, and the call passes layoutType and 2.
        if (YstFlowExposeUtil.moduleVisibleView(ivPoster)) {
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, layoutType, 2);
        }
        // Unlike the other holders, the tracking code here is the layoutType from the last bind;
        // it stays 0 until fillData has set it.
        YstFlowExposeUtil.listenerRecycler(rvTopic2, layoutType, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int index) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);

        // This is the same adapter class as the three-column topic module, but with the flag
        // false.
        topic2ChildAdapter = new YstTvTopic2ChildAdapter(mContext, false);
        rvTopic2.setAdapter(topic2ChildAdapter);

        if (YstCollectionUtils.isEmpty(items)) {
            return;
        }
        flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        // compIndex is index + 1 (index 0 gives 1). It is shared by the header, the list adapter
        // and the poster click data.
        compIndex = index + 1;
        handleHeadView(dataBean, compIndex);
        comName = dataBean.getTitle();
        layoutType = dataBean.getLayoutType();

        // Each items.get call is preceded by an isInner check for the same index.
        if (YstCollectionUtils.isInner(items, 0)) {
            YstTopicBean.YstDataBean.YstItemBean ystItemBean = items.get(0);
            itemId = ystItemBean.getItemId();
            itemTitle = ystItemBean.getTitle();
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> topicContents =
                    ystItemBean.getContents();
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean =
                    YstCollectionUtils.isEmpty(topicContents) ? null : topicContents.get(0);
            if (ystContentBean != null) {
                String contentImage = ystContentBean.getContentImage();
                if (!TextUtils.isEmpty(contentImage)) {
                    YstGlideUtils.loadNo(mContext, contentImage, ivPoster);
                } else {
                    // With no image URL, a shape drawable is set as the background instead.
                    ivPoster.setBackground(mContext.getResources().getDrawable(R.drawable.yst_shape_rectangle_d8d8d8_8));
                }
                String title = ystContentBean.getTitle();
                String subTitle = ystContentBean.getSubTitle();
                //设置标题
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                    YstColorUtils.getInstance().setContentTitleColor(tvTitle);
                }
                if (TextUtils.isEmpty(subTitle)) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(subTitle);
                    YstColorUtils.getInstance().setContentSubTitleColor(tvDesc);
                }

                //设置VIP角标
                iv_up_left_vip.setVisibility(View.GONE);
                iv_up_right_vip.setVisibility(View.GONE);
                iv_down_left_vip.setVisibility(View.GONE);
                iv_down_right_vip.setVisibility(View.GONE);
                // Each badge becomes visible only when its URL is non-empty. The four GONE calls
                // just above clear badges left from an earlier bind, because the holder is
                // recycled.
                String upperLeftCornerImage = ystContentBean.getUpperLeftCornerImage();
                if (!TextUtils.isEmpty(upperLeftCornerImage)) {
                    YstGlideUtils.loadNo(mContext, upperLeftCornerImage, iv_up_left_vip);
                    iv_up_left_vip.setVisibility(View.VISIBLE);
                }
                String upperRightCornerImage = ystContentBean.getUpperRightCornerImage();
                if (!TextUtils.isEmpty(upperRightCornerImage)) {
                    YstGlideUtils.loadNo(mContext, upperRightCornerImage, iv_up_right_vip);
                    iv_up_right_vip.setVisibility(View.VISIBLE);
                }
                String downLeftCornerImage = ystContentBean.getDownLeftCornerImage();
                if (!TextUtils.isEmpty(downLeftCornerImage)) {
                    YstGlideUtils.loadNo(mContext, downLeftCornerImage, iv_down_left_vip);
                    iv_down_left_vip.setVisibility(View.VISIBLE);
                }
                String downRightCornerImage = ystContentBean.getDownRightCornerImage();
                if (!TextUtils.isEmpty(downRightCornerImage)) {
                    YstGlideUtils.loadNo(mContext, downRightCornerImage, iv_down_right_vip);
                    iv_down_right_vip.setVisibility(View.VISIBLE);
                }
                // The listener captures this bind's content bean, so a tap opens exactly the
                // content shown on the poster.
                ivPoster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendData(ystContentBean);
                    }
                });
            } else {
                // All poster state is cleared, including the listener, so that a recycled poster
                // does not keep showing or opening content from an earlier bind.
                ivPoster.setImageDrawable(null);
                tvTitle.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                iv_up_left_vip.setVisibility(View.GONE);
                iv_up_right_vip.setVisibility(View.GONE);
                iv_down_left_vip.setVisibility(View.GONE);
                iv_down_right_vip.setVisibility(View.GONE);
                ivPoster.setOnClickListener(null);
            }
        }
        // The second item feeds the horizontal list. If its contents are empty, setData is not
        // called and the adapter created above stays empty.
        if (YstCollectionUtils.isInner(items, 1)) {
            YstTopicBean.YstDataBean.YstItemBean ystItemBean = items.get(1);
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents =
                    ystItemBean.getContents();
            if (YstCollectionUtils.isNotEmpty(contents)) {
                topic2ChildAdapter.setData(contents, flowId, topicId, compIndex, comName,
                        layoutType, ystItemBean.getItemId(),
                        ystItemBean.getTitle());
            }
        }
    }

    /**
     * Builds click data from the stored fields plus the tapped content and opens the target page
     * with the item view's context. Position is always 0, because the poster is the module's
     * single lead entry.
     */
    private void sendData(YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        clickData.setPosition(0);
        // The listener is set only when there is a content bean; a null bean would send only the
        // flow id, topic id and position.
        if (ystContentBean != null) {
            clickData.setComname(comName);
            clickData.setContentId(ystContentBean.getContentId());
            clickData.setComindex(compIndex + "");
            clickData.setComtype(layoutType + "");
            clickData.setItemId(itemId);
            clickData.setItemName(itemTitle);

            clickData.setActionType(ystContentBean.getActionType());
            clickData.setActionUrl(ystContentBean.getActionUrl());
            clickData.setTitle(ystContentBean.getTitle());
            // The APK URL is copied only when the content carries app data.
            if (ystContentBean.getAppData() != null) {
                clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
            }

            clickData.setMobilePageId(ystContentBean.getMobilePageId());
            clickData.setMobileDetailPageId(ystContentBean.getMobileDetailPageId());
            clickData.setMobileDetailPageType(ystContentBean.getMobileDetailPageType());
            clickData.setMobileDetailPath(ystContentBean.getMobileDetailPath());
            clickData.setMobileBrowserType(ystContentBean.getMobileBrowserType());
            clickData.setMobilePath(ystContentBean.getMobilePath());
            clickData.setMobileContentId(ystContentBean.getMobileContentId());
            clickData.setMobileMgdbId(ystContentBean.getMobileMgdbId());
            clickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
            clickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
            clickData.setProgramSetId(ystContentBean.getProgramSetId());
        }
        YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(), clickData);
    }
}
