/*
 * A dialog fragment that the back key and outside taps cannot close. It shows an upload tip from
 * its arguments, a progress bar with a percentage label and a cancel button. Progress can arrive
 * before the view exists, so updateProgress stores the value and onCreateView replays it once the
 * views are found.
 */
package family.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalritix.smartfamily.R;

/**
 * Upload progress: the "tipMsg" argument, a bar with the percentage and a cancel button that hands
 * over to the callback and closes the dialog.
 */
public class YstUploadLoadingDialog extends DialogFragment {
    private ProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Last progress given; starts at 0, so a dialog that gets no update shows 0%.
     */
    private int progress;
    private OnUploadDialogCallBack callBack;

    public interface OnUploadDialogCallBack {
        void onCancelUpload();
    }

    public void setOnUploadDialogCallBack(OnUploadDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // only the cancel button ends it
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yst_dialog_upload_loading, container, false);
        TextView tvTip = view.findViewById(R.id.tv_upload_tip);
        progressBar = view.findViewById(R.id.progress_upload);
        tvProgress = view.findViewById(R.id.tv_upload_progress);
        if (getArguments() != null) {
            tvTip.setText(getArguments().getString("tipMsg"));
        }
        // Cancel first notifies the callback, if one is set, and then dismisses the dialog.
        // Dismissing with state loss allowed means closing also works after the host has saved its
        // state.
        view.findViewById(R.id.tv_upload_cancel).setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onCancelUpload();
            }
            dismissAllowingStateLoss();
        });
        updateProgress(progress);
        return view;
    }

    /**
     * Percentage 0 to 100; kept until the view is there.
     */
    public void updateProgress(int progress) {
        this.progress = progress;
        // Both views are found in the same call, so a non-null bar means the label is there too.
        // Before onCreateView only the field is updated.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
        }
    }
}
