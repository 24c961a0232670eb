/*
 * Shows a list of live channels as rows, each a name on a background that marks which row is
 * selected. The caller passes the list and the selected position to setDataList. onBindViewHolder
 * colours each row by comparing its position with selectIndex. Once a listener is set, a tap moves
 * selectIndex to the tapped row, redraws every row so only one stays marked, and then reports the
 * tapped channel and its position.
 */
package com.zalritix.videosdk.ui.detail.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.videosdk.R;

import java.util.Collection;

public class YstLiveChannelAdapter extends YstBaseRecyclerViewAdapter<YstLiveDetailListBean.ContentBean.ChannelsBean> {

    /**
     * Position of the highlighted row; it starts at 0, so the first row is marked until a caller
     * or a tap changes it.
     */
    private int selectIndex;

    public YstLiveChannelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    private YstOnProClickListener proClickListener;

    public void setProClickListener(YstOnProClickListener proClickListener) {
        this.proClickListener = proClickListener;
    }

    /**
     * If selectIndex matches no position in the new list, no row is highlighted.
     */
    public void setDataList(Collection<YstLiveDetailListBean.ContentBean.ChannelsBean> list, int selectIndex) {
        setDataList(list);
        this.selectIndex = selectIndex;
    }

    @Override
    public void setDataList(Collection<YstLiveDetailListBean.ContentBean.ChannelsBean> list) {
        super.setDataList(list);
    }

    @Override
    public YstRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_channer_item, parent, false);
        return new YstRecViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final YstRecViewHolder myHolder = (YstRecViewHolder) holder;
        YstLiveDetailListBean.ContentBean.ChannelsBean bean = mDataList.get(position);

        myHolder.mText.setText(bean.getName());
        // Both states take the outer colour from a theme attribute, so they follow the current
        // theme; the inner layout gets a fixed drawable for each state.
        if (selectIndex == position) {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true the attribute's references are followed, so typedValue.data
            // holds the colour value itself.
            mContext.getTheme().resolveAttribute(R.attr.ystDayMightBg, typedValue, true);
            int color = typedValue.data;
            myHolder.mllBackground.setBackgroundColor(color);
            myHolder.mllChannel.setBackgroundResource(R.drawable.yst_bg_shape_f3f3f9);
        } else {
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.yst_color2_F3F3F9, typedValue, true);
            int color = typedValue.data;

            myHolder.mllBackground.setBackgroundColor(color);
            myHolder.mllChannel.setBackgroundResource(R.drawable.yst_bg_shape_ffffff);
        }

        myHolder.mllBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, not even the highlight.
                if (proClickListener != null) {
                    selectIndex = position;
                    // The whole list is refreshed because both the old and the new selected rows
                    // must be redrawn before the callback runs.
                    YstLiveChannelAdapter.this.notifyDataSetChanged();
                    proClickListener.onChannelItemClick(mDataList.get(position), position);
                }
            }
        });
    }


    /**
     * Holds the views of one channel row, looked up once when the row is created; mImgTvIcon is
     * looked up but never set by this adapter.
     */
    static class YstRecViewHolder extends YstBaseRecyclerViewHolder {
        LinearLayout mllBackground;      //父布局
        LinearLayout mllChannel;         //内容布局
        ImageView mImgTvIcon;              //频道icon
        TextView mText;                   //频道名称

        public YstRecViewHolder(View itemView) {
            super(itemView);
            mllBackground = itemView.findViewById(R.id.ll_background);
            mllChannel = itemView.findViewById(R.id.ll_channel);
            mImgTvIcon = itemView.findViewById(R.id.img_tv_icon);
            mText = itemView.findViewById(R.id.tv_tv_name);
        }
    }

    //回调监听
    public interface YstOnProClickListener {
        void onChannelItemClick(YstLiveDetailListBean.ContentBean.ChannelsBean channelsBean, int position);
    }

}
