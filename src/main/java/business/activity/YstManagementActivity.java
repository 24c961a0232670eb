/*
 * Lists the remote devices known to the screen manager so the user can rename or unbind them.
 * initData records the network state, registers a device-change listener and calls loadDevice,
 * which asks the screen manager to refresh. Every list that reaches the listener goes through
 * refreshRemoteDeviceRecyclerView, which chooses between the loading, empty, network-error and
 * list views. A rename goes through the presenter, and a successful result clears the adapter and
 * reloads. An unbind goes straight to the screen manager and reloads the same way on success,
 * while the connectivity callbacks keep the network flag current and onDestroy removes the
 * listener.
 */
package business.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.adpater.YstManagementDeviceAdapter;
import business.contract.YstManagementContract;
import business.presenter.YstManagementPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.multiscreen.util.YstNetWorkUtil;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.dialog.YstTvEditDialogFragment;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.util.List;

public class YstManagementActivity extends BaseYstMvpActivity<YstManagementContract.YstPresenter> implements YstManagementContract.YstView {
    private YstManagementDeviceAdapter mAdapter;
    /**
     * Last known connectivity, set in initData and by the three connection callbacks; it is read
     * only when the device list is empty, to choose the network-error view over the empty view.
     */
    private boolean networkEnable;
    private LinearLayout rlNetError;
    private LinearLayout rlEmptyError;
    private LottieAnimationView mAnimationView;
    private RecyclerView recyclerView;
    /**
     * Kept in a field so onDestroy can remove the same listener instance that initData added.
     */
    private YstScreenManager.OnRemoteDeviceChangedListener mRemoteDeviceChangedListener;

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_management;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        TextView btnRight = findViewById(R.id.tv_title);
        btnRight.setText("设备管理");

        rlNetError = findViewById(R.id.rlNetError);
        rlEmptyError = findViewById(R.id.rlEmptyError);
        mAnimationView = findViewById(R.id.animation_view);

