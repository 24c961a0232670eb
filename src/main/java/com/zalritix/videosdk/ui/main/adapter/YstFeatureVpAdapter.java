/*
 * Splits a flat list of feature items into ViewPager pages of ten. For each page it inflates a
 * layout holding a RecyclerView with a five-column vertical grid. It then creates a new
 * YstFeatureRvAdapter and feeds it that page's slice, the page index and the row-level values.
 * pagerCount is computed by getPagerCount in the list constructor or in setData, and getCount
 * returns it. The row-level values are known only after setData, so pages built before that pass
 * null ids and zeros to the child adapter.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.videosdk.R;

import java.util.List;

/**
 * @Desc 首页专区 ViewPager 子Adapter
 */

public class YstFeatureVpAdapter extends PagerAdapter {


    /**
     * The number of pages, the ceiling of the list size divided by ten. It is reset to zero by
     * setData when the list is null or empty.
     */
    private int pagerCount = 0;
    private List<YstItemBean> featureBeanList;
    private Context mContext;
    private String flowId;
    private String topicId;
    private String comName;
    private int compIndex;
    private int currentPageIndex;
    private int layoutType;

    public YstFeatureVpAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Sets only the list and the page count; the flow, topic and component values stay null or
     * zero until setData.
     */
    public YstFeatureVpAdapter(@NonNull Context context, @NonNull List<YstItemBean> featureBeanList) {
        this.featureBeanList = featureBeanList;
        mContext = context;
        if(YstCollectionUtils.isNotEmpty(featureBeanList)) {
            pagerCount = getPagerCount(featureBeanList.size());
        }
    }
    @Override
    public int getCount() {
        return pagerCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pagerView = LayoutInflater.from(mContext).inflate(R.layout.yst_zt_feature_vp_item, container,false);
        RecyclerView featureVpItemRv = pagerView.findViewById(R.id.feature_vp_item_rv);
        //每页10个,每行5个
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        featureVpItemRv.setLayoutManager(gridLayoutManager);
        YstFeatureRvAdapter featureRvAdapter = new YstFeatureRvAdapter(mContext);
        featureVpItemRv.setAdapter(featureRvAdapter);

        // Every page except the last takes exactly ten items: page 1 gets indices 10 through 19.
        if(position < pagerCount - 1) {
            List<YstItemBean> rvFeatureList = featureBeanList.subList(position * 10, (position + 1) * 10);
            if (YstCollectionUtils.isNotEmpty(rvFeatureList)) {
                featureRvAdapter.setData(rvFeatureList, flowId, topicId, position, compIndex, comName, layoutType);
            }
        }

        //最后一页的特殊处理 不是十的倍数的话取余数 反之 取十
        int surplus = featureBeanList.size() % 10;
        // The last page takes the remainder, or ten when the size divides evenly. With 23 items,
        // pagerCount is 3 and page 2 gets subList(20, 23). With 30 items it gets subList(20, 30).
        if(position == pagerCount - 1){
            int size = surplus == 0 ? 10 : surplus;
            List<YstItemBean> rvFeatureList = featureBeanList.subList(position * 10, size + position * 10);
            if (rvFeatureList != null && rvFeatureList.size()!=0 &&  YstCollectionUtils.isNotEmpty(rvFeatureList)) {
                featureRvAdapter.setData(rvFeatureList,flowId,topicId,position,compIndex,comName, layoutType);
            }
        }

        // The view must be added to the container and returned, so that isViewFromObject can match
        // it to the page.
        container.addView(pagerView);
        return pagerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view that instantiateItem added for this position.
        container.removeView ((View) object);
    }

    /**
     * Replaces the list and all row-level values, recomputes the page count, and asks the pager to
     * refresh. A null or empty list yields zero pages.
     */
    public void setData(List<YstItemBean> featureBeanList, String flowId, String topicId, int compIndex, String comName, int layoutType) {
        this.flowId = flowId;
        this.topicId = topicId;
        this.comName = comName;
        this.compIndex = compIndex;
        this.layoutType = layoutType;
        this.featureBeanList = featureBeanList;
        if(YstCollectionUtils.isNotEmpty(featureBeanList)) {
            pagerCount = getPagerCount(featureBeanList.size());
        } else {
            pagerCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Ceiling division by ten: 23 gives 2 plus 1 for the remainder, so 3. Both 20 and 0 divide
     * evenly and give 2 and 0.
     */
    public int getPagerCount(int dataCount) {
        int count = dataCount / 10;
        if(dataCount % 10 != 0){
            count++;
        }
        return count;
    }

}
