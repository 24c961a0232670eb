/*
 * Shows one row per item of a topic block, each filled from the item's first content: an image, a
 * channel label, a title and a subtitle that are hidden when empty, and a corner mark. setData
 * copies the block's ids, title and layout type into fields and swaps in its item list.
 * onBindViewHolder fills the rows. A row click stores that item's id and title in fields before
 * sendData turns everything into a YstClickData and hands it to YstWaterFallClickUtils to open the
 * next page. When holders are created, the layout switches between a TV variant and a regular one.
 */
package video.tvui.adapter;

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
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;

public class YstTvLiveChildAdapter extends RecyclerView.Adapter<YstTvLiveChildAdapter.YstItemHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData. setData keeps a reference to the
     * caller's list, not a copy, so later changes to that list appear only after a notify call.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String flowId;
    private String topicId;
    // 组件顺序
    private int compIndex;
    //组件名称
    private String comName;
    //布局类型
    private int layoutType;
    // 栏目id
    private String itemId;
    //栏目
    private String itemName;

    public YstTvLiveChildAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(YstTopicBean.YstDataBean item, int position) {
        flowId = item.getFlowId();
        topicId = item.getTopicId();
        // The block position is kept 1-based for reporting, so block 0 is sent as comindex "1".
        compIndex = position + 1;
        comName = item.getTitle();
        layoutType = item.getLayoutType();
        List<YstTopicBean.YstDataBean.YstItemBean> itemBeans = item.getItems();
        // With a null or empty item list the old rows stay and nothing is redrawn, even though the
        // ids, title and layout type above were already replaced.
        if (YstCollectionUtils.isNotEmpty(itemBeans)) {
            list = itemBeans;
            notifyDataSetChanged();
        } else {
            YstLogUtils.e("contentImage", "setData: 空");
        }
    }

    @NonNull
    @Override
    public YstItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // YstTvFlowItemFactory.getType() picks the TV layout when it returns true. Both layouts
        // must contain the four view ids that YstItemHolder looks up.
        int layoutId = R.layout.yst_zt_item_home_live_child;
        if (YstTvFlowItemFactory.getType()) {
            layoutId = R.layout.yst_zt_tv_item_home_live_child;
        }
        return new YstItemHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final YstItemHolder holder, final int position) {
        final YstTopicBean.YstDataBean.YstItemBean datasBean = list.get(position);
        // Only the first content of an item is shown. An item that is null or has no contents is
        // logged, and its recycled views are left as they were.
        if (datasBean != null && YstCollectionUtils.isNotEmpty(datasBean.getContents())) {
            final YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = datasBean.getContents().get(0);
            if (contentBean == null) {
                return;
            }
            String contentImage = contentBean.getContentImage();
            if (!TextUtils.isEmpty(contentImage)) {
                YstGlideUtils.load(mContext, contentImage, holder.liveItemImg);
            }
            String channelName = contentBean.getChannelName();
            if (TextUtils.isEmpty(channelName)) {
                holder.liveName.setVisibility(View.GONE);
            } else {
                holder.liveName.setVisibility(View.VISIBLE);
                holder.liveName.setText(channelName);
            }
            // Bottom spacing goes on every row except the last two. With 6 items, positions 0 to 3
            // get yst_dimen_14 and positions 4 and 5 get none. The else branch resets the padding
            // so a recycled view does not keep the spacing from an earlier position.
            if (position < list.size() - 2) {
                holder.itemView.setPadding(0, 0, 0, (int) mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_14));
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }
            holder.itemView.getLayoutParams();
            String title = contentBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(title);
                YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
            }
            String subTitle = contentBean.getSubTitle();
            if (TextUtils.isEmpty(subTitle)) {
                holder.tvDesc.setVisibility(View.GONE);
            } else {
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(subTitle);
                YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
            }
            // 处理角标
            YstDataTransformUtils.drawCornerMark(mContext, contentBean, holder);
            // The listener captures this bind's position, item and content. The item id and title
            // are written to fields right before sendData because sendData reads them from those
            // fields, not from its parameters.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemId = datasBean.getItemId();
                    itemName = datasBean.getTitle();
                    sendData(position, contentBean);
                }
            });
        } else {
            YstLogUtils.e("contentImage", list.size() + "onBindViewHolder: 空" + datasBean);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Resolves its views once per inflation so that later binds reuse them. The ids come from the
     * videosdk resources, not from this module's R.
     */
    public class YstItemHolder extends YstChildBaseWaterViewHolder {
        YstRoundedAllImageView liveItemImg;
        TextView liveName;
        TextView tvTitle;
        TextView tvDesc;

        public YstItemHolder(@NonNull View itemView) {
            super(itemView);
            liveItemImg = itemView.findViewById(com.zalritix.videosdk.R.id.live_img);
            liveName = itemView.findViewById(com.zalritix.videosdk.R.id.live_name);
            tvTitle = itemView.findViewById(com.zalritix.videosdk.R.id.tvTitle);
            tvDesc = itemView.findViewById(com.zalritix.videosdk.R.id.tvDesc);
        }
    }

    /**
     * Packages the click for YstWaterFallClickUtils.startNewPager. Flow id, topic id and position
     * are set in every case; the block and content fields are set only when bean is non-null.
     */
    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean.YstContentBean bean) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(YstTvLiveChildAdapter.this.flowId);
        clickData.setTopicId(YstTvLiveChildAdapter.this.topicId);
        clickData.setPosition(position);
        if (bean != null) {
            clickData.setComname(comName);
            clickData.setContentId(bean.getContentId());
            // Block index and layout type are sent as strings, so compIndex 3 and layoutType 12
            // become "3" and "12".
            clickData.setComindex(""+compIndex);
            clickData.setComtype(""+layoutType);
            clickData.setItemId(itemId);
            clickData.setItemName(itemName);
            clickData.setActionType(bean.getActionType());
            clickData.setActionUrl(bean.getActionUrl());
            clickData.setTitle(bean.getTitle());
            // The apk URL is copied only when the content carries app data.
            if (bean.getAppData() != null) {
                clickData.setApkUrl(bean.getAppData().getApkUrl());
            }
            clickData.setChannelSort(bean.getChannelSort());
            clickData.setMobilePageId(bean.getMobilePageId());
            clickData.setMobileDetailPageId(bean.getMobileDetailPageId());
            clickData.setMobileDetailPageType(bean.getMobileDetailPageType());
            clickData.setMobileDetailPath(bean.getMobileDetailPath());
            clickData.setMobileBrowserType(bean.getMobileBrowserType());
            clickData.setMobilePath(bean.getMobilePath());
            clickData.setMobileContentId(bean.getMobileContentId());
            clickData.setMobileOpenWay(bean.getMobileOpenWay());
            clickData.setMobileMgdbId(bean.getMobileMgdbId());
            clickData.setMobileProgramTypeV2(bean.getMobileProgramTypeV2());
            clickData.setProgramSetId(bean.getProgramSetId());
        }
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }
}
