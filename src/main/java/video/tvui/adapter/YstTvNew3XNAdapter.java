/*
 * Fills a RecyclerView with every item of one YstDataBean, each bound to its first content.
 * setData picks the rows: when the bean has sections, YstDataTransformUtils.getNewData builds
 * them; otherwise the bean's item list is used as returned. It also records the flow id, topic id,
 * title, layout type and component index. onCreateViewHolder inflates one of two layouts through
 * one shared LayoutInflater. onBindViewHolder fills a YstNewChildViewHolder and sets a click
 * listener, which sends a YstClickData built from the stored fields and the content to
 * YstWaterFallClickUtils.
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
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstNewChildViewHolder;

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;

/**
 * Description 电视端(3xn)
 */
public class YstTvNew3XNAdapter extends RecyclerView.Adapter<YstNewChildViewHolder> {
    private Context mContext;
    /*指定反馈标识*/
    private String flowId;
    /*指定反馈标识*/
    private String topicId;
    /*组件名称*/
    private String comName;
    /*组件所处位置index*/
    private int compIndex;
    /*视图布局类型*/
    private int layoutType;
    /**
     * Empty before setData so getItemCount starts at 0; setData assigns it to the list it chose,
     * with no copy made here.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    /**
     * Made once from the constructor's Context and used for every row, instead of the parent's
     * context.
     */
    private LayoutInflater mLayoutInflater;

    public YstTvNew3XNAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(final YstTopicBean.YstDataBean dataBean, final int compIndex) {
        this.flowId = dataBean.getFlowId();
        this.topicId = dataBean.getTopicId();
        this.comName = dataBean.getTitle();
        this.layoutType = dataBean.getLayoutType();
        // Kept exactly as passed, with no offset, and later sent on click as a string.
        this.compIndex = compIndex;

        // The section flag alone decides the source of the rows; the item list is not read in the
        // grouped branch.
        if (dataBean.isHasSection()) {
            //表示分组
            List<YstTopicBean.YstDataBean.YstItemBean> newData = YstDataTransformUtils.getNewData(dataBean);
            this.list = newData;
        } else {
            //表示不分组
            List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
            // Whatever list getItems returns becomes the row list, first item included.
            this.list = items;
        }

        // A refresh is requested for every new list, an empty one too, so the list never keeps
        // the rows of the old one.
        notifyDataSetChanged();
    }

    @Override
    public YstNewChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default layout id; when getType() returns true the other id is used, and both must match
        // YstNewChildViewHolder's views.
        int layoutId = R.layout.yst_zt_item_home_new_3xn_child;
        if (YstTvFlowItemFactory.getType()) {
            layoutId = R.layout.yst_zt_tv_item_home_new_3xn_child;
        }
        View inflate = mLayoutInflater.inflate(layoutId, parent, false);
        YstNewChildViewHolder itemHolder = new YstNewChildViewHolder(inflate);

        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final YstNewChildViewHolder holder, final int position) {
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);

        // A null item is left unbound, so a reused holder keeps its previous contents and
        // listener.
        if (null == itemBean) {
            return;
        }

        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        // Items with no contents return before any view is touched.
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        // Only the first content is drawn and reported.
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);


        if (null == ystContentBean) {
            return;
        }
        // Only under the alternative layout is the poster given 8 dp converted to pixels through
        // setDip2px; otherwise that value is left untouched.
        if (YstTvFlowItemFactory.getType()) {
            holder.iv_new_Poster.setDip2px(YstPxUtils.dip2px(8.0F));
        }
        String contentTitle = ystContentBean.getTitle();
        String contentDesc = ystContentBean.getSubTitle();
        // Title and subtitle are each hidden when empty and shown otherwise, so recycled holders
        // never keep a stale visibility.
        if (TextUtils.isEmpty(contentTitle)) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {

            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(contentTitle);
            //内容标题
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        }

        if (TextUtils.isEmpty(contentDesc)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(contentDesc);
            //内容描述
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvDesc);
        }

        //绘制角标
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);

        String contentImage = ystContentBean.getContentImage();//图片
        // Loading is skipped for an empty URL, leaving the poster as it was.
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.iv_new_Poster);
        }

        // A fresh listener per bind replaces the holder's old one and captures this bind's
        // position, item and content.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YstClickData clickData = new YstClickData();
                clickData.setFlowId(flowId);
                clickData.setTopicId(topicId);
                // Zero-based: the row at adapter position 0 is reported as 0.
                clickData.setPosition(position);
                if (ystContentBean != null) {

                    clickData.setComname(comName);
                    clickData.setContentId(ystContentBean.getContentId());
                    // Component index and layout type are converted to strings for the click data.
                    clickData.setComindex(compIndex + "");
                    clickData.setComtype(layoutType + "");
                    // The item supplies its id and title; the rest of the ids, actions and paths
                    // come from its first content.
                    clickData.setItemId(itemBean.getItemId());
                    clickData.setItemName(itemBean.getTitle());
                    clickData.setActionType(ystContentBean.getActionType());
                    clickData.setActionUrl(ystContentBean.getActionUrl());
                    clickData.setTitle(ystContentBean.getTitle());
                    //APK的标识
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

                // Opens the next page with the Context the adapter was built with.
                YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
