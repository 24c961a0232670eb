/*
 * Lists search-history strings, one text row each, and forwards taps with the row position to an
 * optional listener. onCreateViewHolder inflates the row layout and SearchHistoryHolder looks up
 * its text view. onBindViewHolder writes the string and attaches the click handler.
 */
package com.zalritix.videosdk.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.videosdk.R;

public class YstSearchHistoryAdapter extends YstBaseRecyclerViewAdapter<String> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public YstSearchHistoryAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_zt_adapter_person_searchhistory_active_item, parent, false);
        return new SearchHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        String searchHisItem = mDataList.get(position);
        // A null or empty string returns before anything is set. A recycled holder keeps its
        // previous text and click handler.
        if (TextUtils.isEmpty(searchHisItem)) {
            return;
        }
        SearchHistoryHolder searchHistoryHolder = (SearchHistoryHolder) holder;
        searchHistoryHolder.tv_history_name.setText(searchHisItem);
        // The listener receives the position captured when this row was bound.
        searchHistoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    /**
     * Extends the plain RecyclerView.ViewHolder. The cast in onBindViewHolder relies on
     * onCreateViewHolder returning this type.
     */
    static class SearchHistoryHolder extends RecyclerView.ViewHolder {
        TextView tv_history_name;

        public SearchHistoryHolder(@NonNull View itemView) {
            super(itemView);
            tv_history_name = itemView.findViewById(R.id.tv_history_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