        TextView tvEmptyError = findViewById(R.id.tvEmptyError);
        tvEmptyError.setText(R.string.yst_no_remote_device);
        mAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with the screen manager's default device; the full list is handed
        // over later through refreshDevice in refreshRemoteDeviceRecyclerView.
        mAdapter = new YstManagementDeviceAdapter(this, YstScreenManager.getInstance(this).getDefaultDevice());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new YstManagementDeviceAdapter.OnItemClickListener() {
            @Override
            public void onEditNameClick(View v, int position) {
                editName((YstApiUtils.MsDevice) mAdapter.getItem(position));
            }

            @Override
            public void onDeleteDeviceClick(View v, int position) {
                // Any exception from looking up, casting or reading the tapped item is printed and
                // the delete click is dropped without opening a dialog.
                try {
                    unBind(((YstApiUtils.MsDevice) mAdapter.getItem(position)).msid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initBar() {
        super.initBar();
        //状态栏恢复系统默认字体颜色
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    /**
     * Opens an edit dialog prefilled with the device's current name; a null device opens nothing.
     */
    private void editName(YstApiUtils.MsDevice device) {
        if (device == null) {
            return;
        }
        YstTvEditDialogFragment editDialogFragment = YstTvEditDialogFragment.newInstance(getResources().getString(R.string.yst_tv_device_name),
                getResources().getString(R.string.yst_tv_device_name_limit), getResources().getString(R.string.yst_tv_device_cancel),
                getResources().getString(R.string.yst_tv_device_save),
                device.msid_name, new YstTvEditDialogFragment.OnDialogClickListener() {

                    @Override
                    public void onCancelListener() {
                    }

                    @Override
                    public void onSaveListener(DialogFragment customDialogFragment, TextView tipTextView, String content) {
                        // An empty name shows the tip text and leaves the dialog open. A non-empty
                        // name is sent to the presenter with the family id taken from the device,
                        // and the dialog closes without waiting for the result.
                        if (TextUtils.isEmpty(content)) {
                            if (tipTextView != null) {
                                tipTextView.setVisibility(View.VISIBLE);
                                tipTextView.setText(R.string.yst_tv_device_name_empty);
                            }
                        } else {
                            if (mPresenter != null) {
                                mPresenter.editDeviceName(content, YstScreenManager.getInstance(YstManagementActivity.this).getFamilyIdFromDevice(device));
                            }
                            if (customDialogFragment != null) {
                                customDialogFragment.dismiss();
                            }
                        }

                    }
                });
        editDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Asks for confirmation before unbinding the device with this msid; an empty or null msid
     * shows no dialog. Only onNeutralClick acts, and onPositiveClick does nothing.
     */
    private void unBind(String msid) {
        if (!TextUtils.isEmpty(msid)) {
            YstTvDialogFragment dialogFragment = YstTvDialogFragment.createConfirmDialog(getResources().getString(R.string.yst_delete_device_title), null,
                    getResources().getString(R.string.yst_dialog_confirm),
                    getResources().getString(R.string.yst_dialog_cancel), new YstTvDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog, View view) {

                        }

                        @Override
                        public void onNeutralClick(DialogFragment dialog, View view) {
                            // The unbind result comes back in three stages, and each stage treats
                            // any result code other than "0000" as a failure.
                            YstScreenManager.getInstance(YstManagementActivity.this).unBindTv(msid, new YstScreenManager.UnBindTvListener() {
                                @Override
                                public void onInit(String resultCode, String resultDes) {
                                    // Init and login failures show the description returned with
                                    // the code; success at these stages shows nothing.
                                    if (!TextUtils.equals(resultCode, "0000")) {
                                        YstTvToastUtil.showShortToast(YstManagementActivity.this, resultDes);
                                    }
                                }

                                @Override
                                public void onLogin(String resultCode, String resultDes) {
                                    if (!TextUtils.equals(resultCode, "0000")) {
                                        YstTvToastUtil.showShortToast(YstManagementActivity.this, resultDes);
                                    }
                                }

                                @Override
                                public void onUnBind(String resultCode, String resultDes) {
                                    if (TextUtils.equals(resultCode, "0000")) {
                                        // On success the saved remote device selection is cleared
                                        // first. The adapter is then emptied so that loadDevice
                                        // sees zero items and shows the loading animation instead
                                        // of the stale list.
                                        YstScreenManager.getInstance(YstManagementActivity.this).selectAndSaveRemoteDevice(null);
                                        if (mAdapter != null) {
                                            mAdapter.clear();
                                        }
                                        loadDevice();
                                        YstTvToastUtil.showShortToast(YstManagementActivity.this, getResources().getString(R.string.yst_device_delete_success));
                                        //告诉业务层，解绑了设备
                                        if (mPresenter != null) {
                                            mPresenter.unbindUserJarvis();
                                        }
                                    } else {
                                        // An unbind failure shows a generic failure message, not
                                        // the returned description.
                                        YstTvToastUtil.showShortToast(YstManagementActivity.this, getResources().getString(R.string.yst_tv_operation_fail));
                                    }
                                }
                            });
                        }
                    });
            dialogFragment.show(YstManagementActivity.this.getSupportFragmentManager(), "unbind_dialog");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Sampled once here; later changes arrive through onDisconnect, onWifiConnect and
        // onMobileConnect.
        networkEnable = YstNetWorkUtil.isNetWorkEnable(this);
        mRemoteDeviceChangedListener = list -> refreshRemoteDeviceRecyclerView(list);
        // Registered before loadDevice runs, so any list the screen manager reports for that
        // refresh reaches refreshRemoteDeviceRecyclerView.
        YstScreenManager.getInstance(this).addRemoteDeviceChangedListener(mRemoteDeviceChangedListener);
        loadDevice();
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvRefresh).setOnClickListener(v -> loadDevice());
    }

    /**
     * A null or empty list hides the loader and shows the empty view when networkEnable is true,
     * otherwise the network-error view. A non-empty list hides all three state views, shows the
     * list and passes it to the adapter together with the current device.
     */
    private void refreshRemoteDeviceRecyclerView(List<YstApiUtils.MsDevice> list) {
        if (list == null || list.isEmpty()) {
            setLoadingViewVisible(false);
            if (networkEnable) {
                setEmptyErrorViewVisible(true);
                setNetErrorViewVisible(false);
            } else {
                setEmptyErrorViewVisible(false);
                setNetErrorViewVisible(true);
            }
            return;
        }
        setLoadingViewVisible(false);
        setEmptyErrorViewVisible(false);
        setNetErrorViewVisible(false);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null) {
            mAdapter.refreshDevice(list, YstScreenManager.getInstance(this).getCurrentDevice());
        }

        // If the current device's msid appears in the list under a different name, the screen
        // manager's selected-device name is updated from the list entry, and the loop stops after
        // the first such update.
        YstApiUtils.MsDevice currentDevice = YstScreenManager.getInstance(this).getCurrentDevice();
        if (currentDevice == null) {
            return;
        }

        for (YstApiUtils.MsDevice device : list) {
            if (TextUtils.equals(currentDevice.msid, device.msid)) {
                if (!TextUtils.equals(currentDevice.msid_name, device.msid_name)) {
                    YstScreenManager.getInstance(this).updateSelectDeviceName(device);
                    break;
                }
            }
        }
    }

    /**
     * 加载设备
     */
    private void loadDevice() {
        // The loader replaces the list only when the adapter is empty, so a refresh while rows are
        // shown keeps them visible. This relies on mAdapter having been created in initView.
        if (mAdapter.getItemCount() == 0) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            setLoadingViewVisible(true);
            setEmptyErrorViewVisible(false);
        }
        // Nothing is returned here; the screen changes only when the listener registered in
        // initData passes a list to refreshRemoteDeviceRecyclerView.
        YstScreenManager.getInstance(this).refreshDevice();
    }

    @Override
    public YstManagementContract.YstPresenter initPresenter() {
        return new YstManagementPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the exact listener instance added in initData so the screen manager no longer
        // refers to this destroyed screen; the unbind listener is reset as well.
        YstScreenManager.getInstance(this).removeRemoteDeviceChangedListener(mRemoteDeviceChangedListener);
        YstScreenManager.getInstance(this).resetUnBindTvListener();
    }

    /**
     * Visibility changes only between VISIBLE and GONE, so a view that is already INVISIBLE is
     * left as it is by both branches. The animation is started or cancelled on every call either
     * way.
     */
    private void setLoadingViewVisible(boolean visible) {
        if (mAnimationView == null) {
            return;
        }
        if (visible) {
            if (mAnimationView.getVisibility() == View.GONE) {
                mAnimationView.setVisibility(View.VISIBLE);
            }
            mAnimationView.playAnimation();
        } else {
            if (mAnimationView.getVisibility() == View.VISIBLE) {
                mAnimationView.setVisibility(View.GONE);
            }
            mAnimationView.cancelAnimation();
        }
    }


    /**
     * Uses the same VISIBLE/GONE toggle as the loader, without animation; setEmptyErrorViewVisible
     * below follows the same rule.
     */
    private void setNetErrorViewVisible(boolean visible) {
        if (rlNetError == null) {
            return;
        }
        if (visible) {
            if (rlNetError.getVisibility() == View.GONE) {
                rlNetError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlNetError.getVisibility() == View.VISIBLE) {
                rlNetError.setVisibility(View.GONE);
            }
        }

    }

    private void setEmptyErrorViewVisible(boolean visible) {
        if (rlEmptyError == null) {
            return;
        }
        if (visible) {
            if (rlEmptyError.getVisibility() == View.GONE) {
                rlEmptyError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlEmptyError.getVisibility() == View.VISIBLE) {
                rlEmptyError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess() {
        // After the success toast, the adapter is cleared before loadDevice so the loading view
        // replaces the old names until a fresh list arrives.
        YstTvToastUtil.showShortToast(this, getResources().getString(R.string.yst_device_change_success));
        if (mAdapter != null) {
            mAdapter.clear();
        }
        loadDevice();
    }

    @Override
    public void onError(String resultCode, String resultDes) {
        YstTvToastUtil.showShortToast(this, getResources().getString(R.string.yst_tv_operation_fail));
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        // Only the flag changes here; the views are not redrawn until the next list reaches
        // refreshRemoteDeviceRecyclerView.
        networkEnable = false;
    }

    @Override
    public void onWifiConnect() {
        super.onWifiConnect();
        networkEnable = true;
    }

    @Override
    public void onMobileConnect() {
        super.onMobileConnect();
        networkEnable = true;
    }
}
