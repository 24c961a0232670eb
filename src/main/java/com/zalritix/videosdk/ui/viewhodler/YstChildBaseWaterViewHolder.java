/*
 * Base holder for cells inside nested lists; the constructor looks up the four corner image views
 * by id in the cell layout. ivPoster is not looked up here, and the shown subclass
 * YstAdTwoChildViewHolder binds its own ivAdTwo instead.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.videosdk.R;

/**
 * desc: 瀑布流的子类基类，主要是为了控制尺寸与数据绑定
 */
public abstract class YstChildBaseWaterViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivPoster;
    public ImageView iv_up_left_vip;
    public ImageView iv_up_right_vip;
    public ImageView iv_down_left_vip;
    public ImageView iv_down_right_vip;
    private Context mContext;

    /**
     * A layout lacking any corner view leaves that field null.
     */
    public YstChildBaseWaterViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
    }


}
