/*
 * Shows the content entries of one topic item as cards in a RecyclerView, in one of two styles
 * fixed by the isTopic1 constructor flag. The parent supplies the contents together with the block
 * and item metadata through setData. onBindViewHolder fills text, image and corner mark, and sets
 * per-position margins. A click then turns the stored metadata and the clicked content into a
 * YstClickData for YstWaterFallClickUtils. The choice of layouts and margins also depends on
 * whether YstTvFlowItemFactory.getType() returns true.
 */
package video.tvui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;
import video.tvui.holder.YstTvTopic2ChildViewHolder;

public class YstTvTopic2ChildAdapter extends RecyclerView.Adapter<YstTvTopic2ChildViewHolder> {

    private List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Fixed for the adapter's lifetime; it selects between the topic_1 and topic_2 layouts, their
     * margins, and how click positions are numbered.
     */
    private boolean isTopic1;
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;
    private String itemId;
    private String itemTitle;


    public YstTvTopic2ChildAdapter(Context context, boolean isTopic1) {
        this.isTopic1 = isTopic1;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Metadata is always overwritten, but the list is replaced and refreshed only for a non-empty
     * listdata, so passing an empty list keeps the previous cards.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> listdata, String flowId, String topicId, int compindex, String comName, int layoutType, String itemId, String itemTitle) {
        this.flowId = flowId;
        this.topicId = topicId;
        this.compIndex = compindex;
        this.comName = comName;
        this.layoutType = layoutType;
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        if (YstCollectionUtils.isNotEmpty(listdata)) {
            list = listdata;
            notifyDataSetChanged();
        }
    }

    @Override
    public YstTvTopic2ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Four layouts are possible: topic_1 or topic_2, each in a plain or TV variant when the
        // factory flag is true.
        int lay = isTopic1 ? R.layout.yst_zt_item_home_topic_1_child : R.layout.yst_zt_item_home_topic_2_child;
        if (YstTvFlowItemFactory.getType()) {
            lay = isTopic1 ? R.layout.yst_zt_tv_item_home_topic_1_child : R.layout.yst_zt_tv_item_home_topic_2_child;
        }
        return new YstTvTopic2ChildViewHolder(mLayoutInflater.inflate(lay, parent, false));
    }

    @Override
    public void onBindViewHolder(YstTvTopic2ChildViewHolder holder, final int position) {
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean index = list.get(position);
        if (index == null) {
            return;
        }
        String title = index.getTitle();
        String subTitle = index.getSubTitle();

        // Visibility is set in both branches so a recycled holder does not keep the previous row's
        // title or description state.
        if (TextUtils.isEmpty(title)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(subTitle)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(subTitle);
        }
        YstDataTransformUtils.drawCornerMark(mContext, index, holder);
        String img_url = index.getContentImage();
        if (!TextUtils.isEmpty(img_url)) {
            YstGlideUtils.load(mContext, img_url, holder.ivPoster);
        }
        // The cast relies on the view having been inflated against the RecyclerView parent in
        // onCreateViewHolder, which gives it RecyclerView layout params.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (YstTvFlowItemFactory.getType()) {
            // On the TV layout topic_1 cards keep their inflated margins; topic_2 cards get a
            // yst_dimen_20 left margin, and the last card also gets a yst_dimen_20 right margin.
            if (!isTopic1) {
                if (position == list.size() - 1) {
                    params.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_20));
                    params.rightMargin = (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_20));
                } else {
                    params.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_20));
                }
            }
        } else {
            // Plain layout, e.g. three topic_1 cards: position 0 gets left yst_dimen_15, position
            // 1 left yst_dimen_10, position 2 left yst_dimen_10 and right yst_dimen_15. A
            // single-card list takes the position 0 branch, so it gets no trailing right margin.
            if (position == 0) {
                if (isTopic1) {
                    params.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_15));
                } else params.leftMargin = 0;
                params.rightMargin = 0;
            } else if (position == list.size() - 1) {
                params.leftMargin = (int) (mContext.getResources().getDimension(isTopic1 ? R.dimen.yst_dimen_10 : R.dimen.yst_dimen_5));
                params.rightMargin = (int) (mContext.getResources().getDimension(isTopic1 ? R.dimen.yst_dimen_15 : R.dimen.yst_dimen_10));
            } else {
                params.leftMargin = (int) (mContext.getResources().getDimension(isTopic1 ? R.dimen.yst_dimen_10 : R.dimen.yst_dimen_5));
                params.rightMargin = 0;
            }
        }
        // Logs the final margins as "left:right", e.g. "15:0" in pixels for the first card.
        YstLogUtils.d("YstTopic2ChildAdapter", params.leftMargin + ":" + params.rightMargin);
        holder.itemView.setLayoutParams(params);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is what gets reported.
                sendData(position, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        // topic_1 reports the zero-based position, while topic_2 shifts it by one, so its first
        // card is reported as position 1.
        if (isTopic1) {
            clickData.setPosition(position);
        } else
            clickData.setPosition(position + 1);
        if (ystContentBean != null) {
            clickData.setComname(comName);
            clickData.setContentId(ystContentBean.getContentId());
            clickData.setComindex(compIndex + "");
            clickData.setComtype(layoutType + "");
            // Item id and name come from setData rather than from the content, so every card in
            // this adapter reports the same item.
            clickData.setItemId(itemId);
            clickData.setItemName(itemTitle);
            clickData.setActionType(ystContentBean.getActionType());
            clickData.setActionUrl(ystContentBean.getActionUrl());
            clickData.setTitle(ystContentBean.getTitle());
            if (ystContentBean.getAppData() != null) {
                // Only set when the content carries app data.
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
        // Hands the finished payload to the shared click handler, which opens the target page
        // using this adapter's context.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }
}
