/*
 * Shows each item of an ad row as a cell that loads the image of the item's first content into the
 * holder's image view and draws its corner mark. A click packs the content's fields, the item's id
 * and title, and the row-level values held by this adapter into a YstClickData, then hands it to
 * YstWaterFallClickUtils to open the target page. setData supplies both the items and the
 * row-level values. Those values are read when a cell is clicked, not when it is bound. Until
 * setData gives a non-empty list, the adapter shows no cells.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean.YstContentBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstAdTwoChildViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告2个
 */
public class YstAdTwoChildAdapter extends RecyclerView.Adapter<YstAdTwoChildViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list so that getItemCount returns zero before any data arrives.
     */
    private List<YstItemBean> list = new ArrayList<>();
    private int compIndex;
    private String comName;
    private String flowId;
    private String topicId;
    private int layoutType;

    public YstAdTwoChildAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The row-level values are always overwritten. The list is replaced, and a refresh requested,
     * only when the new list has entries. With null or an empty list the old items stay on screen,
     * but later clicks report the new flow, topic and component values.
     */
    public void setData(List<YstItemBean> list, String flowId, String topicId, int compIndex, String comName, int layoutType) {
        this.flowId = flowId;
        this.topicId = topicId;
        this.compIndex = compIndex;
        this.comName = comName;
        this.layoutType = layoutType;
        if (YstCollectionUtils.isNotEmpty(list)) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Set in the constructor. The field has no initializer, so its place below the constructor
     * does not reset it.
     */
    private LayoutInflater mLayoutInflater;

    @Override
    public YstAdTwoChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new YstAdTwoChildViewHolder(mLayoutInflater.inflate(R.layout.yst_zt_item_home_ad_2_child
                , parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YstAdTwoChildViewHolder holder, final int position) {
        // Each guard below returns early: a null item, an item with no contents, or a null first
        // content. A recycled holder then keeps whatever image and click listener it had before.
        final YstItemBean itemBean = list.get(position);
        if (itemBean == null) {
            return;
        }
        List<YstContentBean> contents = itemBean.getContents();
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        // Only the first content of an item is displayed and used for the click.
        final YstContentBean ystContentBean = contents.get(0);
        if (ystContentBean == null) {
            return;
        }
        String contentImage = ystContentBean.getContentImage();
        // An empty or null URL skips the image load entirely.
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.ivAdTwo);
        }
        //角标的处理
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);
        // The listener captures the position at bind time, and that value becomes the click
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ystContentBean == null) {
                    return;
                }
                sendData(position, itemBean, ystContentBean);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The click record mixes three sources: the content's action and page fields, the adapter's
     * row-level values, and the item's id and title. The apk URL is set only when app data exists.
     * Component index and layout type are sent as decimal strings, so 3 becomes "3".
     */
    private void sendData(int position, YstItemBean itemBean, YstContentBean ystContentBean){
        // 组装点击数据并跳转
        YstClickData clickData = new YstClickData();
        clickData.setActionType(ystContentBean.getActionType());
        clickData.setActionUrl(ystContentBean.getActionUrl());
        clickData.setTitle(ystContentBean.getTitle());
        if (ystContentBean.getAppData() != null) {
            clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
        }
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        clickData.setComname(comName);
        clickData.setContentId(ystContentBean.getContentId());
        clickData.setComindex(compIndex + "");
        clickData.setComtype(layoutType + "");
        clickData.setItemId(itemBean.getItemId());
        clickData.setItemName(itemBean.getTitle());
        clickData.setPosition(position);

        clickData.setItemId(itemBean.getItemId());
        clickData.setItemName(itemBean.getTitle());

        clickData.setProgramSetId(ystContentBean.getProgramSetId());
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
        // Hands the assembled record off; opening the page is left to YstWaterFallClickUtils.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }


}
