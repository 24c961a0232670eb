/*
 * Lists devices by name with edit and delete buttons on each row, and marks at most one row with a
 * link icon. refreshDevice replaces the data and finds the marked position from the selected
 * device. onBindViewHolder reads that position and reports edit or delete taps by position only,
 * so the caller looks the device up.
 */
package business.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.util.List;

/**
 * 设备管理适配
 */
public class YstManagementDeviceAdapter extends YstBaseRecyclerViewAdapter<YstApiUtils.MsDevice> {

    private final Context mContext;
    private OnItemClickListener mListener;
    /**
     * Index of the row that shows the link icon, or -1 for none; only refreshDevice sets it.
     */
    private int selectItemPosition = -1;

    public YstManagementDeviceAdapter(Context context, YstApiUtils.MsDevice deviceInfo) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_item_management_device, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (mDataList.size() <= position) {
            return;
        }
        YstApiUtils.MsDevice bean = mDataList.get(position);
        if (bean == null) {
            return;
        }
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            viewHolder.tvName.setText(bean.msid_name);
            // Both branches set the drawable because holders are recycled; without the else, a
            // holder reused from the marked row would keep the icon.
            if (position == selectItemPosition) {
                viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yst_device_link_icon, 0);
            } else {
                viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Only the position captured at bind time is reported, so the listener must resolve it
            // against the current list.
            viewHolder.ivEdit.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onEditNameClick(v, position);
                }
            });
            viewHolder.ivDelete.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDeleteDeviceClick(v, position);
                }
            });
        }

    }

    /**
     * 刷新设备
     *
     * @param msDevices     设备列表
     * @param msDeviceSel   当前选中设备
     */
    public void refreshDevice(List<YstApiUtils.MsDevice> msDevices, YstApiUtils.MsDevice msDeviceSel) {
        // Old entries and the old mark are dropped first, so a null or empty list leaves the
        // adapter empty with nothing marked.
        mDataList.clear();
        selectItemPosition = -1;
        if (msDevices != null && !msDevices.isEmpty()) {
            // With no selected device the list is copied as given. Otherwise null entries are
            // skipped, and the device with a matching msid is marked only when isOnline is 1. With
            // devices A (online) and B (offline), selecting B marks nothing and selecting A marks
            // index 0.
            if (msDeviceSel == null) {
                mDataList.addAll(msDevices);
            } else {
                for (int i = 0; i < msDevices.size(); i++) {
                    YstApiUtils.MsDevice msDevice = msDevices.get(i);
                    if (msDevice != null) {
                        if (msDevice.msid.equals(msDeviceSel.msid)) {
                            if (msDevice.isOnline == 1) {
                                selectItemPosition = i;
                            }
                        }
                        mDataList.add(msDevice);
                    }
                }
            }

        }
        // A full refresh, because both the rows and the marked row can change.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onEditNameClick(View view, int position);

        void onDeleteDeviceClick(View view, int position);
    }

    static class DeviceViewHolder extends YstBaseRecyclerViewHolder {

        TextView tvName, tvSelect;

        ImageView ivEdit, ivDelete;

        public DeviceViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            ivEdit = view.findViewById(R.id.iv_edit);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }
}
