/*
 * A dialog anchored to the bottom of the screen that shows a view supplied by the caller, spans
 * the full window width and wraps its content height. Nothing behind it is dimmed. The two setters
 * only store flags, and onCreate applies them, so they must be called before the dialog is first
 * shown. Changes made after that do not reach a dialog that has already been created.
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

public class YstBaseBottomDialog extends Dialog {
    private Context mContext;
    private View mView;
    private boolean mIsCancelable = true;
    private boolean mIsCanceledOnTouchOutside = true;

    public YstBaseBottomDialog(Context context, View view) {
        super(context, R.style.style_bottomDialog);
        this.mContext = context;
        this.mView = view;
    }

    public void setmIsCancelable(boolean cancelable) {
        this.mIsCancelable = cancelable;
    }

    public void setmIsCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.mIsCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller's view becomes the whole content, so its layout decides the visible height.
        setContentView(mView);
        // 外部点击取消
        setCancelable(mIsCancelable);
        setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // LinearLayout inherits MATCH_PARENT and WRAP_CONTENT from ViewGroup.LayoutParams, which
        // WindowManager.LayoutParams also extends, so the constants carry the same meaning here.
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // A value of zero keeps the content behind the dialog at full brightness.
        params.dimAmount = 0f;
        // getAttributes returns the window's params object, and setAttributes pushes the edited
        // values back so the window picks them up.
        window.setAttributes(params);
    }
}
