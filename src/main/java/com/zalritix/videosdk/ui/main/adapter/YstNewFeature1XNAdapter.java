/*
 * Shows a list of items as image cells with an optional caption, and opens the tapped item's
 * target page. setData takes the item list and the block's ids, title, layout type and index as
 * separate arguments, and sendData reads them later when a cell is tapped. A call with a null or
 * empty list changes nothing, so earlier data and fields remain. Each cell uses only the first
 * content of its item.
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

import java.util.List;

public class YstNewFeature1XNAdapter extends RecyclerView.Adapter<YstNewFeature1XNAdapter.YstItemHolder> {

    /**
     * Stays null until setData gets a non-empty list, so getItemCount and onBindViewHolder both
     * check for null.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> featureBeanList;

    private Context mContext;
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;

    public YstNewFeature1XNAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list and all five block fields are replaced together and only when the list has
     * elements. This keeps them matched to the same block.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> featureBeanList, String flowId, String topicId, int compIndex, String comName, int layoutType) {
        boolean empty = YstCollectionUtils.isNotEmpty(featureBeanList);
        if (empty) {
            this.flowId = flowId;
            this.topicId = topicId;
            this.featureBeanList = featureBeanList;
            this.compIndex = compIndex;
            this.comName = comName;
            this.layoutType = layoutType;
            // The refresh runs only inside this branch, so a null or empty list never clears the
            // cells already shown.
            notifyDataSetChanged();
        }
    }

    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YstItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_feature_1xn_item, parent, false));
    }

    @Override
    public void onBindViewHolder(YstItemHolder holder, int position) {
        // Returns early when there is no list.
        if (featureBeanList == null || featureBeanList.size() <= 0) {
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean itemBean = featureBeanList.get(position);
        // Items with no contents, or with a null first content, are left unbound.
        if (itemBean == null || !YstCollectionUtils.isNotEmpty(itemBean.getContents())) {
            return;
        }
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = itemBean.getContents().get(0);
        if (ystContentBean == null) {
            return;
        }
        String contentImage = ystContentBean.getContentImage();
        // An empty image URL skips the load, so a recycled holder keeps its earlier image.
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.featureRvImg);
        }
        String title = ystContentBean.getTitle();//图片下方文字
        // The caption is coloured with the subtitle colour, not the title colour.
        if (TextUtils.isEmpty(title)) {
            holder.featureRvName.setVisibility(View.GONE);
        } else {
            holder.featureRvName.setVisibility(View.VISIBLE);
            holder.featureRvName.setText(title);
            YstColorUtils.getInstance().setContentSubTitleColor(holder.featureRvName);
        }

        // The handler keeps the bind-time position and beans and builds the click data through
        // sendData.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(position, itemBean, ystContentBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first successful setData.
        return featureBeanList == null ? 0 : featureBeanList.size();
    }

    /**
     * Plain holder with only the image and caption views.
     */
    public class YstItemHolder extends RecyclerView.ViewHolder {
        ImageView featureRvImg;//图片
        TextView featureRvName;//文字

        public YstItemHolder(View itemView) {
            super(itemView);
            featureRvImg = itemView.findViewById(R.id.feature_rv_img);
            featureRvName = itemView.findViewById(R.id.feature_rv_name);
        }
    }

    /**
     * 埋点打开页面
     */
    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean bean, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        // flowId and topicId are always set. The other fields are filled only for a non-null
        // content, and position is one of them.
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        if (ystContentBean != null) {
            clickData.setComname(comName);
            clickData.setContentId(ystContentBean.getContentId());
            clickData.setComindex(compIndex + "");
            clickData.setComtype(layoutType + "");
            clickData.setItemId(bean.getItemId());
            clickData.setItemName(bean.getTitle());
            // Position stays zero-based here, so the first cell reports 0.
            clickData.setPosition(position);
            clickData.setActionType(ystContentBean.getActionType());
            clickData.setActionUrl(ystContentBean.getActionUrl());
            clickData.setTitle(ystContentBean.getTitle());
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
        // The page is opened even when the content is null, with only flowId and topicId set.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }
}
