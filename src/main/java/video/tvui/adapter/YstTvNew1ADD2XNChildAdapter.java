/*
 * Shows every item of one YstDataBean except the first as a RecyclerView row, each bound to its
 * item's first content. setData has to run first: it stores the flow id, topic id, title, layout
 * type and a one-based component index, and replaces the row list. onCreateViewHolder picks one of
 * two layouts from YstTvFlowItemFactory.getType(). The click listener set in onBindViewHolder
 * copies the stored fields and the content's fields into a YstClickData and passes it to
 * YstWaterFallClickUtils to open a new page.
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
 * Description 1+2 电视端
 */
public class YstTvNew1ADD2XNChildAdapter extends RecyclerView.Adapter<YstTvNew1ADD2XNChildAdapter.YstItemHolder> {
    private Context mContext;
    private String flowId;
    private String topicId;
    private String comName;
    /**
     * One-based: setData stores the caller's index plus one, so component 0 is sent on click as
     * "1".
     */
    private int compIndex;
    private int layoutType;

    /**
     * Starts empty so getItemCount returns 0 before setData; setData swaps in a new list rather
     * than editing this one.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();

    public YstTvNew1ADD2XNChildAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The header fields are read before the items are checked, so they change even when the items
     * are empty; in that case the old rows stay and no refresh is posted.
     */
    public void setData(YstTopicBean.YstDataBean dataBean, int compIndex) {
        this.flowId = dataBean.getFlowId();
        this.topicId = dataBean.getTopicId();
        this.compIndex = compIndex + 1;
        this.comName = dataBean.getTitle();
        this.layoutType = dataBean.getLayoutType();

        List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        // Working on a separate ArrayList keeps remove(0) from changing the bean's own item list.
        List<YstTopicBean.YstDataBean.YstItemBean> itemList =new ArrayList<>();
        if (YstCollectionUtils.isNotEmpty(items)) {
            itemList.addAll(items);
            // Drops the first item: with 3 items the adapter shows 2, and its position 0 holds the
            // bean's item 1; a single item leaves no rows.
            itemList.remove(0);
            this.list = itemList;
            // Whole-list refresh, as the new list can differ from the old one in size and order.
            notifyDataSetChanged();
        } else {
            YstLogUtils.e("contentImage", "setData: 空");
        }
    }

    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default layout, replaced when getType() returns true; both layouts need the ids that
        // YstItemHolder looks up.
        int layoutId = R.layout.yst_zt_item_home_new_child_2;
        if (YstTvFlowItemFactory.getType()) {
            layoutId = R.layout.yst_zt_tv_item_home_new_child_2;
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new YstItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(YstItemHolder holder, int position) {
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
        // A null item or one without contents is skipped, and the holder keeps the views and click
        // listener of its previous bind.
        if (itemBean == null || !YstCollectionUtils.isNotEmpty(itemBean.getContents())) {
            YstLogUtils.e("contentImage", this.list.size() + "onBindViewHolder: 空" + itemBean);
            return;
        }
        // Only the first content of an item is drawn and later reported on click.
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = itemBean.getContents().get(0);
        if (ystContentBean == null) {
            return;
        }
        //绘制角标
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);

        String imageUrl = ystContentBean.getContentImage();

        if (!TextUtils.isEmpty(imageUrl)) {
            // No load starts for an empty URL, so the image view keeps whatever it showed before.
            YstGlideUtils.load(mContext, imageUrl, holder.iv_new_click2);
        }
        String title = ystContentBean.getTitle();
        // Visibility is set in both branches because holders are reused; without the VISIBLE
        // branch, a row bound after an untitled one would keep its title hidden.
        if (TextUtils.isEmpty(title)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(title);
            //内容标题
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        }
        String subTitle = ystContentBean.getSubTitle();
        if (TextUtils.isEmpty(subTitle)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(subTitle);
            //内容描述
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
        }

        // Each bind sets a new listener in place of the holder's previous one; it captures this
        // bind's position, item and content.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YstClickData clickData = new YstClickData();
                clickData.setFlowId(flowId);
                clickData.setTopicId(topicId);
                // One-based position at bind time: adapter position 0, which shows the bean's item
                // 1, is sent as 1.
                clickData.setPosition(position + 1);
                if (ystContentBean != null) {
                    clickData.setComname(comName);
                    clickData.setContentId(ystContentBean.getContentId());
                    // Component index and layout type are sent as strings, the index already
                    // shifted by setData.
                    clickData.setComindex(compIndex + "");
                    clickData.setComtype(layoutType + "");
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
                // Starts the page with the Context given to the constructor, not the clicked
                // view's context.
                YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up its views once per inflated row, using ids from the videosdk R class; the image
     * goes into iv_new_click2 and the two texts into tvTitle and tvDesc.
     */
    public class YstItemHolder extends YstChildBaseWaterViewHolder {
        YstRoundedAllImageView iv_new_click2;
        YstRoundedAllImageView iv_new_Poster;
        TextView tv_new_name;
        TextView tvTitle;
        TextView tvDesc;

        public YstItemHolder(View itemView) {
            super(itemView);
            iv_new_click2 = (YstRoundedAllImageView) itemView.findViewById(com.zalritix.videosdk.R.id.iv_new_click2);
            tv_new_name = (TextView) itemView.findViewById(com.zalritix.videosdk.R.id.tv_new_name);
            tvTitle = (TextView) itemView.findViewById(com.zalritix.videosdk.R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(com.zalritix.videosdk.R.id.tvDesc);
        }
    }

}
