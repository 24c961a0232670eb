/*
 * Shows a live section as a two-column vertical grid inside one waterfall row. The constructor
 * sets up the grid once. fillData hides the row when the bean is null or has no items; otherwise
 * it draws the header with a 1-based index and hands the bean to a new child adapter. exposureView
 * reports the grid's visible children through the shared exposure helper.
 */
package video.tvui.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import video.tvui.adapter.YstTvLiveChildAdapter;

public class YstTvLiveViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvLive;
    private YstTvLiveChildAdapter liveChildAdapter;
    private final Context context;

    public YstTvLiveViewHolder(View v) {
        super(v);
        rvLive = v.findViewById(R.id.rvLive);
        context = v.getContext();
        /*设置网格布局*/
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvLive.setLayoutManager(manager);
    }

    @Override
    public void exposureView(boolean isBackPlay) {
        YstLogUtils.d(TAG, "exposureView");
        // The layout code passed here is a fixed constant, not the bean's own layout type.
        YstFlowExposeUtil.listenerRecycler(rvLive, 10008, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }

        if (YstCollectionUtils.isEmpty(dataBean.getItems())) {
            setVisibility(false);
            return;
        } else {
            setVisibility(true);
        }
        handleHeadView(dataBean, position + 1);
        // A new adapter on every bind means a recycled holder never shows rows left over from the
        // previous section.
        liveChildAdapter = new YstTvLiveChildAdapter(context);
        rvLive.setAdapter(liveChildAdapter);
        liveChildAdapter.setData(dataBean, position);
    }
}
