/*
 * Stand-in for com.hpplay.sdk.source.process.NetworkReceiver (the Lelink screen-cast SDK), which the registry does not serve: on a network change the SDK browses again.
 */
package com.hpplay.sdk.source.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hpplay.sdk.source.api.LelinkSourceSDK;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LelinkSourceSDK.getInstance().onNetworkChanged();
    }
}
