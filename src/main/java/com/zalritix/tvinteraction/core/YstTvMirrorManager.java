/*
 * Singleton that connects the casting SDK to the app's device and cast managers and tracks
 * mirror-casting state. initSDK() registers DeviceManager and CastManager listeners with the SDK,
 * binds it with the app id and secret string resources, registers a network receiver on the
 * application context and subscribes to CastManager player events. Device and network events reach
 * the outer onMirrorUpdateListener through mUIListener. Player events reach onMirrorPlayerListener
 * through mMirrorListener, which also sets the isMirrorCast and isMirrorState flags on start and
 * stop. startMirror() builds the player settings for a device and keeps that device so the
 * no-argument overload can start it again.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.content.IntentFilter;

import com.hpplay.sdk.source.api.INewPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.mirror.IUIUpdateListener;
import com.zalritix.tvinteraction.mirror.NetworkReceiver;
import com.zalritix.tvinteraction.mirror.manager.CastManager;
import com.zalritix.tvinteraction.mirror.manager.DeviceManager;

import java.util.List;

/**
 * Mirror
 */
public class YstTvMirrorManager {
    /**
     * Created on the first getInstance call and checked again inside the class lock, so two
     * callers racing past the first check still build only one instance.
     */
    private static YstTvMirrorManager ystTvMirrorManager;
    private Context context;
    private NetworkReceiver mNetworkReceiver;
    /**
     * Last device passed to startMirror(LelinkServiceInfo); until then it is null, and
     * startMirror() does nothing.
     */
    private LelinkServiceInfo serviceInfo;
    private onMirrorPlayerListener onMirrorPlayerListener;
    private onMirrorUpdateListener onMirrorUpdateListener;
    /**
     * Set true on the player's onStart and false on onStop, together with isMirrorState.
     */
    private boolean isMirrorCast = false;
    private boolean isMirrorState = true;//用于外部的UI是否更新 镜像投屏的ui状态

    public static YstTvMirrorManager getInstance() {
        if (ystTvMirrorManager == null) {
            synchronized (YstTvMirrorManager.class) {
                if (ystTvMirrorManager == null) {
                    ystTvMirrorManager = new YstTvMirrorManager();
                }
            }
        }
        return ystTvMirrorManager;
    }

    //初始化 乐播
    public void initSDK(Context context) {
        // The SDK's bind, browse and connect callbacks are DeviceManager's listeners and its
        // player callbacks are CastManager's. mUIListener is added to DeviceManager and
        // mMirrorListener to CastManager, so this class sees SDK events only through those
        // managers.
        DeviceManager.getInstance().addUIListener(mUIListener);
        LelinkSourceSDK.getInstance().setBindSdkListener(DeviceManager.getInstance().getBindListener())
                .setBrowseResultListener(DeviceManager.getInstance().getBrowseListener())
                .setConnectListener(DeviceManager.getInstance().getConnectListener())
                .setNewPlayListener(CastManager.getInstance().getPlayerListener())
                .setDaPlayListener(CastManager.getInstance().getDaPlayerListener())
                .setSdkInitInfo(context.getApplicationContext(), context.getString(R.string.app_id), context.getString(R.string.app_secret))
                .bindSdk();
        LelinkSourceSDK.getInstance().setOption(65540, DeviceManager.getInstance().getAuthListener(context));
        // The receiver listens for hotspot-state and connectivity broadcasts on the application
        // context and reports to the same mUIListener as the device events.
        mNetworkReceiver = new NetworkReceiver();
        mNetworkReceiver.setUIListener(mUIListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.getApplicationContext().registerReceiver(mNetworkReceiver, filter);

        //设置乐播监听
        CastManager.getInstance().addPlayerListener(mMirrorListener);

    }

    /**
     * Detaches mMirrorListener from CastManager, so later mirror start and stop events no longer
     * change the flags or reach onMirrorPlayerListener.
     */
    public void release() {
        CastManager.getInstance().removeListener(mMirrorListener);

    }

    /**
     * 镜像投屏触发 播放的监听
     */
    public static class onMirrorPlayerListener implements INewPlayerListener {

        @Override
        public void onLoading(CastBean castBean) {

        }

        @Override
        public void onStart(CastBean castBean) {

        }

        @Override
        public void onPause(CastBean castBean) {

        }

        @Override
        public void onCompletion(CastBean castBean, int i) {

        }

        @Override
        public void onStop(CastBean castBean) {

        }

        @Override
        public void onSeekComplete(CastBean castBean, int i) {

        }

        @Override
        public void onInfo(CastBean castBean, int i, int i1) {

        }

        @Override
        public void onInfo(CastBean castBean, int i, String s) {

        }

        @Override
        public void onError(CastBean castBean, int i, int i1) {

        }

        @Override
        public void onVolumeChanged(CastBean castBean, float v) {

        }

        @Override
        public void onPositionUpdate(
                CastBean castBean, long l, long l1) {

        }
    }

    /**
     * 设置 投屏模式改变的监听
     */
    public static class onMirrorUpdateListener implements IUIUpdateListener {
        @Override
        public void onUpdateDevices(List<LelinkServiceInfo> list) {
        }

        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo) {
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo) {
        }

        @Override
        public void onNetChanged() {
        }

        @Override
        public void onBindSuccess() {
        }
    }

    /**
     * 当 设备名字 改变的时候回调，设置这个可以当设备名字显示在 UI界面上
     */
    public void setOnMirrorUpdateListener(onMirrorUpdateListener onMirrorUpdateListener) {
        this.onMirrorUpdateListener = onMirrorUpdateListener;
    }

