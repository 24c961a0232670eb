/*
 * A modal loading dialog with a text line whose message can be changed. Neither the back key nor a
 * tap outside can close it.
 */
package com.zalritix.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalritix.common.R;

public class YstLoadingDialog extends Dialog {

    private TextView mTvMsg;

    public YstLoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        // The content is set in the constructor so the text view can be found at once, which lets
        // setMessage work before the dialog is shown.
        setContentView(R.layout.yst_view_dialog_loading);
        mTvMsg = findViewById(R.id.tv_text);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Returns the same dialog so a call can be chained, for example with show().
     */
    public YstLoadingDialog setMessage(String message) {
        mTvMsg.setText(message);
        return this;
    }
}
