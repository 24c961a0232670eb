/*
 * Binds a short-video card: a two-column staggered vertical grid filled by a child adapter.
 * fillData reshapes the bean with handleWidget05Data and hides the card when the result is null or
 * has no items. Otherwise it sets a new adapter, the header and the data. exposureView registers
 * the grid with the exposure listener on every call, whatever needExposure says.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstShortVideoChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.widget.SpacesItemDecoration;

import java.util.List;

/**
 * 短视频
 */
public class YstShortVideoViewHolder extends YstBaseWaterFallViewHolder {

    private Context context;
    RecyclerView rvShortVideo;
    private YstShortVideoChildAdapter shortVideo;

    public YstShortVideoViewHolder(View itemView) {
        super(itemView);
        rvShortVideo = itemView.findViewById(R.id.rvShortVideo);
        context = itemView.getContext();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Added in the constructor, which runs once per holder, so rebinding never stacks a second
        // decoration.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(-5);
        rvShortVideo.addItemDecoration(itemDecoration);
        rvShortVideo.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean needExposure) {
        YstLogUtils.d(TAG,"exposureView");
        YstFlowExposeUtil.listenerRecycler(rvShortVideo, 10005,
                homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        // The reshaped bean replaces only the parameter and is not kept after fillData returns.
        dataBean = YstDataTransformUtils.handleWidget05Data(dataBean);
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
        } else {
            setVisibility(true);
            // A new adapter is made per bind, so no adapter instance is shared between binds.
            shortVideo = new YstShortVideoChildAdapter(context);
            rvShortVideo.setAdapter(shortVideo);
            // The header index is 1-based: position 2 shows as 3.
            handleHeadView(dataBean, position + 1);
            shortVideo.setData(dataBean, position);
        }

    }
}
