/*
 * Listens for connectivity-change broadcasts, asks YstNetworkUtil for the current network type,
 * and forwards the result to one registered observer as a disconnect, Wi-Fi or mobile event.
 * registerObserver must be called before a broadcast arrives, or the event is dropped, and a later
 * registration replaces the earlier one.
 */
package com.zalritix.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalritix.common.util.YstNetworkUtil;

public class YstNetStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Other actions are ignored, so the receiver reacts only to this connectivity broadcast.
        if("android.net.conn.CONNECTIVITY_CHANGE".equals(action)){
            YstNetworkUtil.NetworkType netWorkState = YstNetworkUtil.getNetworkType(context);
            // 通知观察者
            notifyObservers(netWorkState);
        }
    }

    // 根据网络类型通知观察者：断开、Wi-Fi 或移动网络
    private void notifyObservers(YstNetworkUtil.NetworkType netWorkState) {
        if (observer == null) {
            return;
        }
        // An unknown type counts as disconnected, and any type other than none, unknown or Wi-Fi
        // is reported as mobile.
        if (netWorkState == YstNetworkUtil.NetworkType.NETWORK_NO||netWorkState==YstNetworkUtil.NetworkType.NETWORK_UNKNOWN) {
            observer.onDisconnect();
        } else if (netWorkState == YstNetworkUtil.NetworkType.NETWORK_WIFI) {
            observer.onWifiConnect();
        } else {
            observer.onMobileConnect();
        }
    }

    // host will implement this interface
    public interface NetStateChangeObserver {
        void onDisconnect();
        void onWifiConnect();
        void onMobileConnect();
    }
    NetStateChangeObserver observer;
    public void registerObserver(NetStateChangeObserver observer){
        this.observer=observer;
    }
}
