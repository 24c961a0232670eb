/*
 * Connects a playback screen to TV casting. show() stores the program being played, puts the
 * device-scan fragment into the given container and wires the connect icon. It then opens either
 * the device picker popup or the casting fragment, depending on whether a device was used before
 * and whether casting is automatic. The constructor subscribes to YstScreenManager for device
 * changes and pull-screen events; device changes restart or remove the casting fragment, and
 * release() unsubscribes and drops references. The scan fragment and the casting fragment share
 * one container and replace each other, while device picks in the popup lead to the
 * remote-controller dialog or the casting fragment, depending on isShowRemoteController.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalritix.multiscreen.activity.YstCaptureActivity;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.dialog.YstTvRemoteControllerDialog;
import com.zalritix.tvinteraction.fragment.YstTVScanFragment;
import com.zalritix.tvinteraction.fragment.YstTvMiracastFragment;
import com.zalritix.tvinteraction.popupwindow.YstDevicePopUpWindow;
import com.zalritix.tvinteraction.util.YstClickUtils;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvScanResultUtils;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.util.ArrayList;
import java.util.List;

public class YstTvMiracastBridge {
    private static final String TAG = "YstTvMiracastBridge";

    /**
     * Container whose id both the scan fragment and the casting fragment are placed into with
     * replace(), so only one of them is shown at a time.
     */
    private ViewGroup mMiracastLayout;

    /**
     * Created lazily by the first showDeviceFragment() call and reused after that; it is never set
     * back to null.
     */
    private YstDevicePopUpWindow mDevicePopUpWindow;

    private Context mContext;
    private FragmentManager mFragmentManager;

    /**
     * Program data copied in show(); showMiracastFragment builds a fresh MContent from these on
     * every call, so they must be set before casting starts.
     */
    private String mPlayType,mProgramId,mProgramSetId,mProgramName,mPlayUrl;
    private int mDatePoint;
    private String mExtInfo;
    //是否当前页面被推送播放调用手机控制盘面
    private boolean isShowRemoteController = false;

    /**
     * Current device read from YstScreenManager at show() time and kept up to date by the
     * device-changed callback; null means no device has been cast to.
     */
    private YstApiUtils.MsDevice mHistoryDevice;
    private ImageView mIvConnect;
    /**
     * Created once and attached to every new casting fragment instance that follows.
     */
    private YstTvMiracastFragment.OnMiracastClickListener mOnMiracastClickListener;
    private YstScreenManager.OnCurrentDeviceChangedListener mCurrentDeviceChangedListener;
    private YstScreenManager.OnPullScreenGoConsoleListener mPullScreenGoConsoleListener;
    private YstTvMiracastFragment mMiracastFragment;

    /**
     * Registers the manager listeners at once, so release() is needed to remove them. The
     * showMiracastFragment(true) call inside registerListener does nothing here: mExtInfo is still
     * null, so the non-extra path runs and returns because mFragmentManager is null.
     */
    public YstTvMiracastBridge(Context context) {
        this.mContext = context;
        registerListener();
    }

    /**
     * Must be called before anything can be displayed, since it supplies the FragmentManager and
     * container. isAuto selects the manual path (picker or casting fragment) or the automatic
     * path, which reopens casting only when the manager is already casting this same program.
     */
    public void show(FragmentManager fragmentManager, final ViewGroup miracastLayout, ImageView ivConnect, String playType,
                     String programId, String programSetId, String programName, String playUrl, long datePoint,
                     String extInfo, boolean isAuto) {
        this.mFragmentManager = fragmentManager;
        this.mMiracastLayout = miracastLayout;
        this.mPlayType = playType;
        this.mProgramId = programId;
        this.mProgramSetId = programSetId;
        this.mProgramName = programName;
        this.mPlayUrl = playUrl;
        this.mDatePoint = (int) datePoint;
        this.mExtInfo = extInfo;
        // Snapshot taken before the branches below: a null device sends the manual path to the
        // picker and ends the automatic path early.
        this.mHistoryDevice = YstScreenManager.getInstance(mContext).getCurrentDevice();
        this.mIvConnect=ivConnect;

        //每次点击播放都会初始化扫描的Fragment
        mScanFragment = YstTVScanFragment.getInstance();
        // Passes a device picked in the scan fragment without binding on to the popup; this does
        // nothing until the popup has been created.
        mNoBindListener = new YstTvScanResultUtils.OnDeviceNoBindListener() {
            @Override
            public void onSelectDevice(YstApiUtils.MsDevice device) {
                if (mDevicePopUpWindow != null) {
                    mDevicePopUpWindow.updateDeviceNameAndList(device);
                }
            }
        };
        mScanFragment.setOnDeviceNoBindListener(mNoBindListener);
        //添加扫描Fragment
        this.mFragmentManager.beginTransaction().replace(mMiracastLayout.getId(), mScanFragment).commitAllowingStateLoss();

        if (mIvConnect != null) {
            mIvConnect.setOnClickListener(v -> {
                // Debounced by YstClickUtils. When no TV is linked, the flag makes the next device
                // pick open the remote controller instead of the casting fragment.
                if (YstClickUtils.isNoFastClick()) {
                    //判断当前手机是否链接电视盘面
                    if (!YstScreenManager.getInstance(mContext).isLinkState()) {
                        isShowRemoteController = true;
                        showDeviceFragment();
                    } else {
                        showRemoteController();
                    }
                }
            });
        }
        //如果不是自动投屏
        if (!isAuto) {
            if (mHistoryDevice == null) {//没有投屏过设备
                showDeviceFragment();
            } else {
                showMiracastFragment(true);
            }
            //如果是自动投屏
        } else {
            if (mHistoryDevice == null) {//没有投屏过设备  返回不做处理
                return;
            }
            //查询投屏状态
            int status = YstScreenManager.getInstance(mContext).getCurrentStatus();
            YstTvLogUtils.iTag(TAG, "automatic miracast state:" + status);

            // Casting UI is restored only for statuses other than 4, 5 and 6, as YstScreenManager
            // reports them.
            if (status != 6 &&
                    status != 5 &&
                    status != 4) {
                //自动投屏的内容
                YstApiUtils.MContent content = YstScreenManager.getInstance(mContext).getMiracastInfo();
                YstTvLogUtils.iTag(TAG, "automatic miracast content:" + content);
                // getMiracastInfo() is preferred, and the first entry of the cast content list is
                // used only when that is null and status is -1. Example: content null, status -1,
                // a list of two items gives item 0.
                if (content != null || (status == -1 && YstScreenManager.getInstance(mContext).getMiracastContents() != null
                        && !YstScreenManager.getInstance(mContext).getMiracastContents().isEmpty())) {
                    if (content == null) {
                        content = YstScreenManager.getInstance(mContext).getMiracastContents().get(0);
                    }
                    // The list entry itself may be null, in which case nothing is restored.
                    if (content == null) {
                        return;
                    }
                    YstTvLogUtils.iTag(TAG, "automatic miracast programSetId:" + mProgramSetId + ",programId:" + mProgramId);
                    // Both ids must match (TextUtils.equals treats two nulls as equal), so another
                    // program in the same set does not restore the fragment; false asks for a
                    // non-immediate start.
                    if (TextUtils.equals(content.programSetId, mProgramSetId) && TextUtils.equals(content.programId, mProgramId)) {
                        showMiracastFragment(false);
                    }
                }
            }
        }
    }

    /**
     * Skipped when no FragmentManager is set, which is the case before show() and after release().
     */
    private void showRemoteController() {
        if (mFragmentManager != null) {
            YstTvRemoteControllerDialog.getInstance().show(mFragmentManager);
        }
    }
    private void registerListener() {
        mCurrentDeviceChangedListener = new YstScreenManager.OnCurrentDeviceChangedListener() {
            @Override
            public void onCurrentDeviceChanged(YstApiUtils.MsDevice device) {
                // Recorded even when null, so the field follows the manager between show() calls.
                mHistoryDevice = device;
                if (device != null) {
                    ////更改当前投屏的设备

                    //先停止投屏操作，在把当前设备赋值过去再新建
                    if (mMiracastFragment != null && mMiracastFragment.isAdded()) {
                        // Only an attached fragment is told to restart on the new device;
                        // otherwise the change is just recorded.
                        mMiracastFragment.stopMiracastAndNewMiracast(device);
                    }
                } else {
                    //取消绑定操作
                    hiddenMiracastFragment();
                }
            }

            @Override
            public void onUpdateDeviceName(YstApiUtils.MsDevice device) {
            }
        };
        showMiracastFragment(true);//首先进入自动再说

        //监听切换当前电视机的回调
        YstScreenManager.getInstance(mContext).addCurrentDeviceChangedListener(mCurrentDeviceChangedListener);

        //监听拉屏成功跳转到我的页面的Listener
        mPullScreenGoConsoleListener = new YstScreenManager.OnPullScreenGoConsoleListener() {
            @Override
            public void onDismissDevicePopupWindow() {
                if (mDevicePopUpWindow != null) {
                    mDevicePopUpWindow.dismiss();
                }
            }
        };
        //拉屏成功跳转到首页的监听
        YstScreenManager.getInstance(mContext).addOnPullScreenGoConsoleListener(mPullScreenGoConsoleListener);

    }

    /**
     * Unsubscribes both manager listeners and clears the references. Afterwards
     * showRemoteController and showMiracastFragment return early because their null checks fail.
     */
    public void release(){
        //取消当前电视机的回调
        YstScreenManager.getInstance(mContext).removeCurrentDeviceChangedListener(mCurrentDeviceChangedListener);
        //取消终端拉屏成功跳转到电视机我的页面的Listener
        YstScreenManager.getInstance(mContext).removeOnPullScreenGoConsoleListener(mPullScreenGoConsoleListener);

        mContext = null;
        mFragmentManager = null;
        mMiracastLayout = null;
        mIvConnect = null;
        mPullScreenGoConsoleListener = null;

        // Clears the scan fragment's listener and releases it, but the field still holds the
        // instance.
        if(mScanFragment!=null){
            mScanFragment.setOnDeviceNoBindListener(null);
            mScanFragment.release();
        }
        mNoBindListener  = null;

        if(mMiracastFragment != null){
            mMiracastFragment.setOnMiracastClickListener(null);
            mMiracastFragment = null;
        }

        mOnMiracastClickListener = null;
    }

    /**
     * Builds the popup once with its callbacks and shows it anchored to the connect icon; without
     * an icon the popup is still created but not displayed.
     */
    private void showDeviceFragment() {
        if (mDevicePopUpWindow == null) {
            mDevicePopUpWindow = new YstDevicePopUpWindow(mFragmentManager, mContext);
            mDevicePopUpWindow.setOnPopupWindowCallBack(new YstDevicePopUpWindow.OnPopupWindowCallBack() {
                @Override
                public void onJumpScanActivity() {//选择扫一扫打开扫描二维码的页面
                    // Starts the QR capture screen through the scan fragment, so the result goes
                    // back to that fragment under REQUEST_SCAN_CODE; any exception is printed and
                    // ignored.
                    try {
                        if (mScanFragment != null) {
                            Intent intent = new Intent(mScanFragment.getActivity(), YstCaptureActivity.class);
                            intent.putExtra("showTip", false);
                            mScanFragment.startActivityForResult(intent, YstTVScanFragment.REQUEST_SCAN_CODE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClickDevice(YstApiUtils.MsDevice device) {
                    //需要调用手机方向盘
                    if(device!=null){
                        // One-shot flag: consumed by the first device pick after the icon was
                        // tapped while unlinked, so later picks open the casting fragment.
                        if(isShowRemoteController){
                            isShowRemoteController = false;
                            showRemoteController();
                        }else{
                            showMiracastFragment(true);
                        }
                    }
                }

                @Override
                public void onDismiss() {
                }
            });
        }
        if (mIvConnect != null) {
            if (mDevicePopUpWindow != null) {
                mDevicePopUpWindow.showFromDetail(mIvConnect);
            }
        }
    }

    /**
     * With extra info, the content is sent straight to the TV through YstScreenManager.miracast
     * and the phone shows the remote controller, after a one-time tip dialog. Without it, a
     * casting fragment is created and put in the container. isImmediately is passed to the
     * fragment unchanged.
     */
    private void showMiracastFragment(boolean isImmediately) {
        if(!TextUtils.isEmpty(mExtInfo)){
            YstTvLogUtils.iTag(TAG,"三方投屏");
            if (mContext == null) return;

            YstApiUtils.MContent content = new YstApiUtils.MContent();
            content.playType = mPlayType;
            content.programId = mProgramId;
            content.programSetId = mProgramSetId;
            content.programName = mProgramName;
            content.playUrl = mPlayUrl;
            content.time = mDatePoint;
            content.extras = mExtInfo;
            List<YstApiUtils.MContent> contentsList = new ArrayList<>();
            contentsList.add(content);

            // The result is only logged; the remote-control UI below is shown whether or not the
            // cast succeeded.
            YstScreenManager.getInstance(mContext).miracast(contentsList, new YstScreenManager.OnMiracastCallBack() {
                @Override
                public void onMiracast(boolean b, String s) {
                    YstTvLogUtils.iTag(TAG,"三方投屏："+b);
                }
            });
            if(mFragmentManager == null) return;
            //显示 手机遥控器的 Dialog 提示
            if(!YstTvUserConfigUtil.getInstance().getH5PlayTip(mContext)){
                YstTvUserConfigUtil.getInstance().saveH5PlayTip(mContext,true);
                YstTvDialogFragment.createTipDialog(mContext.getResources().getString(R.string.yst_tv_h5play_tip), mContext.getResources().getString(R.string.yst_tv_i_know),
                        new YstTvDialogFragment.OnDialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialog,View view) {
                                showRemoteController();
                            }
                            @Override
                            public void onNeutralClick(DialogFragment dialog,View view) {
                            }
                        }).show(mFragmentManager,"tip_dialog");
            }else{
                showRemoteController();
            }
        }else{
            if (mFragmentManager == null || mMiracastLayout == null) {
                return;
            }
            YstApiUtils.MContent content = new YstApiUtils.MContent();
            content.playType = mPlayType;
            content.programId = mProgramId;
            content.programSetId = mProgramSetId;
            content.programName = mProgramName;
            content.playUrl = mPlayUrl;
            content.time = mDatePoint;
            content.extras = mExtInfo;
            //投屏显示
            mMiracastFragment = YstTvMiracastFragment.createFragment(content, isImmediately);
            if (mOnMiracastClickListener == null) {
                mOnMiracastClickListener = new YstTvMiracastFragment.OnMiracastClickListener() {
                    @Override
                    public void onDeviceShow() {
                        try {
                            showDeviceFragment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onHideFragment() {
                        hiddenMiracastFragment();
                    }
                };
            }
            mMiracastFragment.setOnMiracastClickListener(mOnMiracastClickListener);
            mFragmentManager.beginTransaction().replace(mMiracastLayout.getId(), mMiracastFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Removes only an attached fragment and leaves the field set, so isShowMiracastFragment
     * reports false through isAdded() once the transaction runs.
     */
    private void hiddenMiracastFragment() {
        if (mFragmentManager != null) {
            if (mMiracastFragment != null && mMiracastFragment.isAdded()) {
                FragmentTransaction fm = mFragmentManager.beginTransaction();
                fm.remove(mMiracastFragment);
                fm.commitAllowingStateLoss();
            }
        }
    }

    /**
     * True only while a casting fragment exists and is attached.
     */
    public boolean isShowMiracastFragment() {
        if (mMiracastFragment == null) return false;
        if (!mMiracastFragment.isAdded()) return false;
        return true;
    }

    /**
     * Replaced with YstTVScanFragment.getInstance() on every show() call.
     */
    private
    YstTVScanFragment mScanFragment = null;

    private YstTvScanResultUtils.OnDeviceNoBindListener mNoBindListener;

}
