/*
 * Binds the program entries of one station to rows that show a title, the now-playing text, a
 * start and end time and a picture, and passes row clicks with the row's position to a listener.
 * setData replaces the list and stores a station position. setContentId and setDateSelectPosition
 * store one value and then rebind every row. During binding, each holder compares the adapter's
 * content id with the item's program id to decide whether its row is highlighted. The stored
 * station position is only kept for getSelectStationPosition and does not change how rows are
 * drawn.
 */
package com.zendarel.video.components.widgets.live.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.List;

public class MGSVStationContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the same list object passed to setData, without copying it, and stays null until a
     * non-null list is given.
     */
    List<MGSVTVDataBean.DataListItem> mItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared with each item's program id during binding to pick the highlighted row or rows.
     */
    private String mContentId;
    private int mSelectStationPosition;

    public MGSVStationContentRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the parent's layout params apply
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_item_station_content, parent, false);
        return new ContentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped when there is no list or the position is past its end, so the row
        // keeps whatever it showed before.
        if (mItems != null && mItems.size() > position) {
            ContentListViewHolder viewHolder = (ContentListViewHolder) holder;
            MGSVTVDataBean.DataListItem item = mItems.get(position);
            // A null entry is not bound, so a recycled row keeps the texts, picture and highlight
            // of the item it last showed.
            if (item != null) {
                viewHolder.setData(item, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public void setData(List<MGSVTVDataBean.DataListItem> items, int selectStationPosition) {
        // A null list is ignored: the current list and stored position stay as they were and no
        // refresh happens.
        if (items == null) {
            return;
        }
        mItems = items;
        mSelectStationPosition = selectStationPosition;
        notifyDataSetChanged();
    }


    /**
     * Returns the item at the position, or null when no list is set or the position is not below
     * the list size.
     */
    public MGSVTVDataBean.DataListItem getData(int position) {
        if (mItems != null && mItems.size() > position) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
        notifyDataSetChanged();
    }

    public String getContentId() {
        return mContentId;
    }

    public void setDateSelectPosition(int selectStationPosition) {
        this.mSelectStationPosition = selectStationPosition;
        notifyDataSetChanged();
    }

    public int getSelectStationPosition() {
        return mSelectStationPosition;
    }

    /**
     * Holds the views of one program row, fills them from an item and reports clicks on the whole
     * row.
     */
    private class ContentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mView;
        RelativeLayout mItemLayout;
        ImageView mItemImages;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvStartTime;
        TextView mTvEndTime;
        View mLine;
        /**
         * Position recorded at the last bind; this is the value passed to the listener on a click.
         */
        int mPosition;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mItemLayout = (RelativeLayout) mView.findViewById(R.id.rl_item);
            mItemImages = (ImageView) mView.findViewById(R.id.iv_images);
            mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
            mTvContent = (TextView) mView.findViewById(R.id.tv_playcontent);
            mTvStartTime = (TextView) mView.findViewById(R.id.tv_starttime);
            mTvEndTime = (TextView) mView.findViewById(R.id.tv_endtime);
            mLine = mView.findViewById(R.id.v_line);
            mView.setOnClickListener(this);
        }

        public void setData(MGSVTVDataBean.DataListItem item, int position) {
            mPosition = position;
            // Each text field is cleared when its value is empty, so a recycled row never shows
            // the previous item's text.
            if (!TextUtils.isEmpty(item.getName())) {
                mTvTitle.setText(item.getName());
            } else {
                mTvTitle.setText("");
            }

            if (!TextUtils.isEmpty(item.getNowPlaying())) {
                mTvContent.setText(item.getNowPlaying());
            } else {
                mTvContent.setText("");
            }

            if (!TextUtils.isEmpty(item.getStartTime())) {
                // The start time gets a trailing hyphen so that, with the end time shown next to
                // it, the two read as a range.
                mTvStartTime.setText(item.getStartTime() + "-");
            } else {
                mTvStartTime.setText("");
            }

            if (!TextUtils.isEmpty(item.getEndTime())) {
                mTvEndTime.setText(item.getEndTime());
            } else {
                mTvEndTime.setText("");
            }

            MGSVDisplayCompDataPicBean pics = item.getPics();
            // The picture is loaded only when the item has pics; otherwise the image view keeps
            // the image from its last binding.
            if (item != null && item.getPics() != null) {
                String imageUrl = pics.getImage(false, false);
                MGSVGlideTools.setImageWithGlide(mContext,imageUrl,mItemImages);
            }

            // Selected when the content id matches the program id, or its first 9 characters do
            if (TextUtils.equals(mContentId, item.getpID())) {
                setSelect(true);
            } else if (!TextUtils.isEmpty(mContentId) && mContentId.length() > 9) {
                // Example: with content id "ABCDEFGHIJK" (11 characters), "ABCDEFGHI" is compared
                // with the program id; ids of 9 or fewer characters only match exactly.
                if (TextUtils.equals(mContentId.substring(0, 9), item.getpID())) {
                    setSelect(true);
                } else {
                    setSelect(false);
                }
            } else {
                setSelect(false);
            }

            //第一项隐藏分割线
            if (position == 0) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped while no listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, mPosition);
            }
        }

        /**
         * A selected row gets the program item drawable as background, and an unselected row has
         * its background removed entirely; nothing happens if the row layout was not found.
         */
        public void setSelect(boolean iSelect) {
            if (mItemLayout != null) {
                if (iSelect) {
                    mItemLayout.setBackgroundResource(R.drawable.program_item_bg);
                } else {
                    mItemLayout.setBackground(null);
                }
            }
        }
    }
}
