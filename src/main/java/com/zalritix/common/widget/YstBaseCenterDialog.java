/*
 * A dialog centred on the screen that shows a view supplied by the caller, spans the full window
 * width and wraps its content height. The setters only store flags, and onCreate applies them, so
 * they must be called before the first show. Unlike the bottom dialog, the dim behind it is kept
 * unless the caller turns the background off.
 */
package com.zalritix.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalritix.common.R;

public class YstBaseCenterDialog extends Dialog {
    private Context mContext;
    private View mView;
    /**
     * When this is true, the dim amount comes from the BaseDialog theme and is left as is. When it
     * is false, onCreate clears the dim to zero.
     */
    private boolean mIsShowBackground = true;
    private boolean mIsCancelable = true;
    private boolean mIsCanceledOnTouchOutside = true;

    public YstBaseCenterDialog(Context context, View view) {
        super(context, R.style.BaseDialog);
        this.mContext = context;
        this.mView = view;
    }

    public void setmIsCancelable(boolean cancelable) {
        this.mIsCancelable = cancelable;
    }

    public void setmIsShowBackground(boolean showBackground) {
        this.mIsShowBackground = showBackground;
    }

    public void setmIsCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.mIsCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // 外部点击取消
        setCancelable(mIsCancelable);
        setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // With the default of true this branch is skipped and the themed dim stays. Setting it to
        // false makes the backdrop fully undimmed.
        if (!mIsShowBackground) {
            params.dimAmount = 0f;
        }
        window.setAttributes(params);
    }
}
