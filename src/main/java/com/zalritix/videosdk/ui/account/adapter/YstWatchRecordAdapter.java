/*
 * Turns a flat list of YstWatchRecordBean into a RecyclerView with two layouts. getItemViewType
 * reads each bean's layoutType, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills either the day label or the record card. A record shows its poster, name
 * and watch point, and a tap on it is reported as a click event before the detail page opens.
 * Deletion takes two steps: the delete button passes the row's adapter position to the listener,
 * and the caller later calls remove to drop the row.
 */
package com.zalritix.videosdk.ui.account.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseApp;
import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstWatchRecordBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.ui.util.YstVideoUtils;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The watch history grouped by day: rows with layoutType 0 are day headers (groupTime), rows with
 * layoutType 1 are records. A tap on a record opens its detail page, where playback goes on from
 * the recorded point; its delete button reports the row to the delete listener.
 */
public class YstWatchRecordAdapter extends YstBaseRecyclerViewAdapter<YstWatchRecordBean> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_RECORD = 1;
    private OnDeleteHistoryListener onDeleteHistoryListener;
    /**
     * One map is shared by every row's click. Each tap overwrites widget_id before sending, and no
     * other key is ever put into it.
     */
    private final Map<String, Object> data = new HashMap<>();

    public YstWatchRecordAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnDeleteHistoryListener(OnDeleteHistoryListener onDeleteHistoryListener) {
        this.onDeleteHistoryListener = onDeleteHistoryListener;
    }

    /**
     * Removes the row at position (after its record was deleted on the server).
     */
    public void remove(int position) {
        // Out-of-range positions are ignored, including -1, which getAdapterPosition gives for a
        // holder that is no longer bound.
        if (position >= 0 && position < mDataList.size()) {
            mDataList.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row from the removed position to the end. For example, removing row 2
            // of 6 leaves 5 rows and rebinds the three now at positions 2 to 4.
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        YstWatchRecordBean bean = getItem(position);
        // Any layoutType other than 0, and a null from getItem, gets the record layout.
        return bean != null && bean.getLayoutType() == TYPE_GROUP ? TYPE_GROUP : TYPE_RECORD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP) {
            return new GroupHolder(inflater.inflate(R.layout.yst_zt_adapter_watch_record_group, parent, false));
        }
        return new RecordHolder(inflater.inflate(R.layout.yst_zt_adapter_watch_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding reads mDataList directly, while getItemViewType goes through getItem.
        YstWatchRecordBean bean = mDataList.get(position);
        if (holder instanceof GroupHolder) {
            ((GroupHolder) holder).tvTime.setText(bean.getGroupTime());
            return;
        }
        RecordHolder recordHolder = (RecordHolder) holder;
        // Without a banner the view gets a placeholder shape, which also replaces a recycled
        // holder's previous picture.
        if (!TextUtils.isEmpty(bean.getBannerImg())) {
            YstGlideUtils.load(YstBaseApp.getApp(), bean.getBannerImg(), recordHolder.ivImg);
        } else {
            recordHolder.ivImg.setImageResource(com.zalritix.common.R.drawable.yst_shape_rectangle_d8d8d8_8);
        }
        recordHolder.tvName.setText(TextUtils.isEmpty(bean.getObjectName()) ? "" : bean.getObjectName());
        // A negative end time is clamped to 0 before getAudioTime formats it.
        String time = YstVideoUtils.getAudioTime(Math.max(bean.getEndWatchTime(), 0));
        String series = bean.getSeriesNumber();
        // An empty or "0" series number counts as no episode. For example, series "12" gives
        // 观看至第12集 followed by the time, while "0" gives 观看至 and the time only.
        if (!TextUtils.isEmpty(series) && !"0".equals(series)) {
            recordHolder.tvRecord.setText("观看至第" + series + "集 " + time);
        } else {
            recordHolder.tvRecord.setText("观看至 " + time);
        }
        // Listeners are set again on each bind and read the position at tap time, so the position
        // is still correct after remove has shifted rows. A -1 is passed on unchanged.
        recordHolder.ivDelete.setOnClickListener(v -> {
            if (onDeleteHistoryListener != null) {
                onDeleteHistoryListener.onDeleteHistory(holder.getAdapterPosition());
            }
        });
        recordHolder.itemView.setOnClickListener(v -> {
            // The widget id is "5.5." plus the one-based adapter position, counting day headers.
            // For example, a record at position 3 reports "5.5.4".
            data.put("widget_id", "5.5." + (holder.getAdapterPosition() + 1));
            ZalritixClickAgent.eventTrack("click", data);
            // The detail page receives only the object id with video type vod, plus the entry
            // number "5.5".
            YstPlayData playData = new YstPlayData();
            playData.setVideoType("vod");
            playData.setProgramSetId(bean.getObjectId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("PlayData", playData);
            bundle.putString(YstPlayDetailActivity.NUMBER, "5.5");
            YstPlayDetailActivity.start(mContext, bundle);
        });
    }

    public interface OnDeleteHistoryListener {
        void onDeleteHistory(int position);
    }

    static class GroupHolder extends YstBaseRecyclerViewHolder {
        TextView tvTime;

        GroupHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_group_time);
        }
    }

    static class RecordHolder extends YstBaseRecyclerViewHolder {
        YstRoundedAllImageView ivImg;
        TextView tvName;
        TextView tvRecord;
        View ivDelete;

        RecordHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvRecord = view.findViewById(R.id.tv_record);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }
}
