/*
 * Shows live items in a horizontal list, with a first bind through fillData and later in-place
 * refreshes through upData and partNotifyData. Both fillData and upData first pass the raw bean
 * through YstDataTransformUtils.handleWidget06Data, and hide the row if the result is null or has
 * no items. fillData creates the adapter with stable ids and stores the one-based compIndex.
 * upData and partNotifyData reuse that adapter, so fillData must run before them. exposureView
 * registers the list under code 10006 only when called with isScroll true.
 */
package video.tvui.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.List;

import video.tvui.adapter.YstTvLiveRecommendChildAdapter;

/**
 * 首页 直播模块加载类
 *
 */
public class YstTvLiveRecommendViewHolder extends YstBaseWaterFallViewHolder {
    private YstTvLiveRecommendChildAdapter childAdapter;
    private Context context;
    /**
     * One-based row index set by fillData and reused by upData for the header.
     */
    private int compIndex;

    View llItemView;
    RecyclerView rvLiveRecommend;

    public YstTvLiveRecommendViewHolder(View itemView) {
        super(itemView);
        llItemView = itemView.findViewById(R.id.item_home_live_view);
        rvLiveRecommend = itemView.findViewById(R.id.rvLiveRecommend);
        context = itemView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvLiveRecommend.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean isScroll) {
        YstLogUtils.d(TAG, "exposureView");
        if (isScroll) {
            YstFlowExposeUtil.listenerRecycler(rvLiveRecommend, 10006, homeExposeBean);
        }
    }

    @Override
    public void fillData(YstDataBean dataBean, int position) {
        YstDataBean bean = YstDataTransformUtils.handleWidget06Data(itemView.getContext(), dataBean);
        if (bean == null) {
            setVisibility(false);
            return;
        }
        List<YstItemBean> items = bean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        compIndex = position + 1;
        childAdapter = new YstTvLiveRecommendChildAdapter(context);
        // Stable ids are turned on before setAdapter, while the adapter has no registered
        // observers, as RecyclerView requires.
        childAdapter.setHasStableIds(true);
        rvLiveRecommend.setAdapter(childAdapter);
        // 刷新头部
        handleHeadView(bean, compIndex);
        // The title and layout type come from the untransformed dataBean, while the items and ids
        // come from the transformed bean.
        String title = dataBean.getTitle();
        int layoutType = dataBean.getLayoutType();
        // parentIndex is inherited from the base holder and passed through unchanged.
        childAdapter.setData(parentIndex, items, bean.getFlowId(), bean.getTopicId(), compIndex, title, layoutType);
    }

    /**
     * Refreshes the existing adapter with new items instead of replacing it. The header is
     * refreshed before the empty check, so a transformed bean with no items still updates the
     * header and then hides the row.
     */
    public void upData(YstDataBean dataBean) {
        YstDataBean bean = YstDataTransformUtils.handleWidget06Data(itemView.getContext(), dataBean);
        if (bean == null) {
            setVisibility(false);
            return;
        }
        handleHeadView(bean, compIndex);
        List<YstItemBean> items = bean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        childAdapter.upData(items);

    }

    /**
     * Forwards a change to one item to the adapter created by fillData; position is passed through
     * unchanged.
     */
    public void partNotifyData(int position) {
        childAdapter.notifyItem(position);
    }
}
