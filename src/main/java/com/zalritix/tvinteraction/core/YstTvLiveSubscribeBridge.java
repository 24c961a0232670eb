/*
 * Drives the live-program subscribe flow. It places the shared scan fragment in a container, then
 * either lets the user pick a screen device or, when a device is already linked, opens the
 * subscribe dialog. subscribeLive stores the program and listener that showSubscribeDialog later
 * reads, so it has to run before either path. The device popup is created once and reused. Picking
 * a device from it leads to the same subscribe dialog, and a pull-screen-to-console event from
 * YstScreenManager dismisses it.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalritix.multiscreen.activity.YstCaptureActivity;
import com.zalritix.tvinteraction.dialog.YstTvSubscribeDialogFragment;
import com.zalritix.tvinteraction.fragment.YstTVScanFragment;
import com.zalritix.tvinteraction.popupwindow.YstDevicePopUpWindow;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstTvUserProgram;
import video.util.YstSyncScreenManager;

public class YstTvLiveSubscribeBridge
{
    private final FragmentManager mFragmentManager;
    private final Context mContext;
    /**
     * Obtained from YstTVScanFragment.getInstance() and reused for every subscribeLive call.
     */
    private final YstTVScanFragment mScanFragment;
    /**
     * Program from the last subscribeLive call; read when the dialog is built.
     */
    private YstLiveDetailProgramListBean.ContentBean.ProgramsBean mContentBean;
    private YstSyncScreenManager.OnSubscribeListener mSubscribeListener;
    private YstDevicePopUpWindow mDevicePopUpWindow;

    public YstTvLiveSubscribeBridge(FragmentManager fragmentManager, Context context)
    {
        mFragmentManager = fragmentManager;
        mContext = context;
        mScanFragment = YstTVScanFragment.getInstance();
        // When the scan fragment reports an unbound device, an existing popup refreshes its device
        // name and list; before the popup is created the event is dropped.
        mScanFragment.setOnDeviceNoBindListener(device ->
        {
            if (mDevicePopUpWindow != null)
            {
                mDevicePopUpWindow.updateDeviceNameAndList(device);
            }
        });

        YstScreenManager.OnPullScreenGoConsoleListener pullConsoleListener = () ->
        {
            if (mDevicePopUpWindow != null)
            {
                mDevicePopUpWindow.dismiss();
            }
        };
        // Registered on the screen manager once per bridge, in the constructor.
        YstScreenManager.getInstance(context).addOnPullScreenGoConsoleListener(pullConsoleListener);
    }

    public void subscribeLive(ViewGroup viewGroup, YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean, YstSyncScreenManager.OnSubscribeListener subscribeListener)
    {
        mContentBean = programsBean;
        mSubscribeListener = subscribeListener;

        try
        {
            if (mFragmentManager != null)
            {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                // Puts the scan fragment into viewGroup's container, so viewGroup needs an id.
                // commitAllowingStateLoss allows the commit after state was saved, and any
                // exception is only printed so the device check below still runs.
                transaction.replace(viewGroup.getId(), mScanFragment).commitAllowingStateLoss();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Not linked: pick a device first, and a click on one opens the dialog. Linked: open the
        // dialog directly.
        if (!YstScreenManager.getInstance(mContext).isLinkState())
        {
            showDeviceFragment();
        } else
        {
            showSubscribeDialog();
        }
    }


    private void showDeviceFragment()
    {
        if (mDevicePopUpWindow == null)
        {
            // Uses the scan fragment's context when it has one, and falls back to the bridge's
            // context otherwise.
            mDevicePopUpWindow = new YstDevicePopUpWindow(mFragmentManager, mScanFragment.getContext() != null ? mScanFragment.getContext() : mContext);
            mDevicePopUpWindow.setOnPopupWindowCallBack(new YstDevicePopUpWindow.OnPopupWindowCallBack()
            {
                @Override
                public void onJumpScanActivity()
                {
                    try
                    {
                        Intent intent = new Intent(mScanFragment.getActivity(), YstCaptureActivity.class);
                        intent.putExtra("showTip", false);
                        // Started from the scan fragment so the scan result returns to it under
                        // REQUEST_SCAN_CODE.
                        mScanFragment.startActivityForResult(intent, YstTVScanFragment.REQUEST_SCAN_CODE);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClickDevice(YstApiUtils.MsDevice msDevice)
                {
                    if (msDevice != null)
                    {
                        showSubscribeDialog();
                    }
                }

                @Override
                public void onDismiss()
                {

                }
            });
        }

        TextView tvDeviceName = YstScreenManager.getInstance(mContext).getTopDeviceName();
        LinearLayout llDeviceName = YstScreenManager.getInstance(mContext).getLyDeviceName();
        ImageView ivConnect = YstScreenManager.getInstance(mContext).getIvDownArrow();
        // The popup is anchored to device-name views held by the screen manager; if any of them is
        // null, nothing is shown.
        if (tvDeviceName != null && llDeviceName != null && ivConnect != null && mDevicePopUpWindow != null)
        {
            mDevicePopUpWindow.show(llDeviceName, tvDeviceName.getText().toString(), ivConnect);
        }
    }

    private void showSubscribeDialog()
    {
        if (mFragmentManager == null)
        {
            return;
        }

        YstTvUserProgram program = null;
        if (mContentBean != null)
        {
            program = mContentBean.getUserProgram();
        }
        final YstTvSubscribeDialogFragment fragment = YstTvSubscribeDialogFragment.newInstance(mContentBean, program);
        // isSub is true when there is no user program, including when mContentBean is null. It is
        // fixed when the dialog opens, so the result callback reports that earlier state.
        final boolean isSub = program == null ? true : false;
        fragment.setOnSubscribeResultCallBack(userProgram ->
        {
            if (mSubscribeListener != null)
            {
                // The second argument is whether the dialog returned a user program.
                mSubscribeListener.onSubscribe(isSub, userProgram == null ? false : true, userProgram);
            }
        });
        fragment.show(mFragmentManager, "subscribe_dialog");
    }
}