    /**
     * 上面值需要实现我的UI 界面更新的接口
     */
    private final IUIUpdateListener mUIListener = new IUIUpdateListener() {
        @Override
        public void onUpdateDevices(List<LelinkServiceInfo> list) {
            if (onMirrorUpdateListener != null) {
                onMirrorUpdateListener.onUpdateDevices(list);
            }
        }

        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo) {
            if (onMirrorUpdateListener != null) {
                onMirrorUpdateListener.onConnect(lelinkServiceInfo);
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo) {
            if (onMirrorUpdateListener != null) {
                onMirrorUpdateListener.onDisconnect(lelinkServiceInfo);
            }
        }

        @Override
        public void onNetChanged() {
            if (onMirrorUpdateListener != null) {
                onMirrorUpdateListener.onNetChanged();
            }
        }

        @Override
        public void onBindSuccess() {
            if (onMirrorUpdateListener != null) {
                onMirrorUpdateListener.onBindSuccess();
            }
        }
    };

    /**
     * 设置 监听
     */
    public void setOnMirrorPlayerListener(onMirrorPlayerListener onMirrorPlayerListener) {
        this.onMirrorPlayerListener = onMirrorPlayerListener;
    }

    /**
     * 上面值需要实现我的状态更新的接口
     */
    private final INewPlayerListener mMirrorListener = new INewPlayerListener() {
        @Override
        public void onLoading(CastBean castBean) {
            YstLogUtils.v("ContentValues", "onLoading加载镜像");
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onLoading(castBean);
            }
        }

        @Override
        public void onStart(CastBean castBean) {
            isMirrorCast = true;
            isMirrorState = true;
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onStart(castBean);
            }
        }

        @Override
        public void onPause(CastBean castBean) {
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onPause(castBean);
            }
        }

        @Override
        public void onCompletion(CastBean castBean, int i) {
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onCompletion(castBean, i);
            }
        }

        @Override
        public void onStop(CastBean castBean) {
            // Both flags drop together, so a later isMirrorState() reads false until the next
            // onStart.
            isMirrorCast = false;
            isMirrorState = false;
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onStop(castBean);
            }
        }

        @Override
        public void onSeekComplete(CastBean castBean, int i) {
            YstLogUtils.v("ContentValues", "onSeekComplete" + i);
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onSeekComplete(castBean, i);
            }
        }

        @Override
        public void onInfo(CastBean castBean, int i, int i1) {
            YstLogUtils.v("ContentValues", i1 + "onInfo" + i);
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onInfo(castBean, i, i1);
            }
        }

        @Override
        public void onInfo(CastBean castBean, int i, String s) {
            YstLogUtils.v("ContentValues", "onInfo" + i);
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onInfo(castBean, i, s);
            }
        }

        @Override
        public void onError(CastBean castBean, int i, int i1) {
            YstLogUtils.e("ContentValues", "onError" + ":" + "what:" + i + ",extra:" + i1);
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onError(castBean, i, i1);
            }
        }

        @Override
        public void onVolumeChanged(CastBean castBean, float v) {
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onVolumeChanged(castBean, v);
            }
        }

        @Override
        public void onPositionUpdate(CastBean castBean, long l, long l1) {
            if (onMirrorPlayerListener != null) {
                onMirrorPlayerListener.onPositionUpdate(castBean, l, l1);
            }
        }
    };

    /**
     * 开始镜像投屏
     */
    public void startMirror() {
        startMirror(serviceInfo);
    }

    /**
     * A null device returns before any state changes. Otherwise the device is stored and a fixed
     * configuration is sent: fixed bitrate rather than automatic, a 20-second send timeout,
     * external video disabled before the start call, and the watermark hidden after it.
     */
    public void startMirror(LelinkServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return;
        }
        this.serviceInfo = serviceInfo;
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        lelinkPlayerInfo.setAutoBitrate(false);
        lelinkPlayerInfo.setLelinkServiceInfo(serviceInfo);
        lelinkPlayerInfo.setBitRateLevel(4);
        lelinkPlayerInfo.setResolutionLevel(1);//720P
        lelinkPlayerInfo.setMirrorSendTimeout(20); //设置超时时间，如果没有传入，默认为10s
        lelinkPlayerInfo.setMirrorAudioType(2); //设置音频类型，0：不传输；1：左右声道；2：5.1声道。默认为2
        lelinkPlayerInfo.setFullScreen(0);

        LelinkSourceSDK.getInstance().disableExternalVideo();
        // 分辨率 0:640P 1:720P 2:960P 3:1080P  默认为1；码率 0:省流畅  1:较流畅  2:流畅 3:高清 4:高品质  默认为2；timeout 超时，范围11- ；音频格式0：不传输；1：左右声道；2：5.1声道  默认为2；
        LelinkSourceSDK.getInstance().startMirror(lelinkPlayerInfo);
        //Watermark visible
        //if false it will not display the Leshow watermark.
        LelinkSourceSDK.getInstance().setWatermarkVisible(false);
    }

    /**
     * Reflects only the start and stop events mMirrorListener has received; false before the first
     * onStart.
     */
    public boolean isMirrorCast() {
        return isMirrorCast;
    }

    /**
     * True before any mirror event, because the field starts as true.
     */
    public boolean isMirrorState() {
        return isMirrorState;
    }

}
