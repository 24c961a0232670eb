/*
 * Binds one topic module made of a left-hand poster and a horizontally scrolling list on the
 * right. fillData hides the module when the bean or its item list is empty. Otherwise it fills the
 * poster, its title, subtitle and corner badges from the first content of item 0, and gives the
 * contents of item 1 to a new child adapter. It stores the flow, topic, component and item
 * identifiers in fields, which the poster's click handler later copies into a click record that
 * opens a page. exposureView reports the module when the poster is on screen and attaches exposure
 * tracking to the inner list, using the layoutType from the last bind.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstTopic2ChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.List;

public class YstTopic2ViewHolder extends YstBaseWaterFallViewHolder{

    RecyclerView rvTopic2;
    ImageView ivPoster;
    TextView tvTitle;
    TextView tvDesc;
    public ImageView iv_up_left_vip;
    public ImageView iv_up_right_vip;
    public ImageView iv_down_left_vip;
    public ImageView iv_down_right_vip;

    /**
     * Replaced on every bind, so the inner list never keeps rows from an earlier topic.
     */
    private YstTopic2ChildAdapter topic2ChildAdapter;
    /**
     * These identifiers are overwritten by each fillData and read when the poster is clicked, so a
     * click always reports the most recent binding.
     */
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;
    private String itemId;
    private String itemTitle;

    private Context mContext;
    public YstTopic2ViewHolder(@NonNull View itemView) {
        super(itemView);
        rvTopic2 = itemView.findViewById(R.id.rvTopic2);
        ivPoster = itemView.findViewById(R.id.ivPoster);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        mContext = itemView.getContext();
        // The horizontal layout manager is set once here; each bind only swaps the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTopic2.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void exposureView(boolean moduleVisible) {
        YstLogUtils.d(TAG,"exposureView");
        // The poster's visibility stands in for the whole module when deciding whether to report
        // exposure.
        boolean moduleVisibleView = YstFlowExposeUtil.moduleVisibleView(ivPoster);
        if(moduleVisibleView){
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean,layoutType,2);
        }
        //内层滑动recycler监听
        YstFlowExposeUtil.listenerRecycler(rvTopic2,layoutType,homeExposeBean);
    }

    @Override
    public void fillData(final YstTopicBean.YstDataBean dataBean,int topicIndex) {
        // A null bean or an empty item list collapses the whole holder instead of showing stale
        // content.
        if(dataBean==null){
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        if(YstCollectionUtils.isEmpty(items)){
            setVisibility(false);
            return;
        }
        setVisibility(true);
        // The adapter is attached before the item checks below, so if there is no second item the
        // right-hand list is shown empty.
        topic2ChildAdapter = new YstTopic2ChildAdapter(mContext,false);
        rvTopic2.setAdapter(topic2ChildAdapter);
        if(YstCollectionUtils.isEmpty(items)) return;
        flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        // Component index is one-based, for example topicIndex 0 becomes 1, and the same value
        // goes to the header, the click record and the child adapter.
        compIndex = topicIndex + 1;
        handleHeadView(dataBean,compIndex);
        comName = dataBean.getTitle();
        layoutType = dataBean.getLayoutType();
        //有边栏的，左边的海报放第一个item
        if(YstCollectionUtils.isInner(items,0)){
            YstTopicBean.YstDataBean.YstItemBean itemBean = items.get(0);
            // Item id and title are saved before the contents check, so the poster's click reports
            // item 0 even if its content is later skipped.
            itemId = itemBean.getItemId();
            itemTitle = itemBean.getTitle();
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
            // Returning here ends fillData, so the right-hand list from item 1 is also left
            // unfilled.
            if(YstCollectionUtils.isEmpty(contents)) return;
            final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
            if(ystContentBean!=null){
                String contentImage = ystContentBean.getContentImage();
                if(!TextUtils.isEmpty(contentImage)){
                    //设置左边的图片封面
                    YstGlideUtils.loadNo(mContext,contentImage,ivPoster);
                }else {
                    //默认图片
                    ivPoster.setBackground(mContext.getResources().getDrawable(R.drawable.yst_shape_rectangle_d8d8d8_8));
                }
                String title = ystContentBean.getTitle();
                String subTitle = ystContentBean.getSubTitle();
                // An empty title or subtitle hides its TextView so it takes no space in the
                // layout.
                if(TextUtils.isEmpty(title)){
                    tvTitle.setVisibility(View.GONE);
                }else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                    YstColorUtils.getInstance().setContentTitleColor(tvTitle);
                }
                if(TextUtils.isEmpty(subTitle)){
                    tvDesc.setVisibility(View.GONE);
                }else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(subTitle);
                    YstColorUtils.getInstance().setContentSubTitleColor(tvDesc);
                }

                // All four badges are hidden first so a recycled holder drops badges from earlier
                // data, and then each is shown only when its own image URL is non-empty.
                iv_up_left_vip.setVisibility(View.GONE);
                iv_up_right_vip.setVisibility(View.GONE);
                iv_down_left_vip.setVisibility(View.GONE);
                iv_down_right_vip.setVisibility(View.GONE);
                String upperLeftCornerImage = ystContentBean.getUpperLeftCornerImage();
                if(!TextUtils.isEmpty(upperLeftCornerImage)){
                    YstGlideUtils.loadNo(mContext,upperLeftCornerImage,iv_up_left_vip);
                    iv_up_left_vip.setVisibility(View.VISIBLE);
                }
                String upperRightCornerImage = ystContentBean.getUpperRightCornerImage();
                if(!TextUtils.isEmpty(upperRightCornerImage)){
                    YstGlideUtils.loadNo(mContext,upperRightCornerImage,iv_up_right_vip);
                    iv_up_right_vip.setVisibility(View.VISIBLE);

                }
                String downLeftCornerImage = ystContentBean.getDownLeftCornerImage();
                if(!TextUtils.isEmpty(downLeftCornerImage)){
                    YstGlideUtils.loadNo(mContext,downLeftCornerImage,iv_down_left_vip);
                    iv_down_left_vip.setVisibility(View.VISIBLE);

                }
                String downRightCornerImage = ystContentBean.getDownRightCornerImage();
                if(!TextUtils.isEmpty(downRightCornerImage)){
                    YstGlideUtils.loadNo(mContext,downRightCornerImage,iv_down_right_vip);
                    iv_down_right_vip.setVisibility(View.VISIBLE);
                }

                // The listener captures the content bean from this bind, and a later bind replaces
                // it.
                ivPoster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendData(ystContentBean);
                    }
                });
            }

        }
        //右侧列表
        if(YstCollectionUtils.isInner(items,1)){
            // The second item also supplies its own id and title to the adapter, so clicks in the
            // right-hand list report that item rather than the poster's item.
            YstTopicBean.YstDataBean.YstItemBean itemBean = items.get(1);
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
            if(YstCollectionUtils.isNotEmpty(contents)){
                topic2ChildAdapter.setData(contents,flowId,topicId,compIndex,comName,layoutType,itemBean.getItemId(),itemBean.getTitle());
            }
        }
    }

    /**
     * Builds the click record for the poster from the fields set in fillData, so it depends on
     * fillData having run first.
     */
    private void sendData(YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean){
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        // 左侧海报位置是0
        clickData.setPosition(0);
        // When the bean is null, only the flow id, topic id and position are sent.
        if(ystContentBean!=null){
            clickData.setComname(comName);
            clickData.setContentId(ystContentBean.getContentId());
            // Index and layout type are sent as strings, for example compIndex 3 becomes "3".
            clickData.setComindex(compIndex+"");
            clickData.setComtype(layoutType+"");
            // 左侧海报所在Item的id和标题
            clickData.setItemId(itemId);
            clickData.setItemName(itemTitle);

            clickData.setActionType(ystContentBean.getActionType());
            clickData.setActionUrl(ystContentBean.getActionUrl());
            clickData.setTitle(ystContentBean.getTitle());
            // The APK URL is copied only when the content carries app data.
            if (ystContentBean.getAppData() != null) {
                clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
            }
            //组装栏目参数
            clickData.setMobilePageId(ystContentBean.getMobilePageId());
            clickData.setMobileDetailPageId(ystContentBean.getMobileDetailPageId());
            clickData.setMobileDetailPageType(ystContentBean.getMobileDetailPageType());
            clickData.setMobileDetailPath(ystContentBean.getMobileDetailPath());
            clickData.setMobileBrowserType(ystContentBean.getMobileBrowserType());
            clickData.setMobilePath(ystContentBean.getMobilePath());
            clickData.setMobileContentId(ystContentBean.getMobileContentId());
            clickData.setMobileMgdbId(ystContentBean.getMobileMgdbId());
            clickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
            clickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
            clickData.setProgramSetId(ystContentBean.getProgramSetId());
        }
        YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(),clickData);
    }

}
