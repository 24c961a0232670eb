/*
 * Shows a short-video module as a two-column staggered grid. fillData converts the raw data with
 * handleWidget05Data and hides the holder when that yields null or an empty item list. Otherwise
 * it binds a new child adapter and the header. exposureView registers the grid for exposure
 * tracking with the fixed code 10005.
 */
package video.tvui.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;
import com.zalritix.videosdk.widget.SpacesItemDecoration;

import java.util.List;

import video.tvui.adapter.YstTvShortVideoChildAdapter;

/**
 * 短视频模块
 */
public class YstTvShortVideoViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvShortVideo;

    private final Context context;
    private YstTvShortVideoChildAdapter shortVideoChildAdapter;

    public YstTvShortVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        rvShortVideo = itemView.findViewById(R.id.rvShortVideo);
        context = itemView.getContext();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // The -5 spacing decoration is added once in the constructor; adding it in fillData would
        // stack a new decoration on every rebind.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(-5);
        rvShortVideo.addItemDecoration(spacesItemDecoration);
        rvShortVideo.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean selected) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerRecycler(rvShortVideo, 10005, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int index) {
        YstTopicBean.YstDataBean shortVideoBean = YstDataTransformUtils.handleWidget05Data(dataBean);
        if (shortVideoBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = shortVideoBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        // A new adapter is created per bind, so content from a previous bind of this recycled
        // holder is discarded.
        shortVideoChildAdapter = new YstTvShortVideoChildAdapter(context);
        rvShortVideo.setAdapter(shortVideoChildAdapter);

        // The header receives the 1-based position (index 0 becomes 1).
        handleHeadView(shortVideoBean, index + 1);

        // The adapter, unlike the header, receives the 0-based index unchanged.
        shortVideoChildAdapter.setData(shortVideoBean, index);
    }
}
