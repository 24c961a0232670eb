/*
 * Binds a water-fall row of feature items, choosing between a paged ViewPager with an indicator
 * and a single five-column grid. fillData hides the row when the data bean is null or has no
 * items. Otherwise it builds a fresh pager adapter, asks it how many pages the item count fills,
 * and shows exactly one of the pager or the grid. exposureView attaches exposure listeners from
 * YstFlowExposeUtil to the grid and, when the row is visible, to the pager, both with the shared
 * homeExposeBean.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalritix.common.bean.YstFeature.YstFeatureBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstFeatureRvAdapter;
import com.zalritix.videosdk.ui.main.adapter.YstFeatureVpAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.widget.YstIndicatorView;

import java.util.List;

public class YstFeatureViewHolder extends YstBaseWaterFallViewHolder {
    RecyclerView recyclerView;
    YstIndicatorView featureIndicator;
    ViewPager featureVp;
    private String flowId;
    private String topicId;
    private Context mContext;

    /**
     * Rebuilt on every fillData call, and it computes the page count even when the grid path is
     * taken.
     */
    private YstFeatureVpAdapter featureVpAdapter;

    public YstFeatureViewHolder(View view) {
        super(view);
        featureVp = view.findViewById(R.id.feature_vp);
        recyclerView = view.findViewById(R.id.recycler);
        featureIndicator = view.findViewById(R.id.feature_indicator);
        mContext = view.getContext();
    }

    /**
     * The grid listener is attached on every call regardless of visibility, while the pager
     * listener is attached only when visible is true.
     */
    @Override
    public void exposureView(boolean visible) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerRecycler(recyclerView, 10002, homeExposeBean);
        if (visible) {
            YstFlowExposeUtil.listenerViewPager(featureVp, 10002, homeExposeBean);
        }
    }

    /**
     * Null data and an empty item list both hide the row and return before any ids or adapters are
     * touched, so the previous flowId and topicId stay in place.
     */
    @Override
    public void fillData(YstDataBean dataBean, int position) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstItemBean> item = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(item)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);

        flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        // One-based position handed to both adapters, so position 0 becomes 1.
        int relative = position + 1;
        String title = dataBean.getTitle(); // 录入标题
        int layoutType = dataBean.getLayoutType(); // 布局类型
        // 设置数据
        if (YstCollectionUtils.isNotEmpty(item)) {
            featureVpAdapter = new YstFeatureVpAdapter(mContext);
            // The page count comes from the adapter for the item count, and only a count above one
            // selects the paged layout.
            int pagerCount = featureVpAdapter.getPagerCount(item.size());
            if (pagerCount > 1) { // 轮播
                featureIndicator.setVisibility(View.VISIBLE);
                // The adapter is attached before it receives data, and the indicator is bound to
                // the pager afterwards, starting at page 0.
                featureVp.setAdapter(featureVpAdapter);
                featureVpAdapter.setData(item, flowId, topicId, relative, title, layoutType);
                featureIndicator.setViewPager(featureVp, 0);
                featureVp.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else { // 一行
                featureVp.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                featureIndicator.setVisibility(View.GONE);
                // Single-page layout: items go into a vertical grid of five columns with a new
                // adapter per bind, while the pager and indicator are hidden.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                YstFeatureRvAdapter adapter = new YstFeatureRvAdapter(mContext);
                recyclerView.setAdapter(adapter);
                adapter.setData(item, flowId, topicId, 0, relative, title, layoutType);
            }

        }

    }

    /**
     * Yields false if at least one feature has a null or empty name, checking every entry without
     * stopping early; an empty list yields true.
     */
    private boolean hasTitle(List<YstFeatureBean> features) {
        boolean result = true;
        for (YstFeatureBean featureBean : features) {
            if (TextUtils.isEmpty(featureBean.getName())) {
                result = false;
            }
        }
        return result;
    }

}
