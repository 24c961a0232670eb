/*
 * Shows a component's items in a nested vertical RecyclerView laid out as a two-column grid. The
 * constructor sets the layout manager once. Each fillData creates a fresh YstAdTwoChildAdapter,
 * fills the shared header through handleHeadView, and passes the items with the flow id, topic id,
 * one-based index, title and layout type to the adapter. exposureView hands the inner list and
 * homeExposeBean to YstFlowExposeUtil.listenerRecycler.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstAdTwoChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;

import java.util.List;

/**
 * desc: 外显自定义垂直大海报承载ViewHolder
 */
public class YstAdTwoViewHolder extends YstBaseWaterFallViewHolder {

    private Context context;

    RecyclerView rvAdTwo;

    private YstAdTwoChildAdapter childAdapter;

    public YstAdTwoViewHolder(@NonNull View itemView) {
        super(itemView);
        rvAdTwo = itemView.findViewById(R.id.rvAD2);
        context = itemView.getContext();
        // Span count 2 puts items in rows of two, e.g. five items take three rows with the last
        // row half full.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);//两列
        layoutManager.setOrientation(RecyclerView.VERTICAL);//方向为垂直
        rvAdTwo.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean tab) {
        YstLogUtils.d(TAG, "exposureView");
        // Unlike YstFeature1XNViewHolder, this call is made whether tab is true or false.
        YstFlowExposeUtil.listenerRecycler(rvAdTwo, 10010, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean waterFallBean, int parentIndex) {
        if (waterFallBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> itemBeans = waterFallBean.getItems();
        if (YstCollectionUtils.isEmpty(itemBeans)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        // A new adapter is built on every bind, so no adapter instance is shared with an earlier
        // component bound to this recycled holder.
        childAdapter = new YstAdTwoChildAdapter(context);
        rvAdTwo.setAdapter(childAdapter);
        //渲染头部信息
        handleHeadView(waterFallBean, parentIndex + 1);
        String flowId = waterFallBean.getFlowId(); //流水id
        String topicId = waterFallBean.getTopicId();//专题id
        int compIndex = parentIndex + 1;//组件index（从1开始）
        String comName = waterFallBean.getTitle();//组件名称
        int layoutType = waterFallBean.getLayoutType();//组件类型
        childAdapter.setData(itemBeans, flowId, topicId, compIndex, comName, layoutType);
    }
}
