/*
 * Syncs the multi-screen session with the app's current user when the login-update broadcast
 * arrives: if the stored user has no phone number, the chosen remote device is cleared and the
 * screen manager logs out; otherwise the screen manager logs in.
 */
package com.zalritix.tvinteraction.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

/**
 * 手机登录
 */
public class YstTVLoginReceiver extends BroadcastReceiver {

    private static final String TAG = "YstTVLoginReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (TextUtils.equals(intent.getAction(), "action_mbh_up_data_login")) {
            if (TextUtils.isEmpty(YstUserService.getInstance().getUser().getPhone())) {
                YstTvLogUtils.iTag(TAG, "user login success, logout multiScreen SDK!");
                // Passing null drops the selected remote device before the logout call.
                YstScreenManager.getInstance(context).selectAndSaveRemoteDevice(null);
                YstScreenManager.getInstance(context).loginOut();
            } else {
                YstTvLogUtils.iTag(TAG, "user login success, login multiScreen SDK!");
                YstScreenManager.getInstance(context).login();
            }
        }
    }
}
