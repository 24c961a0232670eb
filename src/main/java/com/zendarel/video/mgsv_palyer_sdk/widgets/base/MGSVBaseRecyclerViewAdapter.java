/*
 * Base RecyclerView adapter that inflates every row from one layout into a generic holder and
 * hands each row's item to the subclass through bindData. dataList and layoutId are set by the
 * constructors and read on every create, bind and count. A subclass that replaces the list must
 * therefore notify the adapter itself.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * MGSV 列表适配器基类：持有数据列表、条目布局与 LayoutInflater。
 * 默认按 layoutId 创建通用 ViewHolder，按位置把条目交给 bindData(holder, item)。
 */
public abstract class MGSVBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<MGSVBaseRecyclerViewHolder> {

    protected Context mContext;
    protected List<T> dataList;
    protected int layoutId;
    protected LayoutInflater layoutInflater;

    public MGSVBaseRecyclerViewAdapter(Context context) {
        // Leaves dataList null, which getItemCount reports as zero rows.
        this(context, null, 0);
    }

    public MGSVBaseRecyclerViewAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public MGSVBaseRecyclerViewAdapter(Context context, List<T> dataList, int layoutId) {
        this.mContext = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
        // One inflater is built from the context and reused for every row.
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the view itself, while parent still
        // supplies the layout params.
        View itemView = layoutInflater.inflate(layoutId, parent, false);
        return new MGSVBaseRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        // A null list or a position past the end binds nothing and leaves the holder's old content
        // in place.
        if (dataList != null && position < dataList.size()) {
            bindData(holder, dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public abstract void bindData(MGSVBaseRecyclerViewHolder holder, T data);

    /**
     * Subclasses must implement this overload too, although onBindViewHolder only calls the
     * single-item form.
     */
    public abstract void bindData(MGSVBaseRecyclerViewHolder holder, List<T> dataList, int position);
}
