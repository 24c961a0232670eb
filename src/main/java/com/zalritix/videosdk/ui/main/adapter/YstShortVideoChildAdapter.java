/*
 * Shows the items of one topic component as a list, one row per item, using only the first content
 * of each item. setData stores the component's flow id, topic id, title, layout type and a
 * one-based index, and takes the item list. onBindViewHolder fills each row with an image sized
 * from the content, a title, a subtitle and a corner mark. A click on a row builds a YstClickData
 * from the stored component fields plus that item and content, and passes it to
 * YstWaterFallClickUtils to open a new page. Until setData has run, those stored fields are null
 * or zero.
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
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;
import com.zalritix.videosdk.widget.YstRoundedTopLRImageView;

import java.util.ArrayList;
import java.util.List;

public class YstShortVideoChildAdapter extends RecyclerView.Adapter<YstShortVideoChildAdapter.YstItemHolder> {
    private String flowId;
    private String topicId;
    private String comName;
    private int layoutType;
    /**
     * One-based position of the component, derived in setData from the zero-based index passed in
     * (index 2 becomes 3). It is sent as a string in the click data.
     */
    private int compIndex;
    /**
     * Starts empty so getItemCount returns 0 before setData. setData then points it at the bean's
     * own list rather than a copy.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public YstShortVideoChildAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null bean leaves every field unchanged. When the item list fails the isNotEmpty check, the
     * old rows stay and no refresh is posted, but flow, topic, title, layout type and index are
     * still overwritten.
     */
    public void setData(YstTopicBean.YstDataBean bean, int index) {
        if (bean == null) return;
        flowId = bean.getFlowId();
        topicId = bean.getTopicId();
        compIndex = index + 1;
        comName = bean.getTitle();
        layoutType = bean.getLayoutType();
        List<YstTopicBean.YstDataBean.YstItemBean> items = bean.getItems();
        if (YstCollectionUtils.isNotEmpty(items)) {
            list = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row view itself.
        return new YstItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_item_home_short_child, parent, false));
    }

    @Override
    public void onBindViewHolder(YstItemHolder holder, final int position) {
        // A null item, an empty contents list or a null first content each return early. The
        // recycled holder then keeps whatever it showed before, including its old click listener.
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
        if (itemBean == null) return;
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        if (YstCollectionUtils.isEmpty(contents)) return;
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
        if (ystContentBean==null) return;
        //调整图片高度
        ViewGroup.LayoutParams layoutParams =holder.waterfallImg.getLayoutParams();
        // Each row gets its own image height, taken from the content's imgHeight passed through
        // YstPxUtils.dip2px. Rows can therefore differ in height.
        int imgHeight =ystContentBean.getImgHeight();
        layoutParams.height = YstPxUtils.dip2px(holder.itemView.getContext(), imgHeight);
        holder.waterfallImg.setLayoutParams(layoutParams);
        //加载图片
        String contentImage = ystContentBean.getContentImage();
        // Glide loads only for a non-empty URL. Otherwise the recycled image view keeps its
        // previous picture.
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext,contentImage,holder.waterfallImg);
        }

        String title = ystContentBean.getTitle();
        // An empty title clears the text but leaves the view in place, so the row keeps its shape.
        // The colour helper runs only when there is text.
        if (TextUtils.isEmpty(title)) {
            holder.tvTitle.setText("");
        } else {
            holder.tvTitle.setText(title);
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);

        }
        String subTitle = ystContentBean.getSubTitle();
        // Follows the same rule as the title: clear on empty, otherwise set the text and apply the
        // subtitle colour.
        if (TextUtils.isEmpty(subTitle)) {
            holder.tvSubtitle.setText("");
        } else {
            holder.tvSubtitle.setText(subTitle);
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvSubtitle);

        }
        // Passes the holder so the utility can draw this content's corner mark on it.
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);
        // The listener captures the position and beans from this bind. Each rebind replaces it
        // with a new one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDate(position, itemBean, ystContentBean);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Flow id, topic id and position are always set. The other fields are copied only with a
     * content bean; they mix component fields (name, plus index and layout type as strings), the
     * item's id and title, and the content's routing fields. The apk URL is copied only when the
     * content has app data.
     */
    private void sendDate(int position, YstTopicBean.YstDataBean.YstItemBean itemBean, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        clickData.setPosition(position);
        if (ystContentBean != null) {
            clickData.setComname(comName);
            clickData.setContentId(ystContentBean.getContentId());
            clickData.setComindex("" + compIndex);
            clickData.setComtype("" + layoutType);
            clickData.setItemId(itemBean.getItemId());
            clickData.setItemName(itemBean.getTitle());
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
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }

    /**
     * Looks up the image and the two text views once, at creation, so each bind reuses them. The
     * ids must exist in yst_zt_item_home_short_child, or the lookups return null.
     */
    public class YstItemHolder extends YstChildBaseWaterViewHolder {
        YstRoundedTopLRImageView waterfallImg;
        TextView tvTitle;
        TextView tvSubtitle;

        public YstItemHolder(View view) {
            super(view);
            waterfallImg = view.findViewById(R.id.waterfall_img);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSubtitle = view.findViewById(R.id.tvSubtitle);
        }
    }
}
