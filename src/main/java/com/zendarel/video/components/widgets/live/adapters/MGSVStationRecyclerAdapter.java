/*
 * Binds a list of live stations to rows with a single text. The row at the stored selected
 * position is drawn in highlight colors and all other rows in plain colors. Row clicks are
 * reported with their position to a listener. A click does not change the selection itself; the
 * selection moves only through setSelectPosition, which stores the index and rebinds every row.
 * getData returns the station at the selected index.
 */
package com.zendarel.video.components.widgets.live.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.List;

public class MGSVStationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MGSVTVDataBean.LiveListItem> mItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectPosition is called.
     */
    private int mSelectPosition;

    public MGSVStationRecyclerAdapter(Context context) {
        mContext = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mItems != null && mItems.size() > position) {
            ContentListViewHolder viewHolder = (ContentListViewHolder) holder;
            MGSVTVDataBean.LiveListItem item = mItems.get(position);
            if (item != null) {
                // Whether the row is selected is worked out again on every bind, from the current
                // selected index.
                viewHolder.setData(item, mSelectPosition == position, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_item_station, parent, false);
        return new ContentListViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<MGSVTVDataBean.LiveListItem> items) {
        // A null list is ignored and the current list stays in place.
        if (items == null) {
            return;
        }
        mItems = items;
        notifyDataSetChanged();
    }


    public void setSelectPosition(int position) {
        mSelectPosition = position;
        // Every row is rebound because both the old and the new selected row must change colors.
        notifyDataSetChanged();
    }


    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Uses the selected index rather than a position argument; it returns null only when no list
     * has been set.
     */
    public MGSVTVDataBean.LiveListItem getData() {
        if (mItems != null) {
            return mItems.get(mSelectPosition);
        } else {
            return null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private class ContentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mView;
        TextView tv_program;
        /**
         * Position recorded at bind time and passed to the listener when the row is clicked.
         */
        int mPosition;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tv_program = (TextView) mView.findViewById(R.id.tv_program);
            mView.setOnClickListener(this);
        }

        public void setData(MGSVTVDataBean.LiveListItem item, boolean isSelect, int position) {
            mPosition = position;
            tv_program.setText(item.getName());
            int colorBg;
            int colorTxt;
            // Both branches set the background and the text color on every bind, so a recycled row
            // never keeps the highlight of its previous position.
            if (isSelect) {
                colorBg = mContext.getResources().getColor(R.color.mgsv_BE9448);
                colorTxt = mContext.getResources().getColor(R.color.mgsv_FFFFFF);
                mView.setBackgroundColor(colorBg);
                tv_program.setTextColor(colorTxt);

            } else {
                colorBg = mContext.getResources().getColor(R.color.mgsv_FBF9FA);
                colorTxt = mContext.getResources().getColor(R.color.mgsv_848484);
                mView.setBackgroundColor(colorBg);
                tv_program.setTextColor(colorTxt);

            }
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when no listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, mPosition);
            }
        }
    }
}
