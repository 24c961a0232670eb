/*
 * Shows every item of a data block except the first as a poster card with an optional title and
 * subtitle, and opens the matching page when a card is tapped. setData takes the whole block,
 * keeps its flow, topic, title and layout type for click reporting, and copies the items minus the
 * first into the adapter's own list. onBindViewHolder draws each card from its item's first
 * content. It then attaches a listener that fills a YstClickData record and hands it to the
 * waterfall click helper.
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

/**
 * Positions here are offset by one from the block's items list: adapter position 0 is items[1].
 */
public class YstNew1ADD2XNChildAdapter extends RecyclerView.Adapter<YstNew1ADD2XNChildAdapter.YstItemHolder> {
    private Context mContext;
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
   private String comName;
   private int compIndex;//组件的下标
   private int layoutType;//布局类型

    private String flowId;
    /**
     * 数据的topicID
     **/
    private String topicId;

    public YstNew1ADD2XNChildAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * compIndex is stored one higher, so component 0 is reported as 1. The block fields are
     * overwritten even when items is empty; in that case the old list is kept, no refresh is
     * posted and only a log is written.
     */
    public void setData(YstTopicBean.YstDataBean ystDataBean, int compIndex) {
        this.flowId = ystDataBean.getFlowId();
        this.topicId = ystDataBean.getTopicId();
        this.compIndex = compIndex + 1;// compIndex 从0开始  我这个是列表的下标 要做处理
        this.comName = ystDataBean.getTitle();
        this.layoutType = ystDataBean.getLayoutType();
        List<YstTopicBean.YstDataBean.YstItemBean> items = ystDataBean.getItems();
        if (YstCollectionUtils.isNotEmpty(items)) {
            // 第一项不在本列表中展示
            List<YstTopicBean.YstDataBean.YstItemBean> newItems = new ArrayList<>();
            // The items are copied before removing, so the block's own list keeps its first item.
            // With three items the adapter shows items[1] and items[2], and a one-item block
            // leaves an empty list that is still refreshed.
            newItems.addAll(items);
            newItems.remove(0);
            list = newItems;
            notifyDataSetChanged();
        } else{
            YstLogUtils.e("contentImage","setData: 空");
        }
    }

    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and passes false, so RecyclerView attaches the card
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_item_home_new_child_2, parent, false);
        return new YstItemHolder(view);
    }

    @Override
    public void onBindViewHolder(YstItemHolder holder, int position) {
        YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
        if (itemBean == null) {
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        if (YstCollectionUtils.isNotEmpty(contents)) {
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
            if (ystContentBean == null) {
                return;
            }
            // The corner mark is drawn from the content and the holder before any text is set.
            YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);
            //海报
            String contentImage = ystContentBean.getContentImage();
            if (!TextUtils.isEmpty(contentImage)) {
                YstGlideUtils.load(mContext, contentImage, holder.iv_new_click2);
            }

            String title = ystContentBean.getTitle();
            // An empty title hides the view and a non-empty one shows it again, since a recycled
            // holder may still carry GONE from an earlier card. The subtitle follows the same
            // rule.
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
            // The listener is replaced on every bind and captures the bind-time position. position
            // + 1 makes the reported position 1-based within this list, which leaves out the
            // block's first item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YstClickData clickData = new YstClickData();
                    clickData.setFlowId(flowId);
                    clickData.setTopicId(topicId);
                    clickData.setPosition(position + 1);
                    if (ystContentBean != null) {
                        clickData.setComname(comName);
                        clickData.setContentId(ystContentBean.getContentId());
                        clickData.setComindex(compIndex + "");
                        clickData.setComtype(layoutType + "");
                        clickData.setItemId(itemBean.getItemId());
                        clickData.setItemName(itemBean.getTitle());
                        clickData.setActionType(ystContentBean.getActionType());
                        clickData.setActionUrl(ystContentBean.getActionUrl());
                        clickData.setTitle(ystContentBean.getTitle());
                        // apkUrl stays unset when the content has no app data.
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
                    // Navigation is handed the adapter's context rather than the clicked view's.
                    YstWaterFallClickUtils.getInstance().startNewPager(mContext,clickData);

                }
            });

        } else {
            // An item without contents only logs; no views are updated and no listener is set.
            YstLogUtils.e("contentImage",list.size()+"onBindViewHolder: 空"+itemBean.toString());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The holder is an inner non-static class, so each instance keeps a reference to its adapter.
     * It looks up the poster, name, title and description views by id in the card layout.
     */
    public class YstItemHolder extends YstChildBaseWaterViewHolder {

        YstRoundedAllImageView iv_new_click2;

        YstRoundedAllImageView iv_new_Poster;

        TextView tv_new_name;
        TextView tvTitle, tvDesc;


        public YstItemHolder(View itemView) {
            super(itemView);
            iv_new_click2 = (YstRoundedAllImageView) itemView.findViewById(R.id.iv_new_click2);
            tv_new_name = (TextView) itemView.findViewById(R.id.tv_new_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        }
    }
}
