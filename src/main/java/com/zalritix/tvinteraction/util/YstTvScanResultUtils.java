/*
 * Handles a scanned TV code. If the code starts with "h" and its mac parameter matches a device
 * the screen manager already knows, that device goes straight to the caller. Otherwise a naming
 * dialog leads to bindTv, shown behind a loading dialog. On a successful bind the first returned
 * device is stored in mBindDevice. A device-list listener is then registered and a refresh
 * started, and a user-box binding request is posted. When a refreshed list contains the stored
 * mac, the device is selected and saved, the sync message object is notified, a broadcast is sent
 * and the listeners are cleared.
 */
package com.zalritix.tvinteraction.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.core.YstTVSyncScreenMessage;
import com.zalritix.tvinteraction.dialog.YstTvEditDialogFragment;
import com.zalritix.tvinteraction.dialog.YstTvLoadingDialog;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstTvJarvisBindUserBean;
import video.util.YstMbhBimsUtils;

public class YstTvScanResultUtils {
    private static final String TAG = "YstTvScanResultUtils";
    private final Context mContext;
    private YstScreenManager.OnBindTvListener mBindTvListener;
    private YstTvLoadingDialog mLoadingDialog;
    // 设备列表变化监听
    private YstScreenManager.OnRemoteDeviceChangedListener mDeviceChangedListener;
    // 绑定的设备
    private YstApiUtils.MsDevice mBindDevice;
    private Disposable mDisposable;

    /**
     * The context feeds resources, toasts, the screen manager singleton and the broadcast; with a
     * null context, doScanResult and bind return at once without doing anything.
     */
    public YstTvScanResultUtils(Context context) {
        mContext = context;
    }

    /**
     * The listener is called only when the scanned device is already known; on the binding path it
     * is not called, and the result comes through the broadcast sent from getTvList instead.
     */
    public void doScanResult(final FragmentManager fm, final String scanResult,
                             final OnDeviceNoBindListener listener) {
        if (mContext == null) {
            return;
        }
        //1、扫码判空
        if (TextUtils.isEmpty(scanResult)) {
            return;
        }

        //2、判空后先查询是否已经绑定，已经绑定则直接跳投屏，未绑定则走绑定在走投屏
        if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("h")) {
            Uri uri = Uri.parse(scanResult);
            String mac = uri.getQueryParameter("mac");
            YstApiUtils.MsDevice nowMsDevice = YstScreenManager
                    .getInstance(mContext).getDeviceByMac(mac);
            if (nowMsDevice != null) {
                String deviceName = nowMsDevice.msid_name;
                YstTvLogUtils.dTag(TAG, "device is bind, auto select device!");
                if (listener != null) {
                    listener.onSelectDevice(nowMsDevice);
                }
                return;
            }
        }

        //3、输入网络机顶盒名称的弹框
        String defaultName = "";
        // The dialog always opens with an empty name field.
        if (TextUtils.isEmpty(defaultName)) {
            defaultName = "";
        }
        String title = mContext.getResources().getString(R.string.yst_tv_device_name);
        String hint = mContext.getResources().getString(R.string.yst_tv_device_name_limit);
        String left_btn_txt = mContext.getResources().getString(R.string.yst_tv_device_cancel);
        String right_btn_txt = mContext.getResources().getString(R.string.yst_tv_device_save);
        final YstTvEditDialogFragment dialog = YstTvEditDialogFragment
                .newInstance(title, hint, left_btn_txt, right_btn_txt
                        , defaultName, new YstTvEditDialogFragment.OnDialogClickListener() {
                            // An empty entry shows the error tip and keeps the dialog open.
                            // Non-empty text starts the bind with that text as the device name,
                            // and only then is the dialog dismissed.
                            @Override
                            public void onSaveListener(DialogFragment dialogFragment
                                    , TextView errorTip, String phoneNumber) {
                                if (TextUtils.isEmpty(phoneNumber)) {
                                    if (errorTip != null) {
                                        errorTip.setVisibility(View.VISIBLE);
                                        errorTip.setText(R.string.yst_tv_device_name_empty);
                                    }
                                } else {
                                    bind(fm, scanResult, phoneNumber);
                                    if (dialogFragment != null) {
                                        dialogFragment.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onCancelListener() {
                                bind(fm, scanResult, "");
                            }
                        });
        dialog.show(fm, "edit_dialog");
    }

    /**
     * Reuses one loading dialog across binds and replaces mBindTvListener on each call. Every
     * callback dismisses the loading dialog first, so it closes whichever stage reports.
     */
    private void bind(FragmentManager fm, String scanResult, String name) {
        if (mContext == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new YstTvLoadingDialog();
        }
        mLoadingDialog.show(fm, "bind_load_dialog");
        mBindTvListener = new YstScreenManager.OnBindTvListener() {
            @Override
            public void onInit(String resultCode, String msg) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismissAllowingStateLoss();
                }
                // "0000" is the success code for these stages. Any other code shows the message
                // supplied with the callback.
                if (!TextUtils.equals(resultCode, "0000")) {
                    YstTvToastUtil.showShortToast(mContext, msg);
                }
            }

            @Override
            public void onLogin(String resultCode, String msg) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismissAllowingStateLoss();
                }
                if (!TextUtils.equals(resultCode, "0000")) {
                    YstTvToastUtil.showShortToast(mContext, msg);
                }
            }

