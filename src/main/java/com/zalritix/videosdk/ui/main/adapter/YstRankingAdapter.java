/*
 * Puts ranking sections into a RecyclerView. Each section has a title, an optional background
 * image with rounded corners and a nested list of entries that does not scroll. setData copies a
 * section's flowId, topicId, title and layout type, plus a 1-based index, from the component data
 * and swaps in its item list. onBindViewHolder fills each holder and passes the item's contents to
 * fillData, which builds a YstRankingListAdapter for the nested list. Tapping a nested row calls
 * sendData, which merges the stored section fields with the tapped content into a YstClickData for
 * YstWaterFallClickUtils.startNewPager.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.transform.YstRoundedCornersTransform;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.widget.YstNoScrollListView;

import java.util.List;

public class YstRankingAdapter extends RecyclerView.Adapter<YstRankingAdapter.YstItemHolder> {

    private Context mContext;
    /**
     * Sections to show; with the context-only constructor this stays null until setData supplies a
     * non-empty list, and getItemCount reports 0 meanwhile.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> rankingBeanList;

    /**
     * Section-level values filled in by setData and written into every click record; until setData
     * runs they remain null, or 0 for the ints.
     */
    private int layoutType;
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;

    public YstRankingAdapter(Context context) {
        mContext = context;
    }

    public YstRankingAdapter(Context context, List<YstTopicBean.YstDataBean.YstItemBean> rankingBeanList) {
        this.rankingBeanList = rankingBeanList;
        mContext = context;
    }

    /**
     * 获取ViewHolder
     */
    @Override
    public YstItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new YstItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yst_zt_ranking_item2, parent, false));
    }

    /**
     * 展示item
     */
    @Override
    public void onBindViewHolder(YstItemHolder holder, final int position) {
        // A null item returns before any view is touched, so a recycled holder keeps what an
        // earlier bind set.
        if (rankingBeanList != null && rankingBeanList.size() > 0) {
            final YstTopicBean.YstDataBean.YstItemBean itemBean = rankingBeanList.get(position);
            if (itemBean == null) return;
            holder.rankingName.setText(itemBean.getTitle());

            String bgImage = itemBean.getTitleImag();
            // With no background URL no load is started, so the holder's image view keeps its
            // current content.
            if (!TextUtils.isEmpty(bgImage)) {
                //设置圆角
                YstRoundedCornersTransform transform = new YstRoundedCornersTransform(mContext, mContext.getResources().getDimension(R.dimen.yst_dimen_6));
                transform.setNeedCorner(true, true, false, false);

                // The placeholder drawable is shown until Glide finishes loading the bitmap
                // through the corner transform.
                Glide.with(mContext)
                        .asBitmap()
                        .load(bgImage)
                        .apply(new RequestOptions().transform(transform).placeholder(com.zalritix.common.R.drawable.yst_shape_rectangle_d8d8d8_8))
                        .into(holder.rankingNameBg);
            }
            final List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> itemList = itemBean.getContents();
            // The nested list gets an adapter and listener only when contents exist; otherwise it
            // keeps whatever an earlier bind gave it.
            if (YstCollectionUtils.isNotEmpty(itemList)) {
                holder.fillData(itemList, itemBean.getTitle(), itemBean);
            }
        }
    }

    /**
     * A null data changes nothing. compIndex is 1-based, so position 0 gives 1. Section fields are
     * stored before the item check, so an empty item list updates them but keeps the old rows and
     * skips notifyDataSetChanged.
     */
    public void setData(YstTopicBean.YstDataBean data, int position) {
        if (data == null) return;
        flowId = data.getFlowId();
        topicId = data.getTopicId();
        compIndex = position + 1;
        comName = data.getTitle();
        layoutType = data.getLayoutType();
        List<YstTopicBean.YstDataBean.YstItemBean> dataItem = data.getItems();

        if (YstCollectionUtils.isNotEmpty(dataItem)) {
            rankingBeanList = dataItem;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取item 数量
     */

    @Override
    public int getItemCount() {
        return rankingBeanList == null ? 0 : rankingBeanList.size();
    }

    /**
     * 自定义ItemHolder
     */

    public class YstItemHolder extends RecyclerView.ViewHolder {

        TextView rankingName;
        YstNoScrollListView listView;
        ImageView rankingNameBg;

        public YstItemHolder(View itemView) {
            super(itemView);
            rankingName = itemView.findViewById(R.id.rankingName);
            listView = itemView.findViewById(R.id.rankingList);
            rankingNameBg = itemView.findViewById(R.id.rankimgName_bg);
        }

        /**
         * A new YstRankingListAdapter is made on every bind. The click listener captures this
         * itemList, title and itemBean, so a tap reports the section bound last to this holder.
         */
        public void fillData(final List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> itemList, final String rankingTitle, final YstTopicBean.YstDataBean.YstItemBean itemBean) {

            YstRankingListAdapter rankingListAdapter = new YstRankingListAdapter(mContext, itemList);
            if (listView == null) {
                return;
            }
            listView.setAdapter(rankingListAdapter);

            // The nested row index is passed on as pos, and sendData looks the content up again by
            // that index in itemBean.getContents().
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    YstTopicBean.YstDataBean.YstItemBean.YstContentBean mergeBean = itemList.get(position);
                    sendData(position, rankingTitle, itemBean);

                }
            });
        }
    }

    /**
     * componentName, the ranking title, goes into the type field, while comName carries the
     * section title from setData. Content fields are copied only when the entry at pos is
     * non-null; flowId, topicId, position and type are set either way. compIndex and layoutType
     * are sent as strings, so 3 becomes "3".
     */
    private void sendData(int pos, String componentName, YstTopicBean.YstDataBean.YstItemBean itemBean) {
        YstClickData data = new YstClickData();

        data.setFlowId(flowId);
        data.setTopicId(topicId);
        //区域第几个位置
        data.setPosition(pos);
        //区域item数据
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean item = itemBean.getContents().get(pos);
        data.setType(componentName);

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
            // The APK URL is read only when app data is present, which avoids a null dereference.
            if (item.getAppData() != null) data.setApkUrl(item.getAppData().getApkUrl());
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
        // The finished record goes to the shared YstWaterFallClickUtils instance together with the
        // adapter's context.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, data);
    }

}
