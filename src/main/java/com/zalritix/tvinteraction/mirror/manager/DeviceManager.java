/*
 * A process-wide singleton that the Lelink SDK reports into. It hands out one bind, one browse and
 * one connect listener, plus a new auth listener per call, and it forwards successful binds,
 * successful device lists, connects and disconnects to every registered UI listener. It also
 * stores the receiver picked for mirroring, which MirrorFragment reads.
 */
package com.zalritix.tvinteraction.mirror.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hpplay.sdk.source.api.IAuthListener;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.mirror.IUIUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the bind, browse and connect listeners set on the Lelink SDK, the receiver picked for
 * mirroring, and passes bind, device list and connection events on to the UI listeners.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";

    private static volatile DeviceManager sInstance;

    /**
     * CopyOnWriteArrayList lets UI listeners register or leave while an SDK callback is looping
     * over them, with each loop working on a snapshot.
     */
    private final List<IUIUpdateListener> mUIListeners = new CopyOnWriteArrayList<>();
    /**
     * volatile makes a pick stored on one thread visible to readers on other threads. Null means
     * no receiver is picked.
     */
    private volatile LelinkServiceInfo mSelectInfo;

    public static DeviceManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceManager();
                }
            }
        }
        return sInstance;
    }

    public void addUIListener(IUIUpdateListener listener) {
        // Null and duplicate listeners are skipped, so each listener receives each event once.
        if (listener != null && !mUIListeners.contains(listener)) {
            mUIListeners.add(listener);
        }
    }

    public void removeUIListener(IUIUpdateListener listener) {
        mUIListeners.remove(listener);
    }

    public void setSelectInfo(LelinkServiceInfo info) {
        // Passing null clears the pick. Connect and disconnect events do not change it.
        mSelectInfo = info;
    }

    public LelinkServiceInfo getSelectInfo() {
        return mSelectInfo;
    }

    public IBindSdkListener getBindListener() {
        return mBindListener;
    }

    public IBrowseListener getBrowseListener() {
        return mBrowseListener;
    }

    public IConnectListener getConnectListener() {
        return mConnectListener;
    }

    /**
     * The SDK's authentication result; a failure is shown as a toast.
     */
    public IAuthListener getAuthListener(Context context) {
        // The returned listener keeps only the application context, so an activity passed in is
        // not held by it.
        final Context appContext = context.getApplicationContext();
        // Each call builds a new listener object, unlike the bind, browse and connect listeners,
        // which are shared fields.
        return new IAuthListener() {
            @Override
            public void onAuthSuccess() {
                YstLogUtils.v(TAG, "auth success");
            }

            @Override
            public void onAuthFailed(int code) {
                YstLogUtils.e(TAG, "auth failed " + code);
                // Posting to the main looper lets the toast show no matter which thread calls
                // onAuthFailed.
                new Handler(Looper.getMainLooper()).post(
                        () -> Toast.makeText(appContext, "SDK认证失败", Toast.LENGTH_SHORT).show());
            }
        };
    }

    private final IBindSdkListener mBindListener = new IBindSdkListener() {
        @Override
        public void onBindCallback(boolean success) {
            YstLogUtils.v(TAG, "onBindCallback " + success);
            // A failed bind is only logged, and UI listeners hear nothing.
            if (!success) {
                return;
            }
            for (IUIUpdateListener listener : mUIListeners) {
                listener.onBindSuccess();
            }
        }
    };

    private final IBrowseListener mBrowseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            YstLogUtils.v(TAG, "onBrowse " + resultCode + " " + (list == null ? 0 : list.size()));
            // A result other than BROWSE_SUCCESS is dropped after logging, so the UI keeps its
            // last device list.
            if (resultCode != IBrowseListener.BROWSE_SUCCESS) {
                return;
            }
            // One copy is made and shared by all listeners, so later changes to the SDK's list do
            // not reach them. A null list becomes an empty one.
            List<LelinkServiceInfo> devices = list == null ? new ArrayList<>() : new ArrayList<>(list);
            for (IUIUpdateListener listener : mUIListeners) {
                listener.onUpdateDevices(devices);
            }
        }
    };

    private final IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo serviceInfo, int extra) {
            // extra is not passed on; listeners get only the receiver.
            for (IUIUpdateListener listener : mUIListeners) {
                listener.onConnect(serviceInfo);
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra) {
            // what and extra appear only in the log; listeners get just the receiver.
            YstLogUtils.v(TAG, "onDisconnect " + what + "/" + extra);
            for (IUIUpdateListener listener : mUIListeners) {
                listener.onDisconnect(serviceInfo);
            }
        }
    };
}
