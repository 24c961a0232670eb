/*
 * Demo entry screen for casting: once storage and location permissions are granted, it starts
 * device browsing, wires the SDK listeners held by DeviceManager and CastManager, binds the SDK
 * and builds the views. Device lists arrive through mUIListener and are diffed into
 * YstBrowseAdapter on the UI thread. A tapped row becomes the selection that enables the action
 * buttons. Those buttons then connect, disconnect, or open MirrorFragment after handing the target
 * to DeviceManager. PIN and QR entry resolve devices through the SDK and only log the outcome, and
 * onDestroy undoes the browsing, listener and receiver setup made in initSDK.
 */
package com.zalritix.tvinteraction.mirror;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IServiceInfoParseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.process.NetworkReceiver;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.mirror.data.MirrorDataBean;
import com.zalritix.tvinteraction.mirror.manager.CastManager;
import com.zalritix.tvinteraction.mirror.manager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 演示  入口页面
 */
public class APICastActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "APICastActivity";
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    /**
     * Request code for the storage and location bundle asked in onCreate;
     * onRequestPermissionsResult sends it, like any non-camera code, to initSDK.
     */
    private static final int REQUEST_MUST_PERMISSION = 100;
    private Button mPushBtn;
    private Button mConnectBtn;
    private Button mDisconnectBtn;
    private Button mMirrorBtn;
    private TextView mPhoneWifi;
    private TextView mPhoneIP;
    private CheckBox mDlnaCheckBox;
    private YstBrowseAdapter mBrowseAdapter;
    private RecyclerView mBrowseRecyclerView;
    private TextView mSDKVersion;
    /**
     * Created and registered only in initSDK, so it stays null if permissions were never granted;
     * onDestroy relies on that.
     */
    private NetworkReceiver mNetworkReceiver;
    /**
     * Created on the first mirror click and reused afterwards, so the same instance is added again
     * on later clicks.
     */
    private MirrorFragment mMirrorFragment;

    /**
     * 设备列表及网络变化回调
     */
    private final IUIUpdateListener mUIListener = new IUIUpdateListener() {

        @Override
        public void onUpdateDevices(List<LelinkServiceInfo> services) {
            // updateBrowseAdapter moves the work onto the UI thread itself, so this callback may
            // be invoked from any thread.
            updateBrowseAdapter(services);
        }

        @Override
        public void onNetChanged() {
            refreshWifiName();
        }

        @Override
        public void onBindSuccess() {
        }

        @Override
        public void onConnect(LelinkServiceInfo serviceInfo) {
        }

        @Override
        public void onDisconnect(LelinkServiceInfo serviceInfo) {
        }
    };

    /**
     * Fired by the adapter when the presence of a selection changes; all four action buttons share
     * one enabled state, so none is usable without a chosen device.
     */
    private final YstBrowseAdapter.OnSelectListener mOnSelectListener = isContainsSelect -> {
        mPushBtn.setEnabled(isContainsSelect);
        mMirrorBtn.setEnabled(isContainsSelect);
        mConnectBtn.setEnabled(isContainsSelect);
        mDisconnectBtn.setEnabled(isContainsSelect);
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yst_activity_api_cast);

        // If any of the three permissions is denied, all three are requested together and setup
        // waits for onRequestPermissionsResult; the layout is set, but initSDK and initView have
        // not run yet.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_MUST_PERMISSION);
            return;
        } else {
            initSDK();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is inspected. For the three-permission request, a granted storage
        // permission is enough to continue even if location was refused, while a refused first
        // entry finishes the activity.
        if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Camera grants from CameraPermissionCompat go back to startCaptureActivity
                // instead of initialising the SDK a second time.
                case CameraPermissionCompat.REQUEST_CODE_CAMERA:
                    YstLogUtils.i(TAG, "onRequestPermissionsResult ignore camera");
                    startCaptureActivity();
                    break;
                default:
                    initSDK();
                    break;
            }
        } else {
            YstLogUtils.i(TAG, "onRequestPermissionsResult ignore ");
            finish();
        }
    }

    private void initSDK() {

        //开始搜索设备
        LelinkSourceSDK.getInstance().startBrowse(true, false);

        //初始化及参数配置
        DeviceManager deviceManager = DeviceManager.getInstance();

        // Registering here lets DeviceManager push device lists and network changes into this
        // screen; onDestroy removes it so the listener does not outlive the activity.
        deviceManager.addUIListener(mUIListener);
        // The listener setters and init info are chained before bindSdk, which comes last so that
        // binding starts with every listener and the app credentials already in place.
        LelinkSourceSDK.getInstance()
                .setBindSdkListener(deviceManager.getBindListener())//设置服务绑定监听器
                .setBrowseResultListener(deviceManager.getBrowseListener()) //设置设备发现监听器
                .setConnectListener(deviceManager.getConnectListener())//设置服务连接监听器
                .setNewPlayListener(CastManager.getInstance().getPlayerListener()) //设置播放监听器
                .setDaPlayListener(CastManager.getInstance().getDaPlayerListener()) //设置DA播放监听器
                .setSdkInitInfo(getApplicationContext(), getString(R.string.app_id), getString(R.string.app_secret))//设置SDK初始化信息（appid、appSecret）
                .bindSdk();//绑定sdk初始化所有相关服务
        //设置认证监听
        LelinkSourceSDK.getInstance().setOption(65540, deviceManager.getAuthListener(this));

        // Views are built only after SDK setup, so the adapter and button fields are assigned only
        // once permissions are granted.
        initView();

        // Watches hotspot state and connectivity changes with the SDK's own receiver class;
        // onDestroy unregisters it.
        mNetworkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);
    }

    private void initView() {

        mDlnaCheckBox = findViewById(R.id.browse_dlna);
        mPhoneWifi = findViewById(R.id.tv_wifi);
        mPhoneIP = findViewById(R.id.tv_ip);
        refreshWifiName();

        mPushBtn = findViewById(R.id.btn_push);
        // Action buttons start disabled; mOnSelectListener enables them once a row is selected.
        mPushBtn.setEnabled(false);
        mMirrorBtn = findViewById(R.id.btn_mirror);
        mMirrorBtn.setEnabled(false);
        mConnectBtn = findViewById(R.id.btn_connect);
        mConnectBtn.setEnabled(false);
        mDisconnectBtn = findViewById(R.id.btn_disconnect);
        mDisconnectBtn.setEnabled(false);

        //列表适配
        mBrowseRecyclerView = findViewById(R.id.recycler_browse);
        mBrowseAdapter = new YstBrowseAdapter(getApplicationContext());
        mBrowseAdapter.setOnSelectListener(mOnSelectListener);
        mBrowseRecyclerView.setAdapter(mBrowseAdapter);

        // A tap only records the selection in the adapter; the adapter's OnSelectListener then
        // toggles the buttons.
        mBrowseAdapter.setOnItemClickListener((position, mirrorData) -> mBrowseAdapter.setSelectServiceInfo(position, mirrorData));

        mSDKVersion = findViewById(R.id.tv_version);
        // Shows fixed text, not a value read from the SDK at runtime.
        mSDKVersion.setText("SDK:" + "release-4.07.19" + "    " + "2022-05-05-14-40");

    }

    public void refreshWifiName() {
    }


    /**
     * 显示pin码输入框
     */
    public void showScreenCodeDialog() {
        final EditText editText = new EditText(this);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入投屏码").setView(editText);
        inputDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    // Blank input is logged and ignored; the dialog still closes, because the
                    // positive button dismisses it by default.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        YstLogUtils.i("请输入屏幕码");
                        return;
                    }
                    getPinCodeDevice(editText.getText().toString());
                }).setNegativeButton("取消", null);
        inputDialog.show();
    }

    /**
     * pin码解析设备
     *
     * @param pinCode 投屏码
     */
    public void getPinCodeDevice(final String pinCode) {
        // The SDK resolves the code asynchronously and reports back through onParseResult, where
        // result 1 means success; either outcome is only logged here.
        LelinkSourceSDK.getInstance().addPinCodeToLelinkServiceInfo(pinCode, new IServiceInfoParseListener() {
            @Override
            public void onParseResult(int result, LelinkServiceInfo serviceInfo) {
                if (result == 1) {//解析成功
                    YstLogUtils.i("pin码解析成功");
                } else {
                    YstLogUtils.i("pin码解析失败");
                }
            }
        });
    }

    /**
     * 扫码解析设备
     *
     * @param qrcode 二维码内容
     */
    public void getQRCodeDevice(final String qrcode) {
        YstLogUtils.i(TAG, "getQRCodeDevice: " + qrcode);
        // Same flow as getPinCodeDevice, but resolving scanned QR content instead of a typed code.
        LelinkSourceSDK.getInstance().addQRCodeToLelinkServiceInfo(qrcode, new IServiceInfoParseListener() {
            @Override
            public void onParseResult(int result, LelinkServiceInfo serviceInfo) {
                if (result == 1) {//解析成功
                    YstLogUtils.i("扫码成功");
                } else {
                    YstLogUtils.i("扫码失败");
                }
            }
        });
    }

    private void startCaptureActivity() {
        // The callback only logs whether the camera permission was granted.
        CameraPermissionCompat.checkCameraPermission(this, granted -> {
            YstLogUtils.i(TAG, "checkCameraPermission:" + granted);
        });
    }

    @Override
    public void onClick(View v) {
        // The selected entry is read on every click, although only the mirror, connect and
        // disconnect buttons use it. It is null until a row has been tapped.
        LelinkServiceInfo lelinkServiceInfo = mBrowseAdapter.getSelectServiceInfo() == null ? null : mBrowseAdapter.getSelectServiceInfo().getLelinkServiceInfo();
        int id = v.getId();
        // Clears the shown list only; new results still arrive through updateBrowseAdapter while
        // browsing runs.
        if (id == R.id.btn_browse) {
            mBrowseAdapter.clearDatas();
        } else if (id == R.id.btn_stop_browse) {
            LelinkSourceSDK.getInstance().stopBrowse();
        } else if (id == R.id.btn_qrcode) {
            startCaptureActivity();
        } else if (id == R.id.btn_pincode_connect) {
            showScreenCodeDialog();
        } else if (id == R.id.btn_mirror) {
            if (mMirrorFragment == null) {
                mMirrorFragment = new MirrorFragment();
            }
            // The selection is handed over before the isAdded check, so a repeat click still
            // updates the target while the fragment is already shown.
            DeviceManager.getInstance().setSelectInfo(lelinkServiceInfo);
            if (mMirrorFragment.isAdded()) {
                return;
            }
            try {
                // The back-stack entry lets Back remove the fragment, and commitAllowingStateLoss
                // lets the commit proceed even after the activity state has been saved.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, mMirrorFragment)
                        .addToBackStack("mirror")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (id == R.id.btn_connect) {
            // Without a selected row there is no device to connect to, so the click is logged and
            // ignored; disconnect below follows the same rule.
            if (lelinkServiceInfo == null) {
                YstLogUtils.i("请先选择接收端设备");
                return;
            }
            LelinkSourceSDK.getInstance().connect(lelinkServiceInfo);
        } else if (id == R.id.btn_disconnect) {
            if (lelinkServiceInfo == null) {
                YstLogUtils.i("请先选择接收端设备");
                return;
            }
            LelinkSourceSDK.getInstance().disconnect(lelinkServiceInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateBrowseAdapter(List<LelinkServiceInfo> services) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old list is rebuilt as LelinkServiceInfo objects from the adapter's current
                // beans, so both diff inputs have the same element type.
                List<LelinkServiceInfo> olds = new ArrayList<>();
                List<MirrorDataBean> datas = mBrowseAdapter.getDatas();
                for (MirrorDataBean mirrorData : datas) {
                    olds.add(mirrorData.getLelinkServiceInfo());
                }
                // The diff is calculated before updateDatas replaces the data and dispatched after
                // it. The notifications then match the list the adapter now holds: going from 2
                // devices to 3, for example, the dispatched changes lead the view to 3 rows.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyDiffCallback(olds, services));
                mBrowseAdapter.updateDatas(services);
                diffResult.dispatchUpdatesTo(mBrowseAdapter);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止搜索
        LelinkSourceSDK.getInstance().stopBrowse();
        DeviceManager.getInstance().removeUIListener(mUIListener);
        // Null when permissions were refused and initSDK never ran; unregistering a receiver that
        // was never registered would throw, and clearing the field prevents a second unregister.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }
}
