/*
 * Shows a group item as one horizontally scrolling row of images and routes taps on them. The
 * constructor builds the RecyclerView and its adapter from the group item bean. setData later
 * hands the adapter the item list together with the style of that same bean. Both steps depend on
 * a non-null group item: without it no adapter is made and setData does nothing. A tap reads the
 * data bean stored in the tapped view's tag and passes it to the router, with the group and
 * component ids and a 1-based position.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageSixAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * @Description: 图片滑动组件
 */

public class MGSVDisplayComponentSliderImageSix extends MGSVBaseLinearLayoutWithDataSourceRequest implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener{

    private RecyclerView mSeriesRecyclerView;

    private MGSVDisplayComponentSliderImageSixAdapter mNewSeriesSectionAdapter;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private MGSVGroupItemComponentBean mNewSeriesSectionBean;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private String currentGroupId;
    private String currentCompId;

    public MGSVDisplayComponentSliderImageSix(Context context, MGSVGroupItemComponentBean compItemBean , String currentGroupId , String currentCompId) {
        super(context);
        this.currentGroupId = currentGroupId;
        this.currentCompId = currentCompId;
        setNewSeriesData(compItemBean);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_new_series_section;
    }

    /**
     * Null input returns before any view is bound, leaving mGroupItemComponentBean null so setData
     * later skips the adapter call. The round-first-line flag passed to the adapter is true only
     * for STYLE_SLIDER_IMG_06.
     */
    private void setNewSeriesData(MGSVGroupItemComponentBean compItemBean ) {
        if (compItemBean == null) {
            return;
        }
        mGroupItemComponentBean = compItemBean;
        boolean isFirstLineRound = MGSVDisplayKey.STYLE_SLIDER_IMG_06.equals(compItemBean.getCompStyle());
        mNewSeriesSectionBean = compItemBean;
        mSeriesRecyclerView = bindView(R.id.new_series_recycler_view);
        mNewSeriesSectionAdapter = new MGSVDisplayComponentSliderImageSixAdapter(mAppContext, R.layout.mgsv_new_series_item, this , compItemBean.getDisplayCount(), isFirstLineRound , false);
        mSeriesRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext, LinearLayoutManager.HORIZONTAL, false));
        mSeriesRecyclerView.setAdapter(mNewSeriesSectionAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClickListener(View v, int pos) {
        // Each item view is expected to carry its data bean as its tag; a view without one yields
        // null and the tap is ignored. Position is 0-based here, so the first item is reported as
        // "1".
        MGSVDisplayCompDataBean data = (MGSVDisplayCompDataBean) v.getTag();
        if (data != null) {
            MGSVRouterUtils.doAction(mBaseContext, data, "", "1",currentGroupId,currentCompId, String.valueOf(pos + 1));
        }
    }

    @Override
    public void onItemLongClickListener(View v, int pos) {

    }

    @Override
    public void setData(MGSVDisplayCompBean displayCompBean) {
        this.mMGSVDisplayCompBean = displayCompBean;
        // Checking mGroupItemComponentBean also ensures the adapter exists, since both are set
        // together in setNewSeriesData.
        if (mMGSVDisplayCompBean != null && mGroupItemComponentBean != null) {
            mNewSeriesSectionAdapter.updateItems(mMGSVDisplayCompBean.getData() , mGroupItemComponentBean.getCompStyle());
        }

    }
}
