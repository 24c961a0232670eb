/*
 * Runs the TV interaction tab: a top bar names the connected TV device, a controller child
 * fragment sits below it, and clicks lead to the device popup, search or the message center, the
 * remote controller dialog, or screen mirroring. The shared state lives in the YstScreenManager
 * singleton. initData starts its screen SDK and reads the current device, and initListener adds
 * four listeners to it. onDestroy removes those four listeners and releases the SDK, except during
 * a configuration change. The search icon's tag, set to 1 or 2 by switchFloatController, decides
 * what that button opens and whether onMsgStatueResult may show the new-message dot.
 */
package com.zalritix.tvinteraction.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.multiscreen.activity.YstCaptureActivity;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTvMessageCenterActivity;
import com.zalritix.tvinteraction.activity.YstTvMirrorForScreenActivity;
import com.zalritix.tvinteraction.broadcast.YstTVLoginReceiver;
import com.zalritix.tvinteraction.contract.YstTvInteractionContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvRemoteControllerDialog;
import com.zalritix.tvinteraction.popupwindow.YstDevicePopUpWindow;
import com.zalritix.tvinteraction.presenter.YstTvInteractionPresenter;
import com.zalritix.tvinteraction.util.YstClickUtils;
import com.zalritix.tvinteraction.util.YstTvAnimatorUtils;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.tvinteraction.util.YstTvScanResultUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.YstSdkOnForTvStateListener;
import com.zalritix.videosdk.YstVideoSdk;

import java.util.List;

