/*
 * Shows a programme list for a live channel, with one row marked as the current programme by the
 * index passed to setDataList. onCreateViewHolder first asks the base class for a holder and
 * inflates a programme row only when that returns null. onBindViewHolder leaves YstEmptyViewHolder
 * rows alone and fills the others. Each programme row is styled by comparing its position with
 * index: the row at index gets a highlight colour and an animated play icon, and rows after it and
 * rows before it each get their own colours.
 */
package com.zalritix.videosdk.ui.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import com.zalritix.common.bean.YstLiveDetailProgramListBean;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstDateUtils;

import java.util.List;

public class YstLiveProgramAdapter extends YstBaseRecyclerViewAdapter<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> {

    /**
     * Position of the current programme; onBindViewHolder treats rows below this number as earlier
     * and rows above it as later.
     */
    private int index;

    public YstLiveProgramAdapter(Context mContext) {
        this.mContext = mContext;
    }

    private YstOnProClickListener proClickListener;
    private int currentMode;

    public void setProClickListener(YstOnProClickListener proClickListener) {
        this.proClickListener = proClickListener;
    }

    /**
     * The inherited showEmptyView flag is set before the list is handed to the base class.
     */
    public void setDataList(List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> list, int index) {
        showEmptyView = true;
        setDataList(list);
        this.index = index;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null result from the base class means this row needs the ordinary programme layout.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (null == holder) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_program_item, parent, false);
            holder = new YstRecViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-view holders have no programme views, and the cast below would fail on them.
        if (holder instanceof YstEmptyViewHolder) {
            return;
        }
        YstRecViewHolder recViewHolder = (YstRecViewHolder) holder;

        YstLiveDetailProgramListBean.ContentBean.ProgramsBean bean = mDataList.get(position);
        recViewHolder.mName.setText(bean.getProgramName());
        // Times are multiplied by 1000L to give milliseconds in long arithmetic; for example 3600
        // becomes 3600000 before being formatted as hours and minutes.
        String startTime = YstDateUtils.timeStamp2Date((bean.getStartTime()) * 1000L, "HH:mm");
        String endTime = YstDateUtils.timeStamp2Date((bean.getEndTime()) * 1000L, "HH:mm");
        StringBuffer buffer = new StringBuffer();
        // Gives text in the form start-end, such as "08:00-09:00".
        buffer.append(startTime).append("-").append(endTime);
        recViewHolder.mTime.setText(buffer.toString());
        recViewHolder.mImgPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_night);
        // The cast needs the background set above to be an animation; setOneShot(false) makes it
        // loop while shown.
        AnimationDrawable drawable = (AnimationDrawable) recViewHolder.mImgPlay.getBackground();
        drawable.setOneShot(false);
        TypedValue typedValue = new TypedValue();
        // With index 3, row 3 is highlighted and animated, rows 4 and up use the later colours,
        // and rows 0 to 2 the earlier ones.
        if (index == position) {
            recViewHolder.mName.setTextColor(Color.parseColor("#0087D1"));
            recViewHolder.mTime.setTextColor(Color.parseColor("#0087D1"));
            recViewHolder.mImgPlay.setVisibility(View.VISIBLE);
            drawable.start();
        } else {
            if (position > index) {

                mContext.getTheme().resolveAttribute(R.attr.yst_black, typedValue, true);
                int color = typedValue.data;
                recViewHolder.mName.setTextColor(color);
                recViewHolder.mTime.setTextColor(Color.parseColor("#868A95"));
            } else {
                mContext.getTheme().resolveAttribute(R.attr.yst_color_B2B6C2, typedValue, true);
                int color = typedValue.data;
                recViewHolder.mName.setTextColor(Color.parseColor("#868A95"));
                recViewHolder.mTime.setTextColor(color);
            }

            // INVISIBLE keeps the icon's space, so row text stays aligned with the highlighted
            // row.
            recViewHolder.mImgPlay.setVisibility(View.INVISIBLE);
            // A recycled holder may have shown the highlighted row before, so its running
            // animation is stopped here.
            if (drawable.isRunning()) {
                drawable.stop();
            }
        }
    }




    /**
     * Holds the views of one programme row; mllBackground is looked up but not used in binding.
     */
    class YstRecViewHolder extends YstBaseRecyclerViewHolder {
        LinearLayout mllBackground;
        ImageView mImgPlay;
        TextView mName;
        TextView mTime;

        public YstRecViewHolder(View itemView) {
            super(itemView);
            mllBackground = itemView.findViewById(R.id.ll_background);
            mImgPlay = itemView.findViewById(R.id.img_play);
            mName = itemView.findViewById(R.id.tv_name);
            mTime = itemView.findViewById(R.id.tv_time);
        }
    }

    //回调监听
    public interface YstOnProClickListener {
        void onProgramItemClick(View view, int position);
    }

}
