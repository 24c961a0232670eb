/*
 * Binds a list of program items into RecyclerView rows. Each row shows a name, now-playing text,
 * start and end times, and an image loaded through MGSVGlideTools. The row whose pID equals
 * mContentId gets a highlight background. setData replaces the list and stores a selected
 * position, and setContentId changes which item is highlighted and rebinds all rows. A click on a
 * row reports the position it was bound at to the OnItemClickListener.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.List;

public class MGSVStationContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData supplies a list; getItemCount and onBindViewHolder treat null as empty.
     * The caller's list is kept by reference, so changes the caller makes to it show on the next
     * bind.
     */
    List<MGSVTVDataBean.DataListItem> mItems;
    /**
     * Holds the position given to setData or setDateSelectPosition and is returned by
     * getSelectStationPosition.
     */
    private int mSelectStationPosition;
    private Context mContext;
    /**
     * pID of the program to highlight; compared with TextUtils.equals, so null matches only an
     * item whose pID is also null.
     */
    private String mContentId;
    private OnItemClickListener mOnItemClickListener;

    public MGSVStationContentRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_item_station_content, parent, false);
        return new ContentListViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mItems == null) {
            return;
        }
        // Skips positions beyond the list size and null entries, so such a row is not rebound.
        if (mItems.size() > position) {
            ContentListViewHolder viewHolder = (ContentListViewHolder) holder;
            MGSVTVDataBean.DataListItem mProgramBean = mItems.get(position);
            if (mProgramBean != null) {
                viewHolder.setData(mProgramBean, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mItems != null) {
            return mItems.size();
        }
        return 0;
    }

    /**
     * A null list is ignored, keeping the current list and selection; an empty list clears all
     * rows.
     */
    public void setData(List<MGSVTVDataBean.DataListItem> data, int position) {
        if (data == null) {
            return;
        }
        mItems = data;
        this.mSelectStationPosition = position;
        notifyDataSetChanged();
    }

    public MGSVTVDataBean.DataListItem getData(int position) {
        MGSVTVDataBean.DataListItem mainProgramBean = null;
        if (mItems != null && mItems.size() > position) {
            mainProgramBean = mItems.get(position);
        }
        return mainProgramBean;
    }

    /**
     * Linear search by pID returning the first matching index. It returns 0 when nothing matches
     * or the list is empty, so a miss looks the same as a match at index 0.
     */
    public int getSelectedStationPosition(String programId) {
        if (mItems != null && mItems.size() > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                if (TextUtils.equals(programId, mItems.get(i).getpID())) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Calls notifyDataSetChanged so every row re-evaluates its highlight against the new id.
     */
    public void setContentId(String channelId) {
        this.mContentId = channelId;
        notifyDataSetChanged();
    }

    public void setDateSelectPosition(int position) {
        this.mSelectStationPosition = position;
        notifyDataSetChanged();
    }


    public int getSelectStationPosition() {
        return mSelectStationPosition;
    }

    /**
     * 节目单的自定义ViewHolder
     */
    private class ContentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View mView;
        ImageView mItemImages;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvStartTime;
        TextView mTvEndTime;
        View mLine;
        RelativeLayout mItemLayout;
        /**
         * Position captured at bind time; onClick reports this value.
         */
        int mPosition;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            mItemImages = (ImageView) mView.findViewById(R.id.iv_images);
            mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
            mTvContent = (TextView) mView.findViewById(R.id.tv_playcontent);
            mTvStartTime = (TextView) mView.findViewById(R.id.tv_starttime);
            mTvEndTime = (TextView) mView.findViewById(R.id.tv_endtime);
            mLine = mView.findViewById(R.id.v_line);
            mView.setOnClickListener(this);
        }

        public void setData(MGSVTVDataBean.DataListItem mProgramBean, int position) {
            this.mPosition = position;
            // Each text field is set to an empty string when its value is empty, so a recycled row
            // does not keep text from an earlier item.
            if (!TextUtils.isEmpty(mProgramBean.getName())) {
                mTvTitle.setText(mProgramBean.getName());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(mProgramBean.getNowPlaying())) {
                mTvContent.setText(mProgramBean.getNowPlaying());
            } else {
                mTvContent.setText("");
            }
            if (!TextUtils.isEmpty(mProgramBean.getStartTime())) {
                // The start time gets a trailing dash so it reads as a range next to the end time,
                // for example "20:00-" followed by "21:00".
                mTvStartTime.setText(mProgramBean.getStartTime() + "-");
            } else {
                mTvStartTime.setText("");
            }
            if (!TextUtils.isEmpty(mProgramBean.getEndTime())) {
                mTvEndTime.setText(mProgramBean.getEndTime());
            } else {
                mTvEndTime.setText("");
            }
            MGSVDisplayCompDataPicBean mTVDataBean;
            // The image is requested only when the item carries a pics bean.
            if (mProgramBean != null && mProgramBean.getPics() != null) {
                mTVDataBean = mProgramBean.getPics();
                String images = mTVDataBean.getImage(false, false);
                MGSVGlideTools.setImageWithGlide(mContext, images, mItemImages);
            }
            // Highlight follows mContentId rather than mSelectStationPosition.
            if (TextUtils.equals(mContentId, mProgramBean.getpID())) {
                setSelect(true);
            } else {
                setSelect(false);
            }
            // The divider is hidden on the first row only, so lines appear between rows and not
            // above the first one.
            if (position == 0) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, mPosition);
            }
        }

        /**
         * Sets the program_item_bg drawable when selected and clears the background otherwise, so
         * a recycled row drops an old highlight.
         */
        public void setSelect(boolean select) {
            if (mItemLayout != null) {
                if (select) {
                    mItemLayout.setBackgroundResource(R.drawable.program_item_bg);
                } else {
                    mItemLayout.setBackground(null);
                }
            }
        }
    }
}
