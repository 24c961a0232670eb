/*
 * Shows business entries as an icon and a name in the inflated item layout, and forwards item taps
 * with the tapped entry to an optional OnItemClickListener.
 */
package business.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import business.bean.YstBusinessModeBean;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;

/**
 * 业务列表适配器
 */

public class YstBusinessListAdapter extends YstBaseRecyclerViewAdapter<YstBusinessModeBean> {

    private Context mContext;
    private OnItemClickListener mListener;

    public YstBusinessListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_item_business_hall, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A position past the end of the data, or one holding a null bean, leaves the row showing
        // whatever a recycled holder showed before.
        if (mDataList.size() <= position) {
            return;
        }
        YstBusinessModeBean bean = mDataList.get(position);
        if (bean == null) {
            return;
        }
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.ivIcon.setImageResource(bean.getResId());
            viewHolder.tvName.setText(bean.getName());
            // The position and bean are fixed when the row is bound, and mListener is read on each
            // tap, so a listener set after binding still receives clicks.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(holder.itemView, position, bean);
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the tapped row view, its position when bound and the bean shown there.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, YstBusinessModeBean bean);
    }


    static class MyViewHolder extends YstBaseRecyclerViewHolder {

        ImageView ivIcon;
        TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
