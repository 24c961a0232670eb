/*
 * Shows a component's items as live channel cards, each built from the first content of its item,
 * with image, channel name, title, subtitle and corner marks. setData records the component's flow
 * id, topic id, title, layout type and 1-based index and adopts its item list. onBindViewHolder
 * renders one item per position and adds bottom spacing to every card except the last two. A tap
 * copies the tapped item's id and title into the shared itemId and itemName fields before calling
 * sendData. sendData packs those fields, the content and the component fields into a YstClickData
 * for YstWaterFallClickUtils.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class YstLiveChildAdapter extends RecyclerView.Adapter<YstLiveChildAdapter.YstItemHolder> {
    /**
     * Starts empty so the adapter reports no rows until setData supplies items; after that it
     * holds the bean's own list.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    /**
     * itemId and itemName are shared by all rows. Every bind overwrites them, so the click handler
     * sets them again just before sendData reads them.
     */
    private String itemId;
    private String itemName;
    private int layoutType;

    public YstLiveChildAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置数据
     */
    public void setData(YstTopicBean.YstDataBean bean, int pos) {
        // bean is dereferenced immediately, so callers must pass a non-null one.
        flowId = bean.getFlowId();
        topicId = bean.getTopicId();
        // The index is stored 1-based: position 2 is sent as comindex "3".
        compIndex = pos + 1;
        comName = bean.getTitle();
        layoutType=bean.getLayoutType();
        //双引用
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeans = bean.getItems();
        // An empty item list only logs a message and keeps the previous rows without a refresh,
        // even though the component fields above have already changed.
        if (YstCollectionUtils.isNotEmpty(ystItemBeans)) {
            list = ystItemBeans;
            notifyDataSetChanged();
        } else {
            YstLogUtils.e("contentImage", "setData: 空");
        }

    }
    @NonNull
    @Override
    public YstItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yst_zt_item_home_live_child, viewGroup, false);
        return new YstItemHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull YstItemHolder holder, final int pos) {
        // pos indexes list directly, since getItemCount returns list.size().
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(pos);
        // An item that is null or has no contents leaves the holder exactly as it was last bound.
        if (itemBean == null || YstCollectionUtils.isEmpty(itemBean.getContents())) {
            YstLogUtils.e("contentImage", list.size() + "onBindViewHolder: 空" + itemBean);
            return;
        }
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = itemBean.getContents().get(0);
        // These assignments run on every bind, before the content check, so the fields hold the
        // row that was bound last, not necessarily the one that gets clicked.
        itemId = itemBean.getItemId();
        itemName = itemBean.getTitle();
        if (ystContentBean == null) {
            return;
        }

        String liveItemImg = ystContentBean.getContentImage();

        if (!TextUtils.isEmpty(liveItemImg)) {
            YstGlideUtils.load(mContext, liveItemImg, holder.liveItemImg);
        }
        String liveName = ystContentBean.getChannelName();
        if (TextUtils.isEmpty(liveName)) {
            holder.liveName.setVisibility(View.GONE);
        } else {
            holder.liveName.setVisibility(View.VISIBLE);
            holder.liveName.setText(liveName);
        }
        //除最后两项外，底部留出间距
        if (pos < list.size() - 2) {
            holder.itemView.setPadding(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.yst_dimen_14));
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        holder.itemView.getLayoutParams();
        //动态加载UI
        //加载Title
        String tvTitl = ystContentBean.getTitle();
        // Title and subtitle follow the same rule: hidden when empty, otherwise the text is set
        // and then colored through YstColorUtils.
        if (TextUtils.isEmpty(tvTitl)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(tvTitl);
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        }

        //加载Desc
        String tvDesc = ystContentBean.getSubTitle();
        if (TextUtils.isEmpty(tvDesc)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(tvDesc);
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
        }

        //设置角标
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean,holder);
        // The listener is rebuilt on each bind and captures pos and this row's item and content.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the clicked row's item id and title back into the shared fields, because
                // later binds may have replaced them.
                itemId = itemBean.getItemId();
                itemName = itemBean.getTitle();
                sendData(pos, ystContentBean);
            }
        });

    }

    /**
     * startNewPager is always called. A null content sends only flowId, topicId and position.
     */
    private void sendData(int pos, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean2) {

        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        clickData.setPosition(pos);
        if (ystContentBean2 != null) {
            clickData.setComname(comName);
            clickData.setContentId(ystContentBean2.getContentId());
            clickData.setComindex("" + compIndex);
            clickData.setComtype(layoutType+"");
            clickData.setItemId(itemId);
            clickData.setItemName(itemName);

            clickData.setActionType(ystContentBean2.getActionType());
            clickData.setActionUrl(ystContentBean2.getActionUrl());
            clickData.setTitle(ystContentBean2.getTitle());
            if (ystContentBean2.getAppData() != null) {
                clickData.setApkUrl(ystContentBean2.getAppData().getApkUrl());
            }
            // The content's channel sort value is sent here as well, which the gallery and like
            // adapters do not set.
            clickData.setChannelSort(ystContentBean2.getChannelSort());


            clickData.setMobilePageId(ystContentBean2.getMobilePageId());
            clickData.setMobileDetailPageId(ystContentBean2.getMobileDetailPageId());
            clickData.setMobileDetailPageType(ystContentBean2.getMobileDetailPageType());
            clickData.setMobileDetailPath(ystContentBean2.getMobileDetailPath());
            clickData.setMobileBrowserType(ystContentBean2.getMobileBrowserType());
            clickData.setMobilePath(ystContentBean2.getMobilePath());
            clickData.setMobileContentId(ystContentBean2.getMobileContentId());
            clickData.setMobileOpenWay(ystContentBean2.getMobileOpenWay());
            clickData.setMobileMgdbId(ystContentBean2.getMobileMgdbId());
            clickData.setMobileProgramTypeV2(ystContentBean2.getMobileProgramTypeV2());
            clickData.setProgramSetId(ystContentBean2.getProgramSetId());
        }
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }
    @Override
    public int getItemCount() {
        // Never null: list starts as an empty list, and setData assigns only a list that passed
        // isNotEmpty.
        return list.size();
    }
    //内部自定义ViewHolder
    public class YstItemHolder extends YstChildBaseWaterViewHolder {
        YstRoundedAllImageView liveItemImg;
        TextView liveName;
        TextView tvTitle;
        TextView tvDesc;

        /**
         * Looks up the image, channel name, title and subtitle views once per inflated row.
         */
        public YstItemHolder(@NonNull View itemView) {
            super(itemView);
            liveItemImg = itemView.findViewById(R.id.live_img);
            liveName = itemView.findViewById(R.id.live_name);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
        }
    }
}
