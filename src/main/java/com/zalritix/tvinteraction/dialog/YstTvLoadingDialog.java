package com.zalritix.tvinteraction.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalritix.tvinteraction.R;

/**
 * Centred "loading" spinner shown while the phone waits for the TV (bind, cast, subscribe). The
 * back key does not close it: its owner dismisses it when the answer comes.
 */
public class YstTvLoadingDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied to the dialog DialogFragment creates, so neither the back key nor an outside
        // touch closes the spinner.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Requested before the layout is inflated, because DialogFragment adds the content after
        // onCreateView and a feature cannot be requested after that.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.yst_tv_dialog_loading, container, false);
    }

    /**
     * Showing an instance that is already shown does nothing; transaction errors (a finishing
     * host) are printed and dropped.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Guards against adding the same fragment twice, which the fragment manager refuses
            // with an exception.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
