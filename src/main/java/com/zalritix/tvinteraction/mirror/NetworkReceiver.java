/*
 * Forwards connectivity and Wi-Fi hotspot state broadcasts to a single UI listener. The listener
 * is told only that the network changed, not which action fired.
 */
package com.zalritix.tvinteraction.mirror;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalritix.tvinteraction.mirror.constants.Constant;

/**
 * Tells the UI listener when the connectivity or the Wi-Fi hotspot state changes.
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held; a later setUIListener replaces the earlier one.
     */
    private IUIUpdateListener mUIListener;

    public void setUIListener(IUIUpdateListener listener) {
        mUIListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an unknown action is ignored.
        String action = intent == null ? null : intent.getAction();
        // Either action triggers the same call, and nothing happens until a listener is set.
        if ((ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                || Constant.WIFI_AP_STATE_CHANGED_ACTION.equals(action)) && mUIListener != null) {
            mUIListener.onNetChanged();
        }
    }
}
