/*
 * Shows a component's items in a horizontal RecyclerView whose adapter is told whether the
 * component uses the one-big-two-small slider style. The constructor stores the group and
 * component ids and builds the list, and setData supplies the items later. A tap reads the clicked
 * item's data from its view tag and routes it with its 1-based position. setData must follow
 * construction with a non-null bean, or it does nothing.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageFiveAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

public class MGSVDisplayComponentSliderImageFive extends MGSVBaseLinearLayout
        implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private RecyclerView mSeriesRecyclerView;
    private MGSVDisplayComponentSliderImageFiveAdapter mNewSeriesSectionAdapter;

    private MGSVDisplayCompBean mMGSVDisplayCompBean;

    private MGSVGroupItemComponentBean mNewSeriesSectionBean;
    private String currentGroupId, currentCompId;

    public MGSVDisplayComponentSliderImageFive(Context context, MGSVGroupItemComponentBean groupItemComponentBean, String currentGroupId, String currentCompId) {
        super(context);
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        setNewSeriesData(groupItemComponentBean);
    }

    private void setNewSeriesData(MGSVGroupItemComponentBean groupItemComponentBean) {
        if (groupItemComponentBean == null) {
            return;
        }
        this.mGroupItemComponentBean = groupItemComponentBean;

        boolean mIsOneBigTwoSmall = false;
        // Only STYLE_SLIDER_IMG_05 switches the adapter to the one-big-two-small layout; every
        // other style keeps it off.
        if (MGSVDisplayKey.STYLE_SLIDER_IMG_05.equals(groupItemComponentBean.getCompStyle())) {
            mIsOneBigTwoSmall = true;
        }
        mNewSeriesSectionBean = groupItemComponentBean;
        mSeriesRecyclerView = (RecyclerView) bindView(R.id.new_series_recycler_view);

        // This component is passed as the item click listener, so taps reach onItemClickListener
        // below.
        mNewSeriesSectionAdapter = new MGSVDisplayComponentSliderImageFiveAdapter(mAppContext, R.layout.mgsv_new_series_five_item, this, groupItemComponentBean.getDisplayCount(), mIsOneBigTwoSmall, false);
        mSeriesRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext, RecyclerView.HORIZONTAL, false));
        mSeriesRecyclerView.setAdapter(mNewSeriesSectionAdapter);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_new_series_section;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClickListener(View view, int pos) {
        // The item data comes from the tapped view's tag rather than the stored display bean, so
        // clicks do not depend on setData. A view with no tag is ignored.
        MGSVDisplayCompDataBean displayCompDataBean = (MGSVDisplayCompDataBean) view.getTag();

        if (displayCompDataBean != null) {
            // pos is 0-based, so the first item is routed as "1".
            MGSVRouterUtils.doAction(mBaseContext, displayCompDataBean, "", "1", currentGroupId, currentCompId, String.valueOf(pos + 1));
        }
    }

    @Override
    public void onItemLongClickListener(View view, int pos) {

    }

    public void setData(MGSVDisplayCompBean moduleBean) {
        // The bean is stored even when construction had no group bean, but items reach the adapter
        // only when both are present.
        mMGSVDisplayCompBean = moduleBean;
        if (mMGSVDisplayCompBean == null || mGroupItemComponentBean == null) {
            return;
        }
        mNewSeriesSectionAdapter.updateItems(moduleBean.getData(), mGroupItemComponentBean.getCompStyle());
    }
}
