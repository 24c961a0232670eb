package com.zalritix.videosdk.ui.detail;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.detail.player.VideoPlayerIJK;
import com.zalritix.videosdk.ui.detail.player.YstIjkPlayer;

/**
 * A small window over other apps that goes on playing the detail screen's video. YstPlayDetailActivity
 * starts it once the overlay permission is granted. The shared YstIjkPlayer is bound to this
 * window under the service's own tag, so the detail screen no longer releases it; closing the
 * window releases it.
 */
public class YstFloatingVideoService extends Service {
    private static final String TAG = "YstFloatingVideoService";
    private static final float WIDTH_DP = 240f;
    /**
     * 240x135 dp, a 16:9 window.
     */
    private static final float HEIGHT_DP = 135f;

    private WindowManager windowManager;
    private View floatingView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A further start while the window is shown changes nothing.
        if (floatingView == null) {
            // From API 23 the permission can be withdrawn after the activity checked it; adding an
            // overlay window without it would throw, so the service stops.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                stopSelf();
                return START_NOT_STICKY;
            }
            show();
        }
        // Not recreated by the system after being killed; the window would have no player to show.
        return START_NOT_STICKY;
    }

    private void show() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.yst_zt_floating_video, null);
        VideoPlayerIJK player = floatingView.findViewById(R.id.player_floating);
        FrameLayout frame = floatingView.findViewById(R.id.fl_floating);
        // Closing stops the service; onDestroy then releases the player and removes the window.
        floatingView.findViewById(R.id.iv_floating_close).setOnClickListener(v -> stopSelf());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                YstPxUtils.dip2px(this, WIDTH_DP), YstPxUtils.dip2px(this, HEIGHT_DP),
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(floatingView, params);

        // Read before the shared player is bound to this window, so the seek below returns to the
        // detail screen's point.
        long position = YstIjkPlayer.getInstance().getCurrentPosition();
        YstIjkPlayer.getInstance().init(this, player, frame, false, TAG);
        // an empty url plays the last video again, here from where the screen had got to
        YstIjkPlayer.getInstance().setVideoPath("", "");
        YstIjkPlayer.getInstance().play();
        YstIjkPlayer.getInstance().seekTo(position);
    }

    @Override
    public void onDestroy() {
        // Released under the same tag that init used here.
        YstIjkPlayer.getInstance().release(TAG);
        if (floatingView != null && windowManager != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        super.onDestroy();
    }
}
