/*
 * Shows a fixed vertical list of five playback speed labels, from 0.75X to 2.0X, with one marked
 * as current. Each constructor builds the list, inflates the layout into this view and attaches
 * the adapter straight away. Later calls only change which label the adapter treats as current. A
 * tapped item's tag string goes to the registered callback.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVMagnificationListAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVMagnificationBean;

import java.util.ArrayList;
import java.util.List;

class MGSVMagnificationPopView extends MGSVBaseRelativeLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {
    private MGSVMagnificationListAdapter mAdapter;
    private IMGSVViewClickCallbackInterface mRatePopViewInterface;
    private RelativeLayout mRateListPopViewLayout;
    private RecyclerView mRateRecyclerView;

    /**
     * Fixed list built once in initView; it is passed to the adapter again on each setData call.
     */
    private List<MGSVMagnificationBean> mMagnificationListList;

    public MGSVMagnificationPopView(Context context) {
        super(context);
        initView();
    }

    public MGSVMagnificationPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MGSVMagnificationPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passes the same fixed list again with a new current label; the list itself is not changed.
     */
    public void setData(String currentVideoRate) {
        if (mAdapter != null) {
            mAdapter.addItems(currentVideoRate, mMagnificationListList);
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_rate_list_popup;
    }

    /**
     * Runs from every constructor, so mAdapter is set before any public method can be called.
     */
    public void initView() {
        mMagnificationListList = new ArrayList<>();
        mMagnificationListList.add(new MGSVMagnificationBean("0.75X", false));
        mMagnificationListList.add(new MGSVMagnificationBean("1.0X", true));
        mMagnificationListList.add(new MGSVMagnificationBean("1.25X", false));
        mMagnificationListList.add(new MGSVMagnificationBean("1.5X", false));
        mMagnificationListList.add(new MGSVMagnificationBean("2.0X", false));
        // Inflating with this as root adds the layout's children to this view, so bindView can
        // find lv_rate_list right after.
        mRateListPopViewLayout = (RelativeLayout) LayoutInflater.from(mBaseContext).inflate(getResLayoutId(), this);
        mRateRecyclerView = (RecyclerView) bindView(R.id.lv_rate_list);

        mAdapter = new MGSVMagnificationListAdapter(mBaseContext, R.layout.mgsv_video_magnification_list, this);
        // Starts with "1.0X" as current, the same label whose bean is built with true.
        mAdapter.addItems("1.0X", mMagnificationListList);

        LinearLayoutManager manager = new LinearLayoutManager(mAppContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRateRecyclerView.setLayoutManager(manager);
        mRateRecyclerView.setAdapter(mAdapter);
    }

    public void setDataCallBackInterface(IMGSVViewClickCallbackInterface rateCallBackInterface) {
        mRatePopViewInterface = rateCallBackInterface;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClickListener(View itemView, int position) {
        if (mRatePopViewInterface != null) {
            // The item tag must be a String label, or the cast throws.
            mRatePopViewInterface.onItemClick((String) itemView.getTag(), itemView);
        }
    }

    /**
     * No null check is needed because the constructors always create mAdapter.
     */
    public void setCurrentMagnification(String key) {
        mAdapter.setCurrentMagnification(key);
    }

    @Override
    public void onItemLongClickListener(View itemView, int position) {

    }
}
