/*
 * Shows a centred, full-width dialog holding one rounded image loaded from a URL, plus a back
 * image. A factory stores the URL in the fragment arguments, onCreate reads it into mUrl, and
 * onCreateView inflates the layout and starts the image load. onViewCreated wires the clicks:
 * tapping the image dismisses the dialog, then calls the OnDialogClickListener if one is set;
 * tapping the back image only dismisses.
 */
package video.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

public class YstTvGreetDialogFragment extends DialogFragment {

    private static final String TAG = "YstTvGreetDialogFragment";
    /**
     * Filled from the url argument in onCreate; it stays null when that argument is absent and is
     * then handed to the image loader as is.
     */
    private String mUrl;
    private int mBtnNum = 2;

    private YstRoundedAllImageView imgData;
    private ImageView imgBack;

    /**
     * Overwritten by every createConfirmDialog call, so it refers to the confirm dialog created
     * most recently.
     */
    private static YstTvGreetDialogFragment dialogFragment;
    /**
     * Set only through setOnDialogClickListener and not kept in the arguments, so a fragment the
     * system recreates from its arguments comes back without a listener.
     */
    private OnDialogClickListener mListener;

    /**
     * Builds a dialog without a listener, so tapping the image only dismisses it.
     */
    public static YstTvGreetDialogFragment createTipDialog(String url, String content) {
        YstTvGreetDialogFragment dialog = new YstTvGreetDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same argument setup as createTipDialog, plus the listener that runs after the image is
     * tapped.
     */
    public static YstTvGreetDialogFragment createConfirmDialog(String url, OnDialogClickListener listener) {
        dialogFragment = new YstTvGreetDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialogFragment.setArguments(args);
        dialogFragment.setOnDialogClickListener(listener);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The containsKey check leaves mUrl untouched when no url was passed, which is null on a
        // fresh instance.
        if (args != null && args.containsKey("url")) {
            mUrl = args.getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        YstLogUtils.d(TAG, "onCreateView");
        View layout = inflater.inflate(R.layout.yst_tv_greet_dialog_fragment, container, false);
        imgData = layout.findViewById(R.id.img_data);
        // Converts 14 dp to pixels for the rounded image view before the image is loaded into it.
        imgData.setDip2px(YstPxUtils.dip2px(14.0F));
        YstGlideUtils.load(getContext(), mUrl, imgData, R.mipmap.yst_tv_icon_default_big,
                R.mipmap.yst_tv_icon_default_big, R.drawable.yst_shape_rectangle_1e2633_14, null);
        imgBack = layout.findViewById(R.id.img_back);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        //设置显示的效果
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // Done in onStart because the dialog window exists by then, so the centred gravity and
            // full width replace the window's defaults.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

            //Window对象默认有个背景，去掉这个背景就可以去掉对话框默认的padding
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        YstLogUtils.d(TAG, "onViewCreated");
        imgData.setOnClickListener(v -> {
            // dismiss runs before the callback, so the listener is called while the dialog is
            // already being removed.
            dismiss();
            if (mListener != null) {
                mListener.onClick();
            }
        });
        imgBack.setOnClickListener(v -> dismiss());
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnDialogClickListener {
        void onClick();
    }

}
