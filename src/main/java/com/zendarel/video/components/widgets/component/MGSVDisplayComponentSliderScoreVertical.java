/*
 * Shows a list of match entries as a vertical scrolling list inside a base linear layout. The
 * constructor stores the group and component ids and then calls setNewSeriesData. That method
 * binds the list and indicator views, hides the indicator, and gives the entries and both ids to
 * an adapter. It then attaches the adapter to the list with a vertical LinearLayoutManager. Every
 * click callback here is empty, so nothing in this class reacts to taps.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderScoreVerticalAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

public class MGSVDisplayComponentSliderScoreVertical extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private RecyclerView mScoreVerticalRecyclerview;
    private TextView mScoreHorizontalIndicator;

    private MGSVDisplayComponentSliderScoreVerticalAdapter mMgsvDisplayComponentSliderScoreVerticalAdapter;
    private GestureDetector mGestureDetector;
    private int currentPosition = 0;

    private View mNewSeriesTextLayout;
    private RelativeLayout mNewSeriesRecyclerLayout;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVGroupItemComponentBean mNewSeriesSectionBean;
    private String currentCompId;
    private String currentGroupId;

    public MGSVDisplayComponentSliderScoreVertical(Context context, List<MGSVGroupItemComponentExtraDataMatch> data, String mGroupId, String mCompId) {
        super(context);
        // Both ids must be set before setNewSeriesData runs, because the adapter constructor reads
        // them. Assigning them afterwards would give the adapter nulls.
        this.currentCompId = mCompId;
        this.currentGroupId = mGroupId;
        setNewSeriesData(data);
    }

    @Override
    protected int getResLayoutId() {
        // The layout must contain both ids that setNewSeriesData binds, or the casts and calls on
        // the bound views will fail.
        return R.layout.mgsv_display_component_score_horizontal_section;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemClickListener(View view, int position) {

    }

    @Override
    public void onItemLongClickListener(View view, int position) {

    }

    /**
     * 构建推荐数据
     */
    private void setNewSeriesData(List<MGSVGroupItemComponentExtraDataMatch> data) {
        // With null data, nothing is bound and no adapter is created, so every view and adapter
        // field stays null.
        if (data == null) return;
        mScoreVerticalRecyclerview = (RecyclerView) bindView(R.id.mgsv_score_vertical_recyclerview);
        mScoreHorizontalIndicator = (TextView) bindView(R.id.mgsv_score_horizontal_indicator);

        // The indicator is always hidden, whatever the list holds.
        mScoreHorizontalIndicator.setVisibility(View.GONE);

        // The adapter gets the item count and the list itself. For example, three entries give a
        // count of 3. An empty list gives a count of 0 and shows nothing.
        mMgsvDisplayComponentSliderScoreVerticalAdapter = new MGSVDisplayComponentSliderScoreVerticalAdapter(mAppContext, R.layout.mgsv_display_component_score_horizontal_item, data.size(), data, currentGroupId, currentCompId);

        mScoreVerticalRecyclerview.setLayoutManager(new LinearLayoutManager(mAppContext, RecyclerView.VERTICAL, false));

        mScoreVerticalRecyclerview.setAdapter(mMgsvDisplayComponentSliderScoreVerticalAdapter);

    }

}
