/*
 * Drives a gallery that appears endless: it reports Integer.MAX_VALUE rows and maps each adapter
 * position onto the data list by remainder, so the entries repeat in order. setData replaces the
 * list and rebinds everything. onBindViewHolder loads a poster and up to four corner badges taken
 * from the entry's first content item, then wires a click handler to the OnItemClickListener.
 * getData exposes the backing list itself.
 */
package com.zalritix.tvinteraction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.bean.YstRecommendResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 推荐列表适配器
 */
public class YstTvGalleryChildAdapter extends RecyclerView.Adapter<YstTvGalleryChildAdapter.GalleryViewHolder> {

    private final Context mContext;
    /**
     * Handed out as is by getData; editing it through that reference changes what rows show
     * without notifying the RecyclerView.
     */
    private final List<YstRecommendResult.YstResultListEntity> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    private static final int TAG_LEFT_TOP = 1;
    private static final int TAG_LEFT_BOTTOM = 2;
    private static final int TAG_RIGHT_TOP = 3;
    private static final int TAG_RIGHT_BOTTOM = 4;

    public YstTvGalleryChildAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yst_tv_item_console_gallery, viewGroup, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder viewHolder, int i) {
        // With no data there is nothing to map to, and the remainder below would divide by zero,
        // so the holder is left as it was.
        if (mData.isEmpty()) {
            return;
        }
        int p = i;
        // Shift positions in the upper half so the infinite list keeps cycling through the data in order
        int offset = Integer.MAX_VALUE % mData.size();
        if (p > Integer.MAX_VALUE / 2) {
            i = p - offset;
        }
        // i is never negative here, so the index lies in 0..size-1, e.g. position 7 with three
        // entries gives index 1.
        int position = i % mData.size();
        if (mData.size() <= position) {
            return;
        }
        YstRecommendResult.YstResultListEntity entity = mData.get(position);
        if (entity == null) {
            return;
        }
        String posterAddr = entity.getPosterAddr();
        String url;
        // Falls back to the vertical poster when the main poster address is null or empty.
        if (TextUtils.isEmpty(posterAddr)) {
            url = entity.getVerticalPosterAddr();
        } else {
            url = posterAddr;
        }
        YstGlideUtils.loadRound(mContext, url, viewHolder.ivPoster, 8);
        List<YstRecommendResult.YstResultListEntity.YstContentEntity> contentEntities = entity.getContent();
        // Badges are reset on every bind, ahead of the content checks, so an entry without badge
        // data never inherits badges from a recycled holder.
        viewHolder.iv_up_left_vip.setVisibility(View.GONE);
        viewHolder.iv_down_left_vip.setVisibility(View.GONE);
        viewHolder.iv_up_right_vip.setVisibility(View.GONE);
        viewHolder.iv_down_right_vip.setVisibility(View.GONE);
        if (contentEntities != null && !contentEntities.isEmpty()) {
            List<YstRecommendResult.YstResultListEntity.YstContentEntity.CornerDTO> corner = contentEntities.get(0).getCorner();
            if (corner != null) {
                for (YstRecommendResult.YstResultListEntity.YstContentEntity.CornerDTO cornerDTO : corner) {
                    if (TextUtils.isEmpty(cornerDTO.getPosition())) continue;
                    try {
                        // Position strings that are not integers are caught and printed, and that
                        // badge is skipped; numbers other than 1 to 4 draw nothing.
                        int tag = Integer.parseInt(cornerDTO.getPosition());
                        if (tag == TAG_LEFT_TOP) {
                            YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), viewHolder.iv_up_left_vip);
                            viewHolder.iv_up_left_vip.setVisibility(View.VISIBLE);
                        }
                        if (tag == TAG_LEFT_BOTTOM) {
                            YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), viewHolder.iv_down_left_vip);
                            viewHolder.iv_down_left_vip.setVisibility(View.VISIBLE);
                        }
                        if (tag == TAG_RIGHT_TOP) {
                            YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), viewHolder.iv_up_right_vip);
                            viewHolder.iv_up_right_vip.setVisibility(View.VISIBLE);
                        }
                        if (tag == TAG_RIGHT_BOTTOM) {
                            YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), viewHolder.iv_down_right_vip);
                            viewHolder.iv_down_right_vip.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The listener receives the shifted position, not the data index, e.g. 1073741824
            // rather than 1 in the example above; the entity argument carries the entry itself.
            final int clickPosition = i;
            viewHolder.itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemClick(view, clickPosition, entity);
                }
            });
        } else {
            // Entries with no content items are not clickable, and this also clears a listener
            // left by a recycled holder.
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the largest int whatever the data size, even when the list is empty.
        return Integer.MAX_VALUE;
    }

    public List<YstRecommendResult.YstResultListEntity> getData() {
        return mData;
    }

    public void setData(List<YstRecommendResult.YstResultListEntity> result) {
        mData.clear();
        // result must be non-null; its elements are copied in, then every row is rebound.
        mData.addAll(result);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, YstRecommendResult.YstResultListEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPoster;
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView iv_up_left_vip;
        public ImageView iv_up_right_vip;
        public ImageView iv_down_left_vip;
        public ImageView iv_down_right_vip;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.ivPoster);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
            iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
            iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
            iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        }
    }
}
