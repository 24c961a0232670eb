/*
 * Lists the programme entries of one selected group from a list of programme groups. mItems holds
 * all groups, and mSelectDatePosition picks whose content the rows show; setData and
 * setDateSelectPosition change them and refresh. Each row labels itself live, replay or upcoming
 * by comparing the current time with its start and end times. The row whose content id equals
 * mContentId is highlighted. While binding, the first live row met fills mContentId when it is
 * empty, so the live programme stays highlighted until setContentId or a new setData replaces it.
 */
package com.zendarel.video.components.widgets.live.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.List;

public class MGSVProgramContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * All groups, stored by reference from setData; only the group at mSelectDatePosition feeds
     * the rows.
     */
    List<MGSVProgrammeBean.ProgramBean> mItems;
    /**
     * Index into mItems; every read checks it against mItems.size() first, so a value past the end
     * yields no rows rather than an exception.
     */
    private int mSelectDatePosition;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Content id of the highlighted row; null or empty lets the next bound live row claim it.
     */
    private String mContentId;

    public MGSVProgramContentRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_item_program_content, viewGroup, false);
        return new ContentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Positions beyond the selected group's content stay unbound, and a null entry also leaves
        // the recycled holder as it was.
        if (mItems != null && mItems.size() > mSelectDatePosition && mItems.get(mSelectDatePosition).getContent().size() > i) {
            ContentListViewHolder holder = (ContentListViewHolder) viewHolder;
            MGSVProgrammeBean.ProgramContentBean programContentBean = mItems.get(mSelectDatePosition).getContent().get(i);
            if (programContentBean != null) {
                holder.setData(programContentBean, i);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mItems != null && mItems.size() > mSelectDatePosition) {
            // Row count is the selected group's content size, or zero when no groups are held or
            // the index is past the end.
            return mItems.get(mSelectDatePosition).getContent().size();
        }
        return 0;
    }

    public void setData(List<MGSVProgrammeBean.ProgramBean> contentBeanList, int position) {
        if (contentBeanList == null) {
            return;
        }

        mItems = contentBeanList;
        // Stored without a range check; the reads above and below guard against a value past the
        // end.
        mSelectDatePosition = position;

        //当传入新的日期节目数据的时候，把content置空
        mContentId = null;

        notifyDataSetChanged();
    }

    /**
     * Replaces the content of the first stored group whose programme name equals data's, mutating
     * that group in place, then refreshes. Nothing happens when no name matches or no list is
     * held.
     */
    public void setData(MGSVProgrammeBean.ProgramBean data) {
        if (data == null) {
            return;
        }

        if (mItems != null && mItems.size() > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                MGSVProgrammeBean.ProgramBean programBean = mItems.get(i);
                if (TextUtils.equals(programBean.getProgramName(), data.getProgramName())) {
                    programBean.setContent(data.getContent());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Returns the selected group's entry at position, or null when either index is out of range.
     */
    public MGSVProgrammeBean.ProgramContentBean getData(int position) {
        if (mItems != null && mItems.size() > mSelectDatePosition && mItems.get(mSelectDatePosition).getContent().size() > position) {
            return mItems.get(mSelectDatePosition).getContent().get(position);
        }
        return null;
    }

    public MGSVProgrammeBean.ProgramContentBean getNextLiveProgramData() {
        if (mItems != null && mItems.size() > mSelectDatePosition && mItems.get(mSelectDatePosition) != null && mItems.get(mSelectDatePosition).getContent() != null && mItems.get(mSelectDatePosition).getContent().size() > 0) {
            // Stops one short of the last entry so get(i + 1) stays in bounds; if the last entry
            // is the live one, the method returns null.
            for (int i = 0; i < mItems.get(mSelectDatePosition).getContent().size() - 1; i++) {
                long startTime = NumberUtils.str2long(mItems.get(mSelectDatePosition).getContent().get(i).getStartTime());
                long endTime = NumberUtils.str2long(mItems.get(mSelectDatePosition).getContent().get(i).getEndTime());
                // The live window is half-open: with start 1000 and end 2000, a current time of
                // 2000 is not live, so the check moves on to the next entry.
                if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() < endTime) {
                    return mItems.get(mSelectDatePosition).getContent().get(i + 1);
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the first live entry in the selected group, falling back to 0 when none
     * is live or there is no content.
     */
    public int getCurrentProgramContentPosition() {
        if (mItems != null && mItems.size() > mSelectDatePosition && mItems.get(mSelectDatePosition) != null && mItems.get(mSelectDatePosition).getContent() != null && mItems.get(mSelectDatePosition).getContent().size() > 0) {
            for (int i = 0; i < mItems.get(mSelectDatePosition).getContent().size(); i++) {
                long startTime = NumberUtils.str2long(mItems.get(mSelectDatePosition).getContent().get(i).getStartTime());
                long endTime = NumberUtils.str2long(mItems.get(mSelectDatePosition).getContent().get(i).getEndTime());
                if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() < endTime) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Highlights the row with this id and rebinds every row; a null or empty id lets the next
     * bound live row claim the highlight.
     */
    public void setContentId(String contId) {
        mContentId = contId;
        notifyDataSetChanged();
    }

    public String getmContentId() {
        return mContentId;
    }

    /**
     * 设置选中的日期
     *
     * @param position 选中的日期的position
     */
    public void setDateSelectPosition(int position) {
        // No range check here; a value past the end of mItems makes the list show no rows.
        mSelectDatePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Row holder that reads and may set the adapter's mContentId, so highlight state lives in the
     * adapter rather than in the holder.
     */
    private class ContentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitleText;
        TextView mTimeText;
        TextView mStatusText;
        View mLine;
        RelativeLayout mItemLayout;

        View mView;
        /**
         * Position captured at bind time and passed to the click listener.
         */
        int mPosition;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mItemLayout = (RelativeLayout) mView.findViewById(R.id.rl_item);
            mTitleText = (TextView) mView.findViewById(R.id.tv_title);
            mTimeText = (TextView) mView.findViewById(R.id.tv_time);
            mStatusText = (TextView) mView.findViewById(R.id.tv_status);
            mLine = mView.findViewById(R.id.v_line);
            mView.setOnClickListener(this);
        }

        public void setData(MGSVProgrammeBean.ProgramContentBean bean, int position) {
            mPosition = position;

            long startTime = NumberUtils.str2long(bean.getStartTime());
            long endTime = NumberUtils.str2long(bean.getEndTime());

            String status = "";
            mStatusText.setVisibility(View.VISIBLE);
            // Before start the row is upcoming and its status text is hidden; from start up to end
            // it is live; at or after end it is replay.
            if (System.currentTimeMillis() >= startTime) {
                if (System.currentTimeMillis() < endTime) {
                    status = "直播中";

                    // Only when no id is set does the first live row bound claim the highlight,
                    // and the check below then selects it in the same pass.
                    if (TextUtils.isEmpty(mContentId)) {
                        mContentId = bean.getContId();
                    }


                } else {
                    status = "回看";
                }
            } else {
                mStatusText.setVisibility(View.INVISIBLE);
                status = "预约";
            }
            mTitleText.setText(bean.getContName());
            mTimeText.setText(bean.getStartHours());
            mStatusText.setText(status);

            // Sets both states explicitly, because a recycled holder may still carry the previous
            // row's background.
            if (TextUtils.equals(mContentId, bean.getContId())) {
                setSelect(true);
            } else {
                setSelect(false);
            }

            // The divider is hidden only above the first row.
            if (position == 0) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the position from the last bind; with no listener set, clicks are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, mPosition);
            }
        }

        public void setSelect(boolean isSelect) {
            if (mItemLayout != null) {
                if (isSelect) {
                    mItemLayout.setBackgroundResource(R.drawable.program_item_bg);
                } else {
                    mItemLayout.setBackground(null);
                }
            }
        }
    }
}
