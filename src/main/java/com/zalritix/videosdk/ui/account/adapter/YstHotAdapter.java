/*
 * Supplies rows inflated from yst_zt_adapter_person_hot_active_item, each holding one ImageView.
 * Binding passes an empty string as the image source to YstGlideUtils.loadRound with a radius
 * argument of 5, so no row reads any item data. The raw YstBaseRecyclerViewAdapter base provides
 * the item count, since this class does not override getItemCount.
 */
package com.zalritix.videosdk.ui.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseApp;
import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videosdk.R;

public class YstHotAdapter extends YstBaseRecyclerViewAdapter {

    private Context context;

    public YstHotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yst_zt_adapter_person_hot_active_item, parent, false);
        return new YstHotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates YstHotViewHolder.
        YstHotViewHolder viewHolder = (YstHotViewHolder) holder;
        YstGlideUtils.loadRound(YstBaseApp.getApp(), "", viewHolder.ivImg,5);
    }

    static class YstHotViewHolder extends YstBaseRecyclerViewHolder {

        ImageView ivImg;

        public YstHotViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
