/*
 * Lists nearby cast receivers found by the Lelink source SDK and runs a screen-mirroring session
 * to one of them. onCreate sets up the mirror manager and registers two listeners, builds the
 * views, and then either starts browsing or shows the casting panel if a mirror cast is already
 * running. Device lists arrive through mUIListener and are moved to the main thread. MyHandler
 * then debounces them and diffs each against the snapshot in oldData before it refreshes the
 * adapter and the empty, network-error and loading views. Callbacks in mMirrorListener switch the
 * screen between the device list and the casting panel. networkEnable, updated by the base class
 * network callbacks, decides which error view an empty list shows.
 */
package com.zalritix.tvinteraction.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalritix.common.base.BaseYstActivity;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.multiscreen.util.YstNetWorkUtil;
import com.zalritix.multiscreen.util.YstSharedPrefsUtil;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.core.YstTvMirrorManager;
import com.zalritix.tvinteraction.decoration.YstRecyclerItemDecoration;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.mirror.CameraPermissionCompat;
import com.zalritix.tvinteraction.mirror.MirrorFragment;
import com.zalritix.tvinteraction.mirror.MyDiffCallback;
import com.zalritix.tvinteraction.mirror.NetworkReceiver;
import com.zalritix.tvinteraction.mirror.YstBrowseAdapter;
import com.zalritix.tvinteraction.mirror.data.MirrorDataBean;
import com.zalritix.tvinteraction.mirror.manager.CastManager;
import com.zalritix.tvinteraction.mirror.manager.DeviceManager;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YstTvMirrorForScreenActivity extends BaseYstActivity implements View.OnClickListener {

    private static final String TAG = "YstTvMirrorForScreenActivity";

    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private YstBrowseAdapter mBrowseAdapter;
    private ImageView backImg;
    private TextView noEquipmentText;
    private LinearLayout rlEmptyError;
    private LinearLayout rlNetError;
    private TextView tvRefresh;
    private LottieAnimationView screenLoadImg;
    private TextView screenLoadText;
    private RecyclerView mBrowseRecyclerView;
    private RelativeLayout screenAll;
    private Button screenExit;
    private LinearLayout nearEquipment;
    private MirrorFragment mMirrorFragment;
    /**
     * True while a network is reachable. Seeded in onCreate and then updated by onDisconnect,
     * onWifiConnect and onMobileConnect. MyHandler reads it only when a device list comes back
     * empty.
     */
    private boolean networkEnable;
    /**
     * Created during construction, so it binds to the main thread's looper, and every delayed
     * device-list message is handled there.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.yst_tv_activity_mirror_for_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*检查网络*/
        networkEnable = YstNetWorkUtil.isNetWorkEnable(this);
        // Listeners are registered before initView runs. Their callbacks wrap UI work in
        // runOnUiThread, so that work cannot run before onCreate returns on the main thread.
        YstTvMirrorManager.getInstance().initSDK(this);
        YstTvMirrorManager.getInstance().setOnMirrorPlayerListener(mMirrorListener);
        YstTvMirrorManager.getInstance().setOnMirrorUpdateListener(mUIListener);
        initView();
        // With a mirror cast already active, the device list and the "near equipment" header are
        // hidden and the casting panel with the exit button is shown. Browsing is not started in
        // that case.
        if (YstTvMirrorManager.getInstance().isMirrorCast()) {
            nearEquipment.setVisibility(View.GONE);
            mBrowseRecyclerView.setVisibility(View.GONE);
            screenAll.setVisibility(View.VISIBLE);
            setLoadingViewVisible(false);
            screenLoadText.setVisibility(View.GONE);
        } else {
            LelinkSourceSDK.getInstance().startBrowse(true, false);
        }
        // If mirroring is not active, startMirror is called directly. Otherwise the three
        // permissions are checked, and only a missing one triggers a request. The all-granted
        // branch does nothing.
        if (!YstTvMirrorManager.getInstance().isMirrorState()) {
            YstTvMirrorManager.getInstance().startMirror();
        } else {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
            } else {
                // Requested under REQUEST_MUST_PERMISSION, so onRequestPermissionsResult takes its
                // non-camera branch and re-initialises the SDK.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_MUST_PERMISSION);
            }
        }
    }

    private static final int REQUEST_MUST_PERMISSION = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry in grantResults is examined. If the storage permission in the
        // three-permission request is granted but the location ones are refused, the activity
        // still continues. An empty result array, as in a cancelled request, closes the activity.
        if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            YstLogUtils.i(TAG, "onRequestPermissionsResult ignore ");
            finish();
            return;
        }
        // The camera request code routes to startCaptureActivity. Any other code, including
        // REQUEST_MUST_PERMISSION, re-runs initSDK with the application context.
        if (requestCode == CameraPermissionCompat.REQUEST_CODE_CAMERA) {
            YstLogUtils.i(TAG, "onRequestPermissionsResult ignore camera");
            startCaptureActivity();
        } else {
            YstTvMirrorManager.getInstance().initSDK(getApplicationContext());
        }
    }

    /**
     * Receives browse results from the mirror manager and hands them to updateBrowseAdapter on the
     * main thread, where the handler and adapter are used.
     */
    private final YstTvMirrorManager.onMirrorUpdateListener mUIListener = new YstTvMirrorManager.onMirrorUpdateListener() {
        @Override
        public void onUpdateDevices(final List<LelinkServiceInfo> infos) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateBrowseAdapter(infos);
                }
            });
        }
    };

    /**
     * Selection events are accepted but ignored. The selected item is read from the adapter when
     * it is needed instead.
     */
    private final YstBrowseAdapter.OnSelectListener mOnSelectListener = selected -> {
    };

    @Override
    public void initView() {
        backImg = (ImageView) findViewById(R.id.back_img);
        screenAll = (RelativeLayout) findViewById(R.id.screen_all);
        mBrowseRecyclerView = findViewById(R.id.recycler_view);
        noEquipmentText = (TextView) findViewById(R.id.tvEmptyError);
        screenLoadImg = (LottieAnimationView) findViewById(R.id.animation_view);
        screenLoadText = (TextView) findViewById(R.id.screen_load_text);
        rlEmptyError = (LinearLayout) findViewById(R.id.rlEmptyError);
        rlNetError = (LinearLayout) findViewById(R.id.rlNetError);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        screenExit = (Button) findViewById(R.id.screen_exit);
        nearEquipment = (LinearLayout) findViewById(R.id.near_equipment);
        // Finishes at once without the confirmation dialog that onBackPressed shows while
        // mirroring.
        backImg.setOnClickListener(view -> {
            finish();
            YstLogUtils.d("onBackPressed" + ":finish");
        });
        mBrowseAdapter = new YstBrowseAdapter(getApplicationContext());
        mBrowseAdapter.setOnSelectListener(mOnSelectListener);
        mBrowseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBrowseRecyclerView.setAdapter(mBrowseAdapter);
        // Tapping a row records it as the adapter's selection. onClick and onBackPressed later
        // read it back through getSelectServiceInfo.
        mBrowseAdapter.setOnItemClickListener((position, item) -> {
            mBrowseAdapter.setSelectServiceInfo(position, item);
        });
        mBrowseRecyclerView.addItemDecoration(new YstRecyclerItemDecoration(LinearLayoutManager.VERTICAL,
                getResources().getColor(R.color.yst_color_40495D)));
        // The loading animation loops until setLoadingViewVisible(false) cancels it.
        screenLoadImg.setRepeatCount(LottieDrawable.INFINITE);
        setLoadingViewVisible(false);
        screenExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the neutral callback acts. It stops playback and closes the activity, while
                // the positive callback leaves the dialog without further action.
                YstTvDialogFragment.createConfirmDialog("是否退出镜像投屏?", "", "确定", "取消",
                        new YstTvDialogFragment.OnDialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialog, View v) {
                            }

                            @Override
                            public void onNeutralClick(DialogFragment dialog, View v) {
                                LelinkSourceSDK.getInstance().stopPlay();
                                finish();
                            }
                        }).show(YstTvMirrorForScreenActivity.this.getSupportFragmentManager(), "mBrowseAdapter");
            }
        });
        // Loading is hidden above while the view is set up and then shown here. It stays visible
        // until MyHandler applies the first device list or a mirror callback hides it.
        setLoadingViewVisible(true);
        noEquipmentText.setText("暂无设备");
    }

    @Override
    public void initBar() {
        super.initBar();
        //修改statusBar字体颜色格式，true为黑色字体，false为白色字体
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    private void startCaptureActivity() {
        // Asks CameraPermissionCompat to check the camera permission and only logs whether the
        // check succeeded.
        CameraPermissionCompat.checkCameraPermission(this, isSuc -> YstLogUtils.i(TAG, "checkCameraPermission:" + isSuc));
    }

    @Override
    public void onClick(View v) {
        // The selected receiver is read once before the button id is matched. Connect and
        // disconnect both return early when nothing is selected.
        LelinkServiceInfo mSelectedInfo = mBrowseAdapter.getSelectServiceInfo().getLelinkServiceInfo();
        int id = v.getId();
        if (id == R.id.btn_browse) {
            mBrowseAdapter.clearDatas();
        } else if (id == R.id.btn_stop_browse) {
            LelinkSourceSDK.getInstance().stopBrowse();
        } else if (id == R.id.btn_qrcode) {
            startCaptureActivity();
        } else if (id == R.id.btn_mirror) {
            // The fragment is created lazily and reused. The selected device is stored in
            // DeviceManager before the isAdded check, so a second tap still updates the target
            // even when the fragment is already on screen.
            if (mMirrorFragment == null) {
                mMirrorFragment = new MirrorFragment();
            }
            DeviceManager.getInstance().setSelectInfo(mSelectedInfo);
            if (mMirrorFragment.isAdded()) {
                return;
            }
            // commitAllowingStateLoss lets the transaction go through after state has been saved.
            // Any exception from the fragment manager is caught so the click cannot crash the
            // activity.
            try {
                getSupportFragmentManager().beginTransaction().add(R.id.container, mMirrorFragment).
                        addToBackStack("mirror").commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (id == R.id.btn_connect) {
            if (mSelectedInfo == null) {
                YstLogUtils.i("请先选择接收端设备");
                return;
            }

            LelinkSourceSDK.getInstance().connect(mSelectedInfo);
        } else if (id == R.id.btn_disconnect) {
            if (mSelectedInfo == null) {
                YstLogUtils.i("请先选择接收端设备");
                return;
            }

            LelinkSourceSDK.getInstance().disconnect(mSelectedInfo);
        }
    }

    private final YstTvMirrorManager.onMirrorPlayerListener mMirrorListener = new YstTvMirrorManager.onMirrorPlayerListener() {
        @Override
        public void onLoading(CastBean castBean) {
            YstLogUtils.v(TAG, "onLoading加载镜像");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YstLogUtils.v(TAG, "onLoading加载镜像");
                    // Loading moves the adapter item into its LOADING state, shows the spinner and
                    // hides the empty-list view.
                    mBrowseAdapter.updateItemUI(YstBrowseAdapter.LOADING);
                    setLoadingViewVisible(true);
                    setEmptyErrorViewVisible(false);
                }
            });
        }

        @Override
        public void onStart(CastBean castBean) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YstLogUtils.v(TAG, "onStart开始镜像");
                    mBrowseAdapter.updateItemUI(YstBrowseAdapter.SCREEN);
                    setLoadingViewVisible(false);
                    nearEquipment.setVisibility(View.GONE);
                    mBrowseRecyclerView.setVisibility(View.GONE);
                    screenAll.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onCompletion(CastBean castBean, int resource) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YstLogUtils.v(TAG, "onCompletion完毕");
                    setLoadingViewVisible(false);
                }
            });
        }

        @Override
        public void onStop(CastBean castBean) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YstLogUtils.v(TAG, "onStop镜像停止");
                    mBrowseAdapter.updateItemUI(YstBrowseAdapter.END);
                    setLoadingViewVisible(false);
                    screenAll.setVisibility(View.GONE);
                    nearEquipment.setVisibility(View.VISIBLE);
                    mBrowseRecyclerView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onError(CastBean castBean, int type, int errorCode) {
            YstLogUtils.e(TAG, "onError::what:" + type + ",extra:" + errorCode);
            String msg;
            if (errorCode == -2 || errorCode == 0) {
                msg = "SDK认证失败";
            } else if (errorCode == 210004) {
                msg = "接收端不在线";
            } else if (errorCode == 211004) {
                msg = "此设备不支持镜像";
            } else if (errorCode == 213004) {
                msg = "证书许可过期";
            } else if (errorCode == 211001) {
                msg = "申请录屏权限发生异常";
            } else if (errorCode == 211002) {
                msg = "申请录屏权限被拒绝";
            } else if (errorCode == 211050) {
                msg = "网络通讯异常";
            } else if (errorCode == 211051) {
                msg = "SDK不支持镜像";
            } else if (errorCode == 211052) {
                msg = "接收端不支持此镜像";
            } else if (errorCode == 211053) {
                msg = "没有云镜像权益";
            } else if (errorCode == 211054) {
                msg = "输入异常";
            } else {
                msg = "未知异常";
            }
            if (TextUtils.isEmpty(msg)) {
                msg = "镜像 " + "onError " + type + "/" + errorCode;
            }
            String finalMsg = msg;
            YstLogUtils.v(TAG, finalMsg);
            // The log line runs on the callback's thread. The toast and view changes are posted to
            // the main thread, which is why msg is copied into the effectively final finalMsg.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(finalMsg);
                    mBrowseAdapter.updateItemUI(YstBrowseAdapter.END);
                    setLoadingViewVisible(false);
                }
            });
        }
    };

    /**
     * Debounces device updates. Each call drops any pending message and schedules the new list one
     * second out, so only the last list in a burst reaches the adapter. For example, updates at 0
     * ms, 400 ms and 900 ms produce a single refresh at about 1900 ms using the 900 ms list.
     */
    private void updateBrowseAdapter(List<LelinkServiceInfo> infos) {
        myHandler.removeCallbacksAndMessages(null);
        // The snapshot is taken from the adapter's current rows, which do not change until the
        // handler runs. MyHandler diffs against this list, so it must hold the state the adapter
        // is showing.
        oldData = new ArrayList<>();
        List<MirrorDataBean> lelinkServiceInfos = mBrowseAdapter.getDatas();
        for (MirrorDataBean bean : lelinkServiceInfos) {
            oldData.add(bean.getLelinkServiceInfo());
        }
        Message msg = new Message();
        msg.obj = infos;
        myHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Null checks let this run safely before initView has looked up the views. playAnimation runs
     * on every show and cancelAnimation on every hide, so repeated calls restart or stop the
     * animation.
     */
    private void setLoadingViewVisible(boolean visible) {
        if (screenLoadImg == null || screenLoadText == null) {
            return;
        }
        if (visible) {
            // The text view is forced visible from any other state, but the image is only switched
            // on from GONE, so an INVISIBLE image stays invisible.
            if (screenLoadText.getVisibility() != View.VISIBLE) {
                screenLoadText.setVisibility(View.VISIBLE);
            }
            if (screenLoadImg.getVisibility() == View.GONE) {
                screenLoadImg.setVisibility(View.VISIBLE);
            }
            screenLoadImg.playAnimation();
        } else {
            if (screenLoadText.getVisibility() != View.GONE) {
                screenLoadText.setVisibility(View.GONE);
            }
            if (screenLoadImg.getVisibility() == View.VISIBLE) {
                screenLoadImg.setVisibility(View.GONE);
            }
            screenLoadImg.cancelAnimation();
        }
    }

    /**
     * Toggles the empty-list panel. It changes visibility only between VISIBLE and GONE and does
     * nothing before initView has found the view.
     */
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

    /**
     * Toggles the network-error panel with the same VISIBLE/GONE rule as the empty-list panel.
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


    /**
     * Sends a one-item content list to YstScreenManager.miracast. The item has empty text fields,
     * a zero time and a fixed JSON extras string. The callback only logs the returned code.
     */
    public void screenIsOpen() {
        YstApiUtils.MContent mContent = new YstApiUtils.MContent();
        mContent.playType = "";
        mContent.programId = "";
        mContent.programSetId = "";
        mContent.programName = "";
        mContent.playUrl = "";
        mContent.time = 0;
        mContent.extras = "{\"action\": \"com.hpplay.happyplay.aw\",\"package\": \"com.hpplay.happyplay.aw\",\"component\": {\"pkg\": \"com.hpplay.happyplay.aw\",\"cls\": \"com.hpplay.happyplay.aw.WelcomeActivity\"},\"extras\": {\"albumId\": \"48992854\",\"chnId\": \"808081218\",\"cpId\": \"1\"}}";

        List<YstApiUtils.MContent> contents = new ArrayList<>();
        contents.add(mContent);
        // The result callback ignores msg and logs only the code under this activity's tag.
        YstScreenManager.getInstance(this).miracast(contents, (code, msg) -> YstTvLogUtils.iTag(TAG,"三方投屏："+code));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CastManager.getInstance().removeListener(mMirrorListener);
        LelinkSourceSDK.getInstance().stopBrowse();
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        DeviceManager.getInstance().removeUIListener(mUIListener);
    }

    private NetworkReceiver mNetworkReceiver;

    @Override
    public void onBackPressed() {
        if (mBrowseAdapter == null || mBrowseAdapter.getSelectServiceInfo() == null) {
            finish();
            return;
        }
        YstLogUtils.d("onBackPressed" + mBrowseAdapter.getSelectServiceInfo().isMirror());
        // isMirror() equal to 1 marks an active mirror. Any other value closes the activity
        // without the dialog.
        if (mBrowseAdapter.getSelectServiceInfo().isMirror() == 1) {
            YstTvDialogFragment.createConfirmDialog("是否退出镜像投屏?", "", "确定", "取消",
                    new YstTvDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog, View v) {
                        }

                        @Override
                        public void onNeutralClick(DialogFragment dialog, View v) {
                            // Before stopping playback, the neutral choice also writes false to
                            // the "isScreen" shared preference, which the exit button's dialog
                            // does not do.
                            YstSharedPrefsUtil.getInstance(YstTvMirrorForScreenActivity.this).setBoolean("isScreen", false);
                            LelinkSourceSDK.getInstance().stopPlay();
                            finish();
                        }
                    }).show(getSupportFragmentManager(), "mBrowseAdapter");
        } else {
            finish();
        }
    }

    /**
     * 网络状态改变回调
     */
    @Override
    public void onDisconnect() {
        super.onDisconnect();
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

    /**
     * The device list the adapter was showing when the latest update was scheduled. It is written
     * in updateBrowseAdapter and read by MyHandler as the "old" side of the diff.
     */
    private List<LelinkServiceInfo> oldData;

    /**
     * Being an inner class, it reaches oldData, mBrowseAdapter and the view helpers directly. The
     * weak reference only lets it skip messages once the activity has been collected.
     */
    public class MyHandler extends Handler {

        WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Activity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            List<LelinkServiceInfo> infos = (List<LelinkServiceInfo>) msg.obj;
            // 调用Diff获取结果
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyDiffCallback(oldData, infos));
            mBrowseAdapter.updateDatas(infos);
            result.dispatchUpdatesTo(mBrowseAdapter);
            setLoadingViewVisible(false);
            // A null or empty list shows exactly one error panel. If a network is available, it is
            // the empty-list panel. If not, it is the network-error panel. Any non-empty list
            // hides both panels and the loading indicator.
            if (infos == null || infos.isEmpty()) {
                setEmptyErrorViewVisible(false);
                setLoadingViewVisible(false);
                if (networkEnable) {
                    setEmptyErrorViewVisible(true);
                    setNetErrorViewVisible(false);
                } else {
                    setEmptyErrorViewVisible(false);
                    setNetErrorViewVisible(true);
                }
            } else {
                setNetErrorViewVisible(false);
                setLoadingViewVisible(false);
                setEmptyErrorViewVisible(false);
            }
        }
    }
}
