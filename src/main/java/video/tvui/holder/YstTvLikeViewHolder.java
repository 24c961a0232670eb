/*
 * Shows the items of a bean in a horizontal list. fillData hides the row when the bean is null or
 * has no items. Otherwise it refreshes the header with a one-based index and gives the whole bean,
 * plus the original zero-based position, to a new adapter. exposureView registers the list under
 * code 10003 only while the list is visible.
 */
package video.tvui.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import video.tvui.adapter.YstTvLikeAdapter;

public class YstTvLikeViewHolder extends YstBaseWaterFallViewHolder{
    RecyclerView rvLike;
    private YstTvLikeAdapter likeAdapter;

    public YstTvLikeViewHolder(View itemView) {
        super(itemView);
        rvLike = itemView.findViewById(R.id.rv_like);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLike.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean isScroll) {
        YstLogUtils.d(TAG, "exposureView");
        if (YstFlowExposeUtil.moduleVisibleView(rvLike)) {
            YstFlowExposeUtil.listenerRecycler(rvLike, 10003, homeExposeBean);
        }
    }

    @Override
    public void fillData(YstDataBean bean, int position) {
        if (bean == null) {
            setVisibility(false);
            return;
        }

        if (YstCollectionUtils.isEmpty(bean.getItems())) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        //刷新头部
        handleHeadView(bean, position + 1);
        // A new adapter on each bind replaces any earlier bean's data.
        likeAdapter = new YstTvLikeAdapter(itemView.getContext());
        rvLike.setAdapter(likeAdapter);
        likeAdapter.setData(bean,position);
    }

}
