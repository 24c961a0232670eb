/*
 * Shows collected items in a person-center list and appends a footer row once the list holds more
 * than nine items. getItemCount and getItemViewType share the same size test, which puts the
 * footer at index mDataList.size(); onBindViewHolder tells the two row kinds apart by holder
 * class. Tapping a content row logs a click and starts YstPlayDetailActivity with a vod
 * YstPlayData built from the item. Tapping the footer logs a "5.6" click and opens
 * YstCollectActivity. The constructor keeps the caller's list by reference, so the adapter reads
 * any later changes to it.
 */
package com.zalritix.videosdk.ui.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseApp;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstCollectBean;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.account.YstCollectActivity;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YstPersonCenterCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must not be null, because getItemCount and getItemViewType call size() on it directly.
     */
    protected List<YstCollectBean> mDataList;

    private static final int ITEM_CONTENT = 1;
    private static final int ITEM_FOOT = 2;
    /**
     * Number of rows added to the count when the footer is shown.
     */
    private int mFoot = 1;

    private final LayoutInflater mLayoutInflater;
    /**
     * Reused by every content-row tap, which overwrites widget_id before each eventTrack call.
     */
    private Map<String, Object> data=new HashMap<>();
    private Context context;

    public YstPersonCenterCollectAdapter(Context context, List<YstCollectBean> dataList) {

        this.context = context;
        this.mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_CONTENT) {
            View view = mLayoutInflater.inflate(R.layout.yst_zt_adapter_person_collect, parent, false);
            return new YstHotViewHolder(view);
        } else if (viewType == ITEM_FOOT) {
            View view = mLayoutInflater.inflate(R.layout.yst_zt_adapter_person_collect_footer, parent, false);
            return new FooterViewHolder(view);
        }
        // Any view type other than ITEM_CONTENT or ITEM_FOOT yields null; getItemViewType only
        // ever returns those two.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof YstHotViewHolder) {
            // Here position is always below mDataList.size(), because the footer index is bound to
            // a FooterViewHolder instead.
            final YstCollectBean item = mDataList.get(position);
            if (item == null) {
                return;
            }
            YstHotViewHolder viewHolder = (YstHotViewHolder) holder;

            // A null or empty banner falls back to the common yst_shape_rectangle_d8d8d8_8
            // drawable, which also replaces any image left from a recycled row.
            String bannerImg = item.getBannerImg();
            if (!TextUtils.isEmpty(bannerImg)) {
                YstGlideUtils.loadRound(YstBaseApp.getApp(), bannerImg, viewHolder.ivImg,5);
            } else {
                viewHolder.ivImg.setImageResource(com.zalritix.common.R.drawable.yst_shape_rectangle_d8d8d8_8);
            }

            viewHolder.tvName.setText(TextUtils.isEmpty(item.getObjectName()) ? "" : item.getObjectName());


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计信息
                    String widgetId="5.6."+(position+1);
                    data.put("widget_id",widgetId);
                    ZalritixClickAgent.eventTrack("click",data);

                    Bundle bundle = new Bundle();
                    YstPlayData ystPlayData = new YstPlayData();
                    ystPlayData.setVideoType("vod");
                    ystPlayData.setProgramSetId(item.getObjectId());
                    bundle.putSerializable("PlayData", ystPlayData);
                    bundle.putString("Number", "5.6");
                    YstPlayDetailActivity.start(context, bundle);
                }
            });
        } else if (holder instanceof FooterViewHolder) {

            ((FooterViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YstClickPropsBean ystClickPropsBean = new YstClickPropsBean();
                    ystClickPropsBean.setWidgetId("5.6");
                    ZalritixClickAgent.eventTrack("click", ystClickPropsBean.buildPersonCenterMap());
                    context.startActivity(new Intent(context, YstCollectActivity.class));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // With 9 items there are 9 rows and no footer; with 10 items there are 11 rows, and index
        // 10 is the footer.
        return mDataList.size() > 9 ? mDataList.size() + mFoot : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: ITEM_FOOT is returned only for index mDataList.size(), and
        // that index exists only when the footer is counted.
        return mDataList.size() > 9 ? (position == mDataList.size() ? ITEM_FOOT : ITEM_CONTENT) : ITEM_CONTENT;
    }

    static class YstHotViewHolder extends YstBaseRecyclerViewHolder {

        YstRoundedAllImageView ivImg;
        TextView tvName;

        public YstHotViewHolder(View view) {
            super(view);
            ivImg = (YstRoundedAllImageView) view.findViewById(R.id.iv_image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * tvMore is looked up, but the click listener is set on the whole itemView in
     * onBindViewHolder.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMore;

        public FooterViewHolder(View view) {
            super(view);
            tvMore = (TextView) view.findViewById(R.id.tv_more);
        }
    }
}
