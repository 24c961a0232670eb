package com.zalritix.videosdk.ui.detail.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.detail.player.YstMediaControl;

/**
 * The audio-mode notification. YstPlayDetailActivity registers it for the buttons' actions (last,
 * StopAndPlay, next, notification_cancelled), which go to the controls of the screen that plays.
 * A tap on the notification itself (sent to this class by name, without an action) brings the app
 * back to the front.
 */
public class YstNotificationClickReceiver extends BroadcastReceiver {
    private static final String TAG = "YstNotificationClick";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        YstLogUtils.d(TAG, "onReceive: " + action);
        // No action means a tap on the notification body. NEW_TASK is needed to start an activity
        // from a receiver's context.
        if (action == null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launch);
            }
            return;
        }
        // With no detail screen playing the action is dropped.
        YstMediaControl mediaControl = YstMediaControl.current();
        if (mediaControl != null) {
            mediaControl.onNotificationAction(action);
        }
    }
}
