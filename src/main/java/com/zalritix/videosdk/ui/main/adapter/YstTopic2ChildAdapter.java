/*
 * Shows a list of topic contents whose look is set by the isTopic1 flag given to the constructor.
 * The flag picks one of two row layouts, different edge margins, and whether click positions are
 * shifted by one. setData stores the component and parent-item metadata along with the content
 * list. Each bind fills the title, subtitle, corner mark and poster, sets margins by position, and
 * installs a click listener. The click builds a YstClickData from the stored metadata plus the
 * clicked content and hands it to YstWaterFallClickUtils.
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

public class YstTopic2ChildAdapter extends RecyclerView.Adapter<YstTopic2ChildViewHolder> {
    /**
     * Fixed at construction and never changed afterwards. It drives the layout choice, the margins
     * and the reported click position.
     */
    private boolean isTopic1;
    private Context mContext;
    /**
     * Empty until setData supplies a non-empty list. setData keeps the caller's list by reference.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    private String flowId;
    private String topicId;
    private String comName;
    private int layoutType;
    private int compIndex;
    /**
     * Item id and title belong to the parent item, not to the content. They come only from setData
     * and are reported with every click.
     */
    private String itemId;
    private String itemTitle;

    public YstTopic2ChildAdapter(Context context, boolean isTopic1) {
        this.isTopic1 = isTopic1;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * All metadata is replaced on every call. The list is replaced and a refresh posted only when
     * the new list passes isNotEmpty, so an empty list leaves the old rows showing.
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
        // Picks yst_zt_item_home_topic_1_child when isTopic1 is set, and
        // yst_zt_item_home_topic_2_child otherwise. Both must provide the views that
        // YstTopic2ChildViewHolder looks up.
        return new YstTopic2ChildViewHolder(mLayoutInflater.inflate(isTopic1 ? R.layout.yst_zt_item_home_topic_1_child : R.layout.yst_zt_item_home_topic_2_child, parent, false));
    }

    @Override
    public void onBindViewHolder(YstTopic2ChildViewHolder holder, final int position) {
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = list.get(position);
        if (ystContentBean == null) return;
        String title = ystContentBean.getTitle();
        String subTitle = ystContentBean.getSubTitle();
        // An empty title or subtitle hides its view with GONE. A non-empty one sets VISIBLE again,
        // so a recycled holder that hid the view shows it once more.
        if (TextUtils.isEmpty(title)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(subTitle)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(subTitle);
        }
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);
        String contentImage = ystContentBean.getContentImage();
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.ivPoster);
        }

        // Margins are reset on every bind because a holder may move between first, middle and last
        // positions. getDimension returns pixels as a float, and the int cast drops the fraction.
        RecyclerView.LayoutParams rp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // First row: left margin is yst_dimen_15 when isTopic1 is set and 0 otherwise. It never
        // has a right margin.
        if (position == 0) {
            if (isTopic1) {
                rp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.yst_dimen_15);
            } else {
                rp.leftMargin = 0;
            }
            rp.rightMargin = 0;
        } else if (position == list.size() - 1) {
            rp.leftMargin = isTopic1 ? (int) mContext.getResources().getDimension(R.dimen.yst_dimen_10) : (int) mContext.getResources().getDimension(R.dimen.yst_dimen_5);
            rp.rightMargin = isTopic1 ? (int) mContext.getResources().getDimension(R.dimen.yst_dimen_15) : (int) mContext.getResources().getDimension(R.dimen.yst_dimen_10);
        } else {
            rp.leftMargin = isTopic1 ? (int) mContext.getResources().getDimension(R.dimen.yst_dimen_10) : (int) mContext.getResources().getDimension(R.dimen.yst_dimen_5);
            rp.rightMargin = 0;
        }
        YstLogUtils.d("YstTopic2ChildAdapter", rp.leftMargin + ":" + rp.rightMargin);
        // Reassigns the params so the changed margins take effect on the recycled view.
        holder.itemView.setLayoutParams(rp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(position, ystContentBean);

            }
        });
    }

    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        // The position is reported unchanged in topic-1 mode and one higher otherwise. For
        // example, the first card (position 0) reports 1 when isTopic1 is false.
        clickData.setPosition(isTopic1 ? position : position + 1);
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
            // Besides the fields the other adapters copy, this one also copies channelSort from
            // the content.
            clickData.setChannelSort(ystContentBean.getChannelSort());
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
            clickData.setProgramSetId(ystContentBean.getProgramSetId());
        }
        // The context given to the constructor is the one used to start the new page.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
