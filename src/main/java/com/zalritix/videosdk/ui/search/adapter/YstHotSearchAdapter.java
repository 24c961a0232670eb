/*
 * Shows a ranked list of hot-search entries, one row each, and reports row taps to an optional
 * listener. onCreateViewHolder inflates the row and HotSearchHolder records the rank badge's
 * inflated text colors and background. onBindViewHolder writes the name and rank, then styles the
 * badge: a distinct circle drawable for the first three positions, the recorded defaults for every
 * other row. Taps go to the listener set through setOnItemClickListener.
 */
package com.zalritix.videosdk.ui.search.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.HotSearchBean;
import com.zalritix.videosdk.R;

public class YstHotSearchAdapter extends YstBaseRecyclerViewAdapter<HotSearchBean.TipsListDTO> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position constants: the bind step compares against these to pick the three special badge
     * styles.
     */
    private int zero = 0;
    private int one = 1;
    private int two = 2;

    public YstHotSearchAdapter(Context context) {
        this.mContext = context;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_zt_adapter_person_hotsearch_active_item, parent, false);
        return new HotSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // mDataList comes from the base adapter. A null entry returns at once, so a recycled
        // holder keeps whatever it last showed.
        HotSearchBean.TipsListDTO tipsListDTO = mDataList.get(position);
        if (tipsListDTO == null) {
            return;
        }
        HotSearchHolder hotSearchHolder = (HotSearchHolder) holder;
        // An empty name leaves the previous text in place instead of clearing it.
        if(!TextUtils.isEmpty(tipsListDTO.getName())){
            hotSearchHolder.tv_name.setText(tipsListDTO.getName());
        }
       // Evaluated left to right as (position+1)+"", so position 0 shows "1" and position 9 shows
       // "10".
       hotSearchHolder.tv_pm.setText(position+1+"");
        // Only positions 0, 1 and 2 get white text and their own circle drawable. Other positions
        // get back the badge style the row was inflated with.
        if(position==zero){
            hotSearchHolder.tv_pm.setTextColor(Color.parseColor("#FFFFFF"));
            hotSearchHolder.tv_pm.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yst_bg_search_history_circle_ont));
        }else if(position==one){
            hotSearchHolder.tv_pm.setTextColor(Color.parseColor("#FFFFFF"));
            hotSearchHolder.tv_pm.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yst_bg_search_history_circle_two));
        }else if(position==two){
            hotSearchHolder.tv_pm.setTextColor(Color.parseColor("#FFFFFF"));
            hotSearchHolder.tv_pm.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yst_bg_search_history_circle_three));
        }else{
            hotSearchHolder.tv_pm.setTextColor(hotSearchHolder.defaultPmColors);
            hotSearchHolder.tv_pm.setBackgroundDrawable(hotSearchHolder.defaultPmBackground);
        }
        // The listener receives the position captured at bind time, not a value looked up at click
        // time.
        hotSearchHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    /**
     * The default colors and background are read in the constructor, before any bind changes them,
     * so rows past the third can be restored after recycling.
     */
    static class HotSearchHolder extends YstBaseRecyclerViewHolder {
        TextView tv_name;
        TextView tv_pm;
        ColorStateList defaultPmColors;
        Drawable defaultPmBackground;

        public HotSearchHolder(@NonNull View itemView) {
            super(itemView);
            tv_pm = itemView.findViewById(R.id.tv_pm);
            defaultPmColors = tv_pm.getTextColors();
            defaultPmBackground = tv_pm.getBackground();
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
