/*
 * RecyclerView adapter for one page of episode numbers. The numbering continues across pages at
 * SPAN_COUNT items per page. updateItems replaces the page's items, page number and tag images. A
 * tap on a number first goes to the outer listener, then selects every item whose pID equals the
 * tapped one and rebinds the list, which shows the new highlight colour.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerViewTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

public class MGSVEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<MGSVVideoEpisodeBean> mItems;
    private List<MGSVImgBaseBean> baseBeans;
    /**
     * Items per page, used to offset the displayed episode numbers.
     */
    private static final int SPAN_COUNT = 25;
    private View.OnClickListener mOnClickListener;
    /**
     * Page number starting at 1, so page 1 shows numbers from 1.
     */
    private int mPage = 1;

    public MGSVEpisodeAdapter(Context context, View.OnClickListener listener) {
        this.mContext = context;
        this.mItems = new ArrayList<>();
        mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_video_episode_item, parent, false);
        return new ContentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the end, or null items, leave the row as last bound.
        if (mItems == null || mItems.size() <= position) {
            return;
        }

        MGSVVideoEpisodeBean videoEpisodeBean = mItems.get(position);
        if (videoEpisodeBean == null) {
            return;
        }
        ContentListViewHolder episodeHolder = (ContentListViewHolder) holder;
        // The bean is stored as a tag on both the row and the number text; onClick reads it back
        // from the clicked number text.
        episodeHolder.mView.setTag(videoEpisodeBean);
        episodeHolder.mView.setSelected(videoEpisodeBean.isSelected());
        // The selected and unselected text colours come from colour resources.
        int titleColor = videoEpisodeBean.isSelected() ? mContext.getResources().getColor(R.color.mgsv_DBC18C) : mContext.getResources().getColor(R.color.mgsv_FFFFFF);
        episodeHolder.mContentNameText.setTextColor(titleColor);
        // E.g. page 3, position 0 shows 0 + 1 + 2 * 25 = 51.
        episodeHolder.mContentNameText.setText(String.valueOf(position + 1 + (mPage - 1) * SPAN_COUNT));
        episodeHolder.mContentNameText.setTag(videoEpisodeBean);
        // A limited-time tip hides the label; otherwise the label is set from tip_code using
        // baseBeans, which stays null until updateItems is called.
        if (videoEpisodeBean.isLimitedTimeTips()) {
            episodeHolder.mLabel.setVisibility(View.INVISIBLE);
        } else {
            MGSVPlayerViewTools.setTag(mContext, baseBeans, episodeHolder.mLabel, videoEpisodeBean.getTip_code(), false);
        }

        episodeHolder.mContentNameText.setOnClickListener(this);
    }


    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void updateItems(List<MGSVVideoEpisodeBean> list, int page, List<MGSVImgBaseBean> baseBeans) {
        // A null list is ignored and keeps the current items; otherwise items, page and tag images
        // are all replaced.
        if (list == null) {
            return;
        }
        mItems.clear();
        mPage = page;
        this.baseBeans = baseBeans;
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The outer listener runs before the selection changes.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        MGSVVideoEpisodeBean videoEpisodeBean = (MGSVVideoEpisodeBean) v.getTag();
        if (videoEpisodeBean != null) {
            for (int i = 0; i < mItems.size(); i++) {
                MGSVVideoEpisodeBean episodeBean = mItems.get(i);
                if (episodeBean != null) {
                    // The item matching the tapped pID (compared with ==) is selected and the rest
                    // are cleared, so normally only one stays highlighted.
                    episodeBean.setSelected(episodeBean.getpID() == videoEpisodeBean.getpID());
                }
            }
            notifyDataSetChanged();
        }
    }

    private class ContentListViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView mContentNameText;
        ImageView mLabel;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mContentNameText = mView.findViewById(R.id.tv_content_name);
            mLabel = mView.findViewById(R.id.tv_lable);
        }
    }
}
