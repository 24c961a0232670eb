/*
 * Shows a list of topic contents with the single roll-child layout and yst_dimen_10 spacing.
 * setData stores the component and parent-item metadata plus the content list. Each bind fills the
 * title, subtitle, corner mark and poster, sets margins by position, and installs a click
 * listener. That listener builds a YstClickData in place and hands it to YstWaterFallClickUtils.
 * The rows reuse the YstTopic2ChildViewHolder type, so the layout must provide the views it looks
 * up.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstTopic2ChildViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YstTopicRollAdapter extends RecyclerView.Adapter<YstTopic2ChildViewHolder> {
    private Context mContext;
    /**
     * Stays empty, and getItemCount stays 0, until setData receives a non-empty list. That list is
     * kept by reference.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    private String flowId;
    private String topicId;
    private String comName;
    private int layoutType;
    private int compIndex;
    private String itemId;
    private String itemTitle;

    public YstTopicRollAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Metadata is always overwritten. The list and the refresh change only when the new list
     * passes isNotEmpty, so an empty list keeps the current rows.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> list, String flowId, String topicId,
                        int compIndex, String comName, int layoutType, String itemId, String itemTitle) {
        this.flowId = flowId;
        this.topicId = topicId;
        this.compIndex = compIndex;
        this.comName = comName;
        this.layoutType = layoutType;
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        if (YstCollectionUtils.isNotEmpty(list)) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public YstTopic2ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new YstTopic2ChildViewHolder(mLayoutInflater.inflate(R.layout.yst_zt_item_home_topic_1_roll_child, parent, false));
    }

    @Override
    public void onBindViewHolder(YstTopic2ChildViewHolder holder, final int position) {
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = list.get(position);
        if (ystContentBean == null) return;
        String title = ystContentBean.getTitle();
        String subTitle = ystContentBean.getSubTitle();
        // A missing title or subtitle hides its view. Present text sets VISIBLE again, so recycled
        // holders recover views hidden by an earlier bind.
        if (TextUtils.isEmpty(title)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(title);
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        }
        if (TextUtils.isEmpty(subTitle)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(subTitle);
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
        }
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);

        String contentImage = ystContentBean.getContentImage();
        // No load happens for an empty URL, so the recycled poster keeps its old image.
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.ivPoster);
        }

        // Margins are recomputed on every bind because recycled holders change position. The left
        // margin is yst_dimen_10 in every branch; only the right margin differs.
        RecyclerView.LayoutParams rp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            rp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.yst_dimen_10);
            rp.rightMargin = 0;
        } else if (position == list.size() - 1) {
            rp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.yst_dimen_10);
            rp.rightMargin = (int) mContext.getResources().getDimension(R.dimen.yst_dimen_10);
        } else {
            rp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.yst_dimen_10);
            rp.rightMargin = 0;
        }
        YstLogUtils.d("YstTopic2ChildAdapter", rp.leftMargin + ":" + rp.rightMargin);
        // Reassigns the params so the new margins apply to the recycled view.
        holder.itemView.setLayoutParams(rp);
        // Builds the click data inline and reports the position unchanged. Component fields come
        // from setData, item id and title from the parent item, and routing fields from the
        // content. The apk URL is copied only when the content has app data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YstClickData clickData = new YstClickData();
                clickData.setFlowId(flowId);
                clickData.setTopicId(topicId);
                clickData.setPosition(position);
                if (ystContentBean != null) {
                    clickData.setComname(comName);
                    clickData.setContentId(ystContentBean.getContentId());
                    clickData.setComindex("" + compIndex);
                    clickData.setComtype("" + layoutType);
                    clickData.setItemId(itemId);
                    clickData.setItemName(itemTitle);
                    clickData.setActionType(ystContentBean.getActionType());
                    clickData.setActionUrl(ystContentBean.getActionUrl());
                    clickData.setTitle(ystContentBean.getTitle());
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
                    clickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
                    clickData.setMobileMgdbId(ystContentBean.getMobileMgdbId());
                    clickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
                }
                YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
