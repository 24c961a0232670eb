/*
 * Shows discovered cast receivers in a RecyclerView, wrapping each LelinkServiceInfo in a
 * MirrorDataBean whose state (LOADING, END or SCREEN) picks the button label and style. Tapping
 * the button stops browsing, then either passes the position and info to the item-click listener
 * or stops playback. setSelectServiceInfo records the chosen row and starts mirroring through
 * YstTvMirrorManager, and updateItemUI later changes that row's state. The select listener is
 * called without a null check, so it must be set before updateDatas or setSelectServiceInfo.
 */
package com.zalritix.tvinteraction.mirror;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstTvMirrorManager;
import com.zalritix.tvinteraction.mirror.data.MirrorDataBean;

import java.util.ArrayList;
import java.util.List;

public class YstBrowseAdapter extends RecyclerView.Adapter<YstBrowseAdapter.RecyclerHolder> {
    /**
     * State codes stored in MirrorDataBean.isMirror; END, 0, is also the bean's default.
     */
    public static final int LOADING = -1;
    public static final int END = 0;
    public static final int SCREEN = 1;

    private static final String TAG = "BrowseAdapter";

    private List<MirrorDataBean> mDatas;
    private OnItemClickListener mItemClickListener;
    private OnSelectListener mOnSelectListener;
    private final LayoutInflater mInflater;
    private MirrorDataBean mSelectInfo;
    /**
     * Row of the selected device, -1 until setSelectServiceInfo runs.
     */
    private int currentIndex = -1;


    public YstBrowseAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.yst_tv_item_near_equipment, parent, false);
        return new RecyclerHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        MirrorDataBean mirrorDataBean = mDatas.get(position);
        LelinkServiceInfo data = mirrorDataBean.getLelinkServiceInfo();
        // Rows without a service info keep whatever the recycled view last showed.
        if (data == null) {
            return;
        }
        int isMirror = mirrorDataBean.isMirror();
        // SCREEN (1) shows the exit label, LOADING (-1) the loading label, and any other value,
        // such as END (0), the cast label.
        String status = isMirror == SCREEN ? "退  出" : isMirror == LOADING ? "加载中" : "投  屏";
        holder.textView.setText(status);
        holder.equipment_name.setText(data.getName());
        // Position and info are attached to the view, so the shared click handler reads them from
        // the view that was tapped.
        holder.textView.setTag(R.id.id_position, position);
        holder.textView.setTag(R.id.id_info, data);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LelinkSourceSDK.getInstance().stopBrowse();
                // The choice rests on the label shown: only the cast label reaches the item-click
                // listener, while the exit and loading labels both stop playback.
                if ("投  屏".equals(holder.textView.getText())) {
                    int position = (int) v.getTag(R.id.id_position);
                    LelinkServiceInfo info = (LelinkServiceInfo) v.getTag(R.id.id_info);
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(position, info);
                    }
                }else{
                    LelinkSourceSDK.getInstance().stopPlay();
                }
            }
        });
        // LOADING sets no color or background, so the current ones stay.
        if (isMirror == SCREEN) {
            holder.textView.setTextColor(Color.parseColor("#17202D"));
            holder.textView.setBackgroundResource(R.drawable.yst_tv_equipment_exit_but);
        } else if (isMirror == END) {
            holder.textView.setTextColor(Color.parseColor("#00FFF9"));
            holder.textView.setBackgroundResource(R.drawable.yst_tv_equipment_but);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView equipment_name;


        private RecyclerHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
            equipment_name = itemView.findViewById(R.id.equipment_name);
        }
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from scratch with every device reset to END. It then tells the select
     * listener whether the previously selected bean is still present; only the not-found branch
     * calls notifyDataSetChanged.
     */
    public void updateDatas(List<LelinkServiceInfo> data) {
        mDatas.clear();
        if (data != null) {
            for (LelinkServiceInfo info : data) {
                mDatas.add(new MirrorDataBean(info, END));
            }
        }
        if (null != data && mDatas.contains(mSelectInfo)) {
            mOnSelectListener.onSelected(true);
            // 判断列表中是否包含之前选中的设备，如果包含则显示退出投屏，否则显示投屏
        } else {
            mOnSelectListener.onSelected(false);
            notifyDataSetChanged();
         }

    }

    public void updateItemUI(int mirror) {
        // Does nothing when no row is selected or the stored index lies past the current list, for
        // example index 3 after the list shrank to 2 entries.
        if (currentIndex == -1 || mDatas == null || currentIndex >= mDatas.size()) {
            return;
        }
        mDatas.get(currentIndex).setMirror(mirror);
        // mSelectInfo is a separate bean from the row's, so both are updated; it is set together
        // with currentIndex, so it is non-null once the guard passes.
        mSelectInfo.setMirror(mirror);
        notifyItemChanged(currentIndex);
    }

    public List<MirrorDataBean> getDatas() {
        return mDatas;
    }

    public interface OnItemClickListener {
        void onClick(int position, LelinkServiceInfo info);
    }

    public interface OnSelectListener {
        void onSelected(boolean isSelected);
    }


    public void setSelectServiceInfo(int position, LelinkServiceInfo info) {
        mSelectInfo = new MirrorDataBean(info, END);
        this.currentIndex = position;
        mOnSelectListener.onSelected(true);
        YstTvMirrorManager.getInstance().startMirror(info);
    }

    public MirrorDataBean getSelectServiceInfo() {
        return mSelectInfo;
    }

}
