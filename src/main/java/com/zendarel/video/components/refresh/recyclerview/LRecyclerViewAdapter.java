/*
 * Wraps an inner RecyclerView adapter and adds an optional refresh header at position 0 and an
 * optional footer at the last position. Each outer position equals the inner position plus the
 * header count (0 or 1). Binding, view types, ids and lifecycle callbacks for real items are
 * passed to the inner adapter with that offset removed. Data-change events go the other way: the
 * observer registered in the constructor adds the offset back before re-notifying.
 */
package com.zendarel.video.components.refresh.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 包装内部适配器：位置 0 是下拉刷新头（有刷新头时），末尾是加载更多的底部视图（有底部视图时）
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these two values for the header and footer, and onCreateViewHolder
     * matches on them first, so the inner adapter's own view types must not use either value.
     */
    static final int TYPE_REFRESH_HEADER = 10000;
    static final int TYPE_FOOTER_VIEW = 10001;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mRefreshHeader;
    private View mFooterView;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.mInnerAdapter = innerAdapter;
        // Without this observer the wrapper would not hear about the inner adapter's changes, and
        // its positions would go stale.
        mInnerAdapter.registerAdapterDataObserver(new DataObserver());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * Adding or removing the header moves every position by one, so only a full refresh works
     * here. For example, inner item 0 moves from outer 0 to outer 1 once a header is set. Passing
     * the same view again does nothing.
     */
    void setRefreshHeader(View refreshHeader) {
        if (mRefreshHeader != refreshHeader) {
            mRefreshHeader = refreshHeader;
            notifyDataSetChanged();
        }
    }

    void setFooterView(View footerView) {
        if (mFooterView != footerView) {
            mFooterView = footerView;
            notifyDataSetChanged();
        }
    }

    /**
     * This count is the offset every position mapping in this class adds or subtracts.
     */
    public int getHeaderViewsCount() {
        return mRefreshHeader == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterView == null ? 0 : 1;
    }

    public boolean isRefreshHeader(int position) {
        return mRefreshHeader != null && position == 0;
    }

    public boolean isFooter(int position) {
        // With a header, three inner items and a footer, getItemCount is 5 and only position 4 is
        // the footer.
        return mFooterView != null && position >= getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + mInnerAdapter.getItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        }
        // Position 1 with a header maps to inner position 0.
        return mInnerAdapter.getItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public long getItemId(int position) {
        if (isRefreshHeader(position) || isFooter(position)) {
            // Header and footer have no stable id, so they report NO_ID.
            return RecyclerView.NO_ID;
        }
        return mInnerAdapter.getItemId(position - getHeaderViewsCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            // Header and footer holders wrap the single view set through the setters, so these
            // view types each get one real view.
            return new ViewHolder(mRefreshHeader);
        }
        if (viewType == TYPE_FOOTER_VIEW) {
            return new ViewHolder(mFooterView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are set up by their owners, so there is nothing to bind.
        if (isRefreshHeader(position) || isFooter(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewsCount());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isRefreshHeader(position) || isFooter(position)) {
            return;
        }
        // An empty payload list means a full rebind, so the two-argument bind is used.
        if (payloads.isEmpty()) {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewsCount());
        } else {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewsCount(), payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Header and footer holders are instances of the private ViewHolder below, so any other
        // holder came from the inner adapter and is forwarded.
        if (!(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Marker type for header and footer holders, so the lifecycle callbacks above can tell them
     * apart from the inner adapter's holders.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 内部适配器的数据变化按刷新头的偏移转发
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // Any unspecified inner change triggers a full refresh of the wrapper.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends of the move are offset by the header count, then reported as a single
            // move.
            int header = getHeaderViewsCount();
            notifyItemMoved(fromPosition + header, toPosition + header);
        }
    }
}
