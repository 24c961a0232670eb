/*
 * Binds YstCollectBean items to rows inflated from yst_zt_adapter_collect_item, showing the banner
 * image, the name, an expired marker and, for two program types, an update-count label. A long
 * press passes the row's position to the registered OnDeleteCollectListener. A tap records a click
 * through ZalritixClickAgent and then opens the play detail page via YstWaterFallClickUtils. Rows
 * are read from mDataList, which comes from YstBaseRecyclerViewAdapter. Both handlers use the
 * position captured at bind time, and every tap reuses the one data map.
 */
package com.zalritix.videosdk.ui.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseApp;
import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstCollectBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstMBHUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.HashMap;
import java.util.Map;

public class YstCollectAdapter extends YstBaseRecyclerViewAdapter<YstCollectBean> {
    /**
     * Set through setOnDeleteCollectListener and may stay null; long presses are then consumed
     * with no callback.
     */
    private OnDeleteCollectListener onDeleteCollectListener;
    /**
     * Codes compared with getProgramType(); in onBindViewHolder only dsjType and ylType can make
     * the update label visible.
     */
    private final String dsjType = "11";
    private final String dyType = "13";
    private final String ylType = "17";
    private Context context;
    /**
     * Shared by every row's tap handler: each tap overwrites the widget_id entry and then passes
     * this same map to eventTrack.
     */
    private Map<String, Object> data=new HashMap<>();

    public void setOnDeleteCollectListener(OnDeleteCollectListener onDeleteCollectListener) {
        this.onDeleteCollectListener = onDeleteCollectListener;
    }


    public YstCollectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yst_zt_adapter_collect_item, parent, false);
        return  new YstCollectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null slot returns early, so the recycled view keeps whatever it showed and the
        // listeners it had from its previous binding.
        final YstCollectBean item = mDataList.get(position);
        if (item == null) {
            return;
        }
        YstCollectViewHolder viewHolder = (YstCollectViewHolder) holder;
        YstGlideUtils.load(YstBaseApp.getApp(), item.getBannerImg(), viewHolder.ivImg);

        viewHolder.tvName.setText(TextUtils.isEmpty(item.getObjectName()) ? "" : item.getObjectName());

        // Only the exact string "1" shows the state label; null or any other value hides it. The
        // explicit GONE matters because a recycled holder may still have it visible.
        if ("1".equals(item.getExpired())) {
            viewHolder.tvState.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvState.setVisibility(View.GONE);
        }

        // For dsjType, a newSetNum of "12" yields 更新至12集, and for ylType it yields 更新至12期; a null
        // or empty newSetNum, and every other type, hides the label.
        String newSetNum = item.getNewSetNum();
        if (dsjType.equals(item.getProgramType())) {
            if (!TextUtils.isEmpty(newSetNum)) {
                viewHolder.tvRecord.setVisibility(View.VISIBLE);
                viewHolder.tvRecord.setText("更新至" + newSetNum + "集");
            } else {
                viewHolder.tvRecord.setVisibility(View.GONE);
            }
        } else if (ylType.equals(item.getProgramType())) {
            if (!TextUtils.isEmpty(newSetNum)) {
                viewHolder.tvRecord.setVisibility(View.VISIBLE);
                viewHolder.tvRecord.setText("更新至" + newSetNum + "期");
            } else {
                viewHolder.tvRecord.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvRecord.setVisibility(View.GONE);
        }

        // Returning true consumes the long press, so lifting the finger does not also fire the tap
        // listener.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onDeleteCollectListener != null) {
                    onDeleteCollectListener.onDeleteCollect(position);
                }
                return true;
            }
        });

        // The statistics id is built from the 0-based bound position plus one, so the first row
        // reports "5.6.1" and the fifth "5.6.5". The detail page then opens with the item's object
        // id and the "5.6" source number.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计信息
                String widgetId="5.6."+(position+1);
                data.put("widget_id",widgetId);
                ZalritixClickAgent.eventTrack("click",data);
                YstWaterFallClickUtils.getInstance().startPlayDetail(context, item.getObjectId(), "5.6");

            }
        });
    }

    /**
     * On contexts where YstMBHUtils.isMBH is true, the image also receives YstPxUtils.dip2px(8.0F)
     * through setDip2px before the text views are looked up.
     */
    static class YstCollectViewHolder extends YstBaseRecyclerViewHolder {

        YstRoundedAllImageView ivImg;
        TextView tvName;
        TextView tvRecord;
        TextView tvState;

        public YstCollectViewHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
            if (YstMBHUtils.isMBH(view.getContext())) {
                ivImg.setDip2px(YstPxUtils.dip2px(8.0F));
            }
            tvName = view.findViewById(R.id.tv_name);
            tvRecord = view.findViewById(R.id.tv_record);
            tvState = view.findViewById(R.id.tv_state);
        }
    }

    /**
     * Implemented by the hosting screen; pos is the adapter position captured when the row was
     * bound.
     */
    public interface OnDeleteCollectListener {
        void onDeleteCollect(int pos);
    }
}
