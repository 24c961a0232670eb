/*
 * Binds recommendation items to YstRecommendChildViewholder cards that show the first content's
 * title, subtitle, poster and a corner mark. setData stores section identifiers and a 1-based
 * index. Its rows are whatever YstDataTransformUtils.getCurrentRecommendData returns for the data,
 * not the data's items directly. Each bound card gets a click listener that builds a YstClickData
 * from the section fields, the item and its first content, including channel sort, and forwards it
 * to YstWaterFallClickUtils.startNewPager.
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
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstRecommendChildViewholder;

import java.util.ArrayList;
import java.util.List;

public class YstRecommendChildAdapter extends RecyclerView.Adapter<YstRecommendChildViewholder> {

    private Context mContext;

    /**
     * Starts empty, and setData substitutes a new empty list for null, so getItemCount can call
     * size without a check.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;

    public YstRecommendChildAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * data is dereferenced at once and must be non-null. compIndex is 1-based: position 2 gives 3.
     * The list is replaced even when empty (a null list becomes empty), and notifyDataSetChanged
     * always runs.
     */
    public void setData(YstTopicBean.YstDataBean data, int position) {
        flowId = data.getFlowId();
        topicId = data.getTopicId();
        compIndex = position + 1;
        comName = data.getTitle();
        layoutType = data.getLayoutType();
        // The rows come from the transform helper rather than from data.getItems().
        List<YstTopicBean.YstDataBean.YstItemBean> dataItem = YstDataTransformUtils.getCurrentRecommendData(data);
        list = dataItem != null ? dataItem : new ArrayList<YstTopicBean.YstDataBean.YstItemBean>();

        notifyDataSetChanged();
    }

    @Override
    public YstRecommendChildViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YstRecommendChildViewholder(mLayoutInflater.inflate(R.layout.yst_zt_item_home_recommend_child, parent, false));
    }

    @Override
    public void onBindViewHolder(final YstRecommendChildViewholder holder, final int position) {
        // A null item, empty contents or a null first content return early; the holder keeps the
        // views and listener of an earlier bind.
        final YstTopicBean.YstDataBean.YstItemBean item = list.get(position);
        if (item == null) {
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = item.getContents();
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean content = contents.get(0);
        if (content == null) {
            return;
        }

        String title = content.getTitle();
        String desc = content.getSubTitle();
        // An empty title hides the whole title container, not only the text view. Both branches
        // set visibility explicitly, so a recycled holder is reset correctly.
        if (TextUtils.isEmpty(title)) {
            holder.llTitle.setVisibility(View.GONE);
        }else{
            holder.llTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(title);
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        }
        // The subtitle view's visibility is likewise set on both branches.
        if (TextUtils.isEmpty(desc)) {
            holder.tvDesc.setVisibility(View.GONE);
        }else{
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(desc);
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
        }

        final String imgUrl = content.getContentImage();
        // Without a URL no load request is made, so the poster keeps its current image.
        if (!TextUtils.isEmpty(imgUrl)) {
            YstGlideUtils.load(mContext, imgUrl, holder.ivPoster);
        }
        // The content and the whole holder are handed to the helper that draws the corner mark.
        YstDataTransformUtils.drawCornerMark(mContext, content, holder);

        // The click record is built inline. It uses the position, item and content captured at
        // bind time and the section fields as they are when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YstClickData data = new YstClickData();
                //当前区域ID
                data.setFlowId(flowId);
                //当前节目单ID
                data.setTopicId(topicId);
                //当前区域第几个位置
                data.setPosition(position);
                //当前区域item数据
                if (content != null) {
                    //当前区域名称
                    data.setComname(comName);
                    data.setContentId(content.getContentId());
                    data.setComindex(compIndex + "");
                    data.setComtype(layoutType + "");
                    data.setItemId(item.getItemId());
                    data.setItemName(item.getTitle());
                    data.setActionType(content.getActionType());
                    data.setActionUrl(content.getActionUrl());
                    data.setTitle(content.getTitle());
                    if (content.getAppData() != null) {
                        data.setApkUrl(content.getAppData().getApkUrl());
                    }
                    // Channel sort is set only in this adapter's click record; the other click
                    // records in this package leave it out.
                    data.setChannelSort(content.getChannelSort());
                    data.setMobilePageId(content.getMobilePageId());
                    data.setMobileDetailPageId(content.getMobileDetailPageId());
                    data.setMobileDetailPageType(content.getMobileDetailPageType());
                    data.setMobileDetailPath(content.getMobileDetailPath());
                    data.setMobileBrowserType(content.getMobileBrowserType());
                    data.setMobilePath(content.getMobilePath());
                    data.setMobileContentId(content.getMobileContentId());
                    data.setMobileOpenWay(content.getMobileOpenWay());
                    data.setMobileMgdbId(content.getMobileMgdbId());
                    data.setMobileProgramTypeV2(content.getMobileProgramTypeV2());
                    data.setProgramSetId(content.getProgramSetId());
                }

                // The record is sent with the adapter's context rather than the clicked view's.
                YstWaterFallClickUtils.getInstance().startNewPager(mContext, data);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
