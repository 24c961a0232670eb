package com.zalritix.tvinteraction.dialog;

import android.view.View;

import com.zalritix.multiscreen.dialog.YstBaseBottomDialog;
import com.zalritix.tvinteraction.R;

/**
 * The detail page's share panel, from the bottom, closed by its cancel button.
 */
public class YstTvShareDialog extends YstBaseBottomDialog {
    private static final String TAG = "share_dialog";

    @Override
    public int getLayoutRes() {
        return R.layout.yst_tv_dialog_share;
    }

    @Override
    public void bindView(View view) {
        // Cancel is the only way this panel closes itself.
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