            @Override
            public void onBind(String resultCode, String msg, List<YstApiUtils.MsDevice> msDevices) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismissAllowingStateLoss();
                }
                // Success needs both code "0000" and at least one device, and the first device is
                // taken as the bound one. Code "4002" shows the server's own message; every other
                // outcome shows the generic failure text.
                if (TextUtils.equals("0000", resultCode)
                        && msDevices != null && !msDevices.isEmpty()) {
                    YstTvToastUtil.showShortToast(mContext
                            , mContext.getResources().getString(R.string.yst_bind_success));
                    // mBindDevice has to be set before getTvList runs, because its listener
                    // matches refreshed devices against this mac.
                    mBindDevice = msDevices.get(0);
                    getTvList();
                    // The user-box request runs alongside the list refresh, and neither waits for
                    // the other.
                    bindUserJarvis(mBindDevice);
                } else if (TextUtils.equals("4002", resultCode)) {
                    YstTvToastUtil.showShortToast(mContext, msg);
                } else {
                    YstTvToastUtil.showShortToast(mContext
                            , mContext.getResources().getString(R.string.yst_operate_fail));
                }

            }

        };
        YstScreenManager.getInstance(mContext).bindTv(scanResult, name, mBindTvListener);
    }

    /**
     * Registers the listener before refreshDevice so the refreshed list reaches it. The listener
     * is created once per bind and removes itself on the first list holding the bound device, or
     * on a failed refresh (no list).
     */
    private void getTvList() {
        if (mDeviceChangedListener == null) {
            mDeviceChangedListener = list -> {
                if (list == null) {
                    resetBindTvListener();
                    return;
                }
                YstApiUtils.MsDevice selectMsDevice = null;

                //默认选中刚绑定的设备
                for (YstApiUtils.MsDevice device : list) {
                    // Macs are compared ignoring case, so "aa:bb" and "AA:BB" count as the same
                    // device.
                    if (device.mac.equalsIgnoreCase(mBindDevice.mac)) {
                        selectMsDevice = device;
                        break;
                    }
                }
                // A list without the bound device comes from a refresh begun before the bind
                // landed, on another list than the one the bind added it to. The refresh started
                // below lists it, so this waits for that one.
                if (selectMsDevice == null) {
                    return;
                }
                // Unregisters so only one device-list update is handled per bind. This also
                // nulls the field, so the next bind builds a new listener.
                resetBindTvListener();
                //选中设置
                YstScreenManager.getInstance(mContext)
                        .selectAndSaveRemoteDevice(selectMsDevice);
                //选中设备变化通知收消息层
                sendSyncScreenMsg(selectMsDevice);
                //发送设备绑定广播
                Intent intent = new Intent("com.zalritix.tvinteraction.bind.device");
                // The broadcast carries only its action string, with no extras.
                mContext.sendBroadcast(intent);
            };
        }
        YstScreenManager.getInstance(mContext).addRemoteDeviceChangedListener(mDeviceChangedListener);
        YstScreenManager.getInstance(mContext).refreshDevice();
    }

    /**
     * 发送notify绑定消息
     */
    private void sendSyncScreenMsg(YstApiUtils.MsDevice device) {
        // Prefers the screen manager's shared sync message object and builds a new one from the
        // context only when the manager returns none.
        if (mContext == null) {
            return;
        }
        if (device == null) {
            return;
        }
        YstTVSyncScreenMessage bean = YstScreenManager.getInstance(mContext)
                .getYstTVSyncScreenMessage();
        if (bean == null) {
            bean = new YstTVSyncScreenMessage(mContext);
        }
        bean.onNotifyBindDevice(device);
    }

    /**
     * Removes the device-list listener, asks the screen manager to drop its bind listener and
     * nulls both fields. A later getTvList therefore builds a fresh listener.
     */
    public void resetBindTvListener() {
        YstScreenManager.getInstance(mContext)
                .removeRemoteDeviceChangedListener(mDeviceChangedListener);
        YstScreenManager.getInstance(mContext).resetBindTvListener();
        if (mBindTvListener != null) {
            mBindTvListener = null;
        }
        mDeviceChangedListener = null;
    }

    public interface OnDeviceNoBindListener {
        void onSelectDevice(YstApiUtils.MsDevice msDevice);
    }

    /**
     * 绑定用户盒子关系
     */
    private void bindUserJarvis(YstApiUtils.MsDevice currentMsdevice) {
        if (currentMsdevice == null) {
            return;
        }
        // phoneUid is added only when user info exists; cid, mac and the URL-encoded ability
        // string are always attempted.
        Map<String, Object> requestMap = new HashMap<>();
        if (NetWorkApp.getUserInfoBean() != null) {
            requestMap.put("phoneUid", NetWorkApp.getUserInfoBean().getUid());
        }
        requestMap.put("cid", YstTvMessageManager.getInstance().getClientId(mContext));
        requestMap.put("mac", currentMsdevice.mac);
        // UTF-8 is a charset every Java platform must support, so this catch exists only to
        // satisfy the checked exception.
        try {
            requestMap.put("abilityString", URLEncoder.encode(YstMbhBimsUtils.getInstance().
                    getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The response is only logged. Its result does not affect device selection, which the
        // device-list listener handles.
        YstTvApisManager.getInstance().apiJarvis().bindUserJarvis(requestMap)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvJarvisBindUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is kept in a field so onError and onComplete can dispose
                        // it. A second bind before this one ends replaces the field.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(YstTvJarvisBindUserBean bindUserBean) {
                        if (bindUserBean != null) {
                            // This endpoint signals success with "000", three digits, unlike the
                            // "0000" of the bind callbacks.
                            if ("000".equals(bindUserBean.getResultCode())) {
                                YstTvLogUtils.dTag(TAG, "bindUserJarvis success!");
                            } else {
                                YstTvLogUtils.eTag(TAG, "bindUserJarvis fail!");
                            }
                        } else {
                            YstTvLogUtils.eTag(TAG, "bindUserJarvis fail!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        YstTvLogUtils.eTag(TAG, "bindUserJarvis error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }
}
