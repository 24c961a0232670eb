/*
 * Binds a live module as a two-column vertical grid. fillData hides the holder for a null bean or
 * empty items; otherwise it renders the header under index parentIndex + 1 and attaches a new
 * adapter that receives the whole bean and the raw parentIndex.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstLiveChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;

import java.util.List;

public class YstLiveViewHolder extends YstBaseWaterFallViewHolder {

    //直播
    RecyclerView rvLive;

    private YstLiveChildAdapter liveChildAdapter;
    private final Context context;

    public YstLiveViewHolder(View itemView) {
        super(itemView);

        rvLive = itemView.findViewById(R.id.rvLive);
        context = itemView.getContext();
        //直播
        GridLayoutManager liveLayoutManager = new GridLayoutManager(context, 2);
        liveLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvLive.setLayoutManager(liveLayoutManager);
    }

    @Override
    public void exposureView(boolean isVisible) {
        YstLogUtils.d(TAG, "exposureView");
        // Registers exposure tracking with code 10008 on every call, whatever isVisible says and
        // without the visibility check the other holders use.
        YstFlowExposeUtil.listenerRecycler(rvLive, 10008, homeExposeBean);
    }

    @Override
    public void fillData(YstDataBean dataBean, int parentIndex) {

        if (dataBean == null) {
            setVisibility(false);
            return;
        }

        List<YstDataBean.YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }

        setVisibility(true);
        handleHeadView(dataBean, parentIndex + 1);
        // A fresh adapter per bind means items of an earlier bean never linger in the grid.
        liveChildAdapter = new YstLiveChildAdapter(context);
        rvLive.setAdapter(liveChildAdapter);
        liveChildAdapter.setData(dataBean, parentIndex);
    }
}
