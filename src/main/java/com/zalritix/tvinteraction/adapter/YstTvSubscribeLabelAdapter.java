/*
 * Shows EPG label names as "#name" tags in a RecyclerView and tracks one selected tag. The
 * selection lives both in each bean's selected flag and in selectedIndex. setDataList picks the
 * starting tag from defaultTag, and a tap moves the selection; both report the chosen label name
 * to the OnSelectedListener. getSelectedTag reads the name back through selectedIndex.
 */
package com.zalritix.tvinteraction.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.bean.YstTvEpgLabel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 预姸推荐，预约--标签适配器
 */
public class YstTvSubscribeLabelAdapter extends RecyclerView.Adapter<YstTvSubscribeLabelAdapter.LabelViewHolder> {
    private final List<YstTvEpgLabel.ContentBean> data = new ArrayList<>();
    /**
     * Label name that setDataList tries to preselect; it is fixed for the adapter's lifetime.
     */
    private final String defaultTag;
    /**
     * Index into data of the current tag. setDataList resets it to 0 on non-empty input, and taps
     * move it.
     */
    private int selectedIndex = 0;
    private OnSelectedListener mListener;

    public YstTvSubscribeLabelAdapter(String startTag) {
        this.defaultTag = startTag;
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_tv_item_subscribe_tag, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        // The size guard skips only the text and selected state; the click listener below is still
        // attached.
        if (data.size() > position) {
            holder.tvTag.setText(MessageFormat.format("#{0}", data.get(position).getLabelName()));
            holder.tvTag.setSelected(data.get(position).isSelected());
        }

        // Taps on an already selected tag are ignored, so the listener fires only on a real
        // change. Otherwise the old bean is cleared and its row rebound through notifyItemChanged,
        // the tapped view is marked selected at once, and selectedIndex moves to the position
        // captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            if (holder.tvTag.isSelected()) {
                return;
            }
            data.get(selectedIndex).setSelected(false);
            notifyItemChanged(selectedIndex, false);
            holder.tvTag.setSelected(!holder.itemView.isSelected());
            data.get(position).setSelected(true);
            selectedIndex = position;
            if (mListener != null) {
                mListener.onChanged(data.get(position).getLabelName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    public String getSelectedTag() {
        // Returns an empty string when there is no data or selectedIndex lies past the end.
        if (!data.isEmpty() && data.size() > selectedIndex) {
            return data.get(selectedIndex).getLabelName();
        }
        return "";
    }

    /**
     * The caller's beans are stored and their selected flags are changed in place. If defaultTag
     * matches no label, the first item is selected instead.
     */
    public void setDataList(List<YstTvEpgLabel.ContentBean> dataList) {
        data.clear();
        if (dataList != null && !dataList.isEmpty()) {
            // Example: labels [A, B, C] with defaultTag "B" end with selectedIndex 1 and B
            // selected. With defaultTag "X" nothing matches, selectedIndex stays 0, and the call
            // after the loop selects A.
            if (!TextUtils.isEmpty(defaultTag)) {
                selectedIndex = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    YstTvEpgLabel.ContentBean bean = dataList.get(i);
                    if (TextUtils.equals(defaultTag, bean.getLabelName())) {
                        selectedIndex = i;
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                dataList.get(selectedIndex).setSelected(true);
            } else {
                // 默认第一项为选中
                selectedIndex = 0;
                for (YstTvEpgLabel.ContentBean bean : dataList) {
                    bean.setSelected(false);
                }
                dataList.get(0).setSelected(true);
            }
            data.addAll(dataList);
        }
        // The listener is told the starting tag after every non-empty load. A null or empty list
        // clears the rows without a callback.
        notifyDataSetChanged();
        if (mListener != null && data.size() > selectedIndex) {
            mListener.onChanged(data.get(selectedIndex).getLabelName());
        }
    }

    /**
     * Holds the tag TextView, looked up once per inflated row.
     */
    static class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public interface OnSelectedListener {
        void onChanged(String string);
    }
}
