/*
 * Fills a RecyclerView list of playback rate options, where each row shows a rate's description, a
 * VIP icon when the rate needs authorization, and a highlight color when it matches the current
 * selection. addItems or setCurrentRate store the selected rate's media type and usage code and
 * then call notifyDataSetChanged. That rebinds every row through onBindViewHolder and bindData,
 * which compare each bean against the stored pair.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;

import java.util.List;

public class MGSVRateListAdapter extends MGSVBaseRecyclerViewAdapter<MGSVVideoRateBean>{

    /**
     * The selection is identified by this pair only, and both start at 0, so before a selection is
     * set a bean with media type 0 and usage code 0 is drawn as selected.
     */
    private int mCurrentMediaType, mCurrentUsageCode;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mListener;

    public MGSVRateListAdapter(Context context, int layoutId, MGSVBaseRecyclerViewHolder.onItemCommonClickListener listener){

        super(context, layoutId);
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {

        if(dataList == null){
            return;
        }
        bindData(holder, dataList, position);
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row uses the layout passed to the constructor.
        View viewItem = layoutInflater.inflate(layoutId, parent, false);
        return new RatePopViewHolder(viewItem);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVVideoRateBean> list, int position) {

        MGSVVideoRateBean bean = list.get(position);
        RatePopViewHolder viewHolder = (RatePopViewHolder) holder;

        if(bean != null){
            // The root view carries its bean as a tag, so code given the clicked view can read
            // back which rate it shows.
            viewHolder.mRootView.setTag(bean);
            if(viewHolder.mVipImage != null){

                if(bean.isNeedAuth()){
                    viewHolder.mVipImage.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.mVipImage.setVisibility(View.GONE);
                }
            }

            if(viewHolder.mRateTitleText != null){
                viewHolder.mRateTitleText.setText(bean.getRateDesc());
            }

            // Highlight the currently selected rate
            int fontColor = (mCurrentMediaType == bean.getMediaType() && mCurrentUsageCode == bean.getUsageCode())? mContext.getResources().getColor(R.color.mgsv_DBC18C) : mContext.getResources().getColor(R.color.mgsv_FFFFFF);
            // The color is set on every bind, so a recycled row drops a highlight left over from
            // an earlier position; with a stored pair of 2 and 1, a bean (2, 1) gets mgsv_DBC18C
            // and a bean (2, 3) gets mgsv_FFFFFF.
            viewHolder.mRateTitleText.setTextColor(fontColor);
            viewHolder.setRecycleViewItemClickListener(mListener);
        }
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVVideoRateBean data) {

    }

    public void addItems(MGSVVideoRateBean bean, List<MGSVVideoRateBean> list){

        if(bean != null){
            mCurrentMediaType = bean.getMediaType();
            mCurrentUsageCode = bean.getUsageCode();
            // The list is kept by reference and not copied, so clearData also empties the caller's
            // list; a null bean leaves both the selection and the list unchanged.
            dataList = list;
            notifyDataSetChanged();
        }
    }

    public void clearData(){

        if(dataList != null && dataList.size() > 0){
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public void setCurrentRate(MGSVVideoRateBean bean){
        if(bean != null){
            mCurrentMediaType = bean.getMediaType();
            mCurrentUsageCode = bean.getUsageCode();
            notifyDataSetChanged();
        }
    }


    public class RatePopViewHolder extends MGSVBaseRecyclerViewHolder {

        private View mRootView;
        private TextView mRateTitleText;
        private ImageView mVipImage;

        /**
         * Views are looked up once per holder, and bindData tolerates iv_vip being absent from the
         * layout.
         */
        public RatePopViewHolder(View itemView) {

            super(itemView);
            this.mRootView = itemView;
            this.mRateTitleText = (TextView) itemView.findViewById(R.id.tv_rate_name);
            this.mVipImage = (ImageView) mRootView.findViewById(R.id.iv_vip);
        }
    }
}
