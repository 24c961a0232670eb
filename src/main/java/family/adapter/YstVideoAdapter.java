/*
 * Shows photo query results grouped by day, with the same layout as the resource query adapter:
 * each outer row prints its day heading and a three-column YstPhotoAdapter grid fed with that
 * day's resource list. setDataList passes the groups to the base adapter and rebuilds allList from
 * each non-null group's resources. Each inner adapter is given that one list object so it can work
 * across all days.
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

import family.bean.YstQueryPhotoBean;
import family.bean.YstTimeDataBean;
import family.util.YstSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 视频
 */
public class YstVideoAdapter extends YstBaseRecyclerViewAdapter<YstTimeDataBean> {
    private final Context context;
    /**
     * Kept final and refilled in place so the reference held by every inner adapter stays current.
     */
    private final List<YstQueryPhotoBean.ResourceListDTO> allList = new ArrayList<>();

    public YstVideoAdapter(Context context) {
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
        YstTimeDataBean timeDataBean = mDataList.get(position);
        if (timeDataBean == null) {
            return;
        }
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // Requires at least three dash-separated parts in getTime; parts A-B-C become A年B月C日.
        String[] split = timeDataBean.getTime().split("-");
        String time = split[0] + "年" + split[1] + "月" + split[2] + "日";
        viewHolder.mTvTime.setText(time);
        viewHolder.mRecycle.setLayoutManager(new GridLayoutManager(context, 3));
        // A fresh inner adapter and layout manager are made on every bind, so a recycled row keeps
        // no items from its previous day.
        YstPhotoAdapter childAdapter = new YstPhotoAdapter(context);
        // Only the first bind of a row adds spacing; later rebinds would otherwise stack another
        // decoration.
        if (viewHolder.mRecycle.getItemDecorationCount() == 0) {
            viewHolder.mRecycle.addItemDecoration(new YstSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.yst_dimen_20),
                    (int) context.getResources().getDimension(R.dimen.yst_dimen_15), 0, true, 1));
        }
        viewHolder.mRecycle.setAdapter(childAdapter);
        childAdapter.setDataList(timeDataBean.getResourceList());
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
    public void setDataList(Collection<YstTimeDataBean> list) {
        super.setDataList(list);
        if (!allList.isEmpty()) {
            allList.clear();
        }
        if (null == list || list.isEmpty()) {
            return;
        }
        // Null groups and groups without resources are skipped, so allList holds only real items
        // in group order.
        for (YstTimeDataBean timeDataBean : list) {
            if (timeDataBean != null) {
                if (null != timeDataBean.getResourceList() && !timeDataBean.getResourceList().isEmpty()) {
                    allList.addAll(timeDataBean.getResourceList());
                }
            }
        }
    }
}
