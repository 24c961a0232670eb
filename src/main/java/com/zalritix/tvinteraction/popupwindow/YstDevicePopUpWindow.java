/*
 * Shows a popup that lists remote devices for the user to pick from, and keeps its header and list
 * in step with device discovery from YstScreenManager. Each show call first checks login, then
 * subscribes to the manager's device-change listener. It then clears the list, requests a refresh
 * and registers a broadcast receiver before showing the window. Dismissing the popup removes the
 * listener and the receiver and notifies the callback. Device lists that arrive less than 500 ms
 * after a refresh starts are held back by a main-looper handler, so the loading animation stays up
 * for at least that long. refreshRecyclerView then chooses the list, no-device or error state from
 * whether the new list is null, empty or filled, and whether the adapter already holds rows.
 */
package com.zalritix.tvinteraction.popupwindow;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.adapter.YstPopRemoteDeviceAdapter;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.decoration.YstRecyclerItemDecoration;
import com.zalritix.tvinteraction.util.YstTvAnimatorUtils;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.MsDevice;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Builds one popup in the constructor; child view fields stay null until the popup's create-view
 * callback runs, so every use of them is null-checked.
 */
public class YstDevicePopUpWindow implements View.OnClickListener {

    private static final String TAG = "YstDevicePopUpWindow";

    /**
     * Bound to the main looper so delayed list refreshes touch views on the UI thread; it holds
     * this popup only weakly.
     */
    private final DelayTimeHandler mTimeHandler;
    /**
     * A new receiver is created on every register call; unRegister acts only while isRegistered is
     * true.
     */
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private YstCommonPopupWindow mPopupWindow;

    private OnPopupWindowCallBack mCallBack;
    /**
     * data
     **/
    private YstPopRemoteDeviceAdapter mRemoteAdapter;

    private final FragmentManager mFragmentManager;
    private final Context mContext;

    /**
     * Stops unRegister from unregistering a receiver that was never registered or is already
     * unregistered, which Android rejects with an exception.
     */
    private boolean isRegistered;
    /**
     * initView
     **/
    private TextView mTvDevice;
    private ImageView mIvDownArrow;
    private ImageView mIvRefresh;
    private LinearLayout mLyTop;
    private RecyclerView mRvRemote;
    private LottieAnimationView mAnimationView;
    private LinearLayout rlDeviceError;
    private TextView mTvError;
    private LinearLayout mLayoutNoDevice;

    /**
     * Wall-clock time of the latest loadDevice call; refreshRemoteDeviceRecyclerView measures the
     * elapsed time from here.
     */
    private long startTimeSmp;
    /**
     * Serves both as the handler's message code and as the minimum loading time in milliseconds.
     */
    private static final int REFRESH_LIST_MSG = 500;

    public YstDevicePopUpWindow(FragmentManager manager, Context context) {
        mFragmentManager = manager;
        mContext = context;
        mTimeHandler = new DelayTimeHandler(this, Looper.getMainLooper());
        initBottomPopupWindow();
    }

    private void initBottomPopupWindow() {
        mPopupWindow = new YstCommonPopupWindow.Builder(mContext)
                .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setContentView(R.layout.yst_tv_popwindow_device)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .enableBackgroundAlpha(true, 0.3f)
                .setAnimationStyle(R.style.YstTvPopAnimAlpha)
                .setOnCreateView(this::initSubView)
                .setOnDismissListener(() -> {
                    // Runs whichever way the popup closes and undoes what show added: the
                    // device-change listener first, then the receiver; after that the callback is
                    // told and the arrow rotation is reset.
                    YstScreenManager.getInstance(mContext).removeRemoteDeviceChangedListener(mDeviceChangedListener);
                    unRegister();
                    if (null != mCallBack) {
                        mCallBack.onDismiss();
                    }
                    if (null != mIvDownArrow) {
                        YstTvAnimatorUtils.resetRotationAnim(mIvDownArrow);
                    }
                }).create();
    }

