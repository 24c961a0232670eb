/*
 * Casts a live program to a TV. show() puts the shared scan fragment into the given container,
 * then either opens a device-picker popup when no TV is linked or casts straight away. Clicking a
 * device in the popup also leads to miracast(). miracast() shows a loading dialog, builds a
 * one-item MContent list from the program stored by show(), and hands it to YstScreenManager,
 * passing the result on to the caller's listener. The constructor registers listeners that keep
 * the popup in step with unbound devices and close it when the pull-screen console opens;
 * release() unregisters them and closes the popup.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zalritix.multiscreen.activity.YstCaptureActivity;
import com.zalritix.tvinteraction.dialog.YstTvLoadingDialog;
import com.zalritix.tvinteraction.fragment.YstTVScanFragment;
import com.zalritix.tvinteraction.popupwindow.YstDevicePopUpWindow;
import com.zalritix.tvinteraction.util.YstTvAnimatorUtils;
import com.zalritix.tvinteraction.util.YstTvScanResultUtils;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.util.ArrayList;
import java.util.List;

import video.bean.YstLiveDetailProgramListBean;
import video.util.YstSyncScreenManager;
import video.util.YstWeekDayUtils;

/**
 * Description: 同屏投射回调类
 */
public class YstLiveMiracastBridge {

    /**
     * Replaced on each show() call and set to null by release(), so the popup and loading dialog
     * use the most recently supplied manager.
     */
    private FragmentManager mFragmentManager;
    private final Context mContext;

    /**
     * Comes from YstTVScanFragment.getInstance() rather than being constructed here; release()
     * also calls release() on it.
     */
    private final YstTVScanFragment mScanFragment;

    /**
     * Built at most once, on the first showDeviceFragment call that has a non-null manager, and
     * reused by later calls.
     */
    private YstDevicePopUpWindow mDevicePopUpWindow;

    /**
     * Set by show() and read by miracast() to fill the cast request, so show() has to run before
     * any cast.
     */
    private YstLiveDetailProgramListBean.ContentBean.ProgramsBean mContentBean;

    private YstTvScanResultUtils.OnDeviceNoBindListener mNoBindListener;

    private YstScreenManager.OnPullScreenGoConsoleListener mPullScreenGoConsoleListener;

    public YstLiveMiracastBridge(FragmentManager fragmentManager, Context context) {
        this.mFragmentManager = fragmentManager;
        mContext = context;
        mScanFragment = YstTVScanFragment.getInstance();
        // When the scan fragment reports a device with no binding, the popup refreshes its device
        // name and list, but only if the popup has already been built.
        mNoBindListener = device -> {
            if (mDevicePopUpWindow != null) {
                mDevicePopUpWindow.updateDeviceNameAndList(device);
            }
        };
        mScanFragment.setOnDeviceNoBindListener(mNoBindListener);

        // Closes the popup when the screen manager signals the pull-screen console. It is
        // registered on the manager instance for this context, so release() must remove it.
        mPullScreenGoConsoleListener = () -> {
            if (mDevicePopUpWindow != null) {
                mDevicePopUpWindow.dismiss();
            }
        };
        YstScreenManager.getInstance(context).addOnPullScreenGoConsoleListener(mPullScreenGoConsoleListener);
    }

