/*
 * Shows a horizontal scrolling row of small video items, with a replay text above or beside it.
 * All three constructors run initSmallListView. That method inflates the layout into this view,
 * binds the replay text and the list, and attaches an adapter that reports item taps back to this
 * class. It also adds a fixed gap after each item. setItemData forwards a new list to the adapter.
 * A tapped item's view tag is passed to the router.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.adpaters.MGSVSmallVideoListAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;

import java.util.List;

public class MGSVSmallVideoList extends MGSVBaseRelativeLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private TextView mReplay;
    private RecyclerView mSmallVideoListRecycler;
    private MGSVSmallVideoListAdapter mSmallVideoListAdapter;
    private RelativeLayout mRateListPopViewLayout;

    public MGSVSmallVideoList(Context context) {
        super(context);
        initSmallListView();
    }

    public MGSVSmallVideoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSmallListView();
    }

    public MGSVSmallVideoList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSmallListView();
    }

    /**
     * 初始化横向小视频列表
     */
    private void initSmallListView() {
        // Inflating with a non-null root attaches the layout to this view and returns the root. So
        // this field holds this view itself.
        mRateListPopViewLayout = (RelativeLayout) LayoutInflater.from(mBaseContext).inflate(getResLayoutId(), this);
        // The replay text uses this class as its click listener, but onClick is empty, so tapping
        // it does nothing.
        mReplay = (TextView) bindView(mRateListPopViewLayout, R.id.small_video_list_replay, this);
        mSmallVideoListRecycler = (RecyclerView) bindView(mRateListPopViewLayout, R.id.small_video_list_image);
        // Passing this as the listener routes item taps to onItemClickListener below.
        mSmallVideoListAdapter = new MGSVSmallVideoListAdapter(mBaseContext, R.layout.mgsv_small_video_list_items, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSmallVideoListRecycler.setLayoutManager( layoutManager);
        mSmallVideoListRecycler.setAdapter(mSmallVideoListAdapter);
        mSmallVideoListRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 6 dp gap to the right of every item, the last one included. The value is
                // converted to pixels for the current screen density.
                outRect.right = MGSVViewDisplayUtil.dp2px(mAppContext, 6);
            }
        });
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_small_video_list;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置数据
     */
    public void setItemData(List<MGSVDisplayCompDataBean> data){
        // Every constructor creates the adapter, so after construction each call is forwarded.
        if(mSmallVideoListAdapter != null) {
            mSmallVideoListAdapter.setItemData(data);
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // The item's view tag must hold its data bean. A null tag is ignored, and a tag of any
        // other type throws ClassCastException.
        MGSVDisplayCompDataBean clickItemData = (MGSVDisplayCompDataBean) view.getTag();
        if (clickItemData != null) {
            MGSVRouterUtils.doAction(mBaseContext, clickItemData);
        }
    }

    @Override
    public void onItemLongClickListener(View view, int position) {

    }
}
