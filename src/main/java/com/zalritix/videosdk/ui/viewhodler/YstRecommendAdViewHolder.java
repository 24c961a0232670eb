/*
 * Binds a recommended-ad section as a horizontal list. fillData hides the item for a null section
 * or an empty item list. Otherwise it creates a new YstRecommendAdAdapter and passes it the items
 * together with the section's flow id, topic id, 1-based index, title and layout type. Exposure
 * listening is registered only when exposureView is told the item is visible.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstRecommendAdAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;

import java.util.List;

public class YstRecommendAdViewHolder extends YstBaseWaterFallViewHolder {
    RecyclerView rvAdRecommend;

    private final Context mContext;
    private YstRecommendAdAdapter adAdapter;

    public YstRecommendAdViewHolder(View itemView) {
        super(itemView);
        rvAdRecommend = itemView.findViewById(R.id.rvAdRecommend);
        LinearLayoutManager layout = new LinearLayoutManager(itemView.getContext());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAdRecommend.setLayoutManager(layout);
        mContext = itemView.getContext();
    }

    @Override
    public void exposureView( boolean visible) {
        YstLogUtils.d(TAG, "exposureView");
        // Unlike the ranking and grid holders, a call with visible false registers nothing.
        if(visible){
            YstFlowExposeUtil.listenerRecycler(rvAdRecommend,10014,homeExposeBean);
        }
    }

    @Override
    public void fillData(YstDataBean dataBean, int adapterPosition) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        final List<YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        String compTitle = dataBean.getTitle();
        int layoutType = dataBean.getLayoutType();
        adAdapter = new YstRecommendAdAdapter(mContext);
        rvAdRecommend.setAdapter(adAdapter);
        // adapterPosition + 1 gives the 1-based index, so 0 becomes 1. This holder draws no
        // header.
        adAdapter.setData(items,dataBean.getFlowId(),dataBean.getTopicId(),adapterPosition+1,compTitle,layoutType);
    }
}
