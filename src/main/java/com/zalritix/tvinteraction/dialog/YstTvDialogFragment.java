/*
 * A centered dialog with an optional title and message and either a single confirm button or
 * confirm plus cancel. The static factories put the texts and button count into the argument
 * Bundle, onCreate copies them into fields, and onViewCreated binds them to the layout. The click
 * listener lives only in a field, is set by the factories or setOnDialogClickListener, and is
 * cleared in onDestroy. Both buttons dismiss first and then report to the listener.
 */
package com.zalritix.tvinteraction.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalritix.tvinteraction.R;

public class YstTvDialogFragment extends DialogFragment {

    private String mTitle;
    private String mMessage;
    /**
     * Two buttons when the arguments carry no count.
     */
    private int mBtnNum = 2;
    private String mConfirmLabel;
    private String mCancelLabel;
    /**
     * Not stored in the arguments, so only the instance a factory returned carries it; a fragment
     * rebuilt from its arguments alone has none.
     */
    private OnDialogClickListener mListener;

    /**
     * Tip dialog without a listener: its single button only dismisses.
     */
    public static YstTvDialogFragment createTipDialog(String title, String confirmLabel) {
        YstTvDialogFragment fragment = new YstTvDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("btnNum", 1);
        args.putString("confirmLabel", confirmLabel);
        fragment.setArguments(args);

        return fragment;
    }

    public static YstTvDialogFragment createTipDialog(String title, String confirmLabel, OnDialogClickListener listener) {
        YstTvDialogFragment fragment = new YstTvDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("btnNum", 1);
        args.putString("confirmLabel", confirmLabel);
        fragment.setArguments(args);
        fragment.setOnDialogClickListener(listener);

        return fragment;
    }

    /**
     * The only factory that sets a message; its cancel button reports through onNeutralClick.
     */
    public static YstTvDialogFragment createConfirmDialog(String title, String message,
                                                          String cancelLabel, String confirmLabel,
                                                          OnDialogClickListener listener) {
        YstTvDialogFragment fragment = new YstTvDialogFragment();

        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("btnNum", 2);
        args.putString("cancelLabel", cancelLabel);
        args.putString("confirmLabel", confirmLabel);
        fragment.setArguments(args);
        fragment.setOnDialogClickListener(listener);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A field is overwritten only when its key is present, so missing keys keep null texts and
        // two buttons.
        if (args != null) {
            if (args.containsKey("title")) {
                mTitle = args.getString("title");
            }
            if (args.containsKey("message")) {
                mMessage = args.getString("message");
            }
            if (args.containsKey("btnNum")) {
                mBtnNum = args.getInt("btnNum");
            }
            if (args.containsKey("cancelLabel")) {
                mCancelLabel = args.getString("cancelLabel");
            }
            if (args.containsKey("confirmLabel")) {
                mConfirmLabel = args.getString("confirmLabel");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yst_tv_dialog_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the fragment is not shown as a dialog there is no window to configure, so this
        // returns early.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView messageTv = view.findViewById(R.id.message_tv);

        // An empty title or message hides its view instead of leaving a blank gap.
        if (TextUtils.isEmpty(mTitle)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(mTitle);
            titleTv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mMessage)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setText(mMessage);
            messageTv.setVisibility(View.VISIBLE);
        }

        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        // A null label shows as empty text.
        confirmTv.setText(TextUtils.isEmpty(mConfirmLabel) ? "" : mConfirmLabel);
        confirmTv.setOnClickListener(v -> {
            // dismiss runs before the callback, so the listener sees a dialog that is already
            // being dismissed.
            dismiss();
            if (mListener != null) {
                mListener.onPositiveClick(YstTvDialogFragment.this, v);
            }
        });

        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        cancelTv.setText(TextUtils.isEmpty(mCancelLabel) ? "" : mCancelLabel);
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onNeutralClick(YstTvDialogFragment.this, v);
            }
        });

        View lineView = view.findViewById(R.id.line_view);

        // One-button mode hides cancel and lineView; any other count leaves both visible.
        if (mBtnNum == 1) {
            lineView.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDestroy() {
        // Cleared on destroy so that the fragment keeps no reference to the caller's listener
        // after this point.
        mListener = null;

        super.onDestroy();
    }

    public interface OnDialogClickListener {
        void onPositiveClick(DialogFragment dialog, View view);

        void onNeutralClick(DialogFragment dialog, View view);
    }
}
