/*
 * Keeps the rows' data in a list the adapter owns, with replace, append, clear and a
 * bounds-checked getItem, each followed by a full data-set refresh. When showEmptyView is set and
 * the list is empty, getItemCount reports one row of type TYPE_EMPTY, and onCreateViewHolder
 * builds a centered text view for it. Otherwise every row is type 0, and the subclass is left to
 * create and bind those rows.
 */
package com.zalritix.common.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter base holding the data list. With showEmptyView set, an empty list shows one empty
 * row; otherwise row types the subclass does not create get a bare holder.
 */
public abstract class YstBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative, so it cannot equal the 0 that getItemViewType returns for normal rows.
     */
    protected static final int TYPE_EMPTY = -1;
    protected Context mContext;
    /**
     * setDataList and addAll copy the elements into this list, so later changes to the caller's
     * collection do not show; getDataList returns the list itself.
     */
    protected List<T> mDataList = new ArrayList<>();
    protected boolean showEmptyView;

    public void setDataList(Collection<T> list) {
        // A null list clears the rows and still refreshes.
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public T getItem(int position) {
        // A position outside the list gives null instead of throwing.
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        // A null list is ignored and no refresh happens.
        if (list != null) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    private boolean isEmptyView() {
        return showEmptyView && mDataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        // For example, with showEmptyView set, an empty list gives 1 row and three items give 3;
        // with it unset, an empty list gives 0.
        return isEmptyView() ? 1 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyView() ? TYPE_EMPTY : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With showEmptyView set, only the empty row is built here; any other type gets null,
        // which leaves those types to a subclass override.
        if (showEmptyView && viewType != TYPE_EMPTY) {
            return null;
        }
        // Without showEmptyView, any type reaches this point and gets a full-width TextView with
        // no text.
        TextView empty = new TextView(parent.getContext());
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        empty.setGravity(Gravity.CENTER);
        if (viewType == TYPE_EMPTY) {
            empty.setText("暂无数据");
        }
        return new YstEmptyViewHolder(empty);
    }

    /**
     * Empty, so neither the empty row nor the bare holder gets any data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public static class YstEmptyViewHolder extends YstBaseRecyclerViewHolder {
        public YstEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
