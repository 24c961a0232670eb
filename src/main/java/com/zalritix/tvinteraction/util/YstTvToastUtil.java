/*
 * Shows toasts with a custom centred layout, always built on the application context. One static
 * toast is kept, so each new message cancels the one still showing.
 */
package com.zalritix.tvinteraction.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.tvinteraction.R;

public class YstTvToastUtil {
    private static final String TAG = "YstTvToastUtil";
    private static Toast toast;

    public static void showShortToast(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        // Passing the application context keeps the static toast from holding on to the caller's
        // activity.
        showCustomToast(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, int msgId) {
        if (context == null) {
            return;
        }
        // The resource id is resolved with the caller's context and then sent through the
        // CharSequence overload.
        showShortToast(context.getApplicationContext(),
                context.getResources().getString(msgId));
    }

    public static void showLongToast(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        showCustomToast(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
    }

    private static void showCustomToast(Context context, CharSequence msg, int length) {
        YstTvLogUtils.iTag(TAG, "showCustomToast:" + msg);
        // Cancelling the previous toast stops messages from queueing; only the newest one stays
        // visible.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context, msg, length);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The text is set on the inflated view, and that view replaces the default toast view
        // below.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.yst_tv_layout_toast, null);
        ((TextView) layout.findViewById(R.id.tv_toast)).setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }
}
