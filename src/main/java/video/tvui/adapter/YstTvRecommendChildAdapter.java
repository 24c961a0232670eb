/*
 * Shows recommended content cards from the item list that
 * YstDataTransformUtils.getCurrentRecommendData builds out of a data bean. Each card binds the
 * first content of an item into a YstRecommendChildViewholder: title row, subtitle, poster image
 * and a corner mark drawn by YstDataTransformUtils.drawCornerMark. setData stores the flow id,
 * topic id, name, layout type and the component index plus one. The click listener set during
 * binding copies these together with the item and content into a YstClickData and hands it to
 * YstWaterFallClickUtils.startNewPager.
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
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstRecommendChildViewholder;

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;

public class YstTvRecommendChildAdapter extends RecyclerView.Adapter<YstRecommendChildViewholder> {
    private LayoutInflater mLayoutInflater;
    /**
     * The list starts empty, so getItemCount returns 0 before setData runs.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private String flowId, topicId, comName;
    private int compIndex, layoutType;

    /**
     * The inflater is made once from this context and used for every holder.
     */
    public YstTvRecommendChildAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The ids, name and type are taken from the bean on every call, and compIndex is stored one
     * higher, so an index of 0 is sent as "1".
     */
    public void setData(YstTopicBean.YstDataBean bean, int compIndex) {
        this.flowId = bean.getFlowId();
        this.topicId = bean.getTopicId();
        this.compIndex = compIndex + 1;
        this.comName = bean.getTitle();
        this.layoutType = bean.getLayoutType();

        // The list is always replaced by the transform's result, but the view is notified only
        // when that result is non-empty. getItemCount calls size() on it, so the result must not
        // be null.
        list = YstDataTransformUtils.getCurrentRecommendData(bean);
        if (YstCollectionUtils.isNotEmpty(list)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public YstRecommendChildViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen per holder from getType() at creation time; viewType is not used.
        int resId = YstTvFlowItemFactory.getType() ? R.layout.yst_zt_tv_item_home_recommend_child : R.layout.yst_zt_item_home_recommend_child;
        return new YstRecommendChildViewholder(mLayoutInflater.inflate(resId, parent, false));
    }

    @Override
    public void onBindViewHolder(final YstRecommendChildViewholder viewholder, final int position) {
        // Items without contents, or with a null first content, return early and keep what a
        // recycled holder last showed.
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
        if(itemBean == null){
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contentBeanList = itemBean.getContents();
        if(YstCollectionUtils.isEmpty(contentBeanList)){
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contentBeanList.get(0);
        if (ystContentBean == null) {
            return;
        }
        String title = ystContentBean.getTitle();
        String subTitle = ystContentBean.getSubTitle();
        // An empty title hides the whole llTitle view rather than only tvTitle.
        if (TextUtils.isEmpty(title)) {
            viewholder.llTitle.setVisibility(View.GONE);
        } else {
            viewholder.llTitle.setVisibility(View.VISIBLE);
            viewholder.tvTitle.setText(title);
            YstColorUtils.getInstance().setContentTitleColor(viewholder.tvTitle);
        }
        // The subtitle is shown or hidden on its own, independent of the title.
        if (TextUtils.isEmpty(subTitle)) {
            viewholder.tvDesc.setVisibility(View.GONE);
        } else {
            viewholder.tvDesc.setVisibility(View.VISIBLE);
            viewholder.tvDesc.setText(subTitle);
            YstColorUtils.getInstance().setContentSubTitleColor(viewholder.tvDesc);
        }

        String logoUrl = ystContentBean.getContentImage();
        // With an empty URL no load is started, so the poster keeps its earlier image.
        if (!TextUtils.isEmpty(logoUrl)) {
            YstGlideUtils.load(mContext, logoUrl, viewholder.ivPoster);
        }

        // The corner mark is drawn from the same first content, into this holder.
        YstDataTransformUtils.drawCornerMark(mContext,ystContentBean,viewholder);

        // The listener captures this bind's position and beans; ystContentBean is always present
        // here because of the earlier return.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YstClickData ystClickData = new YstClickData();
                ystClickData.setFlowId(flowId);
                ystClickData.setTopicId(topicId);
                ystClickData.setPosition(position);

                if (ystContentBean != null) {
                    ystClickData.setComname(comName);
                    ystClickData.setContentId(ystContentBean.getContentId());
                    ystClickData.setComindex(compIndex + "");
                    ystClickData.setComtype(layoutType + "");

                    ystClickData.setItemId(itemBean.getItemId());
                    ystClickData.setItemName(itemBean.getTitle());


                    ystClickData.setActionType(ystContentBean.getActionType());
                    ystClickData.setActionUrl(ystContentBean.getActionUrl());
                    ystClickData.setTitle(ystContentBean.getTitle());
                    if (ystContentBean.getAppData() != null) {
                        ystClickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
                    }
                    ystClickData.setMobilePageId(ystContentBean.getMobilePageId());
                    ystClickData.setMobileDetailPageId(ystContentBean.getMobileDetailPageId());
                    ystClickData.setMobileDetailPageType(ystContentBean.getMobileDetailPageType());
                    ystClickData.setMobileDetailPath(ystContentBean.getMobileDetailPath());
                    ystClickData.setMobileBrowserType(ystContentBean.getMobileBrowserType());
                    ystClickData.setMobilePath(ystContentBean.getMobilePath());
                    ystClickData.setMobileContentId(ystContentBean.getMobileContentId());
                    ystClickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
                    ystClickData.setMobileMgdbId(ystContentBean.getMobileMgdbId());

                    ystClickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
                    ystClickData.setProgramSetId(ystContentBean.getProgramSetId());
                }
                YstWaterFallClickUtils.getInstance()
                        .startNewPager(mContext, ystClickData);
            }
        });
    }

    @Override
    public int getItemCount() {
        // list is never null once set by the field initializer, provided setData keeps receiving
        // lists.
        return list.size();
    }

}
