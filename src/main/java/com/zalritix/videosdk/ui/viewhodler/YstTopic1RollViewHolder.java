/*
 * Binds a card with a freely scrolling horizontal row built from the first item's contents, shown
 * over an optional background poster. fillData hides the card on a null bean or empty items.
 * Otherwise it sets up the header and a new roll adapter, loads the first item's background image,
 * and hands the adapter the contents. Along with them go the card's flow id, topic id, 1-based
 * index, title and layout type, plus the item's id and title. The card ends up visible only if
 * that contents list is non-empty. exposureView registers the row on every call, ignoring
 * needExposure.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstTopicRollAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.widget.HorizontalItemDecoration;

import java.util.List;

/**
 * 精选横向滚动组件
 */
public class YstTopic1RollViewHolder extends YstBaseWaterFallViewHolder {
    private Context context;
    RecyclerView rvTopic1;
    ImageView ivPoster;
    public ImageView iv_up_left_vip;
    public ImageView iv_up_right_vip;
    public ImageView iv_down_left_vip;
    public ImageView iv_down_right_vip;
    private String flowId;
    private String topicId;
    private YstTopicRollAdapter topicRollAdapter;

    public YstTopic1RollViewHolder(View itemView) {
        super(itemView);
        rvTopic1 = itemView.findViewById(R.id.rvTopic1);
        ivPoster = itemView.findViewById(R.id.ivPoster);
        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);

        context = itemView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvTopic1.setLayoutManager(layoutManager);
        // Added once in the constructor with a spacing of -5, so rebinding never adds another
        // decoration.
        rvTopic1.addItemDecoration(new HorizontalItemDecoration(-5, context));
    }

    @Override
    public void exposureView(boolean needExposure) {
        YstLogUtils.d(TAG,"exposureView");
        YstFlowExposeUtil.listenerRecycler(rvTopic1, 10012, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        // Made visible here, then set again below once the contents list has been checked.
        setVisibility(true);
        handleHeadView(dataBean, position + 1);
        //设置适配器
        topicRollAdapter = new YstTopicRollAdapter(context);
        rvTopic1.setAdapter(topicRollAdapter);
        flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        if (YstCollectionUtils.isNotEmpty(items)) {
            YstTopicBean.YstDataBean.YstItemBean itemBean = items.get(0);
            String backgroundImage = itemBean.getBackgroundImage();
            // With no background URL the poster view is not touched on this bind.
            if (!TextUtils.isEmpty(backgroundImage)) {
                YstGlideUtils.load(itemView.getContext(), backgroundImage, ivPoster);
            }
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> ystContentBeans = itemBean.getContents();
            String title = dataBean.getTitle();
            int layoutType = dataBean.getLayoutType();
            String itemId = itemBean.getItemId();
            String itemTitle = itemBean.getTitle();
            if (YstCollectionUtils.isNotEmpty(ystContentBeans)) {
                // The index is passed as position + 1: position 0 reaches the adapter as 1.
                topicRollAdapter.setData(ystContentBeans, flowId, topicId, position + 1, title, layoutType, itemId, itemTitle);
                setVisibility(true);
            } else {
                // Items exist but the first one has no contents, so the card is hidden after the
                // header and adapter were already set up.
                setVisibility(false);
            }
        }

    }

}
