/*
 * Shows remote devices in a RecyclerView where at most one row is selected, and each row's button
 * selects a device, asks to disconnect it, or rejects it as offline. refreshDevice replaces the
 * list and finds the row matching a linked device by MAC address, while taps go through
 * refreshList or disconnect. Each change of selection is saved through
 * YstScreenManager.selectAndSaveRemoteDevice and reported to the optional OnItemClickListener, as
 * an item click or a title update. The selected index and device list are shared state, and each
 * change rebinds all rows with notifyDataSetChanged.
 */
package com.zalritix.tvinteraction.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YstPopRemoteDeviceAdapter extends RecyclerView.Adapter<YstPopRemoteDeviceAdapter.RemoteViewHolder> {

    /**
     * Index into mData of the selected row, or -1 when none is selected; onBindViewHolder compares
     * it with each row's position to choose the button style.
     */
    private int selectItemPosition = -1;
    /**
     * Backing list owned by the adapter; refreshDevice and clearDeviceRecyclerView clear and
     * refill it in place, and getItems hands out copies.
     */
    private final  List<YstApiUtils.MsDevice> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    private final Context mContext;
    private final FragmentManager mFragmentManager;

    public YstPopRemoteDeviceAdapter(FragmentManager supportFragmentManager, Context context, YstApiUtils.MsDevice selectDevice) {
        this.mFragmentManager = supportFragmentManager;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RemoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        View contactView = inflater.inflate(R.layout.yst_tv_item_device_remote, parent, false);
        return new RemoteViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RemoteViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Returns early for a position beyond the current list so binding never reads past mData.
        if(mData.size() <= position){
            return;
        }
        YstApiUtils.MsDevice msDevice = mData.get(position);

        if (msDevice != null) {
            boolean isOnline = false;
            // Only an isOnline value of 1 counts as online; any other value is treated as offline.
            if(msDevice.isOnline == 1){
                isOnline = true;
            }

            // A null or empty name falls back to the unknown-device string.
            holder.deviceNameTv.setText(
                    TextUtils.isEmpty(msDevice.msid_name) ? mContext.getResources().getText(R.string.yst_tv_unknown_device) : msDevice.msid_name);


            Button mLinkBtn = holder.btnLink;
            // The selected row gets the bind label and style whatever its online flag; other rows
            // get the unbind label with colours that show online or offline.
            if (position == selectItemPosition) {
                mLinkBtn.setText(R.string.yst_device_bind);
                mLinkBtn.setTextColor(mContext.getResources().getColor(R.color.yst_color_17202D));
                mLinkBtn.setBackgroundResource(R.drawable.yst_tv_shape_scan_btn_bg);

            } else {
                mLinkBtn.setText(R.string.yst_device_unbind);
                if(isOnline){
                    mLinkBtn.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
                    mLinkBtn.setBackgroundResource(R.drawable.yst_tv_shape_unbind_btn_bg);
                }else{
                    mLinkBtn.setTextColor(mContext.getResources().getColor(R.color.yst_color_8A8F95));
                    mLinkBtn.setBackgroundResource(R.drawable.yst_tv_shape_offline_btn_bg);
                }

            }

            if(isOnline){
                holder.deviceNameTv.setTextColor(mContext.getResources().getColor(R.color.yst_color_D9DFE5));
            }else{
                holder.deviceNameTv.setTextColor(mContext.getResources().getColor(R.color.yst_color_8A8F95));
            }

            // The click lambda needs an effectively final copy of the online flag.
            boolean finalIsOnline = isOnline;
            mLinkBtn.setOnClickListener(v -> {

                if(!finalIsOnline){
                    YstTvToastUtil.showShortToast(mContext, R.string.yst_tv_device_offline);
                    return;
                }

                // An online unselected row becomes selected, while the selected row opens the
                // disconnect dialog. Example: with row 2 selected, tapping row 0 calls refreshList
                // with 0, and tapping row 2 calls disconnect with 2.
                if (position != selectItemPosition) {
                    // 刷新列表
                    refreshList(holder.itemView, position);
                } else {
                    // 点击已绑定设备，弹框提示是否解绑
                    disconnect(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the name text and link button once per inflated view so binding only sets values.
     */
    static class RemoteViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNameTv;
        Button btnLink;

        public RemoteViewHolder(View itemView) {
            super(itemView);
            this.deviceNameTv = itemView.findViewById(R.id.deviceName_tv);
            this.btnLink = itemView.findViewById(R.id.btn_link);
        }
    }

    private void disconnect(View itemView, int position) {

        // Without a context or fragment manager the dialog cannot be built or shown, so the tap
        // does nothing.
        if(mContext == null || mFragmentManager == null){
            return;
        }
        String content = mContext.getResources().getString(R.string.yst_tv_disconnect_msg);
        YstTvDialogFragment.createConfirmDialog(content,
                null,
                mContext.getResources().getString(R.string.yst_tv_dialog_ok),
                mContext.getResources().getString(R.string.yst_tv_dialog_cancel), new YstTvDialogFragment.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialogFragment, View view) {

                    }

                    @Override
                    public void onNeutralClick(DialogFragment dialogFragment, View view) {
                        // Clears the selection before rebinding so every row shows the unselected
                        // style, then clears the saved device and reports a null device to the
                        // listener.
                        selectItemPosition = -1;
                        notifyDataSetChanged();
                        // 清空当前选择设备数据
                        YstScreenManager.getInstance(mContext).selectAndSaveRemoteDevice(null);

                        String disconnectToast = mContext.getResources().getString(R.string.yst_tv_disconnect_device);
                        YstTvToastUtil.showShortToast(mContext, disconnectToast);

                        if (mListener != null) {
                            mListener.onItemClick(itemView,null, position);
                        }
                    }
        }).show(mFragmentManager, "disconnect_dialog");

    }

    /**
     * Marks the tapped row selected and rebinds all rows so the previous selection loses its
     * style, then saves and reports the device. A null entry is not saved but is still reported; a
     * position outside mData reports nothing.
     */
    private void refreshList(View itemView, int position) {
        selectItemPosition = position;
        notifyDataSetChanged();

        if (mData.size() > position) {
            YstApiUtils.MsDevice selectDevice = mData.get(position);
            if (selectDevice != null) {
                YstScreenManager.getInstance(mContext).selectAndSaveRemoteDevice(selectDevice);
            }

            if (mListener != null) {
                mListener.onItemClick(itemView,mData.get(position), position);
            }
        }
    }

    /**
     * 数据刷新
     */
    @SuppressLint("NotifyDataSetChanged")
    public void  refreshDevice(List<YstApiUtils.MsDevice> itemList, YstApiUtils.MsDevice linkDevice, boolean isDiff) {
        // The list and selection are rebuilt from scratch, so the previous index never carries
        // over.
        mData.clear();
        selectItemPosition = -1;
        if (itemList != null && !itemList.isEmpty()) {
            // With no linked device, the list is copied unchanged and no row is selected.
            if (linkDevice == null) {
                // 未连接设备，全部添加
                mData.addAll(itemList);
            } else {
                // Only with isDiff is the linked device searched for: an entry matches when its
                // MAC equals linkDevice's ignoring case and it is online, and null entries are
                // dropped. Example: itemList [A, B] where B has linkDevice's MAC and isOnline 1
                // gives selectItemPosition 1 and updateTitle(B, linkDevice). If several entries
                // match, the last one stays selected.
                if (isDiff) {
                    for (int i = 0; i < itemList.size(); i++) {
                        YstApiUtils.MsDevice itemDevice = itemList.get(i);
                        if (itemDevice != null) {
                            if (itemDevice.mac.equalsIgnoreCase(linkDevice.mac) && itemDevice.isOnline == 1) {
                                // 连接设备在线
                                selectItemPosition = i;

                                // 更新标题
                                updateTitle(itemDevice, linkDevice);
                            }

                            mData.add(itemDevice);
                        }
                    }
                } else {
                    // Without isDiff no row is selected, so the check below clears the saved
                    // device.
                    mData.addAll(itemList);
                }
            }
        }

        notifyDataSetChanged();

        // Whenever no online match was found, including a null or empty itemList, the saved device
        // is cleared and a null title is reported.
        if (selectItemPosition == -1) {
            // 没有选中的在线连接设备，清空选择并更新标题
            updateTitle(null, linkDevice);
        }
    }

    /**
     * A null curDevice clears the saved device; a null oldDevice saves and reports curDevice;
     * otherwise curDevice is saved and reported only when its name differs from oldDevice's.
     */
    private void updateTitle(YstApiUtils.MsDevice curDevice, YstApiUtils.MsDevice oldDevice) {

        if (curDevice == null) {
            YstScreenManager.getInstance(mContext).selectAndSaveRemoteDevice(null);
            if (mListener != null) {
                mListener.onUpdateTitle(null);
            }
            return;
        }

        if (oldDevice == null) {
            YstScreenManager.getInstance(mContext).selectAndSaveRemoteDevice(curDevice);
            if (mListener != null) {
                mListener.onUpdateTitle(curDevice);
            }
            return;
        }

        String title = curDevice.msid_name;
        String oldTitle = oldDevice.msid_name;
        // TextUtils.equals treats two null names as equal, so an unchanged or doubly missing name
        // saves nothing and reports no title.
        if (!TextUtils.equals(title, oldTitle)) {
            // 设备名称改变更新标题
            YstScreenManager.getInstance(mContext).selectAndSaveRemoteDevice(curDevice);
            if (mListener != null) {
                mListener.onUpdateTitle(curDevice);
            }
        }
    }

    /**
     * Empties the list and selection without touching the saved device or calling the listener.
     */
    public void clearDeviceRecyclerView() {
        mData.clear();
        selectItemPosition = -1;
        notifyDataSetChanged();
    }

    public List<YstApiUtils.MsDevice> getItems() {
        // Returns a separate list, so callers can iterate or change it without affecting the
        // adapter; the device objects themselves are shared.
        return new CopyOnWriteArrayList<>(mData);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * msDevice is null when the callback follows a confirmed disconnect.
         */
        void onItemClick(View view, YstApiUtils.MsDevice msDevice, int position);
        /**
         * Receives null when no online linked device is selected.
         */
        void onUpdateTitle(YstApiUtils.MsDevice msDevice);
    }

}
