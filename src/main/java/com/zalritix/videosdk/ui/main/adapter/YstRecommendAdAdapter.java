/*
 * Shows recommendation items in a RecyclerView as cards with an image and a title, each card
 * driven by the first content of its item. setData takes the section's identifiers, index and
 * layout type from the caller and replaces the list only when the new one is non-empty.
 * onBindViewHolder fills a card and attaches a click listener that passes the bound position, item
 * and content to sendData. sendData builds a YstClickData from those section fields and the
 * content, then forwards it to YstWaterFallClickUtils.startNewPager.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.List;

public class YstRecommendAdAdapter extends RecyclerView.Adapter<YstRecommendAdAdapter.YstRdAdItemViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount and binding work before setData is called.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;
    /**
     * Created once from the constructor's context and reused for every card.
     */
    private LayoutInflater mLayoutInflater;

    public YstRecommendAdAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * compIndex is stored exactly as given; it is not derived from a position here. The section
     * fields are overwritten on every call, but a null or empty dataItem keeps the previous list
     * and skips the refresh.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> dataItem, String flowId, String topicId, int compIndex, String comName, int layoutType) {
        this.flowId = flowId;
        this.topicId = topicId;
        this.compIndex = compIndex;
        this.comName = comName;
        this.layoutType = layoutType;
        if (YstCollectionUtils.isNotEmpty(dataItem)) {
            list = dataItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public YstRdAdItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YstRdAdItemViewHolder(mLayoutInflater.inflate(R.layout.yst_zt_item_home_recom_ad_child, parent, false));
    }

    @Override
    public void onBindViewHolder(final YstRdAdItemViewHolder holder, final int position) {
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
        // A null item or empty contents return early, so a recycled holder keeps its earlier
        // image, title and click listener.
        if (itemBean == null || !YstCollectionUtils.isNotEmpty(itemBean.getContents())) {
            return;
        }
        // Only the first content is shown and reported; any later entries in the item are not
        // used.
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = itemBean.getContents().get(0);
        if (ystContentBean == null) {
            return;
        }
        String contentImage = ystContentBean.getContentImage();
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.ivIcon);
        }
        //标题
        holder.tvTitle.setText(ystContentBean.getTitle());
        YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        // The anonymous listener captures the position and beans as they were at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(position, itemBean, ystContentBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class YstRdAdItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;

        public YstRdAdItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * pos is the card's adapter position. The content null check only matters for direct calls,
     * since onBindViewHolder already returns on a null content. compIndex and layoutType go out as
     * strings.
     */
    private void sendData(int pos, YstTopicBean.YstDataBean.YstItemBean itemBean, YstTopicBean.YstDataBean.YstItemBean.YstContentBean item) {
        YstClickData data = new YstClickData();

        data.setFlowId(flowId);
        data.setTopicId(topicId);
        //区域第几个位置
        data.setPosition(pos);
        //区域item数据
        if (item != null) {
            //区域名称
            data.setComname(comName);
            data.setContentId(item.getContentId());
            data.setComindex(compIndex + "");
            data.setComtype(layoutType + "");
            data.setItemId(itemBean.getItemId());
            data.setItemName(itemBean.getTitle());
            data.setActionType(item.getActionType());
            data.setActionUrl(item.getActionUrl());
            data.setTitle(item.getTitle());
            if (item.getAppData() != null) {
                data.setApkUrl(item.getAppData().getApkUrl());
            }
            data.setMobilePageId(item.getMobilePageId());
            data.setMobileDetailPageId(item.getMobileDetailPageId());
            data.setMobileDetailPageType(item.getMobileDetailPageType());
            data.setMobileDetailPath(item.getMobileDetailPath());
            data.setMobileBrowserType(item.getMobileBrowserType());
            data.setMobilePath(item.getMobilePath());
            data.setMobileContentId(item.getMobileContentId());
            data.setMobileOpenWay(item.getMobileOpenWay());
            data.setMobileMgdbId(item.getMobileMgdbId());
            data.setMobileProgramTypeV2(item.getMobileProgramTypeV2());
            data.setProgramSetId(item.getProgramSetId());
        }

        // The record is forwarded with the adapter's context to the shared YstWaterFallClickUtils
        // instance.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, data);
    }
}
