/*
 * A name-editing dialog built from arguments that newInstance stores in a Bundle. onViewCreated
 * reads those arguments back to fill the title, hint, starting text and button labels, and it caps
 * the input at MAX_LENGTH. Save clears the error tip, then hands the owner the dialog, the tip and
 * the trimmed text; the owner decides whether to show an error or dismiss. Cancel closes the
 * dialog first and then tells the owner.
 */
package com.zalritix.tvinteraction.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalritix.tvinteraction.R;

/**
 * Asks for a name (a TV box's): a title, an input with a hint and a starting text, an error tip
 * the owner fills, and a cancel and a save button. Save hands the trimmed text to the owner, who
 * decides whether to close the dialog; cancel closes it.
 */
public class YstTvEditDialogFragment extends DialogFragment {
    /**
     * These are the argument keys. newInstance writes them and onViewCreated reads them, so the
     * two must use the same constants.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_HINT = "hint";
    private static final String KEY_LEFT = "left";
    private static final String KEY_RIGHT = "right";
    private static final String KEY_CONTENT = "content";
    /**
     * The longest name the input takes.
     */
    private static final int MAX_LENGTH = 10;

    /**
     * The listener is held only in this field and not in the arguments Bundle. With no listener,
     * the null checks below make save only hide the tip and make cancel only close the dialog.
     */
    private OnDialogClickListener mListener;

    public interface OnDialogClickListener {
        /**
         * The owner receives the dialog itself and the error TextView, so it can show a message in
         * the tip or dismiss once the name is accepted.
         */
        void onSaveListener(DialogFragment dialogFragment, TextView errorTip, String content);

        void onCancelListener();
    }

    public static YstTvEditDialogFragment newInstance(String title, String hint, String leftBtnText,
                                                      String rightBtnText, String content,
                                                      OnDialogClickListener listener) {
        YstTvEditDialogFragment fragment = new YstTvEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        bundle.putString(KEY_LEFT, leftBtnText);
        bundle.putString(KEY_RIGHT, rightBtnText);
        bundle.putString(KEY_CONTENT, content);
        fragment.setArguments(bundle);
        fragment.mListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The no-title feature and the transparent background are set before the layout is
        // inflated, because requestFeature must run before the dialog gets its content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.yst_tv_dialog_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without newInstance there are no arguments. The empty Bundle then makes every getString
        // below return null instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView titleTv = view.findViewById(R.id.title_tv);
        final EditText editText = view.findViewById(R.id.et_content);
        final TextView errorTip = view.findViewById(R.id.tv_error);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        titleTv.setText(args.getString(KEY_TITLE));
        editText.setHint(args.getString(KEY_HINT));
        // setFilters replaces any filters set in the layout. Because the filter is set before
        // setText, a starting text longer than 10 characters is cut to its first 10 as well.
        editText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(MAX_LENGTH)});
        String content = args.getString(KEY_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // Moves the cursor to the end of the starting text so typing continues after it.
            editText.setSelection(editText.getText().length());
        }
        errorTip.setVisibility(View.GONE);
        cancelTv.setText(args.getString(KEY_LEFT));
        confirmTv.setText(args.getString(KEY_RIGHT));
        // dismissAllowingStateLoss closes the dialog even after the host's state has been saved.
        // The cancel callback runs only after that.
        cancelTv.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onCancelListener();
            }
        });
        confirmTv.setOnClickListener(v -> {
            // The old error is hidden before each save, so only the owner's latest message shows.
            // Trimming turns "  box 1 " into "box 1"; blank input arrives as "". The dialog stays
            // open unless the owner dismisses it.
            errorTip.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onSaveListener(this, errorTip, editText.getText().toString().trim());
            }
        });
    }
}
