/*
 * Shows a topic block's items as a grid of poster cells and opens the tapped content's page.
 * setData stores the block's ids, title, layout type and index for later click reporting. It also
 * picks the item list: a sectioned block is reshaped by YstDataTransformUtils.getNewData, and any
 * other block uses its items as they are. onBindViewHolder uses only the first content of each
 * item, and a tap sends the stored block fields and that content to YstWaterFallClickUtils.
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
import com.zalritix.videosdk.ui.viewhodler.YstNewChildViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YstNew3XNAdapter extends RecyclerView.Adapter<YstNewChildViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setData runs. Later it points to whatever list
     * setData picks.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String flowId;
    private String topicId;
    /**
     * Stored exactly as passed and reported as comindex without any offset.
     */
    private int compIndex;
    private String comName;
    private int layoutType;

    public YstNew3XNAdapter(Context context) {
        mContext = context;
        // The inflater is created once from the constructor's context and reused for every cell.
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(YstTopicBean.YstDataBean ystDataBean, int compIndex) {
        flowId = ystDataBean.getFlowId();
        topicId = ystDataBean.getTopicId();
        this.comName = ystDataBean.getTitle();
        this.layoutType = ystDataBean.getLayoutType();
        this.compIndex = compIndex;

        // For a sectioned block the shown list comes from getNewData, not from getItems, so
        // positions refer to that new list.
        if (ystDataBean.isHasSection()) {
            List<YstTopicBean.YstDataBean.YstItemBean> newData = YstDataTransformUtils.getNewData(ystDataBean);
            this.list = newData;
        } else {
            // The block's own item list is used directly, not copied.
            this.list = ystDataBean.getItems();
        }
        // The list is replaced either way, but a refresh is requested only when the new list has
        // at least one element.
        if (YstCollectionUtils.isNotEmpty(list)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public YstNewChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same cell layout as the other 3xN child adapter, bound through
        // YstNewChildViewHolder.
        return new YstNewChildViewHolder(mLayoutInflater.inflate(R.layout.yst_zt_item_home_new_3xn_child, parent, false));
    }

    @Override
    public void onBindViewHolder(YstNewChildViewHolder holder, int position) {

        // Null items, items without contents and a null first content each end the bind early. The
        // holder then keeps its earlier state.
        YstTopicBean.YstDataBean.YstItemBean ystItemBean = list.get(position);
        if (ystItemBean == null) {
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = ystItemBean.getContents();
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
        if (ystContentBean == null) {
            return;
        }
        String title = ystContentBean.getTitle();
        String subTitle = ystContentBean.getSubTitle();
        // Visibility is set on both branches so a recycled cell hides text that its new item
        // lacks.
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
        // Here the corner mark comes after the text and before the image.
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);
        String contentImage = ystContentBean.getContentImage();

        // An empty image URL skips the load, so a recycled holder keeps its earlier poster.
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.iv_new_Poster);
        }

        // Captures the bind-time position, item and content for the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YstClickData clickData = new YstClickData();
                clickData.setFlowId(flowId);
                clickData.setTopicId(topicId);
                // Position is reported zero-based, so the first cell sends 0.
                clickData.setPosition(position);
                if (ystContentBean != null) {
                    clickData.setComname(comName);
                    clickData.setContentId(ystContentBean.getContentId());
                    clickData.setComindex(compIndex + "");
                    clickData.setComtype(layoutType + "");
                    clickData.setItemId(ystItemBean.getItemId());
                    clickData.setItemName(ystItemBean.getTitle());
                    clickData.setActionType(ystContentBean.getActionType());
                    clickData.setActionUrl(ystContentBean.getActionUrl());
                    clickData.setTitle(ystContentBean.getTitle());
                    // apkUrl is set only when app data is present.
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
                    clickData.setProgramSetId(ystContentBean.getProgramSetId());
                }
                // Navigation and reporting run through one shared YstWaterFallClickUtils instance
                // with the built click data.
                YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
            }
        });
    }


    @Override
    public int getItemCount() {

        // Counts the list picked by the last setData.
        return list.size();
    }


}
