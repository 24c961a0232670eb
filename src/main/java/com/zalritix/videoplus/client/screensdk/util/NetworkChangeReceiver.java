/*
 * Singleton broadcast receiver: register attaches it once for connectivity changes, and onReceive
 * asks ZalritixBananaUtils to reconnect when the network is back, the client is initialized and it
 * is not connected. register must be called before any event arrives; nothing here unregisters it.
 */
package com.zalritix.videoplus.client.screensdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zalritix.videoplus.client.screensdk.banana.ZalritixBananaUtils;

/**
 * 网络变化监听：网络恢复时，已初始化但断开的banana连接重新连接。Registered once per process on the
 * application context.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    /**
     * Read and written only inside the synchronized register, so two threads cannot register the
     * receiver twice.
     */
    private boolean registered;

    public static NetworkChangeReceiver getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        // A null context returns without setting the flag, so a later call with a real context
        // still registers.
        if (registered || context == null) {
            return;
        }
        // Registered on the application context so the receiver is not tied to a short-lived
        // component's lifetime.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = InternetUtil.isNetworkConnected(context);
        ZalritixLogUtils.dTag(TAG, "network connected:" + connected);
        // All three checks are needed: with no network, an uninitialized client, or a live
        // connection, connect would be wasted or premature.
        if (connected && ZalritixBananaUtils.getInstance().isInit() && !ZalritixBananaUtils.getInstance().isConnected()) {
            ZalritixBananaUtils.getInstance().connect();
        }
    }
}
