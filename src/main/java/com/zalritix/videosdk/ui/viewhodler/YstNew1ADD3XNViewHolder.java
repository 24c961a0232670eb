/*
 * Binds a module made of one large poster with four corner badges and a title above a three-column
 * grid. fillData passes the raw bean through handleWidget04Data and hides the holder if that
 * yields no bean or no items. Otherwise it takes the first content of the first item for the
 * poster and hands the whole transformed bean to the grid adapter. It stores the flow id, topic
 * id, component index, name and layout type, which exposureView and the poster's click handler
 * sendData read later. sendData packs them with the poster content into a click record and opens a
 * new page. exposureView reads layoutType, which stays 0 until fillData has run.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstNew1ADD3XNChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.List;

/**
 * 1 张大图 + 3 列网格
 */
public class YstNew1ADD3XNViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rv_new3;

    ImageView ivPoster;

    TextView tvTitle;

    ImageView iv_up_left_vip;
    ImageView iv_up_right_vip;
    ImageView iv_down_left_vip;
    ImageView iv_down_right_vip;

    private YstNew1ADD3XNChildAdapter ystNew3ChildAdapter;
    /**
     * The transformed bean from the latest fillData, stored even when it is null.
     */
    private YstDataBean dataBean;
    private final Context mContext;

    /**
     * Component type, taken from the raw bean's layout type; it serves as the exposure code and as
     * comtype in click records.
     */
    private int layoutType;
    private String flowId;
    private String topicId;
    /**
     * One-based position of this module, parentIndex + 1.
     */
    private int compIndex;
    private String comName;

    public YstNew1ADD3XNViewHolder(View itemView) {
        super(itemView);
        rv_new3 = itemView.findViewById(R.id.rv_new3);
        ivPoster = itemView.findViewById(R.id.iv_new_Poster_3);
        tvTitle = itemView.findViewById(R.id.tv_new_name);

        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);

        mContext = itemView.getContext();

        GridLayoutManager gridManager = new GridLayoutManager(mContext, 3);
        gridManager.setOrientation(RecyclerView.VERTICAL);
        rv_new3.setLayoutManager(gridManager);
    }

    @Override
    public void exposureView(boolean isVisible) {
        YstLogUtils.d(TAG, "exposureView");
        // The poster is reported with layoutType and 2 only when it passes the visibility check,
        // whereas the grid's exposure listener is registered on every call; isVisible is not read.
        if (YstFlowExposeUtil.moduleVisibleView(ivPoster)) {
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, layoutType, 2);
        }
        YstFlowExposeUtil.listenerRecycler(rv_new3, layoutType, homeExposeBean);
    }

    @Override
    public void fillData(YstDataBean dataBean, int parentIndex) {
        YstDataBean widgetBean = YstDataTransformUtils.handleWidget04Data(dataBean);
        this.dataBean = widgetBean;
        if (widgetBean == null) {
            setVisibility(false);
            return;
        }

        List<YstDataBean.YstItemBean> items = widgetBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }

        setVisibility(true);

        ystNew3ChildAdapter = new YstNew1ADD3XNChildAdapter(mContext);
        rv_new3.setAdapter(ystNew3ChildAdapter);

        flowId = this.dataBean.getFlowId();
        topicId = this.dataBean.getTopicId();
        compIndex = parentIndex + 1;

        handleHeadView(this.dataBean, compIndex);
        // Name and layout type are read from the raw bean, while flow and topic ids come from the
        // transformed one.
        comName = dataBean.getTitle();
        layoutType = dataBean.getLayoutType();

        // Requires the first item to have at least one content; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        YstDataBean.YstItemBean itemBean = items.get(0);
        //获取第一个内容当做上面的大图来显示
        YstDataBean.YstItemBean.YstContentBean YstContentBean = itemBean.getContents().get(0);
        String iv = "";
        // A null content leaves the badges, poster and title as the recycled view last showed
        // them, yet the click handler below is still installed.
        if (YstContentBean != null) {
            // Each corner badge is shown only when its image URL is non-empty and set to GONE
            // otherwise, so badges from an earlier bind never linger.
            String upperLeftCornerImage = YstContentBean.getUpperLeftCornerImage();
            if (!TextUtils.isEmpty(upperLeftCornerImage)) {
                YstGlideUtils.loadNo(mContext, upperLeftCornerImage, iv_up_left_vip);
                iv_up_left_vip.setVisibility(View.VISIBLE);
            } else {
                iv_up_left_vip.setVisibility(View.GONE);
            }

            String upperRightCornerImage = YstContentBean.getUpperRightCornerImage();
            if (!TextUtils.isEmpty(upperRightCornerImage)) {
                YstGlideUtils.loadNo(mContext, upperRightCornerImage, iv_up_right_vip);
                iv_up_right_vip.setVisibility(View.VISIBLE);
            } else {
                iv_up_right_vip.setVisibility(View.GONE);
            }

            String downLeftCornerImage = YstContentBean.getDownLeftCornerImage();
            if (!TextUtils.isEmpty(downLeftCornerImage)) {
                YstGlideUtils.loadNo(mContext, downLeftCornerImage, iv_down_left_vip);
                iv_down_left_vip.setVisibility(View.VISIBLE);
            } else {
                iv_down_left_vip.setVisibility(View.GONE);
            }

            String downRightCornerImage = YstContentBean.getDownRightCornerImage();
            if (!TextUtils.isEmpty(downRightCornerImage)) {
                YstGlideUtils.loadNo(mContext, downRightCornerImage, iv_down_right_vip);
                iv_down_right_vip.setVisibility(View.VISIBLE);
            } else {
                iv_down_right_vip.setVisibility(View.GONE);
            }

            iv = YstContentBean.getContentImage();
            // An empty URL skips the load, so the poster keeps any image from a previous bind.
            if (!TextUtils.isEmpty(iv)) {
                YstGlideUtils.load(itemView.getContext(), iv, ivPoster);
            }

            String top = YstContentBean.getTitle();
            YstContentBean.getSubTitle();
            if (TextUtils.isEmpty(top)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(top);
            }
        }

        // The listener captures this bind's items and content, so a click reports the poster as it
        // was bound.
        ivPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(items, YstContentBean);
            }
        });

        // The grid adapter gets the transformed bean with the raw parentIndex, not compIndex.
        ystNew3ChildAdapter.setData(this.dataBean, parentIndex);
    }

    /**
     * Builds the click record for the poster. Position is always 0, and the item id and name
     * always come from the first item, matching the content picked in fillData. With a null
     * content, only flow id, topic id and position are set before the page is opened.
     */
    private void sendData(List<YstDataBean.YstItemBean> items, YstDataBean.YstItemBean.YstContentBean YstContentBean) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        clickData.setPosition(0);
        if (YstContentBean != null) {
            clickData.setComname(comName);
            clickData.setContentId(YstContentBean.getContentId());
            clickData.setComindex(compIndex + "");
            clickData.setComtype(layoutType + "");
            // items is non-empty here because fillData returned early otherwise.
            clickData.setItemId(items.get(0).getItemId());
            clickData.setItemName(items.get(0).getTitle());
            clickData.setActionType(YstContentBean.getActionType());
            clickData.setActionUrl(YstContentBean.getActionUrl());
            clickData.setTitle(YstContentBean.getTitle());
            // The APK URL is copied only when app data is present.
            if (YstContentBean.getAppData() != null) {
                clickData.setApkUrl(YstContentBean.getAppData().getApkUrl());
            }
            clickData.setMobilePageId(YstContentBean.getMobilePageId());
            clickData.setMobileDetailPageId(YstContentBean.getMobileDetailPageId());
            clickData.setMobileDetailPageType(YstContentBean.getMobileDetailPageType());
            clickData.setMobileDetailPath(YstContentBean.getMobileDetailPath());
            clickData.setMobileBrowserType(YstContentBean.getMobileBrowserType());

            clickData.setMobilePath(YstContentBean.getMobilePath());
            clickData.setMobileContentId(YstContentBean.getMobileContentId());
            clickData.setMobileOpenWay(YstContentBean.getMobileOpenWay());
            clickData.setMobileMgdbId(YstContentBean.getMobileMgdbId());
            clickData.setMobileOpenWay(YstContentBean.getMobileOpenWay());
            clickData.setMobileProgramTypeV2(YstContentBean.getMobileProgramTypeV2());
            clickData.setProgramSetId(YstContentBean.getProgramSetId());
        }
        // The record is passed on even when the content was null.
        YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(), clickData);
    }
}
