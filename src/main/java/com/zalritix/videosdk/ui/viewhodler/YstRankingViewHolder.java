/*
 * Binds a ranking section as a horizontal list. fillData hides the item when the section is null
 * or has no items. Otherwise it draws the header with a 1-based index and gives the section to a
 * new YstRankingAdapter. exposureView registers the list with YstFlowExposeUtil.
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
import com.zalritix.videosdk.ui.main.adapter.YstRankingAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.widget.SpacesItemDecoration;

import java.util.List;

public class YstRankingViewHolder extends YstBaseWaterFallViewHolder {
    RecyclerView rvRanking;
    private Context mContext;
    private YstRankingAdapter rankingAdapter;

    /**
     * Uses the Context passed in rather than the item view's own.
     */
    public YstRankingViewHolder(Context ctx, View itemView) {
        super(itemView);
        rvRanking = itemView.findViewById(R.id.rv_ranking);
        this.mContext=ctx;
        LinearLayoutManager layout = new LinearLayoutManager(ctx);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRanking.setLayoutManager(layout);
        // Added once here rather than in fillData, because RecyclerView keeps every added
        // decoration and rebinding would stack them. The spacing value is passed as given.
        rvRanking.addItemDecoration(new SpacesItemDecoration(-11));
    }

    @Override
    public void exposureView( boolean visible) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerRecycler(rvRanking,10007,homeExposeBean);
    }

    @Override
    public void fillData(YstDataBean data, int adapterPosition) {
        if (data == null) {
            setVisibility(false);
            return;
        }
        List<YstItemBean> items = data.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        handleHeadView(data, adapterPosition + 1);
        rankingAdapter = new YstRankingAdapter(mContext);
        rvRanking.setAdapter(rankingAdapter);
        // The adapter receives the 0-based adapterPosition, while the header got adapterPosition +
        // 1.
        rankingAdapter.setData(data,adapterPosition);

    }
}
