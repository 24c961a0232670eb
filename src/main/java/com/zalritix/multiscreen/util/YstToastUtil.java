/*
 * Shows a centered toast with a custom layout, keeping only the latest one on screen. Each show
 * cancels the toast held in the static field before making a new one, so quick repeated calls
 * replace each other instead of queuing. Null contexts are ignored, and only the application
 * context is used.
 */
package com.zalritix.multiscreen.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.multiscreen.R;

/**
 * Toast 工具类.
 */
public class YstToastUtil {

    /**
     * The last toast shown; this static field is the only handle the next call has for cancelling
     * it.
     */
    private static Toast toast = null;

    public static void showShortToast(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        showCustomToast(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Resolves the id with the caller's resources, then uses the text overload.
        showShortToast(context.getApplicationContext(), context.getResources().getString(resId));
    }

    public static void showLongToast(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        showCustomToast(context.getApplicationContext(), text, Toast.LENGTH_LONG);
    }

    private static void showCustomToast(Context context, CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // makeText sets the duration. Its default view is then replaced by the inflated layout,
        // and that layout's tv_toast shows the text.
        toast = Toast.makeText(context, text, duration);
        LinearLayout toastLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.yst_multi_layout_toast, null);
        TextView toastContent = (TextView) toastLayout.findViewById(R.id.tv_toast);
        toastContent.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastLayout);
        toast.show();
    }
}
