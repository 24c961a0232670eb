/*
 * Classifies connectivity on each connectivity broadcast as disconnected, WiFi or mobile, and
 * sends only actual changes to the player's handler. The type is stored in mLastNetType on every
 * broadcast. The sticky broadcast delivered on registration therefore only records the starting
 * type, and a later broadcast of the same type sends nothing.
 */
package com.zendarel.video.mgsv_palyer_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVUserAndSDKHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetEvent;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;

/**
 * 播放器网络变化广播：变化时向播放控件的 handler 发消息。
 * 断网：HANDLER_CHANGE_NET_TIP，arg1 = 1；切到移动网络：HANDLER_CHANGE_NET_TIP，arg1 = 3；
 * 切到 WiFi：HANDLER_CHANGE_TO_WIFI。注册时收到的粘性广播与网络类型未变的广播不发。
 */
public class MGSVPlayerNetWorkChangReceiver extends BroadcastReceiver {

    private static final String TAG = "MGSVPlayerNetWorkChangReceiver";
    public static final int NET_TIP_DISCONNECT = 1;
    public static final int NET_TIP_MOBILE = 3;

    /**
     * Handler of the player widget. If it is null, types are still tracked but no message is sent.
     */
    private final Handler mHandler;
    /**
     * Type seen on the previous broadcast. It holds Integer.MIN_VALUE until the first broadcast
     * arrives.
     */
    private int mLastNetType = Integer.MIN_VALUE;

    public MGSVPlayerNetWorkChangReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int netType;
        // Disconnection is checked first, so a dropped link is never classed as WiFi. Anything
        // connected that is not WiFi counts as mobile.
        if (!MGSVPlayerNetworkUtil.isNetworkConnected(context)) {
            netType = MGSVPlayerNetEvent.NET_TYPE_UNKNOW;
        } else if (MGSVPlayerNetworkUtil.isWifi(context)) {
            netType = MGSVPlayerNetEvent.NET_TYPE_WIFI;
        } else {
            netType = MGSVPlayerNetEvent.NET_TYPE_MOBILE;
        }
        // The type is recorded before the early return. If the receiver is registered while on
        // WiFi, the sticky broadcast stores WiFi and a later WiFi broadcast sends nothing.
        boolean initial = isInitialStickyBroadcast();
        int last = mLastNetType;
        mLastNetType = netType;
        MGSVLogUtil.d(TAG, "onReceive netType=" + netType + " last=" + last + " initial=" + initial);
        if (initial || last == netType || mHandler == null) {
            return;
        }
        // obtainMessage takes a pooled message already targeted at mHandler.
        Message msg = mHandler.obtainMessage();
        if (netType == MGSVPlayerNetEvent.NET_TYPE_WIFI) {
            msg.what = MGSVUserAndSDKHandler.HANDLER_CHANGE_TO_WIFI;
        } else {
            msg.what = MGSVUserAndSDKHandler.HANDLER_CHANGE_NET_TIP;
            // For example, switching from WiFi to mobile sends HANDLER_CHANGE_NET_TIP with arg1 3,
            // and losing the network sends arg1 1.
            msg.arg1 = netType == MGSVPlayerNetEvent.NET_TYPE_UNKNOW ? NET_TIP_DISCONNECT : NET_TIP_MOBILE;
        }
        mHandler.sendMessage(msg);
    }
}
