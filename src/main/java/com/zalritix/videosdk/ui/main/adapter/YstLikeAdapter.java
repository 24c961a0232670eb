/*
 * Shows the contents of a component's first item as a list of cards, each with an image, a score,
 * a name, a subtitle and corner marks. setData takes a component bean and records its flow id,
 * topic id, title, layout type and 1-based index, plus the first item's id and title. It then
 * adopts that item's content list. onBindViewHolder fills one card per content, and a tap calls
 * sendData. sendData merges the stored component and item fields with the tapped content into a
 * YstClickData for YstWaterFallClickUtils. Those fields are shared adapter state, so every click
 * reports whatever setData stored last.
 */
package com.zalritix.videosdk.ui.main.adapter;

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
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

/**
 * 我的猜你喜欢
 */
public class YstLikeAdapter extends RecyclerView.Adapter<YstLikeAdapter.YstItemHolder> {
    /**
     * Null until setData receives a non-empty content list; getItemCount and onBindViewHolder both
     * treat null as no cards. Once set, it is the bean's own list, not a copy.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> likeBeanList;
    private Context mContext;
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    /**
     * itemId and itemName come from the first item only and are reported for every card.
     */
    private String itemId;
    private String itemName;
    private int layoutType;

    /**
     * 初始化
     */
    public YstLikeAdapter(Context context) {
        // No data is set here, so the list stays null and the adapter shows nothing until setData
        // succeeds.
        this.mContext = context;
    }

    /**
     * 设置数据
     */
    public void setData(YstTopicBean.YstDataBean dataBeans, int pos) {
        // A null bean leaves all fields and the shown cards untouched.
        if (dataBeans != null) {
            flowId = dataBeans.getFlowId();
            topicId = dataBeans.getTopicId();
            // The index is stored 1-based: component position 0 is reported as comindex "1".
            compIndex = pos + 1;
            comName = dataBeans.getTitle();
            layoutType=dataBeans.getLayoutType();
            //双引用
            List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeans = dataBeans.getItems();
            // With no items, the component fields above have already been overwritten, but the
            // cards, itemId and itemName stay as they were and no refresh runs.
            if (YstCollectionUtils.isEmpty(ystItemBeans)) {
                return;
            }
            //一重引用
            YstTopicBean.YstDataBean.YstItemBean ystItemBean = ystItemBeans.get(0);
            itemId = ystItemBean.getItemId();
            itemName = ystItemBean.getTitle();
            //无引用
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> ystContentBeans = ystItemBean.getContents();
            // An empty content list likewise keeps the previous cards without a refresh.
            if (YstCollectionUtils.isNotEmpty(ystContentBeans)) {
                likeBeanList = ystContentBeans;
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public YstItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yst_zt_like_item, viewGroup, false);
        return new YstItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YstItemHolder holder, final int position) {
        //这个整体数据从无到有，从多到少，会有空的可能
        if (likeBeanList == null || likeBeanList.size() <= 0) {
            return;
        }
        //点赞项主要属性
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean likeItemBean = likeBeanList.get(position);
        if (likeItemBean == null) {
            return;
        }
        //通过item获取每一项的主要属性：图片地址，分数，名称，简介
        String likeItemImg = likeItemBean.getContentImage();
        //图片
        if (!TextUtils.isEmpty(likeItemImg)) {
            YstGlideUtils.load(mContext, likeItemImg, holder.likeItemImg);
        }
        //分数
        String likeItemScore = likeItemBean.getProgramSeriesScore();
        // A present score is shown with the 分 suffix appended, e.g. "8.5" becomes "8.5分"; an empty
        // one hides the view.
        if (TextUtils.isEmpty(likeItemScore)) {
            //为空直接隐藏高度
            holder.tvScore.setVisibility(View.GONE);
        } else {
            holder.tvScore.setVisibility(View.VISIBLE);
            holder.tvScore.setText(likeItemScore + "分");
        }
        //名称
        String likeVideoName = likeItemBean.getTitle();
        // Name and subtitle are hidden when empty. A visible one also gets its color from
        // YstColorUtils after its text is set.
        if (TextUtils.isEmpty(likeVideoName)) {
            holder.tvVideoName.setVisibility(View.GONE);
        } else {
            holder.tvVideoName.setVisibility(View.VISIBLE);
            holder.tvVideoName.setText(likeVideoName);
            YstColorUtils.getInstance().setContentTitleColor(holder.tvVideoName);
        }
        //简介
        String likeItemIntro = likeItemBean.getSubTitle();
        if (TextUtils.isEmpty(likeItemIntro)) {
            holder.tvIntroduce.setVisibility(View.GONE);
        } else {
            holder.tvIntroduce.setVisibility(View.VISIBLE);
            holder.tvIntroduce.setText(likeItemIntro);
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvIntroduce);
        }
        //设置角标
        YstDataTransformUtils.drawCornerMark(mContext, likeItemBean,holder);
        // The listener is rebuilt on each bind, so the captured position and content always match
        // what the card currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(position, likeItemBean);
            }
        });
    }

    /**
     * 设置item个数
     *
     * @return 集合大小
     */
    @Override
    public int getItemCount() {
        // Returns 0 before any content list has been accepted.
        return likeBeanList == null ? 0 : likeBeanList.size();
    }

    //内部自定义ViewHolder
    public class YstItemHolder extends YstChildBaseWaterViewHolder {
        YstRoundedAllImageView likeItemImg;
        TextView tvScore;
        TextView tvVideoName;
        TextView tvIntroduce;

        /**
         * Looks up the image, score, name and subtitle views once per inflated card.
         */
        public YstItemHolder(@NonNull View itemView) {
            super(itemView);
            likeItemImg = itemView.findViewById(R.id.like_item_img);
            tvScore = itemView.findViewById(R.id.like_item_score);
            tvVideoName = itemView.findViewById(R.id.like_item_video_name);
            tvIntroduce = itemView.findViewById(R.id.like_item_introduce);
        }

    }

    /**
     * Starts with flowId, topicId and position, then adds the stored component and item fields and
     * the tapped content's action, link, title, APK URL and mobile routing fields. The payload is
     * always passed to startNewPager.
     */
    private void sendData(int pos, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        // pos is the adapter position captured at bind time, which here is also the index in
        // likeBeanList.
        clickData.setPosition(pos);
        if (ystContentBean != null) {

            clickData.setComname(comName);
            clickData.setContentId(ystContentBean.getContentId());
            clickData.setComindex("" + compIndex);
            clickData.setComtype(layoutType+"");
            clickData.setItemId(itemId);
            clickData.setItemName(itemName);


            clickData.setActionType(ystContentBean.getActionType());
            clickData.setActionUrl(ystContentBean.getActionUrl());
            clickData.setTitle(ystContentBean.getTitle());
            // The APK URL is copied only when app data exists.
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
}
