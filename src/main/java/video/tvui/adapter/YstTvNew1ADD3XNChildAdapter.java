/*
 * Turns one YstDataBean into a grid of RecyclerView rows, leaving out the bean's first item and
 * binding each remaining item's first content. setData must come first: it records the flow id,
 * topic id, title, layout type and the component index plus one, and installs the shortened list.
 * onCreateViewHolder inflates one of two layouts depending on YstTvFlowItemFactory.getType(). In
 * onBindViewHolder a poster image, title and subtitle are filled in. A click listener then builds
 * a YstClickData from the stored fields and the content, and hands it to YstWaterFallClickUtils.
 */
package video.tvui.adapter;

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
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;

/**
 * Description 电视端的1+3N
 */
public class YstTvNew1ADD3XNChildAdapter extends RecyclerView.Adapter<YstTvNew1ADD3XNChildAdapter.YstItemHolder> {

    private Context mContext;
    private String flowId;
    private String topicId;
    private String comName;
    /**
     * Stored one higher than the index passed to setData, so index 2 is reported as "3".
     */
    private int compIndex;
    private int layoutType;
    /**
     * Empty until setData, so the grid shows no rows before then; each non-empty setData replaces
     * the whole list.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();

    public YstTvNew1ADD3XNChildAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * When the bean has no items, the flow, topic, title, index and layout type are still updated
     * but the rows and the list are not.
     */
    public void setData(YstTopicBean.YstDataBean dataBean, int compIndex) {
        this.flowId = dataBean.getFlowId();
        this.topicId = dataBean.getTopicId();
        this.compIndex = compIndex + 1;
        this.comName = dataBean.getTitle();
        this.layoutType = dataBean.getLayoutType();
        List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        // A new list, so removing the first entry leaves the bean's list untouched.
        List<YstTopicBean.YstDataBean.YstItemBean> itemList =new ArrayList<>();

        if (YstCollectionUtils.isNotEmpty(items)) {
            //去除第一个数据
            itemList.addAll(items);
            // With 4 items this leaves 3, and adapter position 0 now shows the bean's item 1; with
            // one item nothing is shown.
            itemList.remove(0);
            this.list = itemList;
            // Posts a full refresh because the new list may have a different length.
            notifyDataSetChanged();
        } else {
            YstLogUtils.e("contentImage", "setData: 空");
        }

    }

    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default layout id; getType() returning true swaps in the other one, and both must
        // declare the ids found by YstItemHolder.
        int layoutId = R.layout.yst_zt_item_home_new_3xn_child;
        if (YstTvFlowItemFactory.getType()) {
            layoutId = R.layout.yst_zt_tv_item_home_new_3xn_child;
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new YstItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final YstItemHolder holder, final int position) {
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
        // Rows with a null item or no contents return early without binding, so a reused holder
        // still shows its earlier row and listener.
        if (itemBean == null || !YstCollectionUtils.isNotEmpty(itemBean.getContents())) {
            YstLogUtils.e("contentImage", this.list.size() + "onBindViewHolder: 空" + itemBean);
            return;
        }
        // Just the first content is used, for drawing as well as for the click data.
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = itemBean.getContents().get(0);
        if (ystContentBean == null) {
            return;
        }

        //绘制角标
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);

        String imageUrl = ystContentBean.getContentImage();

        if (!TextUtils.isEmpty(imageUrl)) {
            // Unlike the image view in the other row layouts, the picture goes to iv_new_Poster;
            // an empty URL starts no load.
            YstGlideUtils.load(mContext, imageUrl, holder.iv_new_Poster);
        }
        String title = ystContentBean.getTitle();
        // Hidden when empty and made visible otherwise, so a recycled holder never carries over
        // the previous row's state.
        if (TextUtils.isEmpty(title)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(title);
            //内容标题
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        }
        String subTitle = ystContentBean.getSubTitle();
        // Same two-way visibility rule for the subtitle.
        if (TextUtils.isEmpty(subTitle)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(subTitle);
            //内容描述
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
        }
        // Replaces any listener from an earlier bind of this holder; the captured position is the
        // one from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YstClickData clickData = new YstClickData();
                clickData.setFlowId(flowId);
                clickData.setTopicId(topicId);
                // Reported one-based: position 0 becomes 1, matching the bean's item index because
                // the first item was removed.
                clickData.setPosition(position + 1);
                if (ystContentBean != null) {
                    clickData.setComname(comName);
                    clickData.setContentId(ystContentBean.getContentId());
                    clickData.setComindex(compIndex + "");
                    clickData.setComtype(layoutType + "");
                    // Item id and name come from the item, the remaining ids and paths from its
                    // first content.
                    clickData.setItemId(itemBean.getItemId());
                    clickData.setItemName(itemBean.getTitle());
                    clickData.setActionType(ystContentBean.getActionType());
                    clickData.setActionUrl(ystContentBean.getActionUrl());
                    clickData.setTitle(ystContentBean.getTitle());
                    //APK的标识
                    if (ystContentBean.getAppData() != null) {
                        clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
                    }
                    //内容排序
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

                // Uses the constructor's Context to start the next page.
                YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the row's views; iv_new_Poster, tv_new_name, tvTitle and tvDesc are found by ids from
     * the videosdk R class.
     */
    public class YstItemHolder extends YstChildBaseWaterViewHolder {
        TextView tv_new_name;
        YstRoundedAllImageView iv_new_Poster;
        TextView tvTitle;
        YstRoundedAllImageView iv_new_click2;
        TextView tvDesc;


        public YstItemHolder(View itemView) {
            super(itemView);
            iv_new_Poster = (YstRoundedAllImageView) itemView.findViewById(com.zalritix.videosdk.R.id.iv_new_Poster);
            tv_new_name = (TextView) itemView.findViewById(com.zalritix.videosdk.R.id.tv_new_name);
            tvTitle = (TextView) itemView.findViewById(com.zalritix.videosdk.R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(com.zalritix.videosdk.R.id.tvDesc);
        }
    }
}
