/*
 * A centered alert dialog with an optional title, an optional message and one or two buttons. The
 * factory methods store the texts and the button count in the argument Bundle, and onCreate copies
 * them into fields. onViewCreated fills the TextViews, hides any that are empty and wires both
 * buttons to dismiss the dialog and notify the listener. The listener is held in a field and not
 * in the arguments, so a fragment recreated from saved state has none until one is set again.
 */
package com.zalritix.multiscreen.dialog;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalritix.multiscreen.R;

public class YstDialogFragment extends DialogFragment {

    private String mTitle;
    private String mMessage;
    /**
     * Stays at 2 when the arguments have no btnNum; only the value 1 changes the layout in
     * onViewCreated, and any other value shows both buttons.
     */
    private int mBtnNum = 2;
    private String mCancelLabel;
    private String mConfirmLabel;
    private OnDialogClickListener mListener;

    /**
     * 创建提示dialog
     * @param confirmLabel 确认
     */
    public static YstDialogFragment createTipDialog(String title, String confirmLabel){
        // Builds a single-button dialog with no message and no listener; setOnDialogClickListener
        // can attach one afterwards.
        YstDialogFragment ystDialogFragment = new YstDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("btnNum", 1);
        bundle.putString("confirmLabel", confirmLabel);
        ystDialogFragment.setArguments(bundle);
        return ystDialogFragment;
    }

    /**
     * 创建确认dialog
     * @param cancelLabel 取消
     * @param confirmLabel 确认
     */
    public static YstDialogFragment createConfirmDialog(String title, String message, String cancelLabel,
                                                 String confirmLabel, OnDialogClickListener clickListener){
        YstDialogFragment ystDialogFragment = new YstDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("btnNum", 2);
        bundle.putString("cancelLabel", cancelLabel);
        bundle.putString("confirmLabel", confirmLabel);
        ystDialogFragment.setArguments(bundle);
        // The listener bypasses the Bundle, so it is set directly on the new instance.
        ystDialogFragment.setOnDialogClickListener(clickListener);
        return ystDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each key is checked separately, so a missing key leaves that field at its default, for
        // example null for the labels or 2 for btnNum.
        if (bundle != null){
            if (bundle.containsKey("title")){
                mTitle = bundle.getString("title");
            }
            if (bundle.containsKey("message")){
                mMessage = bundle.getString("message");
            }
            if (bundle.containsKey("btnNum")){
                mBtnNum = bundle.getInt("btnNum");
            }
            if (bundle.containsKey("cancelLabel")){
                mCancelLabel = bundle.getString("cancelLabel");
            }
            if (bundle.containsKey("confirmLabel")){
                mConfirmLabel = bundle.getString("confirmLabel");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yst_multi_dialog_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width fills the screen while the gravity keeps the dialog vertically centered.
        attributes.gravity = Gravity.CENTER;
        attributes.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // A transparent window background means only what the inflated layout draws is visible,
        // not the default window frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView messageTv = view.findViewById(R.id.message_tv);
        // TextUtils.isEmpty is true for both null and "", so either value hides the title view
        // entirely.
        if (TextUtils.isEmpty(mTitle)) {
            titleTv.setVisibility(View.GONE);
        }else {
            titleTv.setText(mTitle);
            titleTv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mMessage)){
            messageTv.setVisibility(View.GONE);
        }else {
            messageTv.setText(mMessage);
            messageTv.setVisibility(View.VISIBLE);
        }
        TextView knowTv = view.findViewById(R.id.know_tv);
        // A missing confirm label leaves the button visible with empty text rather than hiding it.
        knowTv.setText(TextUtils.isEmpty(mConfirmLabel) ? "": mConfirmLabel);
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is requested before the listener runs, so the callback cannot keep the
                // dialog open.
                dismiss();
                if (mListener != null){
                    mListener.onPositiveClick(YstDialogFragment.this, v);
                }
            }
        });
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        cancelTv.setText(TextUtils.isEmpty(mCancelLabel) ? "" : mCancelLabel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    // The cancel button reports through onNeutralClick; the interface has no
                    // separate negative callback.
                    mListener.onNeutralClick(YstDialogFragment.this, v);
                }
            }
        });
        View lineView = view.findViewById(R.id.line_view);
        // createTipDialog passes 1, so the divider and cancel button are hidden and the confirm
        // button gets the single-button background; createConfirmDialog passes 2 and keeps both
        // buttons.
        if (mBtnNum == 1){
            lineView.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            knowTv.setBackgroundResource(R.drawable.yst_multi_dialog_btn_bg);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener){
        mListener = clickListener;
    }

    /**
     * Both methods receive the dialog and the clicked view, so one listener can serve several
     * dialogs.
     */
    public interface OnDialogClickListener{
        void onPositiveClick(DialogFragment dialog, View view);
        void onNeutralClick(DialogFragment dialog, View view);
    }
}
