/*
 * Shows search suggestions as text rows, highlighting the current keyword in each, and forwards
 * taps with the row position to an optional listener. setSearchContent supplies the keyword that
 * KeyWordUtil matches during binding. onCreateViewHolder inflates the row and SearchTipsHolder
 * finds its text view.
 */
package com.zalritix.videosdk.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.bean.SearchTipsBean;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.KeyWordUtil;

public class YstSearchTipsAdapter extends YstBaseRecyclerViewAdapter<SearchTipsBean.HighLightTipsDTO> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private String searchContent;

    public YstSearchTipsAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Read during binding, so only rows bound after this call use the new keyword.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_zt_adapter_person_searchtips_active_item, parent, false);
        return new SearchTipsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SearchTipsBean.HighLightTipsDTO highLightTip = mDataList.get(position);
        // A null entry returns early and leaves the recycled holder's text and click handler as
        // they were.
        if (highLightTip == null) {
            return;
        }
        SearchTipsHolder searchTipsHolder = (SearchTipsHolder) holder;
        //搜索变色
        SpannableString builder = KeyWordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.yst_color_00FFF9), highLightTip.getTip() + "", searchContent);
        // The tip is concatenated with "", so a null tip becomes the text "null" before matching.
        // An empty span leaves the previous text in place.
        if (!TextUtils.isEmpty(builder)) {
            searchTipsHolder.tv_name.setText(builder);
        }
        // The listener receives the position captured at bind time.
        searchTipsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    static class SearchTipsHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public SearchTipsHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name_tips);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