    /**
     * 初始化方法
     *
     * @param msg 传入的数据
     */
    public void show(FragmentManager fm, ViewGroup viewGroup, YstLiveDetailProgramListBean.ContentBean.ProgramsBean msg, YstSyncScreenManager.OnMiracastListener onMiracastListener) {
        this.mContentBean = msg;
        this.mFragmentManager = fm;
        // Committed allowing state loss so the replace still goes through after state is saved.
        // Any exception is printed, and the link check below still runs.
        try {
            fm.beginTransaction().replace(viewGroup.getId(), mScanFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When not linked, the user must first pick a device from the popup; when linked, casting
        // starts at once.
        if (!YstScreenManager.getInstance(mContext).isLinkState()) {
            showDeviceFragment(onMiracastListener);
        } else {
            miracast(onMiracastListener);
        }
    }

    /**
     * Non-null only while a cast waits for its first state change. It removes itself then, so
     * repeated casts do not stack listeners on the manager.
     */
    private YstScreenManager.OnTvMiracastListener mMiracastListener;

    /**
     * 同屏投射
     */
    private void miracast(YstSyncScreenManager.OnMiracastListener listener) {
        try {
            final YstTvLoadingDialog dialog = new YstTvLoadingDialog();
            dialog.show(mFragmentManager, "loadDialog");
            // A new state listener is registered only when none is pending; the listener closes
            // over the dialog created in the same call.
            if (mMiracastListener == null) {
                mMiracastListener = new YstScreenManager.OnTvMiracastListener() {
                    @Override
                    public void onVolumeChange(int currentVolume, int maxVolume, boolean ismute) {
                    }

                    @Override
                    public void onStateChange(int state) {
                        // Any state change, success or failure, ends the wait: the dialog is
                        // closed if it is visible, and the listener unregisters and clears itself.
                        if (dialog.isVisible()) {
                            dialog.dismissAllowingStateLoss();
                        }
                        YstScreenManager.getInstance(mContext).removeOnTvMiracastListener(mMiracastListener);
                        mMiracastListener = null;
                    }

                    @Override
                    public void onProgress(long duration, long position) {
                    }

                    @Override
                    public void onPlaySuccess(String url, String urlType) {
                    }
                };
                YstScreenManager.getInstance(mContext).addOnTvMiracastListener(mMiracastListener);
            }
            YstApiUtils.MContent item = new YstApiUtils.MContent();
            // The start and end times decide the play type: a result of 0 sends "watchTV", and any
            // other value sends "liveReplay".
            int state = YstWeekDayUtils.getPlayStateByDateTime(mContentBean.getStartTime(), mContentBean.getEndTime());
            if (state == 0) {
                item.playType = "watchTV";
            } else {
                item.playType = "liveReplay";
            }
            item.channelUuid = (mContentBean.getUuid());
            item.programName = (mContentBean.getProgramName());
            // Start and end times are sent as the decimal text of the program's values.
            item.beginTime = String.valueOf(mContentBean.getStartTime());
            item.endTime = String.valueOf(mContentBean.getEndTime());
            List<YstApiUtils.MContent> contents = new ArrayList<>();
            contents.add(item);
            // The manager's result callback is forwarded to the caller's listener, and a null
            // listener is skipped.
            YstScreenManager.getInstance(mContext).miracast(contents, (state1, error) -> {
                if (listener != null) {
                    listener.onMiracast(state1, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeviceFragment(YstSyncScreenManager.OnMiracastListener onMiracastListener) {
        // 弹出框
        if (mDevicePopUpWindow == null && mFragmentManager != null) {
            // Uses the scan fragment's context once it is attached, and otherwise falls back to
            // the constructor context.
            mDevicePopUpWindow = new YstDevicePopUpWindow(mFragmentManager, mScanFragment.getContext() != null ? mScanFragment.getContext() : mContext);
            mDevicePopUpWindow.setOnPopupWindowCallBack(new YstDevicePopUpWindow.OnPopupWindowCallBack() {
                @Override
                public void onDismiss() {
                    // Resets the down-arrow rotation when the popup closes, but only if the
                    // manager holds that arrow view.
                    if (YstScreenManager.getInstance(mContext).getIvDownArrow() != null) {
                        YstTvAnimatorUtils.resetRotationAnim(YstScreenManager.getInstance(mContext).getIvDownArrow());
                    }
                }

                @Override
                public void onJumpScanActivity() {
                    try {
                        // Started through the scan fragment so the result returns to it under
                        // REQUEST_SCAN_CODE, with "showTip" passed as false.
                        Intent intent = new Intent(mScanFragment.getActivity(), YstCaptureActivity.class);
                        intent.putExtra("showTip", false);
                        mScanFragment.startActivityForResult(intent, YstTVScanFragment.REQUEST_SCAN_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClickDevice(YstApiUtils.MsDevice device) {
                    // A null device is ignored. Otherwise casting starts with the listener
                    // captured when the popup was built.
                    if (device != null) {
                        miracast(onMiracastListener);
                    }
                }
            });
        }
        TextView tvTopDeviceName = YstScreenManager.getInstance(mContext).getTopDeviceName();
        LinearLayout deviceLogo = YstScreenManager.getInstance(mContext).getLyDeviceName();
        ImageView ivDownArrow = YstScreenManager.getInstance(mContext).getIvDownArrow();
        // The popup opens below the device-name layout only if the manager holds all three header
        // views; if any is missing, nothing is shown.
        if (tvTopDeviceName != null && deviceLogo != null && ivDownArrow != null && mDevicePopUpWindow != null) {
            mDevicePopUpWindow.show(deviceLogo, tvTopDeviceName.getText().toString(), ivDownArrow);
        }
    }

    /**
     * Removes the console listener, releases the scan fragment, closes the popup and drops the
     * fragment manager. The cast state listener, if one is pending, is left to remove itself.
     */
    public void release() {
        YstScreenManager.getInstance(mContext).removeOnPullScreenGoConsoleListener(mPullScreenGoConsoleListener);
        this.mPullScreenGoConsoleListener = null;
        if (mScanFragment != null) {
            mScanFragment.release();
        }
        this.mNoBindListener = null;
        if (mDevicePopUpWindow != null) {
            mDevicePopUpWindow.dismiss();
        }
        this.mFragmentManager = null;
    }
}
