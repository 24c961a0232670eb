/*
 * Shows short toasts at the center, the left edge or the bottom-left of the screen, and always
 * shows them on the main thread. The toast on screen is kept in one static field, so each new call
 * cancels it before showing its replacement. A null context or a null message shows nothing.
 */
package com.zendarel.video.components.widgets.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示：居中、左侧、左下角；在主线程显示，新提示替换上一条
 */
public class ToastManager {

    /**
     * The toast last shown. It is read and written only inside the show runnable, which always
     * runs on the main thread.
     */
    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        show(context, msg, Gravity.CENTER, 0, 0);
    }

    public static void showLeftToast(Context context, String msg) {
        show(context, msg, Gravity.START | Gravity.CENTER_VERTICAL, dp(context, 16), 0);
    }

    public static void showBottomLeftToast(Context context, String msg) {
        show(context, msg, Gravity.START | Gravity.BOTTOM, dp(context, 16), dp(context, 60));
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. For example, 16 dp
     * at density 2.75 gives 44 px. A null context gives 0.
     */
    private static int dp(Context context, int dp) {
        return context == null ? 0 : (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private static void show(final Context context, final String msg, final int gravity, final int x, final int y) {
        if (context == null || msg == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                // The toast is built from the application context rather than from the context
                // that was passed in.
                sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                sToast.setGravity(gravity, x, y);
                sToast.show();
            }
        };
        // When the caller is already on the main thread, the toast shows at once. Otherwise the
        // runnable is posted to the main looper, so any thread may call this.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
