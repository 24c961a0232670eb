/*
 * Lists playback speed options and highlights the one whose speed text equals the current value,
 * in the selected colour. addItems sets the list and current value, and setCurrentMagnification
 * changes the highlight later. Each bound row gets the shared item click listener, with the speed
 * text stored in its tag.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVMagnificationBean;

import java.util.List;

public class MGSVMagnificationListAdapter extends MGSVBaseRecyclerViewAdapter<MGSVMagnificationBean> {

    /**
     * Current speed text; null until addItems is given a non-null value.
     */
    private String mCurrent;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mListener;

    public MGSVMagnificationListAdapter(Context context, int layout, MGSVBaseRecyclerViewHolder.onItemCommonClickListener listener) {
        super(context, layout);
        mListener = listener;
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(layoutId, parent, false);
        return new MagnificationPopViewHolder(itemView);
    }

    /**
     * Left empty: rows are bound through the list-and-position overload called from
     * onBindViewHolder.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVMagnificationBean data) {

    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVMagnificationBean> dataList, int position) {
        // The speed text is also stored as the root view's tag.
        String text = dataList.get(position).getSpeed();
        MagnificationPopViewHolder viewHolder = (MagnificationPopViewHolder) holder;
        if (text != null) {
            viewHolder.mRootView.setTag(text);
            if (viewHolder.mRateTitleText != null) {
                viewHolder.mRateTitleText.setText(text);
            }
            // The check flag is rewritten on every bind from equality with mCurrent, so values set
            // by the caller are overwritten; TextUtils.equals treats two nulls as equal.
            dataList.get(position).setCheck(TextUtils.equals(mCurrent, text));
            int check = dataList.get(position).isCheck() ? mContext.getResources().getColor(R.color.mgsv_DBC18C)
                    : mContext.getResources().getColor(R.color.mgsv_FFFFFF);
            viewHolder.mRateTitleText.setTextColor(check);
            ((MagnificationPopViewHolder) holder).setRecycleViewItemClickListener(mListener);
        }
    }


    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        if (dataList != null) {
            bindData(holder, dataList, position);
        }
    }

    public class MagnificationPopViewHolder extends MGSVBaseRecyclerViewHolder {
        public View mRootView;
        public TextView mRateTitleText;

        public MagnificationPopViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mRateTitleText = itemView.findViewById(R.id.tv_magnification_name);
        }
    }

    /**
     * A null current value is ignored and leaves the list unchanged. Otherwise the list is kept by
     * reference, not copied.
     */
    public void addItems(String current, List<MGSVMagnificationBean> list) {
        if (current == null) {
            return;
        }
        mCurrent = current;
        dataList = list;

        notifyDataSetChanged();
    }


    public void clearData() {
        // Clears the list in place, which is the same list object the caller passed to addItems.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public void setCurrentMagnification(String current) {
        // Ignored until addItems has set a current value; after that, the new value, even null, is
        // stored and the rows rebound.
        if (mCurrent != null) {
            mCurrent = current;
            notifyDataSetChanged();
        }

    }
}
