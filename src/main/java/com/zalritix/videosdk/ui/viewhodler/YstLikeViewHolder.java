/*
 * Binds a module shown as a horizontally scrolling list. fillData hides the holder for a null bean
 * or an empty item list; otherwise it renders the header and attaches a new adapter that receives
 * the whole bean. exposureView registers exposure tracking on the list only while the list passes
 * the visibility check.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstLikeAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;

import java.util.List;

public class YstLikeViewHolder extends YstBaseWaterFallViewHolder {

    //猜你喜欢
    RecyclerView rvLike;

    private YstLikeAdapter likeAdapter;


    public YstLikeViewHolder(View itemView) {
        super(itemView);

        rvLike = itemView.findViewById(R.id.rv_like);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLike.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean isVisible) {
        YstLogUtils.d(TAG, "exposureView");
        if (YstFlowExposeUtil.moduleVisibleView(rvLike)) {
            // The isVisible argument is ignored; the code 10003 and homeExposeBean are handed to
            // the recycler listener as they stand.
            YstFlowExposeUtil.listenerRecycler(rvLike, 10003, homeExposeBean);
        }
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
        // The header uses the one-based index parentIndex + 1, while the adapter receives the raw
        // parentIndex.
        handleHeadView(dataBean, parentIndex + 1);
        // A new adapter is created on each bind, so no items from a previously bound bean carry
        // over.
        likeAdapter = new YstLikeAdapter(itemView.getContext());
        rvLike.setAdapter(likeAdapter);
        likeAdapter.setData(dataBean, parentIndex);
    }
}
