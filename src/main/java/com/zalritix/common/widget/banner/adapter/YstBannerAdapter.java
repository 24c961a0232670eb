/*
 * Passes the data list straight to the library BannerAdapter and adds nothing else, so paging and
 * binding behave as the library defines.
 */
package com.zalritix.common.widget.banner.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 轮播的适配器：onCreateHolder 建页面，onBindView 填数据（mDatas 为数据）
 */
public abstract class YstBannerAdapter<T, VH extends RecyclerView.ViewHolder> extends BannerAdapter<T, VH> {

    public YstBannerAdapter(List<T> datas) {
        super(datas);
    }
}