    /**
     * Called with the inflated layout: hides four header icons, routes the top bar, refresh and
     * scan controls to onClick, and fills the header from the manager's current device.
     */
    private void initSubView(View contentView) {
        if (contentView == null) {
            return;
        }
        contentView.findViewById(R.id.iv_cast).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.iv_mirror).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.iv_controller).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.iv_search).setVisibility(View.INVISIBLE);
        mAnimationView = contentView.findViewById(R.id.animation_view);
        // The loading animation loops until setLoadingViewVisible(false) cancels it.
        mAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mTvDevice = contentView.findViewById(R.id.tv_device);
        mIvDownArrow = contentView.findViewById(R.id.iv_downArrow);
        mIvRefresh = contentView.findViewById(R.id.iv_refresh);
        mLyTop = contentView.findViewById(R.id.ly_top);
        mLyTop.setOnClickListener(this);
        contentView.findViewById(R.id.tv_refresh).setOnClickListener(this);
        contentView.findViewById(R.id.iv_scan).setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mRvRemote = contentView.findViewById(R.id.rv_remote);
        rlDeviceError = contentView.findViewById(R.id.rlDeviceError);
        mTvError = contentView.findViewById(R.id.tv_error);
        mLayoutNoDevice = contentView.findViewById(R.id.layout_no_device);
        contentView.findViewById(R.id.btn_scan).setOnClickListener(this);

        MsDevice currentDevice = YstScreenManager.getInstance(mContext).getCurrentDevice();
        setDeviceName(currentDevice);
        initRemoteRecyclerView();
        YstTvAnimatorUtils.startRotationAnim(mIvDownArrow);
    }

    /**
     * A null device means not connected, so it shows the unconnected text with no leading
     * drawable; a device with an empty name falls back to the unknown-device text but still gets
     * the online marker.
     */
    private void setDeviceName(MsDevice msDevice) {
        if (null == mTvDevice) {
            return;
        }
        if (msDevice != null) {
            mTvDevice.setText(TextUtils.isEmpty(msDevice.msid_name) ?
                    mContext.getResources().getText(R.string.yst_tv_unknown_device) : msDevice.msid_name);
            mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.yst_tv_shape_device_online, 0, 0, 0);
        } else {
            mTvDevice.setText(R.string.yst_tv_device_unconnect);
            mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Switches the selected device from outside: updates the header, re-marks the adapter's
     * existing rows against the new device and saves the choice through the manager.
     */
    public void updateDeviceNameAndList(MsDevice device) {
        setDeviceName(device);
        if (mRemoteAdapter != null) {
            // Passes the adapter's own items back in, so the rows stay the same and only the
            // current-device marking changes.
            mRemoteAdapter.refreshDevice(mRemoteAdapter.getItems(), device, true);
        }
        YstScreenManager.getInstance(mContext).selectAndSaveRemoteDevice(device);
    }

    private void initRemoteRecyclerView() {
        if (null == mContext) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRvRemote.setLayoutManager(linearLayoutManager);
        // The adapter starts with the manager's default device.
        mRemoteAdapter = new YstPopRemoteDeviceAdapter(mFragmentManager, mContext,
                YstScreenManager.getInstance(mContext).getDefaultDevice());
        // Picking a row sets the header and closes the popup, which runs the dismiss cleanup,
        // before the device is handed to the callback.
        mRemoteAdapter.setOnItemClickListener(new YstPopRemoteDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MsDevice device, int position) {
                setDeviceName(device);
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
                if (null != mCallBack) {
                    mCallBack.onClickDevice(device);
                }
            }

            @Override
            public void onUpdateTitle(MsDevice device) {
                setDeviceName(device);
            }
        });
        mRvRemote.addItemDecoration(new YstRecyclerItemDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.yst_px_1),
                mContext.getResources().getColor(R.color.yst_color_40495D)));
        mRvRemote.setAdapter(mRemoteAdapter);
    }

    /**
     * Added by show and showFromDetail and removed on dismiss; each list it receives passes
     * through the minimum-loading-time check.
     */
    private YstScreenManager.OnRemoteDeviceChangedListener mDeviceChangedListener = devices -> {
        refreshRemoteDeviceRecyclerView(devices);
    };

    /**
     * The header is refreshed only when both the list and the current device are present. Entries
     * are matched by msid, and the list's own entry is used so the shown name reflects the fresh
     * data.
     */
    private void refreshRemoteDeviceRecyclerView(List<MsDevice> devices) {
        MsDevice currentDevice = YstScreenManager.getInstance(mContext).getCurrentDevice();
        if (null != devices && !devices.isEmpty() && null != currentDevice) {
            for (MsDevice msDevice : devices) {
                if (TextUtils.equals(msDevice.msid, currentDevice.msid)) {
                    setDeviceName(msDevice);
                }
            }
        }
        // Example: a list arriving 120 ms after loadDevice gives a deviate of 120, below 500, so
        // it is posted with a 380 ms delay; a list arriving at 650 ms is applied at once.
        long deviate = System.currentTimeMillis() - startTimeSmp;
        if (deviate < REFRESH_LIST_MSG && mTimeHandler != null) {
            Message msg = mTimeHandler.obtainMessage();
            msg.what = REFRESH_LIST_MSG;
            // A null list travels as a null obj, and the handler passes it on unchanged, so null
            // still reaches the error branch.
            msg.obj = devices;
            long delayTimeMills = REFRESH_LIST_MSG - deviate;
            mTimeHandler.sendMessageDelayed(msg, delayTimeMills);
            YstTvLogUtils.iTag(TAG, "send delay time:" + delayTimeMills);
        } else {
            refreshRecyclerView(devices);
        }
    }

    /**
     * Non-empty list: shows the rows and the refresh icon, hides the other states and reloads the
     * adapter. Null or empty list while the adapter still has rows: takes the middle branch.
     * Otherwise: null shows the error view and empty shows the no-device layout, with loading
     * hidden in both cases.
     */
    private void refreshRecyclerView(List<MsDevice> devices) {
        YstTvLogUtils.iTag(TAG, "refreshRecyclerView");
        if (null != devices && !devices.isEmpty()) {
            if (null != mIvRefresh) {
                mIvRefresh.setVisibility(View.VISIBLE);
            }
            setLoadingViewVisible(false);
            setErrorViewVisible(false);
            if (null != mLayoutNoDevice) {
                mLayoutNoDevice.setVisibility(View.GONE);
            }
            if (null != mRvRemote) {
                mRvRemote.setVisibility(View.VISIBLE);
            }
            if (null != mRemoteAdapter) {
                mRemoteAdapter.refreshDevice(devices, YstScreenManager.getInstance(mContext).getCurrentDevice(), true);
            }
        } else if (mRemoteAdapter != null && mRemoteAdapter.getItemCount() > 0) {
            // A null result keeps the old rows on screen instead of wiping them.
            if (null == devices) {
                setLoadingViewVisible(false);
                setErrorViewVisible(false);
                if (null != mLayoutNoDevice) {
                    mLayoutNoDevice.setVisibility(View.GONE);
                }
                if (null != mRvRemote) {
                    mRvRemote.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty result shows the no-device layout next to the list, and the adapter is
                // reloaded with the empty list.
                if (null != mLayoutNoDevice) {
                    mLayoutNoDevice.setVisibility(View.VISIBLE);
                }
                if (null != mRvRemote) {
                    mRvRemote.setVisibility(View.VISIBLE);
                }
                if (null != mRemoteAdapter) {
                    mRemoteAdapter.refreshDevice(devices, YstScreenManager.getInstance(mContext).getCurrentDevice(), true);
                }
            }
        } else {
            // Null counts as a failed discovery; the error text comes from whichever of
            // onDisconnect, onWifiConnect or onMobileConnect ran last.
            if (null == devices) {
                setErrorViewVisible(true);
            } else {
                setErrorViewVisible(false);
                if (null != mLayoutNoDevice) {
                    mLayoutNoDevice.setVisibility(View.VISIBLE);
                }
            }
            setLoadingViewVisible(false);
        }
    }

    private void register() {
        mBroadcastReceiver = new RefreshBroadcastReceiver(this);
        // isRegistered is set only when a context exists to register with, which keeps unRegister
        // from calling into a null context.
        if (mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zalritix.tvinteraction.bind.device");
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
            isRegistered = true;
        }
    }

    private void unRegister() {
        if (isRegistered && null != mBroadcastReceiver && null != mContext) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            isRegistered = false;
        }
    }

    public void dismiss() {
        // Any exception raised while dismissing is caught and printed, so callers never see it.
        try {
            if (null != mPopupWindow) {
                mPopupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(View rootView, String name, ImageView imageView) {
        // When not logged in, the user is sent to login and shown a toast, and nothing else
        // happens: no listener, no receiver, no popup.
        if (YstScreenManager.getInstance(mContext).isNoLoginSate()) {
            YstScreenManager.getInstance(mContext).gotoLogin("4010");
            YstTvToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.yst_tv_login_app_tip));
            return;
        }
        if (imageView != null) {
            YstTvAnimatorUtils.startRotationAnim(imageView);
        }
        if (null != mIvDownArrow) {
            YstTvAnimatorUtils.startRotationAnim(mIvDownArrow);
        }

        // The header takes the caller's name, or the unconnected text when that name is empty; the
        // drawable comes from the manager's link state, not from a device.
        if (null != mTvDevice) {
            mTvDevice.setText(TextUtils.isEmpty(name)
                    ? mContext.getResources().getString(R.string.yst_tv_device_unconnect) : name);
            if (YstScreenManager.getInstance(mContext).isLinkState()) {
                mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.yst_tv_shape_device_online, 0, 0, 0);
            } else {
                mTvDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // The listener is added before loadDevice, so any list reported in response to
        // refreshDevice reaches this popup.
        YstScreenManager.getInstance(mContext).addRemoteDeviceChangedListener(mDeviceChangedListener);
        loadDevice();
        register();
        if (mPopupWindow != null && rootView != null) {
            mPopupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Variant for a detail screen: same login gate and loading sequence, but the top bar is
     * hidden, the header comes from the current device, and the popup drops down under the given
     * image.
     */
    public void showFromDetail(ImageView imageView) {
        if (YstScreenManager.getInstance(mContext).isNoLoginSate()) {
            YstScreenManager.getInstance(mContext).gotoLogin("4010");
            YstTvToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.yst_tv_login_app_tip));
            return;
        }
        if (null != mIvDownArrow) {
            YstTvAnimatorUtils.startRotationAnim(mIvDownArrow);
        }
        if (mLyTop != null) {
            mLyTop.setVisibility(View.GONE);
        }
        MsDevice currentDevice = YstScreenManager.getInstance(mContext).getCurrentDevice();
        setDeviceName(currentDevice);
        YstScreenManager.getInstance(mContext).addRemoteDeviceChangedListener(mDeviceChangedListener);
        loadDevice();
        register();
        if (mPopupWindow != null && imageView != null) {
            mPopupWindow.showAsDropDown(imageView, 0, 0);
        }
    }

    private void loadDevice() {
        // The timestamp is reset first, so the 500 ms minimum is counted from this refresh.
        startTimeSmp = System.currentTimeMillis();
        if (mRemoteAdapter != null) {
            mRemoteAdapter.clearDeviceRecyclerView();
        }
        if (null != mLayoutNoDevice) {
            mLayoutNoDevice.setVisibility(View.GONE);
        }
        if (null != mRvRemote) {
            mRvRemote.setVisibility(View.GONE);
        }
        setErrorViewVisible(false);
        setLoadingViewVisible(true);
        if (null != mTimeHandler) {
            // Drops any delayed refresh from an earlier cycle, so a stale list cannot overwrite
            // this one after loading starts.
            mTimeHandler.removeCallbacksAndMessages(null);
        }
        YstScreenManager.getInstance(mContext).refreshDevice();
    }

    @Override
    public void onClick(View v) {
        // Both scan controls go to the callback, both refresh controls reload the list, and the
        // top bar closes the popup.
        if (v.getId() == R.id.iv_scan || v.getId() == R.id.btn_scan) {
            if (null != mCallBack) {
                mCallBack.onJumpScanActivity();
            }
        } else if (v.getId() == R.id.iv_refresh) {
            loadDevice();
        } else if (v.getId() == R.id.tv_refresh) {
            loadDevice();
        } else if (v.getId() == R.id.ly_top) {
            if (null != mPopupWindow) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * deal event
     **/
    public void onDisconnect() {
        // Only changes the text; the error view itself becomes visible only when
        // refreshRecyclerView receives a null list with no rows shown.
        if (null != mTvError) {
            mTvError.setText(R.string.yst_tv_check_net_retry);
        }
    }

    public void onWifiConnect() {
        // Wi-Fi and mobile connections both use the device-error text.
        if (null != mTvError) {
            mTvError.setText(R.string.yst_tv_device_error);
        }
    }

    public void onMobileConnect() {
        if (null != mTvError) {
            mTvError.setText(R.string.yst_tv_device_error);
        }
    }

    /**
     * Visibility switches only between GONE and VISIBLE, so an INVISIBLE view keeps that state,
     * while play or cancel is called in every case.
     */
    private void setLoadingViewVisible(boolean visible) {
        if (null == mAnimationView) {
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
     * Same rule as the loading view: only GONE and VISIBLE are switched, and an INVISIBLE view is
     * left as it is.
     */
    private void setErrorViewVisible(boolean visible) {
        if (null == rlDeviceError) {
            return;
        }
        if (visible) {
            if (rlDeviceError.getVisibility() == View.GONE) {
                rlDeviceError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlDeviceError.getVisibility() == View.VISIBLE) {
                rlDeviceError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the popup weakly so the registration does not keep it alive, checks the action again,
     * and restarts device loading when it matches.
     */
    static class RefreshBroadcastReceiver extends BroadcastReceiver {

        WeakReference<YstDevicePopUpWindow> popRef;

        public RefreshBroadcastReceiver(YstDevicePopUpWindow window) {
            popRef = new WeakReference<>(window);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null &&
                    "com.zalritix.tvinteraction.bind.device".equals(intent.getAction())) {
                if (popRef != null && popRef.get() != null) {
                    popRef.get().loadDevice();
                }
            }
        }
    }


    /**
     * Static with a weak reference so pending messages do not hold the popup; handles only
     * REFRESH_LIST_MSG and drops it if the popup has been collected.
     */
    private static class DelayTimeHandler extends Handler {
        WeakReference<YstDevicePopUpWindow> mPopUpWindowWeakRef;

        public DelayTimeHandler(YstDevicePopUpWindow popUpWindow, Looper looper) {
            super(looper);
            mPopUpWindowWeakRef = new WeakReference<>(popUpWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPopUpWindowWeakRef != null && mPopUpWindowWeakRef.get() != null) {
                if (msg.what == REFRESH_LIST_MSG) {
                    List<MsDevice> devices = null;
                    if (msg.obj != null) {
                        // The obj is always the device list set by
                        // refreshRemoteDeviceRecyclerView, or null.
                        devices = (List<MsDevice>) msg.obj;
                    }
                    mPopUpWindowWeakRef.get().refreshRecyclerView(devices);
                }

            }
        }
    }

    /**
     * Interface
     **/
    public interface OnPopupWindowCallBack {
        /**
         * Called after the listener and receiver have been removed on dismiss.
         */
        void onDismiss();

        /**
         * Raised by both the header scan icon and the no-device scan button.
         */
        void onJumpScanActivity();

        /**
         * Raised after the popup has been dismissed from a row click.
         */
        void onClickDevice(MsDevice msDevice);
    }

    /**
     * Only one callback is kept; passing null silences all three events.
     */
    public void setOnPopupWindowCallBack(OnPopupWindowCallBack callBack) {
        this.mCallBack = callBack;
    }
}
