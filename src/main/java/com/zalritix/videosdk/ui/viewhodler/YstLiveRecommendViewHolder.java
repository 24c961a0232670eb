/*
 * Binds a live-recommendation module as a horizontal list. fillData passes the raw bean through
 * handleWidget06Data and hides the holder when that yields no bean or no items. Otherwise it
 * creates the child adapter, renders the header and gives the adapter the items. upData and
 * partNotifyData reuse that adapter, so fillData must run before either of them, and upData reuses
 * the compIndex that fillData stored for the header.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstLiveRecommendChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;

import java.util.List;

public class YstLiveRecommendViewHolder extends YstBaseWaterFallViewHolder {

    //直播推荐
    View llItemView;
    RecyclerView rvLiveRecommend;
    private YstLiveRecommendChildAdapter childAdapter;
    private Context context;
    private int compIndex;

    public YstLiveRecommendViewHolder(View itemView) {
        super(itemView);

        llItemView = itemView.findViewById(R.id.item_home_live_view);
        rvLiveRecommend = itemView.findViewById(R.id.rvLiveRecommend);
        context = itemView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLiveRecommend.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void exposureView(boolean isVisible) {
        YstLogUtils.d(TAG, "exposureView");
        // Unlike the other holders, exposure tracking here depends on the isVisible argument
        // rather than on a view visibility check.
        if (isVisible) {
            YstFlowExposeUtil.listenerRecycler(rvLiveRecommend, 10006, homeExposeBean);
        }
    }

    @Override
    public void fillData(YstDataBean dataBean, int parentIndex) {

        YstDataBean widgetBean = YstDataTransformUtils.handleWidget06Data(itemView.getContext(), dataBean);
        if (widgetBean == null) {
            setVisibility(false);
            return;
        }

        List<YstDataBean.YstItemBean> items = widgetBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }

        setVisibility(true);
        compIndex = parentIndex + 1;

        childAdapter = new YstLiveRecommendChildAdapter(context);
        // RecyclerView only allows stable ids to be changed before the adapter has observers, so
        // this must come before setAdapter.
        childAdapter.setHasStableIds(true);
        rvLiveRecommend.setAdapter(childAdapter);

        handleHeadView(widgetBean, compIndex);
        // Title and layout type come from the raw bean, while flow id, topic id and items come
        // from the transformed one. The adapter also gets the inherited parentIndex field rather
        // than the method argument.
        String title = dataBean.getTitle();
        int layoutType = dataBean.getLayoutType();
        //设置数据
        childAdapter.setData(this.parentIndex, items, widgetBean.getFlowId(), widgetBean.getTopicId(), compIndex, title, layoutType);
    }

    public void upData(YstDataBean dataBean) {
        dataBean = YstDataTransformUtils.handleWidget06Data(itemView.getContext(), dataBean);
        if (dataBean == null) {
            setVisibility(false);
            return;
        }

        // The header is refreshed before the item check, so it updates even when the module is
        // then hidden.
        handleHeadView(dataBean, compIndex);

        List<YstDataBean.YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }

        setVisibility(true);
        // Pushes the new items into the adapter created by fillData rather than building a new
        // one.
        childAdapter.upData(items);
    }

    public void partNotifyData(int position) {
        childAdapter.notifyItem(position);
    }
}
