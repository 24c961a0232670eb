/*
 * Shows a component's items in a nested horizontal RecyclerView through a YstNewFeature1XNAdapter
 * built on each bind. fillData hides the row for a null bean or an empty item list. Otherwise it
 * keeps flowId and topicId in fields and passes them with the one-based index, title and layout
 * type to the adapter. Unlike the grid holder it does not fill the shared header, and exposureView
 * hands the list to YstFlowExposeUtil.listenerRecycler only when tab is true.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstNewFeature1XNAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;

import java.util.List;

public class YstFeature1XNViewHolder extends YstBaseWaterFallViewHolder {

    private Context mContext;
    RecyclerView recyclerView;

    private String flowId;//流水id
    private String topicId;//专题id

    private YstNewFeature1XNAdapter ystNewFeature1Adapter;


    public YstFeature1XNViewHolder(@NonNull View itemView) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.rv_new_feature);
        mContext = itemView.getContext();
        //设置布局管理器

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation lays the items out in one row that scrolls sideways.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);//方向
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean tab) {
        YstLogUtils.d(TAG, "exposureView");
        if (tab) {
            YstFlowExposeUtil.listenerRecycler(recyclerView, 10019, homeExposeBean);
        }
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean waterFallBean, int parentIndex) {
        if (waterFallBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> itemsBeans = waterFallBean.getItems();
        if (YstCollectionUtils.isEmpty(itemsBeans)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);

        flowId = waterFallBean.getFlowId();
        topicId = waterFallBean.getTopicId();
        // One-based, e.g. parentIndex 0 gives compIndex 1.
        int compIndex = parentIndex + 1;
        String comName = waterFallBean.getTitle();
        int layoutType = waterFallBean.getLayoutType();
        if (YstCollectionUtils.isNotEmpty(itemsBeans)) {
            // A new adapter is built on each bind rather than reusing the previous one.
            ystNewFeature1Adapter = new YstNewFeature1XNAdapter(mContext);
            recyclerView.setAdapter(ystNewFeature1Adapter);
            ystNewFeature1Adapter.setData(itemsBeans, flowId, topicId, compIndex, comName, layoutType);


        }
    }
}
