/*
 * Shows a topic block's items as poster cells with an optional title and subtitle, leaving out the
 * block's first item, and opens a cell's target page when it is tapped. setData has to run first.
 * It stores the block's ids, title, layout type and index in fields that every click handler reads
 * later, and it builds the item list. onBindViewHolder reads only the first content of each item.
 * A tap copies that content and the stored block fields into a YstClickData and passes it to
 * YstWaterFallClickUtils.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.ArrayList;
import java.util.List;

public class YstNew1ADD3XNChildAdapter extends RecyclerView.Adapter<YstNew1ADD3XNChildAdapter.YstItemHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setData is given a block with items.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();

    private Context mContext;
    private String flowId;
    private String topicId;
    /**
     * Holds one more than the index passed to setData, so a block passed as 2 is reported as
     * comindex "3".
     */
    private int compIndex;
    private String comName;
    private int layoutType;

    public YstNew1ADD3XNChildAdapter(Context context) {
        mContext = context;
    }

    /**
     * Reads the block fields before checking the items, so they are updated even when the item
     * list turns out to be empty.
     */
    public void setData(YstTopicBean.YstDataBean ystDataBean, int compIndex) {
        flowId = ystDataBean.getFlowId();
        topicId = ystDataBean.getTopicId();
        this.compIndex = compIndex + 1;
        comName = ystDataBean.getTitle();
        layoutType = ystDataBean.getLayoutType();
        List<YstTopicBean.YstDataBean.YstItemBean> items = ystDataBean.getItems();
        List<YstTopicBean.YstDataBean.YstItemBean> removeListData = new ArrayList<>();

        // The copy is built from a new list, so remove(0) changes only the copy and not the
        // block's own list. For items [A, B, C] the adapter shows [B, C].
        if (YstCollectionUtils.isNotEmpty(items)) {
            // the first item is shown elsewhere, so it is left out here
            removeListData.addAll(items);
            // A block with exactly one item leaves an empty list, and getItemCount then returns 0.
            removeListData.remove(0);
            list = removeListData;
            notifyDataSetChanged();
        } else {
            // No refresh happens on this branch, and list keeps whatever an earlier call set.
            YstLogUtils.e("contentImage", "setData: 空");
        }
    }


    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is inflated from the parent's context, so mContext is not used here.
        return new YstItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_item_home_new_3xn_child, parent, false));
    }

    @Override
    public void onBindViewHolder(YstItemHolder holder, int position) {
        YstTopicBean.YstDataBean.YstItemBean YstItemBean = list.get(position);
        // Skips items that are null or have no contents. The holder then keeps whatever an earlier
        // bind left in it.
        if (YstItemBean == null || !YstCollectionUtils.isNotEmpty(YstItemBean.getContents())) {
            YstLogUtils.e("contentImage", list.size() + "onBindViewHolder: 空" + YstItemBean);
            return;
        }
        // Only the first content of an item is shown and used for clicks. Any later contents are
        // ignored.
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = YstItemBean.getContents().get(0);
        if (ystContentBean == null) {
            return;
        }
        // The corner mark is drawn before the poster image is loaded.
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);

        String contentImage = ystContentBean.getContentImage();

        // With an empty image URL no load is started, so a recycled holder keeps the poster from
        // its earlier item.
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.iv_new_Poster);
        }

        String title = ystContentBean.getTitle();
        // Each view's visibility is set on both branches so that a recycled holder does not keep
        // the state of its earlier item.
        if (TextUtils.isEmpty(title)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(title);
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        }
        String subTitle = ystContentBean.getSubTitle();
        if (TextUtils.isEmpty(subTitle)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(subTitle);
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
        }
        // The listener is replaced on every bind and keeps the position, item and content from
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YstClickData clickData = new YstClickData();
                clickData.setFlowId(flowId);
                clickData.setTopicId(topicId);
                // Reported position is one-based within the shortened list. Item B in the [B, C]
                // example is reported as 1.
                clickData.setPosition(position + 1);
                if (ystContentBean != null) {
                    clickData.setComname(comName);
                    clickData.setContentId(ystContentBean.getContentId());
                    clickData.setComindex(compIndex + "");
                    clickData.setComtype(layoutType + "");
                    clickData.setItemId(YstItemBean.getItemId());
                    clickData.setItemName(YstItemBean.getTitle());
                    clickData.setActionType(ystContentBean.getActionType());
                    clickData.setActionUrl(ystContentBean.getActionUrl());
                    clickData.setTitle(ystContentBean.getTitle());
                    // Without app data, apkUrl is left unset on the click data.
                    if (ystContentBean.getAppData() != null) {
                        clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
                    }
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
                YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the items left after the first one was removed.
        return list.size();
    }


    /**
     * Only the poster and the two text views are looked up here. The corner mark drawing takes the
     * whole holder.
     */
    public class YstItemHolder extends YstChildBaseWaterViewHolder {
        YstRoundedAllImageView iv_new_Poster;
        YstRoundedAllImageView iv_new_click2;
        TextView tv_new_name;
        TextView tvTitle, tvDesc;

        public YstItemHolder(View view) {
            super(view);
            iv_new_Poster = view.findViewById(R.id.iv_new_Poster);
            tv_new_name = view.findViewById(R.id.tv_new_name);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);

        }
    }
}
