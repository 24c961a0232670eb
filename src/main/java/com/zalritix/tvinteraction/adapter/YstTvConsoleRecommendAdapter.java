/*
 * Feeds a RecyclerView whose first row is a fixed title header and whose other rows each show one
 * recommendation entry, so adapter position p maps to data index p - 1. setDataList replaces the
 * backing list and rebinds everything. onCreateViewHolder picks the header or content layout from
 * getItemViewType. onBindViewHolder fills content rows with a poster, title, description, up to
 * four corner badges and a click handler, while the header row carries no data and is never
 * filled. Clicks go to the OnItemClickListener if one has been set.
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

public class YstTvConsoleRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TITLE_TYPE = 10;
    public static final int CONTENT_TYPE = 20;
    private final Context mContext;
    /**
     * Owned by the adapter: setDataList copies the caller's elements in, so later changes to the
     * caller's list are not seen here.
     */
    private final List<YstRecommendResult.YstResultListEntity> mDataList = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Corner slots as parsed from a badge's position string: 1 top left, 2 bottom left, 3 top
     * right, 4 bottom right; any other number draws no badge.
     */
    private static final int TAG_LEFT_TOP = 1;
    private static final int TAG_LEFT_BOTTOM = 2;
    private static final int TAG_RIGHT_TOP = 3;
    private static final int TAG_RIGHT_BOTTOM = 4;

    public YstTvConsoleRecommendAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, even with no data, when the header is the sole row.
        if (position == 0) {
            return TITLE_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_tv_item_recommend_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_tv_item_recommend_content, parent, false);
            return new ContentViewHolder(view);
        }
    }

    /**
     * Only content rows are bound; the header holder is left untouched. Example: position 3 reads
     * mDataList.get(2), yet the click listener still receives 3, so a listener indexing the data
     * must subtract one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final int position = i;
        if (viewHolder instanceof ContentViewHolder) {
            // Skips binding when position - 1 is not a valid index, e.g. position 5 with four
            // entries; the holder then keeps whatever it showed before.
            if (mDataList.size() <= position - 1) {
                return;
            }
            YstRecommendResult.YstResultListEntity entity = mDataList.get(position - 1);
            // A null entry also leaves the holder as it was.
            if (entity == null) {
                return;
            }
            String posterAddr = entity.getPosterAddr();
            String url;
            // Uses the main poster and falls back to the vertical one when it is null or empty.
            if (TextUtils.isEmpty(posterAddr)) {
                url = entity.getVerticalPosterAddr();
            } else {
                url = posterAddr;
            }
            YstGlideUtils.loadRound(mContext, url, ((ContentViewHolder) viewHolder).ivCover, 8);
            List<YstRecommendResult.YstResultListEntity.YstContentEntity> contentEntities = entity.getContent();
            // Only the first content entry feeds the title, description, corner badges and click
            // handler. With a null or empty content list, all of them are cleared.
            if (contentEntities != null && !contentEntities.isEmpty()) {
                if (contentEntities.get(0).getContentInfo() != null && !TextUtils.isEmpty(contentEntities.get(0).getContentInfo().getProgramSeriesName())) {
                    ((ContentViewHolder) viewHolder).tvTitle.setText(contentEntities.get(0).getContentInfo().getProgramSeriesName());
                } else {
                    ((ContentViewHolder) viewHolder).tvTitle.setText("");
                }
                if (!TextUtils.isEmpty(contentEntities.get(0).getRecommendation())) {
                    ((ContentViewHolder) viewHolder).tvDesc.setText(contentEntities.get(0).getRecommendation());
                } else {
                    ((ContentViewHolder) viewHolder).tvDesc.setText("");
                }
                List<YstRecommendResult.YstResultListEntity.YstContentEntity.CornerDTO> corner = contentEntities.get(0).getCorner();
                // All four badges are hidden first so a recycled holder drops badges from an
                // earlier entry; this reset runs only when the corner list is non-null.
                if (corner != null) {
                    ((ContentViewHolder) viewHolder).iv_up_left_vip.setVisibility(View.GONE);
                    ((ContentViewHolder) viewHolder).iv_down_left_vip.setVisibility(View.GONE);
                    ((ContentViewHolder) viewHolder).iv_up_right_vip.setVisibility(View.GONE);
                    ((ContentViewHolder) viewHolder).iv_down_right_vip.setVisibility(View.GONE);
                    for (YstRecommendResult.YstResultListEntity.YstContentEntity.CornerDTO cornerDTO : corner) {
                        // Badges without a position string are skipped.
                        if (TextUtils.isEmpty(cornerDTO.getPosition())) continue;
                        try {
                            // A non-numeric position throws NumberFormatException, which the catch
                            // prints before moving on to the next badge; when two badges share a
                            // number, the later one is loaded last into that slot.
                            int tag = Integer.parseInt(cornerDTO.getPosition());
                            if (tag == TAG_LEFT_TOP) {
                                YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), ((ContentViewHolder) viewHolder).iv_up_left_vip);
                                ((ContentViewHolder) viewHolder).iv_up_left_vip.setVisibility(View.VISIBLE);
                            }
                            if (tag == TAG_LEFT_BOTTOM) {
                                YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), ((ContentViewHolder) viewHolder).iv_down_left_vip);
                                ((ContentViewHolder) viewHolder).iv_down_left_vip.setVisibility(View.VISIBLE);
                            }
                            if (tag == TAG_RIGHT_TOP) {
                                YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), ((ContentViewHolder) viewHolder).iv_up_right_vip);
                                ((ContentViewHolder) viewHolder).iv_up_right_vip.setVisibility(View.VISIBLE);
                            }
                            if (tag == TAG_RIGHT_BOTTOM) {
                                YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), ((ContentViewHolder) viewHolder).iv_down_right_vip);
                                ((ContentViewHolder) viewHolder).iv_down_right_vip.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // position is captured at bind time, and the listener is read on each click, so
                // one set after binding still takes effect.
                viewHolder.itemView.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onItemClick(view, position, entity);
                    }
                });
            } else {
                ((ContentViewHolder) viewHolder).tvTitle.setText("");
                ((ContentViewHolder) viewHolder).tvDesc.setText("");
                ((ContentViewHolder) viewHolder).iv_up_left_vip.setVisibility(View.GONE);
                ((ContentViewHolder) viewHolder).iv_down_left_vip.setVisibility(View.GONE);
                ((ContentViewHolder) viewHolder).iv_up_right_vip.setVisibility(View.GONE);
                ((ContentViewHolder) viewHolder).iv_down_right_vip.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from firing the click of the entry it
                // showed before.
                viewHolder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: three entries give four rows.
        return mDataList.size() + 1;
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCover;
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final ImageView iv_up_left_vip;
        private final ImageView iv_up_right_vip;
        private final ImageView iv_down_left_vip;
        private final ImageView iv_down_right_vip;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
            iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
            iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
            iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * 设置数据
     *
     * @param result 数据
     */

    public void setDataList(List<YstRecommendResult.YstResultListEntity> result) {
        // result must be non-null, since ArrayList.addAll throws NullPointerException on null;
        // every row, the header included, is then rebound.
        mDataList.clear();
        mDataList.addAll(result);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, YstRecommendResult.YstResultListEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
