package com.zalritix.videosdk.ui.detail.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.ui.detail.player.YstMediaControl;

/**
 * The audio-mode notification's buttons. YstPlayDetailActivity registers it for the actions
 * last, StopAndPlay, next and notification_cancelled, so it receives them with the activity as
 * its context and drives that screen's playback. A tap on the notification itself (sent to this
 * class by name, without an action) brings the app back to the front.
 */
public class YstNotificationClickReceiver extends BroadcastReceiver {
    private static final String TAG = "YstNotificationClick";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        YstLogUtils.d(TAG, "onReceive: " + action);
        if (action == null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launch);
            }
            return;
        }
        if (!(context instanceof YstPlayDetailActivity)) {
            return;
        }
        YstPlayDetailActivity activity = (YstPlayDetailActivity) context;
        YstMediaControl mediaControl = activity.findViewById(R.id.yst_media_control);
        switch (action) {
            case YstPlayDetailActivity.last:
                activity.onLastPlay();
                break;
            case YstPlayDetailActivity.next:
                activity.onNextPlay();
                break;
            case YstPlayDetailActivity.stop:
                if (mediaControl != null) {
                    mediaControl.togglePlay();
                }
                break;
            case YstPlayDetailActivity.notification_cancelled:
                if (mediaControl != null) {
                    mediaControl.setAudioMode(false);
                }
                break;
            default:
                break;
        }
    }
}