public class YstTvInteractionFragment extends BaseYstMvpFragment<YstTvInteractionPresenter> implements View.OnClickListener,
        YstTvInteractionContract.YstView {
    private static final String TAG = "YstTvInteractionFragment";
    /**
     * Sent with the scanner start in onJumpScanActivity and matched again in onActivityResult, so
     * only that scan's result is handled there.
     */
    private static final int REQUEST_SCAN_CODE = 500;

    private LinearLayout mLyTop;
    private LinearLayout lyDeviceName;
    private TextView mTvDevice;
    private ImageView mIvDownArrow;
    private ImageView mIvController;
    private ImageView mIvSearch;

    private View mNewMsgView;

    /**
     * Pending request to open the remote controller once a device is picked. It is set when the
     * controller or message button is pressed without a link, and onClickDevice clears it before
     * opening the dialog.
     */
    private boolean isShowRemoteController = false;

    private YstTvControllerFragment mControllerFragment;

    /**
     * The listener fields are kept so onDestroy can remove the same objects it added to the
     * singleton manager.
     */
    private YstScreenManager.OnCurrentDeviceChangedListener mCurrentDeviceChangedListener;

    private YstScreenManager.OnRemoteDeviceChangedListener mDeviceChangedListener;
    private YstSdkOnForTvStateListener mStateListener;

    private YstScreenManager.OnTvMiracastListener mMiracastListener;

    private YstScreenManager.OnPullScreenGoConsoleListener mPullScreenGoConsoleListener;

    private YstDevicePopUpWindow mDevicePopUpWindow;

    private YstTvScanResultUtils mScanResultUtils;

    private YstTVLoginReceiver mLoginReceiver;

    /**
     * True only after registerReceiver succeeded in initData, so onDestroy unregisters at most
     * once and never a receiver that was not registered.
     */
    private boolean isRegisterLogin;

    public static YstTvInteractionFragment getInstance() {
        return new YstTvInteractionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_tv_fragment_interaction;
    }

    @Override
    protected void initView(View view) {
        mLyTop = view.findViewById(R.id.ly_top);
        lyDeviceName = view.findViewById(R.id.ly_deviceName);
        mTvDevice = view.findViewById(R.id.tv_device);
        mIvDownArrow = view.findViewById(R.id.iv_downArrow);
        mIvController = view.findViewById(R.id.iv_controller);
        mIvSearch = view.findViewById(R.id.iv_search);
        mNewMsgView = view.findViewById(R.id.newMsg_view);

        FragmentManager childFragmentManager = getChildFragmentManager();
        // Made again (a turn), the child fragment manager brought the controller back.
        mControllerFragment = (YstTvControllerFragment) childFragmentManager.findFragmentById(R.id.frame_controller);
        // Returning here keeps a second controller from being added into frame_controller on top
        // of the restored one.
        if (mControllerFragment != null) {
            return;
        }
        mControllerFragment = new YstTvControllerFragment();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        beginTransaction.add(R.id.frame_controller, mControllerFragment);
        // commitAllowingStateLoss lets the add go through even after the host's state was saved,
        // at the cost that the add may be lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mLyTop.setBackgroundColor(getResources().getColor(R.color.yst_white_night));

        // Released in onDestroy when the app closes: a start after that builds the screen SDK again.
        YstScreenManager.getInstance(getContext()).initScreenSdk();
        YstScreenManager.getInstance(getContext()).allowOpenConsole();
        // Hands the top-bar views to the manager, which can then update the device label itself.
        YstScreenManager.getInstance(getContext()).setTopDeviceName(lyDeviceName, mTvDevice, mIvDownArrow);

        // The first label follows the current device: null shows the unconnected text with no
        // icon, and an empty msid_name shows the unknown-device text next to the online dot.
        YstApiUtils.MsDevice currentDevice = YstScreenManager.getInstance(getContext()).getCurrentDevice();
        if (currentDevice == null) {
            mTvDevice.setText(R.string.yst_tv_device_unconnect);
            mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mTvDevice.setText(TextUtils.isEmpty(currentDevice.msid_name) ? getResources().getText(R.string.yst_tv_unknown_device)
                    : currentDevice.msid_name);
            mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.yst_tv_shape_device_online, 0, 0, 0);
        }

        mDevicePopUpWindow = new YstDevicePopUpWindow(getChildFragmentManager(), getContext());
        mDevicePopUpWindow.setOnPopupWindowCallBack(new YstDevicePopUpWindow.OnPopupWindowCallBack() {
            @Override
            public void onDismiss() {
                //消失后旋转器还原
                if (mIvDownArrow != null) {
                    YstTvAnimatorUtils.resetRotationAnim(mIvDownArrow);
                }

                //消失后重新绑定监听器
                if (mScanResultUtils != null) {
                    mScanResultUtils.resetBindTvListener();
                }
            }

            @Override
            public void onJumpScanActivity() {
                Intent intent = new Intent(getActivity(), YstCaptureActivity.class);
                intent.putExtra("showTip", false);
                // showTip false is passed to the capture screen, and the scan result comes back
                // through onActivityResult under REQUEST_SCAN_CODE.
                startActivityForResult(intent, REQUEST_SCAN_CODE);
            }

            @Override
            public void onClickDevice(YstApiUtils.MsDevice item) {
                YstTvLogUtils.dTag(TAG, item == null ? "断开设备" : "选择设备");
                // A null item means a disconnect, so only a real pick fulfils a pending
                // remote-controller request; the flag is cleared first so a later pick does not
                // reopen the dialog.
                if (item != null && isShowRemoteController) {
                    isShowRemoteController = false;
                    showRemoteController();
                }
            }
        });

        //登陆通知
        mLoginReceiver = new YstTVLoginReceiver();
        // Without a context nothing is registered and isRegisterLogin stays false, which onDestroy
        // relies on.
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_mbh_up_data_login");
            getContext().registerReceiver(mLoginReceiver, filter);
            isRegisterLogin = true;
        }

        YstScreenManager.getInstance(getContext()).refreshDevice();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvSearch.setOnClickListener(this);
        mIvController.setOnClickListener(this);
        lyDeviceName.setOnClickListener(this);
        // mRootView comes from the base fragment, and the mirror button is looked up here rather
        // than kept in a field.
        mRootView.findViewById(R.id.iv_mirror).setOnClickListener(this);

        mCurrentDeviceChangedListener = new YstScreenManager.OnCurrentDeviceChangedListener() {

            @Override
            public void onCurrentDeviceChanged(YstApiUtils.MsDevice device) {
                if (mTvDevice != null) {
                    if (device == null) {
                        mTvDevice.setText(R.string.yst_tv_device_unconnect);
                        mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (device.isOnline == 1) {
                        YstTvToastUtil.showShortToast(getContext(), R.string.yst_connect_success);

                        mTvDevice.setText(TextUtils.isEmpty(device.msid_name) ? getResources().getText(R.string.yst_tv_unknown_device)
                                : device.msid_name);
                        mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.yst_tv_shape_device_online, 0, 0, 0);
                    } else {
                        mTvDevice.setText(R.string.yst_tv_device_unconnect);
                        mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }

            @Override
            public void onUpdateDeviceName(YstApiUtils.MsDevice device) {
                if (mTvDevice != null) {
                    if (device == null) {
                        mTvDevice.setText(R.string.yst_tv_device_unconnect);
                        mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        mTvDevice.setText(TextUtils.isEmpty(device.msid_name) ? getResources().getText(R.string.yst_tv_unknown_device)
                                : device.msid_name);
                        mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.yst_tv_shape_device_online, 0, 0, 0);
                    }
                }
            }
        };
        YstScreenManager.getInstance(getContext()).addCurrentDeviceChangedListener(mCurrentDeviceChangedListener);

        // The first non-null device list goes to updateFirstShow, which then removes this
        // listener.
        mDeviceChangedListener = list -> updateFirstShow(list);
        YstScreenManager.getInstance(getContext()).addRemoteDeviceChangedListener(mDeviceChangedListener);

        mMiracastListener = new YstScreenManager.OnTvMiracastListener() {
            @Override
            public void onStateChange(int currentStatus) {
                YstTvLogUtils.dTag(TAG, "currentStatus:" + currentStatus);
                // With no state listener set, a Miracast state change is only logged.
                if (mStateListener == null) {
                    return;
                }
                mStateListener.onState(YstScreenManager.getInstance(getContext()).isMiracastPlay());
            }

            @Override
            public void onVolumeChange(int currentVolume, int maxVolume, boolean isInLowVolume) {

            }

            @Override
            public void onProgress(long position, long duration) {

            }

            @Override
            public void onPlaySuccess(String url, String msid) {

            }
        };
        YstScreenManager.getInstance(getContext()).addOnTvMiracastListener(mMiracastListener);

        // A pull-screen event that moves to the console closes the device popup if it is open.
        mPullScreenGoConsoleListener = () -> {
            if (mDevicePopUpWindow != null) {
                mDevicePopUpWindow.dismiss();
            }
        };
        YstScreenManager.getInstance(getContext()).addOnPullScreenGoConsoleListener(mPullScreenGoConsoleListener);
    }

    /**
     * One-shot check of the saved default device against the first non-null remote list. For
     * example, if saved msid "A" is in the list with isOnline 1, A is selected and saved again; if
     * it is there with any other isOnline, the selection is cleared; if no item matches, nothing
     * changes.
     */
    private void updateFirstShow(List<YstApiUtils.MsDevice> list) {
        if (list == null) {
            return;
        }

        // The listener is removed before any checks, so the check runs once even when the default
        // device is null or absent from the list.
        YstScreenManager.getInstance(getContext()).removeRemoteDeviceChangedListener(mDeviceChangedListener);

        YstApiUtils.MsDevice device = YstScreenManager.getInstance(getContext()).getDefaultDevice();

        if (device == null) {
            YstTvLogUtils.dTag(TAG, "历史选择云端设备为空，无需操作");
            return;
        }

        for (YstApiUtils.MsDevice item : list) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.msid, device.msid)) {
                if (item.isOnline == 1) {
                    //已经按照id更新内存、已保存的msDevice
                    YstScreenManager.getInstance(getContext()).selectAndSaveRemoteDevice(item);
                } else {
                    //关闭msDevice本地数据，更新内存
                    YstScreenManager.getInstance(getContext()).selectAndSaveRemoteDevice(null);
                }
                // The first item whose msid matches decides the result, and later duplicates are
                // ignored.
                return;
            }
        }
    }

    public void showPopUpWindow() {
        if (mDevicePopUpWindow != null) {
            // Anchored at the device row, the popup gets the label text now shown, so it needs
            // initView to have run before the first call.
            mDevicePopUpWindow.show(lyDeviceName, mTvDevice.getText().toString(), mIvDownArrow);
        }
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped before any view is checked.
        if (!YstClickUtils.isNoFastClick()) {
            return;
        }

        if (view.getId() == R.id.ly_deviceName) {
            //展示设备列表、扫描二维码、跳转投屏控制器
            showPopUpWindow();
        } else if (view.getId() == R.id.iv_search) {
            //跳转搜索页面或消息中心
            int status = 1;
            if (mIvSearch.getTag() instanceof Integer) {
                status = (int) mIvSearch.getTag();
            } else if (mIvSearch.getTag() instanceof String) {
                String tag = mIvSearch.getTag().toString();
                status = YstTvParseUtil.parseInt(tag, 1);
            }
            if (status == 1) {
                YstVideoSdk.ystSkipSearch();
            } else {
                if (YstScreenManager.getInstance(getContext()).isLinkState()) {
                    startActivity(new Intent(getActivity(), YstTvMessageCenterActivity.class));
                } else {
                    // Without a link the popup opens with the pending flag set, so picking a
                    // device then opens the remote controller, not the message center.
                    isShowRemoteController = true;
                    showPopUpWindow();
                }
            }
        } else if (view.getId() == R.id.iv_controller) {
            //展示遥控器
            if (YstScreenManager.getInstance(getContext()).isLinkState()) {
                showRemoteController();
            } else {
                isShowRemoteController = true;
                showPopUpWindow();
            }
        } else if (view.getId() == R.id.iv_mirror) {
            if (YstScreenManager.getInstance(getContext()).isLinkState()) {
                startActivity(new Intent(getActivity(), YstTvMirrorForScreenActivity.class));
            } else {
                // The mirror button opens the popup without setting the pending flag, so picking a
                // device afterwards opens nothing further.
                showPopUpWindow();
            }
        }
    }

    private void showRemoteController() {
        // The dialog comes from its own getInstance and is shown in this fragment's child fragment
        // manager.
        YstTvRemoteControllerDialog.getInstance().show(getChildFragmentManager());
    }

    @Override
    public void onDisconnect() {
        // Each network callback runs the base handling first and then passes the same event to the
        // popup, if it exists.
        super.onDisconnect();
        if (mDevicePopUpWindow != null) {
            mDevicePopUpWindow.onDisconnect();
        }
    }

    @Override
    public void onWifiConnect() {
        super.onWifiConnect();
        if (mDevicePopUpWindow != null) {
            mDevicePopUpWindow.onWifiConnect();
        }
    }

    @Override
    public void onMobileConnect() {
        super.onMobileConnect();
        if (mDevicePopUpWindow != null) {
            mDevicePopUpWindow.onMobileConnect();
        }
    }

    @Override
    public YstTvInteractionPresenter initPresenter() {
        return new YstTvInteractionPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterLogin && mLoginReceiver != null) {
            if (getContext() != null) {
                // isRegisterLogin is cleared even when the context is gone and unregistering is
                // skipped, so the receiver is never unregistered twice.
                getContext().unregisterReceiver(mLoginReceiver);
            }
            isRegisterLogin = false;
        }
        //退出后自动关闭控制器
        YstScreenManager.getInstance(getContext()).closeOpenConsole();
        YstScreenManager.getInstance(getContext()).removeOnTvMiracastListener(mMiracastListener);
        YstScreenManager.getInstance(getContext()).removeCurrentDeviceChangedListener(mCurrentDeviceChangedListener);
        YstScreenManager.getInstance(getContext()).removeRemoteDeviceChangedListener(mDeviceChangedListener);
        YstScreenManager.getInstance(getContext()).removeOnPullScreenGoConsoleListener(mPullScreenGoConsoleListener);
        // The screen SDK is kept while the activity is made again (a turn): the tab brought back goes on with it.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        // Reached only when the activity is not changing configuration; after the release the
        // listener fields are dropped.
        YstScreenManager.getInstance(getContext()).release();

        mMiracastListener = null;
        mCurrentDeviceChangedListener = null;
        mDeviceChangedListener = null;
        mPullScreenGoConsoleListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return that carries a qrcode_result extra is handled.
        if (requestCode == REQUEST_SCAN_CODE && data != null && data.hasExtra("qrcode_result")) {
            String result = data.getStringExtra("qrcode_result");
            if (mScanResultUtils == null) {
                // Created on the first scan and reused afterwards. The popup's onDismiss can call
                // resetBindTvListener on it only after this point.
                mScanResultUtils = new YstTvScanResultUtils(getContext());
            }
            // The scan handler reports the device it found, and the popup then refreshes its name
            // and list with it.
            mScanResultUtils.doScanResult(getChildFragmentManager(), result, device -> {
                if (mDevicePopUpWindow != null) {
                    mDevicePopUpWindow.updateDeviceNameAndList(device);
                }
            });
        }
    }

    /**
     * Shows or hides the controller child and switches the search icon between two modes. Shown:
     * tag 1 and the search icon, and the dot hidden. Hidden: tag 2 and the message icon, and the
     * message status queried. The tag set here is read by onClick and onMsgStatueResult.
     */
    public void switchFloatController(boolean isControllerShow) {
        if (mControllerFragment != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            if (isControllerShow) {
                beginTransaction.show(mControllerFragment);
            } else {
                beginTransaction.hide(mControllerFragment);
            }
            beginTransaction.commitAllowingStateLoss();
        }

        if (isControllerShow) {
            if (mIvSearch != null) {
                mIvSearch.setTag(1);
                mIvSearch.setImageResource(R.mipmap.yst_tv_nav_search);
            }

            if (mNewMsgView != null) {
                mNewMsgView.setVisibility(View.GONE);
            }
        } else {
            if (mIvSearch != null) {
                mIvSearch.setTag(2);
                mIvSearch.setImageResource(R.mipmap.yst_tv_nav_msg);
            }

            // Without a link the query is skipped, so the dot keeps whatever visibility it already
            // had.
            if (!YstScreenManager.getInstance(getContext()).isLinkState()) {
                YstTvLogUtils.eTag(TAG,"current is no login or is no link device!");
                return;
            }

            if (mPresenter != null) {
                mPresenter.queryMsgStatue(getContext());
            }
        }
    }

    @Override
    public void onMsgStatueResult(boolean hasNewMsg) {
        // The result is applied only while the icon is still in message mode, Integer tag 2; a
        // result that comes back after a switch to search mode is ignored.
        if (mIvSearch != null && mNewMsgView != null && mIvSearch.getTag() != null && mIvSearch.getTag() instanceof Integer && (int) mIvSearch.getTag() == 2) {
            if (mNewMsgView != null) {
                mNewMsgView.setVisibility(hasNewMsg ? View.VISIBLE : View.GONE);
            }
        }
    }
}
