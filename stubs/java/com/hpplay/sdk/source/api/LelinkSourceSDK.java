/*
 * Stand-in for com.hpplay.sdk.source.api.LelinkSourceSDK (the Lelink screen-cast SDK), which the
 * registry does not serve. A device SDK: it browses the receivers on the in-process network of the
 * cling stand-in (org.fourthline.cling.transport.Router, where the TV box stand-in announces its
 * device): a device with a Lelink receiver service ("hpplay-com:LelinkReceiver") is a Lelink
 * receiver, a MediaRenderer a DLNA one. It connects to them and starts and stops mirroring on them
 * (actions of that service), and reports each step to the listeners on its own thread as the SDK
 * does. It captures and sends no screen, and it does not authenticate the app id and secret (it
 * has no vendor cloud to ask).
 */
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.bean.SinkParameterBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.IServiceInfoParseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.transport.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request is queued on one daemon worker thread, so listener callbacks arrive in the order
 * the calls were made. Those tasks share the set of connected receivers and the receiver being
 * mirrored. startMirror connects first when its receiver is not in that set.
 */
public class LelinkSourceSDK {

    /** Error "what" of a mirror session. */
    public static final int MIRROR_ERROR = 211000;
    /** Error "extra": the receiver is not online. */
    public static final int ERROR_RECEIVER_OFFLINE = 210004;

    private static final ServiceType LELINK_RECEIVER = new ServiceType("hpplay-com", "LelinkReceiver", 1);
    private static final DeviceType MEDIA_RENDERER = new UDADeviceType("MediaRenderer");

