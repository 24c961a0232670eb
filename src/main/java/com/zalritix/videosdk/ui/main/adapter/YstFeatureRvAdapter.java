/*
 * Fills one page of a feature grid. Each cell shows the first content's image and title and is
 * sized to a fifth of the screen width. A click builds a YstClickData and passes it to
 * YstWaterFallClickUtils. The reported position is offset by the page index times ten, so
 * positions stay unique across the pages a YstFeatureVpAdapter creates. There are two setData
 * overloads. The six-argument one changes nothing unless the list has entries. The seven-argument
 * one always updates the row-level values and the page index, but keeps the old list when the new
 * one is empty.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean.YstContentBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowItemFactory;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

/**
 * @Desc 专区分类适配器
 */

public class YstFeatureRvAdapter extends RecyclerView.Adapter<YstFeatureRvAdapter.YstItemHolder>{

    /**
     * Null until a non-empty list is set. getItemCount treats null as zero cells.
     */
    private List<YstItemBean> featureBeanList;
    private Context mContext;
    private String comName;
    private String flowId;
    private String topicId;
    /**
     * Set only by the seven-argument setData, and zero otherwise. It shifts click positions by ten
     * per page.
     */
    private int currentPageIndex;
    private int compIndex;
    private int layoutType;

    public YstFeatureRvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * When the list is null or empty this overload ignores every argument, including the ids and
     * the layout type.
     */
    public void setData(List<YstItemBean> featureBeanList, String flowId, String topicId, int compIndex, String comName, int layoutType) {
        if(YstCollectionUtils.isNotEmpty(featureBeanList)){
            this.flowId = flowId;
            this.topicId = topicId;
            this.featureBeanList = featureBeanList;
            this.comName = comName;
            this.compIndex = compIndex;
            this.layoutType = layoutType;
            notifyDataSetChanged();
        }
    }
    /**
     * The row-level values are always stored here. Only the list and the refresh depend on the
     * list being non-empty.
     */
    public void setData(List<YstItemBean> featureBeanList, String flowId, String topicId, int currentPageIndex, int compIndex, String comName, int layoutType) {
        this.flowId = flowId;
        this.topicId = topicId;
        this.currentPageIndex = currentPageIndex;
        this.comName = comName;
        this.compIndex = compIndex;
        this.layoutType = layoutType;
        if(YstCollectionUtils.isNotEmpty(featureBeanList)){
            this.featureBeanList = featureBeanList;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public YstItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the parent's context rather than the stored one, with attachToRoot
        // false because RecyclerView attaches the view.
        return new YstItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_feature_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final YstItemHolder holder, final int position) {
        if(featureBeanList != null && featureBeanList.size() > 0) {
            // The corner radius of the image is 8dp when the factory's type flag is true and 0
            // otherwise. It is applied before any guard, so even rows skipped below get it.
            if (YstFlowItemFactory.getType()) {
                holder.featureRvImg.setDip2px(YstPxUtils.dip2px(8.0f));
            } else {
                holder.featureRvImg.setDip2px(YstPxUtils.dip2px(0.0f));
            }

            // A null item, no contents, or a null first content ends binding early. The width and
            // the click listener are then not set for this cell.
            final YstItemBean itemBean = featureBeanList.get(position);
            if (itemBean == null) {
                return;
            }
            if (YstCollectionUtils.isEmpty(itemBean.getContents())) {
                return;
            }
            final YstContentBean ystContentBean = itemBean.getContents().get(0);
            if (ystContentBean == null) {
                return;
            }
            String contentImage = ystContentBean.getContentImage();
            if (!TextUtils.isEmpty(contentImage)) {
                YstGlideUtils.load(mContext, contentImage, holder.featureRvImg);
            }
            // An empty title hides the label. Otherwise it is made visible again, because a
            // recycled holder may have hidden it.
            String title = ystContentBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                holder.featureRvName.setVisibility(View.GONE);
            } else {
                holder.featureRvName.setVisibility(View.VISIBLE);
                holder.featureRvName.setText(title);
                YstColorUtils.getInstance().setContentSubTitleColor(holder.featureRvName);
            }

            //给itemView 设置宽
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Width is the screen width minus 20dp of padding, split into five. For example, a
            // 1080px screen at density 3 gives (1080 - 60) / 5 = 204px per cell.
            DisplayMetrics metrics = holder.itemView.getContext().getResources().getDisplayMetrics();
            //宽度 = (屏幕宽 - 左右padding) / 5
            int width = (metrics.widthPixels - YstPxUtils.dip2px(holder.itemView.getContext(), 20.0f)) / 5;
            layoutParams.width = width;
            holder.itemView.setLayoutParams(layoutParams);

            // The captured position is the index within this page. sendData turns it into a
            // position across all pages.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendData(position, itemBean, ystContentBean);
                }
            });
        }
    }

    /**
     * The page offset makes positions global: cell 3 on page 2 reports 2 * 10 + 3 = 23. With a
     * null content only the flow id, topic id and position are set, and the page is still opened.
     */
    private void sendData(int position, YstItemBean itemBean, YstContentBean ystContentBean){
        // 组装点击数据并跳转
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        clickData.setPosition(currentPageIndex * 10 + position);
        if(ystContentBean != null) {
            clickData.setComname(comName);
            clickData.setContentId(ystContentBean.getContentId());
            clickData.setComindex(compIndex + "");
            clickData.setComtype(layoutType + "");
            clickData.setItemId(itemBean.getItemId());
            clickData.setItemName(itemBean.getTitle());

            clickData.setProgramSetId(ystContentBean.getProgramSetId());
            clickData.setActionType(ystContentBean.getActionType());
            clickData.setActionUrl(ystContentBean.getActionUrl());
            clickData.setTitle(ystContentBean.getTitle());
            // The apk URL is copied only when the content carries app data, and is otherwise left
            // unset.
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
        }
        // Called even when the content is null, so the opener receives a partly filled record in
        // that case.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext,clickData);
    }

    @Override
    public int getItemCount() {
        return featureBeanList == null ? 0 : featureBeanList.size();
    }

    /**
     * Holds the rounded image and the title label, both looked up once when the holder is created.
     */
    public class YstItemHolder extends RecyclerView.ViewHolder {

        YstRoundedAllImageView featureRvImg;
        TextView featureRvName;

        public YstItemHolder(View itemView) {
            super(itemView);
            featureRvImg = itemView.findViewById(R.id.feature_rv_img);
            featureRvName = itemView.findViewById(R.id.feature_rv_name);
        }
    }
}
