/*
 * Shows a component's items in a horizontal RecyclerView, styled by the component style and by
 * slider extra data. Style 07 loads a background image sized to the screen width and rounds the
 * list container's corners. Style 08 hides the background, and other styles leave it as laid out.
 * The adapter is built with the slider data, the component id and the page id, and setData
 * supplies the items later. A tap routes the item stored in the tapped view's tag, with its
 * 1-based position.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageHorizontalAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

public class MGSVDisplayComponentSliderImageHorizontal extends MGSVBaseLinearLayout
        implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private MGSVGroupItemComponentBean mGroupItemComponentBean;

    private LinearLayout mSeriesRecyclerViewLayout;
    private RecyclerView mSeriesSevenRecyclerView;
    private ViewGroup recyclerLayout;
    private MGSVDisplayComponentSliderImageHorizontalAdapter mNewSeriesSevenSectionAdapter;
    private LinearLayout mSeriesSevenRecyclerLayout;

    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private TextView mNewSeriesHorizontalGroupName;

    private MGSVGroupItemComponentBean mNewSeriesSectionBean;
    private ImageView mNewSeriesSevenBg;
    private String currentGroupId, currentCompId;

    /**
     * The page id is handed to the adapter together with the component id.
     */
    private String pageID;

    public MGSVDisplayComponentSliderImageHorizontal(Context context, MGSVGroupItemComponentBean groupItemComponentBean, MGSVGroupItemComponentExtraDataSliderBean extraDataSliderBean, String pageID, String currentGroupId, String currentCompId) {
        super(context);
        this.pageID = pageID;
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        setNewSeriesData(groupItemComponentBean, extraDataSliderBean);
    }

    private void setNewSeriesData(MGSVGroupItemComponentBean groupItemComponentBean, MGSVGroupItemComponentExtraDataSliderBean extraDataSliderBean) {
        // A null bean leaves every view and the adapter unset, so setData later returns early.
        if (groupItemComponentBean == null) {
            return;
        }
        this.mGroupItemComponentBean = groupItemComponentBean;

        mNewSeriesSectionBean = groupItemComponentBean;

        recyclerLayout = (ViewGroup) bindView(R.id.new_series_recycler_layout);
        mSeriesSevenRecyclerView = (RecyclerView) bindView(R.id.new_series_seven_recycler_view);
        mSeriesRecyclerViewLayout = (LinearLayout) bindView(R.id.new_series_recycle_view_layout);

        mNewSeriesSevenBg = (ImageView) bindView(R.id.new_series_seven_bg);

        if (MGSVDisplayKey.STYLE_SLIDER_IMG_07.equals(groupItemComponentBean.getCompStyle())) {
            // The image is requested at the screen width and at the height of the mgsv_256dp
            // dimension, converted to pixels by getDimension and truncated to int.
            MGSVGlideTools.setImageWithGlide(mAppContext, extraDataSliderBean.getBackgroundImg(), MGSVViewDisplayUtil.getScreenWidth(mAppContext)
                    , (int) getResources().getDimension(R.dimen.mgsv_256dp), mNewSeriesSevenBg);
            // Rounds the list container's corners with a 9 dp radius converted to pixels.
            MGSVViewDisplayUtil.setClipViewCornerRadius(recyclerLayout, MGSVViewDisplayUtil.dp2px(mAppContext, 9.0f));
        } else if (MGSVDisplayKey.STYLE_SLIDER_IMG_08.equals(groupItemComponentBean.getCompStyle())) {
            // The background view is taken out of layout only for style 08; other styles keep it
            // visible.
            mNewSeriesSevenBg.setVisibility(View.GONE);
        }

        // Both boolean flags are off for this list. The display count, slider data, component id
        // and pageID all go to the adapter.
        mNewSeriesSevenSectionAdapter = new MGSVDisplayComponentSliderImageHorizontalAdapter(mAppContext, R.layout.mgsv_new_series_seven_item,
                this, groupItemComponentBean.getDisplayCount(), false, false, extraDataSliderBean, groupItemComponentBean.getId(), pageID);
        mSeriesSevenRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext, RecyclerView.HORIZONTAL, false));
        mSeriesSevenRecyclerView.setAdapter(mNewSeriesSevenSectionAdapter);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_new_series_seven_section;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClickListener(View view, int pos) {
        // The item data is read from the tapped view's tag; without a tag the tap is ignored.
        MGSVDisplayCompDataBean displayCompDataBean = (MGSVDisplayCompDataBean) view.getTag();
        if (displayCompDataBean != null) {
            // The position is sent 1-based, so pos 4 is routed as "5".
            MGSVRouterUtils.doAction(mBaseContext, displayCompDataBean, "", "1", currentGroupId, currentCompId, String.valueOf(pos + 1));
        }
    }

    @Override
    public void onItemLongClickListener(View view, int pos) {

    }

    public void setData(MGSVDisplayCompBean moduleBean) {
        // The bean is stored even when it cannot be shown, so passing null clears the previous
        // reference.
        mMGSVDisplayCompBean = moduleBean;
        if (moduleBean == null || mGroupItemComponentBean == null) {
            return;
        }
        mNewSeriesSevenSectionAdapter.updateItems(moduleBean.getData(), mGroupItemComponentBean.getCompStyle());
    }

}
