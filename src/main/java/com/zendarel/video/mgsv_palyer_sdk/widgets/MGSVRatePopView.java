/*
 * Shows a list of video rate beans supplied by the caller in a vertical RecyclerView. The
 * constructors inflate the layout and attach an empty adapter, and setData later fills it with the
 * list and the current rate. setCurrentRate moves the current mark. A tapped item's tag bean goes
 * to the registered callback.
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
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVRateListAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;

import java.util.List;

public class MGSVRatePopView extends MGSVBaseRelativeLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {
    private MGSVRateListAdapter mAdapter;
    private IMGSVViewClickCallbackInterface mRatePopViewInterface;
    private RelativeLayout mRateListPopViewLayout;
    private RecyclerView mRateRecyclerView;

    private int mCurrentUsageCode;
    private int mCurrentMediaType;

    private List<MGSVVideoRateBean> mRatesList;

    public MGSVRatePopView(Context context) {
        super(context);
        initView();
    }

    public MGSVRatePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MGSVRatePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Keeps the caller's list reference and gives both the current rate and the list to the
     * adapter.
     */
    public void setData(MGSVVideoRateBean currentVideoRate,List<MGSVVideoRateBean> ratesList) {
        this.mRatesList=ratesList;
        if (mAdapter != null) {
            mAdapter.addItems(currentVideoRate, ratesList);
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_rate_list_popup;
    }

    public void initView() {
        // Inflating with this as root adds the layout's children to this view, so bindView can
        // find the list right after.
        mRateListPopViewLayout = (RelativeLayout) LayoutInflater.from(mBaseContext).inflate(getResLayoutId(), this);
        mRateRecyclerView = (RecyclerView) bindView(R.id.lv_rate_list);
        mAdapter = new MGSVRateListAdapter(mBaseContext, R.layout.mgsv_video_rate_list, this);
        LinearLayoutManager manager = new LinearLayoutManager(mAppContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRateRecyclerView.setLayoutManager(manager);
        mRateRecyclerView.setAdapter(mAdapter);
        // Nothing has been added yet; items only arrive through setData.
        mAdapter.notifyDataSetChanged();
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
            // The item tag must be a MGSVVideoRateBean, or the cast throws.
            mRatePopViewInterface.onItemClick((MGSVVideoRateBean) itemView.getTag(), itemView);
        }
    }

    /**
     * Relies on mAdapter, which the constructors always create.
     */
    public void setCurrentRate(MGSVVideoRateBean mgsvVideoRateBean) {
        mAdapter.setCurrentRate(mgsvVideoRateBean);
    }

    @Override
    public void onItemLongClickListener(View itemView, int position) {

    }
}