    private static volatile LelinkSourceSDK sInstance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "lelink-sdk");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<LelinkServiceInfo> connected = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Object[]> options = new ConcurrentHashMap<>();
    private final Runnable browseWatcher = this::reportBrowse;

    private volatile IBindSdkListener bindListener;
    private volatile IBrowseListener browseListener;
    private volatile IConnectListener connectListener;
    private volatile INewPlayerListener playerListener;
    private volatile IDaPlayerListener daPlayerListener;
    private volatile Context context;
    private volatile String appId;
    private volatile boolean bound;
    private volatile boolean browseLelink;
    private volatile boolean browseDlna;
    private volatile boolean browsing;
    private volatile LelinkServiceInfo mirroring;
    private volatile boolean externalVideo = true;
    private volatile boolean watermarkVisible = true;

    public static LelinkSourceSDK getInstance() {
        if (sInstance == null) {
            synchronized (LelinkSourceSDK.class) {
                if (sInstance == null) {
                    sInstance = new LelinkSourceSDK();
                }
            }
        }
        return sInstance;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindListener = listener;
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        connectListener = listener;
        return this;
    }

    public LelinkSourceSDK setNewPlayListener(INewPlayerListener listener) {
        playerListener = listener;
        return this;
    }

    public LelinkSourceSDK setDaPlayListener(IDaPlayerListener listener) {
        daPlayerListener = listener;
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        return this;
    }

    /** Starts the SDK's services; the bind listener hears the result. */
    public void bindSdk() {
        worker.execute(() -> {
            bound = context != null;
            IBindSdkListener listener = bindListener;
            if (listener != null) {
                listener.onBindCallback(bound);
            }
        });
    }

    public void setOption(int option, Object... values) {
        // Options are only stored in this stub and never read, so nothing set through them takes
        // effect, including an IAuthListener. The SDK applies each option, for instance calling
        // that listener with the authentication result.
        options.put(option, values);
    }

    public void startBrowse() {
        startBrowse(true, true);
    }

    /** Reports the receivers online now, and again whenever one comes or goes, until stopBrowse. */
    public void startBrowse(boolean lelink, boolean dlna) {
        browseLelink = lelink;
        browseDlna = dlna;
        browsing = true;
        Router.watch(browseWatcher);
        reportBrowse();
    }

    public void stopBrowse() {
        browsing = false;
        Router.unwatch(browseWatcher);
    }

    /** The network changed (see process.NetworkReceiver): browse again. */
    public void onNetworkChanged() {
        if (browsing) {
            reportBrowse();
        }
    }

    private void reportBrowse() {
        worker.execute(() -> {
            IBrowseListener listener = browseListener;
            if (!browsing || listener == null) {
                return;
            }
            List<LelinkServiceInfo> found = new ArrayList<>();
            for (LelinkServiceInfo info : receivers()) {
                Set<Integer> types = info.getBrowserInfos().keySet();
                if ((browseLelink && types.contains(LelinkServiceInfo.TYPE_LELINK))
                        || (browseDlna && types.contains(LelinkServiceInfo.TYPE_DLNA))) {
                    found.add(info);
                }
            }
            listener.onBrowse(IBrowseListener.BROWSE_SUCCESS, found);
        });
    }

    public void connect(LelinkServiceInfo info) {
        worker.execute(() -> doConnect(info));
    }

    private boolean doConnect(LelinkServiceInfo info) {
        ActionInvocation invocation = invoke(info, "Connect");
        IConnectListener listener = connectListener;
        if (invocation == null || invocation.getFailure() != null) {
            connected.remove(info);
            if (listener != null) {
                listener.onDisconnect(info, IConnectListener.WHAT_CONNECT_FAILED, invocation == null
                        ? ERROR_RECEIVER_OFFLINE : invocation.getFailure().getErrorCode());
            }
            return false;
        }
        connected.add(info);
        if (listener != null) {
            listener.onConnect(info, 1);
        }
        return true;
    }

    public void disconnect(LelinkServiceInfo info) {
        worker.execute(() -> {
            if (info.equals(mirroring)) {
                doStopMirror();
            }
            invoke(info, "Disconnect");
            connected.remove(info);
            IConnectListener listener = connectListener;
            if (listener != null) {
                listener.onDisconnect(info, IConnectListener.WHAT_DISCONNECT, 0);
            }
        });
    }

    /**
     * Mirrors to the receiver of the player info, connecting first when needed: onLoading, then
     * onStart, or onError (what MIRROR_ERROR, extra: the error code).
     */
    public void startMirror(LelinkPlayerInfo playerInfo) {
        worker.execute(() -> {
            LelinkServiceInfo info = playerInfo.getLelinkServiceInfo();
            CastBean bean = castBean(info);
            INewPlayerListener listener = playerListener;
            if (listener != null) {
                listener.onLoading(bean);
            }
            int code = ERROR_RECEIVER_OFFLINE;
            if (connected.contains(info) || doConnect(info)) {
                ActionInvocation invocation = invoke(info, "StartMirror");
                code = invocation == null ? ERROR_RECEIVER_OFFLINE
                        : invocation.getFailure() == null ? 0 : invocation.getFailure().getErrorCode();
            }
            if (code != 0) {
                if (listener != null) {
                    listener.onError(bean, MIRROR_ERROR, code);
                }
                return;
            }
            if (mirroring != null && !mirroring.equals(info)) {
                doStopMirror();
            }
            mirroring = info;
            if (listener != null) {
                listener.onStart(bean);
            }
        });
    }

    /** Stops the session being mirrored; onStop follows. */
    public void stopPlay() {
        worker.execute(this::doStopMirror);
    }

    private void doStopMirror() {
        LelinkServiceInfo info = mirroring;
        if (info == null) {
            return;
        }
        mirroring = null;
        invoke(info, "StopMirror");
        INewPlayerListener listener = playerListener;
        if (listener != null) {
            listener.onStop(castBean(info));
        }
    }

    public void disableExternalVideo() {
        externalVideo = false;
    }

    public void setWatermarkVisible(boolean visible) {
        watermarkVisible = visible;
    }

    /** The receiver whose uid the QR code carries. */
    public void addQRCodeToLelinkServiceInfo(String qrContent, IServiceInfoParseListener listener) {
        worker.execute(() -> {
            LelinkServiceInfo found = null;
            for (LelinkServiceInfo info : receivers()) {
                if (qrContent != null && info.getUid() != null && qrContent.contains(info.getUid())) {
                    found = info;
                }
            }
            listener.onParseResult(found != null ? 1 : 0, found);
        });
    }

    /** The receiver showing this pin code. */
    public void addPinCodeToLelinkServiceInfo(String pinCode, IServiceInfoParseListener listener) {
        // Asks each receiver online now for its pin and compares the answers. The SDK instead
        // looks a pin code up through its vendor's cloud, so it can find a receiver that is not on
        // the local network.
        worker.execute(() -> {
            LelinkServiceInfo found = null;
            for (LelinkServiceInfo info : receivers()) {
                ActionInvocation invocation = invoke(info, "GetPinCode");
                if (pinCode != null && invocation != null && pinCode.equals(invocation.getOutput("PinCode"))) {
                    found = info;
                }
            }
            listener.onParseResult(found != null ? 1 : 0, found);
        });
    }

    /** The receiver with this uid. */
    public void createLelinkSeviceInfo(SinkParameterBean bean, IServiceInfoParseListener listener) {
        worker.execute(() -> {
            LelinkServiceInfo found = null;
            for (LelinkServiceInfo info : receivers()) {
                if (bean != null && bean.uid != null && bean.uid.equals(info.getUid())) {
                    found = info;
                }
            }
            listener.onParseResult(found != null ? 1 : 0, found);
        });
    }

    private static CastBean castBean(LelinkServiceInfo info) {
        CastBean bean = new CastBean();
        bean.serviceInfo = info;
        return bean;
    }

    /** The receivers on the network now. */
    private static List<LelinkServiceInfo> receivers() {
        List<LelinkServiceInfo> list = new ArrayList<>();
        for (Device device : Router.getDevices()) {
            boolean lelink = device.findService(LELINK_RECEIVER) != null;
            boolean dlna = MEDIA_RENDERER.equals(device.getType());
            if (!lelink && !dlna) {
                continue;
            }
            String ip = device.getIdentity() instanceof RemoteDeviceIdentity
                    ? ((RemoteDeviceIdentity) device.getIdentity()).getDescriptorURL().getHost() : null;
            int[] types = lelink && dlna ? new int[]{LelinkServiceInfo.TYPE_LELINK, LelinkServiceInfo.TYPE_DLNA}
                    : new int[]{lelink ? LelinkServiceInfo.TYPE_LELINK : LelinkServiceInfo.TYPE_DLNA};
            list.add(new LelinkServiceInfo(device.getIdentity().getUdn(), device.getDetails().getFriendlyName(), ip, types));
        }
        return list;
    }

    /** Runs an action of the receiver's Lelink service; null when it is not online. */
    private static ActionInvocation invoke(LelinkServiceInfo info, String action) {
        if (info == null) {
            return null;
        }
        for (Device device : Router.getDevices()) {
            Service service = device.findService(LELINK_RECEIVER);
            if (service != null && device.getIdentity().getUdn().equals(info.getUid())) {
                ActionInvocation invocation = new ActionInvocation(service, action);
                service.getExecutor().execute(invocation);
                return invocation;
            }
        }
        return null;
    }
}
