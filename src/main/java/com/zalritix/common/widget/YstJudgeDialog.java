/*
 * Lazily creates a centred dialog from yst_dialog_judge and reuses that single instance on later
 * calls.
 */
package com.zalritix.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalritix.common.R;

public class YstJudgeDialog {
    private Context mContext;
    private YstBaseCenterDialog mJudgeDialog;

    public YstJudgeDialog(Context context) {
        this.mContext = context;
    }

    public void show() {
        if(mJudgeDialog == null){
            View hintView = LayoutInflater.from(mContext).inflate(R.layout.yst_dialog_judge,null);
            mJudgeDialog = new YstBaseCenterDialog(mContext, hintView);
            mJudgeDialog.setmIsCancelable(true);
            // Taps outside close the dialog. The background flag keeps its default, so the themed
            // dim remains behind it.
            mJudgeDialog.setmIsCanceledOnTouchOutside(true);
            mJudgeDialog.show();
        } else if (!mJudgeDialog.isShowing()) {
            mJudgeDialog.show();
        }
    }
}
