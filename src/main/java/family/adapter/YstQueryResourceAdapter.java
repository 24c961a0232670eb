/*
 * Shows query results grouped by day: each outer row prints its day heading and hosts a
 * three-column inner grid whose adapter gets that day's items. setDataList hands the groups to the
 * base adapter and flattens each non-null group's items into allList. Every inner adapter receives
 * that same list object, so a tap in any grid can open the detail page over all items in order.
 */
package family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.smartfamily.R;

import family.bean.YstAlbumTimeDataBean;
import family.bean.YstQueryResourceBean;
import family.util.YstSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 查询资源
 */
public class YstQueryResourceAdapter extends YstBaseRecyclerViewAdapter<YstAlbumTimeDataBean> {
    private final Context context;
    /**
     * Flattened items of all groups, in group order. It is final and is only cleared and refilled,
     * never replaced, so inner adapters holding the reference see the latest contents after a new
     * setDataList.
     */
    private final List<YstQueryResourceBean.DataDTO> allList = new ArrayList<>();

    public YstQueryResourceAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yst_item_query_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YstAlbumTimeDataBean timeDataBean = mDataList.get(position);
        if (timeDataBean == null) {
            return;
        }
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // getTime must hold at least three dash-separated parts, or indexing split throws; parts
        // A-B-C become A年B月C日.
        String[] split = timeDataBean.getTime().split("-");
        String time = split[0] + "年" + split[1] + "月" + split[2] + "日";
        viewHolder.mTvTime.setText(time);
        viewHolder.mRecycle.setLayoutManager(new GridLayoutManager(context, 3));
        YstQueryResourceChildAdapter childAdapter = new YstQueryResourceChildAdapter(context);
        // Rows are recycled, so a rebound row already carries the decoration; adding it on every
        // bind would stack the spacing.
        if (viewHolder.mRecycle.getItemDecorationCount() == 0) {
            viewHolder.mRecycle.addItemDecoration(new YstSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.yst_dimen_20),
                    (int) context.getResources().getDimension(R.dimen.yst_dimen_15), 0, true, 1));
        }
        viewHolder.mRecycle.setAdapter(childAdapter);
        childAdapter.setDataList(timeDataBean.getDataDTOS());
        childAdapter.setAllDataList(allList);
    }

    static class VideoViewHolder extends YstBaseRecyclerViewHolder {

        TextView mTvTime;
        RecyclerView mRecycle;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mRecycle = itemView.findViewById(R.id.recycle_video_child);
        }
    }

    @Override
    public void setDataList(Collection<YstAlbumTimeDataBean> list) {
        super.setDataList(list);
        if (!allList.isEmpty()) {
            allList.clear();
        }
        // A null or empty list leaves allList empty, so inner adapters then open the detail page
        // without extras.
        if (null == list || list.isEmpty()) {
            return;
        }
        for (YstAlbumTimeDataBean timeDataBean : list) {
            if (timeDataBean != null) {
                if (null != timeDataBean.getDataDTOS() && !timeDataBean.getDataDTOS().isEmpty()) {
                    allList.addAll(timeDataBean.getDataDTOS());
                }
            }
        }
    }
}
