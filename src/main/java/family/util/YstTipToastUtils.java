/*
 * Shows a short toast centred on the screen, built from a custom layout. Both public methods pass
 * the message and an icon resource to one helper, which inflates the layout, fills its icon and
 * text views and shows a Toast carrying that view.
 */
package family.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.smartfamily.R;

/**
 * Short tips in the middle of the screen, with a success or an error mark beside the text.
 */
public class YstTipToastUtils {

    public static void showSuccessTip(Context context, String message) {
        show(context, message, R.mipmap.yst_tip_success);
    }

    public static void showErrorTip(Context context, String message) {
        show(context, message, R.mipmap.yst_tip_error);
    }

    private static void show(Context context, String message, int iconId) {
        View view = LayoutInflater.from(context).inflate(R.layout.yst_layout_tip_toast, null);
        ((ImageView) view.findViewById(R.id.iv_tip_icon)).setImageResource(iconId);
        ((TextView) view.findViewById(R.id.tv_tip_msg)).setText(message);
        // The toast is built on the application context, so the context passed in is only used to
        // inflate the layout.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
